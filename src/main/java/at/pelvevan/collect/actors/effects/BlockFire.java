/*
 * Shows a block firing, using the same BULLET_FIRE particles as BulletFire plus one tinted flash
 * from the particle_shadow2 region centered under them.
 */
package at.pelvevan.collect.actors.effects;

import at.pelvevan.collect.Repository;
import at.pelvevan.collect.actors.Actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pridavo.actors.ActorBase;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.FlashSprite;

public class BlockFire extends Effect
{
    private FlashSprite flash_sprite;

    public BlockFire(AssetRepository repository)
    {
        super(repository, Repository.ParticleEffectId.BULLET_FIRE);

        TextureAtlas texture_atlas = repository.getTextureAtlas(Repository.TextureAtlasId.SHOOT);

        flash_sprite = new FlashSprite(texture_atlas.findRegion("particle_shadow2"), 30.0f);
        flash_sprite.setColor(1.0f, 0.7f, 0.7f, 1.0f);
        flash_sprite.setDuration(0.5f);
        // Flash scale 0 here matches BulletFire, while the explosions pass 2 or 3.
        flash_sprite.setFlashScale(0);
    }

    @Override
    public ActorBase.TypeBase getType()
    {
        return Actor.Type.BLOCK_FIRE;
    }

    @Override
    public void reset(float x, float y, float direction)
    {
        // direction reaches only Effect.reset, which ignores it, so this class never uses it.
        super.reset(x, y, direction);

        flash_sprite.setPositionCentered(x, y);
        flash_sprite.start();
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

        flash_sprite.update(deltaTime);
    }

    @Override
    public void render(SpriteBatch sprite_batch)
    {
        flash_sprite.draw(sprite_batch);

        super.render(sprite_batch);
    }

    @Override
    public boolean isComplete()
    {
        // Finished only when both the flash and the particles have finished; Effect.isComplete
        // covers the particles.
        return flash_sprite.isComplete() && super.isComplete();
    }
}
