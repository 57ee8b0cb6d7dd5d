/*
 * Shows a muzzle flash, using BULLET_FIRE particles plus a flame sprite pointed along the
 * direction passed to reset; it is the only effect here that uses that argument.
 */
package at.pelvevan.collect.actors.effects;

import at.pelvevan.collect.Repository;
import at.pelvevan.collect.actors.Actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pridavo.actors.ActorBase;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.FlashSprite;

public class BulletFire extends Effect
{
    private FlashSprite flash_sprite_flame;

    public BulletFire(AssetRepository repository)
    {
        super(repository, Repository.ParticleEffectId.BULLET_FIRE);

        TextureAtlas texture_atlas = repository.getTextureAtlas(Repository.TextureAtlasId.SHOOT);

        flash_sprite_flame = new FlashSprite(texture_atlas.findRegion("muzzle_flame"), 100.0f);
        flash_sprite_flame.setDuration(0.5f);
        flash_sprite_flame.setFlashScale(0);
        // Fixed orientation, with no spin and no random start angle, so only the rotation set in
        // reset applies.
        flash_sprite_flame.setRotationSpeed(0);
        flash_sprite_flame.setRandomRotation(false);
        // The origin sits at x 0 and half the height, so rotation pivots about the middle of the
        // sprite's left edge.
        flash_sprite_flame.setOrigin(0.0f, flash_sprite_flame.getHeight() / 2);
    }

    @Override
    public ActorBase.TypeBase getType()
    {
        return Actor.Type.BULLET_FIRE;
    }

    @Override
    public void reset(float x, float y, float direction)
    {
        super.reset(x, y, direction);

        // direction is taken as the flame's rotation as is, with no conversion.
        flash_sprite_flame.setRotation(direction);

        flash_sprite_flame.setPositionCentered(x, y);
        flash_sprite_flame.start();
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

        flash_sprite_flame.update(deltaTime);
    }

    @Override
    public void render(SpriteBatch sprite_batch)
    {
        flash_sprite_flame.draw(sprite_batch);

        super.render(sprite_batch);
    }

    @Override
    public boolean isComplete()
    {
        // Done only when both the flame and the particles are done.
        return flash_sprite_flame.isComplete() && super.isComplete();
    }
}
