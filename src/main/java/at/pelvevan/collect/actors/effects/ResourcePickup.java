/*
 * Shows a resource being picked up, using RESOURCE_PICKUP particles and one flash of the
 * shockwave2 region. Both are centered on the point given to reset and advanced together.
 */
package at.pelvevan.collect.actors.effects;

import at.pelvevan.collect.Repository;
import at.pelvevan.collect.actors.Actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pridavo.actors.ActorBase;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.FlashSprite;

public class ResourcePickup extends Effect
{
    private FlashSprite flash_sprite;

    public ResourcePickup(AssetRepository repository)
    {
        super(repository, Repository.ParticleEffectId.RESOURCE_PICKUP);

        TextureAtlas texture_atlas = repository.getTextureAtlas(Repository.TextureAtlasId.SHOOT);

        flash_sprite = new FlashSprite(texture_atlas.findRegion("shockwave2"), 60.0f);
        flash_sprite.setColor(1.0f, 0.85f, 0.0f, 0.75f);
        flash_sprite.setDuration(1.0f);
        // Flash scale -0.5 is the only negative value among these effects; the others use 0, 2 or
        // 3.
        flash_sprite.setFlashScale(-0.5f);
    }

    @Override
    public ActorBase.TypeBase getType()
    {
        return Actor.Type.RESOURCE_PICKUP;
    }

    @Override
    public void reset(float x, float y, float direction)
    {
        // Effect starts the particles first, then the flash is centered on the same point.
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
        // Reports done only after both the flash, with duration 1.0, and the particles have
        // finished.
        return flash_sprite.isComplete() && super.isComplete();
    }
}
