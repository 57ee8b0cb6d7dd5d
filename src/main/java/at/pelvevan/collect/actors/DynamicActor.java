/*
 * Base for actors with a collision Body, which subclasses assign and getBody exposes, and with a
 * per-frame update that takes the elapsed time.
 */
package at.pelvevan.collect.actors;

import com.pridavo.actors.ActorBase;
import com.pridavo.collision.Body;

public abstract class DynamicActor implements Actor
{
    protected Body body;

    @Override
    public abstract ActorBase.TypeBase getType();

    public Body getBody()
    {
        return body;
    }

    public abstract void update(float deltaTime);
}
