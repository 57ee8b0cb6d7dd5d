package com.pridavo.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Queue;

/**
 * Holds every texture, atlas, particle effect and sound of a game, each in the slot of its id's
 * ordinal. The register methods only queue an asset; loadNext loads one per call, in the order
 * textures, atlases, particle effects, sounds, so an effect finds its atlas already loaded.
 */
public abstract class AssetRepository implements Disposable
{
	
	public interface TextureIdBase { int ordinal(); }
	public interface TextureAtlasIdBase { int ordinal(); }
	public interface ParticleEffectIdBase { int ordinal(); }
	public interface SoundIdBase { int ordinal(); }
	
	private Texture[] textures;
	private TextureAtlas[] texture_atlases;
	private ParticleEffect[] particle_effects;
	private Sound[] sounds;
	
	/**
	 * Filled by the register methods on the first loadNext, not in the constructor, so a subclass
	 * is fully built before it registers.
	 */
	private Queue<Runnable> pending_loads;
	private Array<Disposable> loaded = new Array<Disposable>();
	
	public AssetRepository(int textures, int texture_atlases, int particle_effects, int sounds)
	{
		this.textures = new Texture[textures];
		this.texture_atlases = new TextureAtlas[texture_atlases];
		this.particle_effects = new ParticleEffect[particle_effects];
		this.sounds = new Sound[sounds];
	}
	
	protected abstract void registerTextures();
	protected abstract void registerTextureMaps();
	protected abstract void registerParticleEffects();
	protected abstract void registerSounds();
	protected abstract BitmapFont createFontCopy();
	
	protected void registerTexture(TextureIdBase id, String path, boolean mipmaps)
	{
		registerTexture(id, path, mipmaps, Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);
	}
	
	protected void registerTexture(final TextureIdBase id, final String path, final boolean mipmaps, final Texture.TextureWrap u, final Texture.TextureWrap v)
	{
		pending_loads.addLast(() -> {
			Texture texture = keep(new Texture(Gdx.files.internal(path), mipmaps));
			texture.setFilter(mipmaps ? Texture.TextureFilter.MipMapLinearLinear : Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			texture.setWrap(u, v);
			textures[id.ordinal()] = texture;
		});
	}
	
	protected void registerTextureAtlas(final TextureAtlasIdBase id, final String path)
	{
		pending_loads.addLast(() -> texture_atlases[id.ordinal()] = keep(new TextureAtlas(Gdx.files.internal(path))));
	}
	
	/**
	 * The effect's images are taken from the named atlas, which must be registered as well.
	 */
	protected void registerParticleEffect(final ParticleEffectIdBase id, final String file, final TextureAtlasIdBase atlas_id)
	{
		pending_loads.addLast(() -> {
			ParticleEffect particle_effect = keep(new ParticleEffect());
			particle_effect.load(Gdx.files.internal("particles/" + file), getTextureAtlas(atlas_id));
			particle_effects[id.ordinal()] = particle_effect;
		});
	}
	
	protected void registerSound(final SoundIdBase id, final String file)
	{
		pending_loads.addLast(() -> sounds[id.ordinal()] = keep(Gdx.audio.newSound(Gdx.files.internal("sounds/" + file))));
	}
	
	private <T extends Disposable> T keep(T asset)
	{
		loaded.add(asset);
		return asset;
	}
	
	/**
	 * Loads one registered asset and returns true while any are left, so a caller can show
	 * progress between calls or simply loop until it returns false.
	 */
	public boolean loadNext()
	{
		if (pending_loads == null)
		{
			pending_loads = new Queue<Runnable>();
			registerTextures();
			registerTextureMaps();
			registerParticleEffects();
			registerSounds();
		}
		if (pending_loads.size > 0)
			pending_loads.removeFirst().run();
		return pending_loads.size > 0;
	}
	
	public Texture getTexture(TextureIdBase id)
	{
		return textures[id.ordinal()];
	}
	
	public TextureAtlas getTextureAtlas(TextureAtlasIdBase id)
	{
		return texture_atlases[id.ordinal()];
	}
	
	/**
	 * Every caller gets its own copy, so each actor can place, start and update it alone. The
	 * copies share the loaded effect's sprites.
	 */
	public ParticleEffect getParticleEffectCopy(ParticleEffectIdBase id)
	{
		return new ParticleEffect(particle_effects[id.ordinal()]);
	}
	
	public ParticleEffect getParticleEffectCopy(ParticleEffectIdBase id, TextureAtlas texture_atlas)
	{
		ParticleEffect particle_effect = getParticleEffectCopy(id);
		particle_effect.loadEmitterImages(texture_atlas);
		return particle_effect;
	}
	
	public BitmapFont getFontCopy()
	{
		return createFontCopy();
	}
	
	public long play(SoundIdBase id)
	{
		return sounds[id.ordinal()].play();
	}
	
	public long play(SoundIdBase id, float volume)
	{
		return sounds[id.ordinal()].play(volume);
	}
	
	/**
	 * The mesh has room for max_indices vertices as well as indices, and is freed with the
	 * repository.
	 */
	public Mesh getStaticMesh(int max_indices, VertexAttribute... attributes)
	{
		return keep(new Mesh(true, max_indices, max_indices, attributes));
	}
	
	@Override
	public void dispose()
	{
		for (int i = 0; i < loaded.size; i++)
			loaded.get(i).dispose();
		loaded.clear();
	}
	
}
