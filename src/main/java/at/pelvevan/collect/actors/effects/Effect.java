/*
 * Base for visual effects built on a ParticleEffect obtained from the asset repository. reset
 * places and starts it, update and render advance and draw it, and isComplete reports when the
 * particles have finished. Subclasses extend each of these steps with their own sprites.
 */
package at.pelvevan.collect.actors.effects;

import at.pelvevan.collect.Repository;
import at.pelvevan.collect.actors.Actor;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pridavo.game.AssetRepository;

public abstract class Effect implements Actor
{
    protected ParticleEffect particle_effect;

    /**
     * This variant also passes the repository a texture atlas chosen by id, along with the
     * particle id.
     */
    public Effect(AssetRepository repository, Repository.TextureAtlasId atlas, Repository.ParticleEffectId particle)
    {
        particle_effect = repository.getParticleEffectCopy(particle, repository.getTextureAtlas(atlas));
    }

    public Effect(AssetRepository repository, Repository.ParticleEffectId particle)
    {
        particle_effect = repository.getParticleEffectCopy(particle);
    }

    /**
     * direction is ignored here; BulletFire uses it to rotate its flame.
     */
    public void reset(float x, float y, float direction)
    {
        particle_effect.setPosition(x, y);
        particle_effect.start();
    }

    public void update(float deltaTime)
    {
        particle_effect.update(deltaTime);
    }

    @Override
    public void render(SpriteBatch sprite_batch)
    {
        particle_effect.draw(sprite_batch);
    }

    public boolean isComplete() { return particle_effect.isComplete(); }

}
