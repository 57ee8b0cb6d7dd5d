/*
 * Plays the ammo explosion particles, with their number capped by the box's bullet count.
 */
package at.pelvevan.collect.actors.effects;

import at.pelvevan.collect.Repository;
import at.pelvevan.collect.actors.Actor;

import com.pridavo.actors.ActorBase;
import com.pridavo.game.AssetRepository;

public class AmmoExplosion extends Effect
{
    public AmmoExplosion(AssetRepository repository)
    {
        super(repository, Repository.ParticleEffectId.AMMO_EXPLOSION);
    }

    @Override
    public ActorBase.TypeBase getType()
    {
        return Actor.Type.AMMO_EXPLOSION;
    }

    /**
     *
     * @param num_bullets Number of bullets the ammo box has when it explodes
     */
    public void setNumBullets(int num_bullets)
    {
        // Only the first emitter is capped; for example, 12 bullets allow at most 12 of its
        // particles alive at once. An effect with no emitters makes get(0) throw.
        particle_effect.getEmitters().get(0).setMaxParticleCount(num_bullets);
    }
}
