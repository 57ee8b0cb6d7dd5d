/*
 * Plays the JUMP_SMOKE particle effect alone, relying on Effect for placing, updating, drawing and
 * completion.
 */
package at.pelvevan.collect.actors.effects;

import at.pelvevan.collect.Repository;
import at.pelvevan.collect.actors.Actor;

import com.pridavo.actors.ActorBase;
import com.pridavo.game.AssetRepository;

public class JumpSmoke extends Effect
{
    public JumpSmoke(AssetRepository repository)
    {
        super(repository, Repository.ParticleEffectId.JUMP_SMOKE);
    }

    @Override
    public ActorBase.TypeBase getType()
    {
        return Actor.Type.JUMP_SMOKE;
    }
}
