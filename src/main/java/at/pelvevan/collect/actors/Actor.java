/*
 * Defines the contract for every actor in this game: each one names its kind with a Type constant
 * and draws itself into a SpriteBatch.
 */
package at.pelvevan.collect.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pridavo.actors.ActorBase;

public interface Actor extends ActorBase
{
    /**
     * ActorFactory.create builds actors from these constants and returns null for any constant it
     * has no case for.
     */
    public enum Type implements TypeBase
    {
        GATHERER,
        RESOURCE,
        HAZARD,
        TIPPER,
        INVADER,
        BULLET,
        BLOCK,
        JUMP_SMOKE,
        BULLET_EXPLOSION,
        BULLET_FIRE,
        INVADER_CELL_EXPLOSION,
        INVADER_EXPLOSION,
        RESOURCE_PICKUP,
        BLOCK_EXPLOSION,
        BLOCK_FIRE,
        HURT,
        GATHERER_EXPLOSION,
        AMMO_EXPLOSION
    }

    @Override
    TypeBase getType();

    void render(SpriteBatch sprite_batch);
}
