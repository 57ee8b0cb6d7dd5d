/*
 * Declares every asset the game uses and binds each id to its file. Enums name the textures,
 * atlases, particle effects and sounds; the constructor sizes the base repository by the enum
 * counts; each register method pairs ids with paths. Particle effects are registered against the
 * atlas they draw from, and the font is built from its own texture.
 */
package at.pelvevan.collect;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.Loader;

public class Repository extends AssetRepository {
    public static enum TextureId implements TextureIdBase {
        FONT,
        STONES,
        TILES
    }

    public static enum TextureAtlasId implements TextureAtlasIdBase {
        GATHER,
        SHOOT
    }

    public static enum ParticleEffectId implements ParticleEffectIdBase {
        JUMP_SMOKE,
        BULLET_EXPLOSION,
        BULLET_FIRE,
        INVADER_CELL_EXPLOSION,
        INVADER_EXPLOSION,
        BLOCK_EXPLOSION,
        AMMO_EXPLOSION,
        HURT,
        RESOURCE_PICKUP
    }

    public static enum SoundId implements SoundIdBase {
        BLOCK_EXPLOSION,
        BLOCK_FIRE,
        BULLET_EXPLOSION,
        BULLET_FIRE,
        HURT,
        INVADER_EXPLOSION,
        JUMP,
        GATHERER_EXPLOSION,
        RESOURCE_PICKUP,
        OUT_OF_BULLETS,
        /**
         * Played by Collect when the active world changes.
         */
        SWITCH_WORLD
    }

    protected Repository() {
        // Sized from values().length, so a new enum constant grows the storage automatically but
        // still needs its own register call below.
        super(TextureId.values().length, TextureAtlasId.values().length, ParticleEffectId.values().length, SoundId.values().length);
    }

    @Override
    protected void registerTextures() {
        registerTexture(TextureId.FONT, "fonts/full.png", false);

        // Repeat wrapping on both axes lets these textures tile when texture coordinates run past
        // the 0..1 range.
        registerTexture(TextureId.STONES, "textures/stones.png", true, Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        registerTexture(TextureId.TILES, "textures/tiles.png", true, Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
    }

    @Override
    protected void registerTextureMaps() {
        registerTextureAtlas(TextureAtlasId.GATHER, "texturemaps/gather.atlas");
        registerTextureAtlas(TextureAtlasId.SHOOT, "texturemaps/shoot.atlas");
    }

    @Override
    protected void registerParticleEffects() {
        registerParticleEffect(ParticleEffectId.JUMP_SMOKE, "jump_smoke.p", TextureAtlasId.SHOOT);
        registerParticleEffect(ParticleEffectId.BULLET_EXPLOSION, "bullet_explosion.p", TextureAtlasId.SHOOT);
        registerParticleEffect(ParticleEffectId.BULLET_FIRE, "bullet_fire.p", TextureAtlasId.SHOOT);
        registerParticleEffect(ParticleEffectId.INVADER_CELL_EXPLOSION, "invader_cell_explosion.p", TextureAtlasId.SHOOT);
        registerParticleEffect(ParticleEffectId.INVADER_EXPLOSION, "invader_explosion.p", TextureAtlasId.SHOOT);
        registerParticleEffect(ParticleEffectId.BLOCK_EXPLOSION, "block_explosion.p", TextureAtlasId.SHOOT);
        // The only effect registered against the GATHER atlas; all the others use SHOOT.
        registerParticleEffect(ParticleEffectId.AMMO_EXPLOSION, "ammo_explosion.p", TextureAtlasId.GATHER);
        registerParticleEffect(ParticleEffectId.HURT, "hurt.p", TextureAtlasId.SHOOT);
        registerParticleEffect(ParticleEffectId.RESOURCE_PICKUP, "resource_pickup.p", TextureAtlasId.SHOOT);
    }

    @Override
    protected void registerSounds() {
        registerSound(SoundId.BLOCK_EXPLOSION, "block_explosion.wav");
        registerSound(SoundId.BLOCK_FIRE, "block_fire.wav");
        registerSound(SoundId.BULLET_EXPLOSION, "bullet_explosion.wav");
        registerSound(SoundId.BULLET_FIRE, "bullet_fire.wav");
        registerSound(SoundId.HURT, "hurt.wav");
        registerSound(SoundId.INVADER_EXPLOSION, "invader_explosion.wav");
        registerSound(SoundId.JUMP, "jump.wav");
        registerSound(SoundId.GATHERER_EXPLOSION, "gatherer_explosion.wav");
        registerSound(SoundId.RESOURCE_PICKUP, "resource_pickup.wav");
        registerSound(SoundId.OUT_OF_BULLETS, "out_of_bullets.wav");
        registerSound(SoundId.SWITCH_WORLD, "switch_world.wav");
    }

    @Override
    protected BitmapFont createFontCopy() {
        return Loader.loadFont("fonts/full.fnt", getTexture(TextureId.FONT));
    }
}
