/*
 * Shows a bullet exploding, using BULLET_EXPLOSION particles with an explosion flash and a
 * shockwave flash from the SHOOT atlas, all centered on the point given to reset. The flashes
 * advance with the particles in update and are drawn before them, so the particles end up on top.
 */
package at.pelvevan.collect.actors.effects;

import at.pelvevan.collect.Repository;
import at.pelvevan.collect.actors.Actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pridavo.actors.ActorBase;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.FlashSprite;

public class BulletExplosion extends Effect
{
    private FlashSprite flash_sprite_explosion;
    private FlashSprite flash_sprite_shockwave;

    public BulletExplosion(AssetRepository repository)
    {
        super(repository, Repository.ParticleEffectId.BULLET_EXPLOSION);

        TextureAtlas texture_atlas = repository.getTextureAtlas(Repository.TextureAtlasId.SHOOT);

        // The explosion flash is built with 80.0f and lasts 1.5, three times the shockwave's 0.5.
        flash_sprite_explosion = new FlashSprite(texture_atlas.findRegion("shockwave2"), 80.0f);
        flash_sprite_explosion.setColor(1.0f, 0.8f, 0.0f, 1.0f);
        flash_sprite_explosion.setDuration(1.5f);

        flash_sprite_shockwave = new FlashSprite(texture_atlas.findRegion("shockwave1"), 40.0f);
        flash_sprite_shockwave.setColor(1.0f, 1.0f, 1.0f, 0.3f);
        flash_sprite_shockwave.setDuration(0.5f);
        // Flash scale 3, as in GathererExplosion and InvaderExplosion; BlockExplosion uses 2.
        flash_sprite_shockwave.setFlashScale(3);
    }

    @Override
    public ActorBase.TypeBase getType()
    {
        return Actor.Type.BULLET_EXPLOSION;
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
        // Drawn back to front: shockwave, explosion flash, then particles through Effect.render.
        flash_sprite_shockwave.draw(sprite_batch);
        flash_sprite_explosion.draw(sprite_batch);

        super.render(sprite_batch);
    }

    @Override
    public boolean isComplete()
    {
        // The shockwave flash is left out of this check, so only the explosion flash and the
        // particles decide when this effect is done.
        return flash_sprite_explosion.isComplete() && super.isComplete();
    }
}
