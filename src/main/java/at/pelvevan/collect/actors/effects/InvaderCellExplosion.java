/*
 * Plays the INVADER_CELL_EXPLOSION particles with no extra sprites; GathererExplosion reuses the
 * same particle id and adds flashes on top.
 */
package at.pelvevan.collect.actors.effects;

import at.pelvevan.collect.Repository;
import at.pelvevan.collect.actors.Actor;

import com.pridavo.actors.ActorBase;
import com.pridavo.game.AssetRepository;

public class InvaderCellExplosion extends Effect
{

    public InvaderCellExplosion(AssetRepository repository)
    {
        super(repository, Repository.ParticleEffectId.INVADER_CELL_EXPLOSION);
    }

    @Override
    public ActorBase.TypeBase getType()
    {
        return Actor.Type.INVADER_CELL_EXPLOSION;
    }
}
