/*
 * Builds a new actor of a requested kind. The caller passes one of the Actor.Type constants, and
 * the switch picks the matching class and hands it the repository inherited from the base factory.
 * The new instance is then returned; nothing is cached or reused here, so each call allocates a
 * fresh object.
 */
package at.pelvevan.collect.actors;

import at.pelvevan.collect.actors.effects.AmmoExplosion;
import at.pelvevan.collect.actors.effects.BlockExplosion;
import at.pelvevan.collect.actors.effects.BlockFire;
import at.pelvevan.collect.actors.effects.BulletExplosion;
import at.pelvevan.collect.actors.effects.BulletFire;
import at.pelvevan.collect.actors.effects.GathererExplosion;
import at.pelvevan.collect.actors.effects.Hurt;
import at.pelvevan.collect.actors.effects.InvaderCellExplosion;
import at.pelvevan.collect.actors.effects.InvaderExplosion;
import at.pelvevan.collect.actors.effects.JumpSmoke;
import at.pelvevan.collect.actors.effects.ResourcePickup;
import at.pelvevan.collect.actors.gather.Gatherer;
import at.pelvevan.collect.actors.gather.Resource;
import at.pelvevan.collect.actors.shoot.Block;
import at.pelvevan.collect.actors.shoot.Bullet;
import at.pelvevan.collect.actors.shoot.Invader;
import at.pelvevan.collect.actors.shoot.Tipper;

import com.pridavo.actors.ActorBase;
import com.pridavo.actors.ActorFactoryBase;
import com.pridavo.game.AssetRepository;

public class ActorFactory extends ActorFactoryBase
{
    /**
     * Passes the asset repository up to ActorFactoryBase; create later reads it through the
     * inherited repository field.
     */
    public ActorFactory(AssetRepository repository)
    {
        super(repository);
    }

    @Override
    public ActorBase create(ActorBase.TypeBase type)
    {
        // Stays null when no case matches, and create then returns that null.
        Actor actor = null;

        // The cast throws ClassCastException if type is a TypeBase other than Actor.Type, and
        // switching on a null enum throws NullPointerException.
        switch((Actor.Type)type) {
            case GATHERER:
                // The gameplay actors take a name string and a float that differ per kind, for
                // example 30.0f here and 80.0f for INVADER; Resource takes only the float.
                actor = new Gatherer(repository, "gatherer", 30.0f);
                break;
            case RESOURCE:
                actor = new Resource(repository, 16.0f);
                break;
            case TIPPER:
                actor = new Tipper(repository, "tipper", 50.0f);
                break;
            case INVADER:
                actor = new Invader(repository, "invader", 80.0f);
                break;
            case BULLET:
                actor = new Bullet(repository, "bullet", 25.0f);
                break;
            case BLOCK:
                actor = new Block(repository, "block", 20.0f);
                break;
            // Effect actors from here down take only the repository; each configures its own
            // visuals in its constructor.
            case JUMP_SMOKE:
                actor = new JumpSmoke(repository);
                break;
            case BULLET_EXPLOSION:
                actor = new BulletExplosion(repository);
                break;
            case BULLET_FIRE:
                actor = new BulletFire(repository);
                break;
            case INVADER_CELL_EXPLOSION:
                actor = new InvaderCellExplosion(repository);
                break;
            case INVADER_EXPLOSION:
                actor = new InvaderExplosion(repository);
                break;
            case RESOURCE_PICKUP:
                actor = new ResourcePickup(repository);
                break;
            case BLOCK_EXPLOSION:
                actor = new BlockExplosion(repository);
                break;
            case BLOCK_FIRE:
                actor = new BlockFire(repository);
                break;
            case HURT:
                actor = new Hurt(repository);
                break;
            case GATHERER_EXPLOSION:
                actor = new GathererExplosion(repository);
                break;
            case AMMO_EXPLOSION:
                actor = new AmmoExplosion(repository);
                break;
        }

        // Callers need to handle null, since any Type constant without a case above reaches this
        // line unchanged.
        return actor;
    }
}
