/*
 * Shared base for actors in the shooting stage. It owns a circular body whose diameter is size,
 * receives the world and the actor list on each reset, and runs every frame as move() followed by
 * collideWithWorld().
 */
package at.pelvevan.collect.actors.shoot;

import at.pelvevan.collect.actors.DynamicActor;
import at.pelvevan.collect.shoot.ShootWorld;
import at.pelvevan.collect.shoot.ShootWorldActors;

import com.pridavo.collision.CircleBody;
import com.pridavo.game.AssetRepository;

public abstract class ShootWorldActor extends DynamicActor {
    
    protected AssetRepository repository;
    
    protected ShootWorldActors actors;
    protected ShootWorld       world;
    
    protected float            size;
    
    protected ShootWorldActor(AssetRepository repository, String name, float size) {
        this.repository = repository;
        this.size       = size;
        
        body = new CircleBody(size / 2, 0.0f);
    }
    
    /**
     * World and actors are stored before update(0), so subclass move and collision code can
     * already use them while placing the actor for its first frame.
     */
    public void reset(ShootWorld world, ShootWorldActors actors, float x, float y, float direction) {
        this.world = world;
        this.actors = actors;
        
        body.setPosition(x, y);
        
        update(0.0f);
    }
    
    @Override
    public void update(float delta) {
        move(delta);
        collideWithWorld();
    }

    protected abstract void move(float delta);
    protected abstract void collideWithWorld();

}
