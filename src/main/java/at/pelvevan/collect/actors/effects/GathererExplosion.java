/*
 * Shows the gatherer being destroyed. It reuses the INVADER_CELL_EXPLOSION particles and adds a
 * tinted explosion flash and a flash of the invader region, all centered on the point given to
 * reset. update advances all three together, and render draws the flashes under the particles.
 */
package at.pelvevan.collect.actors.effects;

import at.pelvevan.collect.Repository;
import at.pelvevan.collect.actors.Actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pridavo.actors.ActorBase;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.FlashSprite;

public class GathererExplosion extends Effect
{
    private FlashSprite flash_sprite_explosion;
    private FlashSprite flash_sprite_shockwave;

    public GathererExplosion(AssetRepository repository)
    {
        super(repository, Repository.ParticleEffectId.INVADER_CELL_EXPLOSION);

        TextureAtlas texture_atlas = repository.getTextureAtlas(Repository.TextureAtlasId.SHOOT);

        // The explosion flash is set up with the same values as in BulletExplosion.
        flash_sprite_explosion = new FlashSprite(texture_atlas.findRegion("shockwave2"), 80.0f);
        flash_sprite_explosion.setColor(1.0f, 0.8f, 0.0f, 1.0f);
        flash_sprite_explosion.setDuration(1.5f);

        // The second flash uses the invader region rather than shockwave1, with duration 3.5 and
        // flash scale 3.
        flash_sprite_shockwave = new FlashSprite(texture_atlas.findRegion("invader"), 40.0f);
        flash_sprite_shockwave.setColor(1.0f, 0.0f, 0.0f, 1.0f);
        flash_sprite_shockwave.setDuration(3.5f);
        flash_sprite_shockwave.setFlashScale(3);
    }

    @Override
    public ActorBase.TypeBase getType()
    {
        return Actor.Type.GATHERER_EXPLOSION;
    }

    @Override
    public void reset(float x, float y, float direction)
    {
        super.reset(x, y, direction);

        flash_sprite_explosion.setPositionCentered(x, y);
        flash_sprite_explosion.start();

        flash_sprite_shockwave.setPositionCentered(x, y);
        flash_sprite_shockwave.start();
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

        flash_sprite_explosion.update(deltaTime);
        flash_sprite_shockwave.update(deltaTime);
    }

    @Override
    public void render(SpriteBatch sprite_batch)
    {
        // Drawn back to front: the invader-region flash, the explosion flash, then the particles.
        flash_sprite_shockwave.draw(sprite_batch);
        flash_sprite_explosion.draw(sprite_batch);

        super.render(sprite_batch);
    }

    /**
     * Unlike the other explosions, both flashes are checked here, so the flash with duration 3.5
     * also has to finish.
     */
    @Override
    public boolean isComplete()
    {
        // Complete once both flashes and the particles are done.
        return flash_sprite_explosion.isComplete() && flash_sprite_shockwave.isComplete() && super.isComplete();
    }
}
