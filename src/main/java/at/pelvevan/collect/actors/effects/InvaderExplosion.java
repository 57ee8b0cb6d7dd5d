/*
 * Shows an invader exploding, using INVADER_EXPLOSION particles with one shockwave flash from the
 * SHOOT atlas. reset starts both together, and update advances both together.
 */
package at.pelvevan.collect.actors.effects;

import at.pelvevan.collect.Repository;
import at.pelvevan.collect.actors.Actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pridavo.actors.ActorBase;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.FlashSprite;

/**
 * There is no isComplete override, so completion tracks the particles alone and ignores whether
 * the flash has finished.
 */
public class InvaderExplosion extends Effect
{
    private FlashSprite flash_sprite_shockwave;

    public InvaderExplosion(AssetRepository repository)
    {
        super(repository, Repository.ParticleEffectId.INVADER_EXPLOSION);

        TextureAtlas texture_atlas = repository.getTextureAtlas(Repository.TextureAtlasId.SHOOT);

        // The flash is built with 70.0f, lower setColor values than the other shockwaves, duration
        // 1.5 and flash scale 3.
        flash_sprite_shockwave = new FlashSprite(texture_atlas.findRegion("shockwave1"), 70.0f);
        flash_sprite_shockwave.setColor(0.4f, 0.1f, 0.0f, 0.8f);
        flash_sprite_shockwave.setDuration(1.5f);
        flash_sprite_shockwave.setFlashScale(3);
    }

    @Override
    public ActorBase.TypeBase getType()
    {
        return Actor.Type.INVADER_EXPLOSION;
    }

    @Override
    public void reset(float x, float y, float direction)
    {
        super.reset(x, y, direction);

        flash_sprite_shockwave.setPositionCentered(x, y);
        flash_sprite_shockwave.start();
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

        flash_sprite_shockwave.update(deltaTime);
    }

    @Override
    public void render(SpriteBatch sprite_batch)
    {
        // The flash is drawn first so the particles draw over it.
        flash_sprite_shockwave.draw(sprite_batch);

        super.render(sprite_batch);
    }
}
