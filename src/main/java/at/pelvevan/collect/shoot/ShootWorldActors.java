/*
 * Holds the live actor lists of the shoot level and moves actors between those lists and the
 * shared ActorRepository pool. Each add method takes a free actor of the right type from the pool,
 * resets it and appends it. remove only queues the actor; applyPendingRemovals later takes it out
 * of its list and frees it, except invaders, which move to dead_invaders for resurrectInvader. The
 * tipper is fetched once and kept across resets.
 */
package at.pelvevan.collect.shoot;

import at.pelvevan.collect.actors.Actor;
import at.pelvevan.collect.actors.effects.AmmoExplosion;
import at.pelvevan.collect.actors.effects.Effect;
import at.pelvevan.collect.actors.shoot.Block;
import at.pelvevan.collect.actors.shoot.Bullet;
import at.pelvevan.collect.actors.shoot.Invader;
import at.pelvevan.collect.actors.shoot.Tipper;

import com.badlogic.gdx.utils.Array;
import com.pridavo.actors.ActorRepository;

public class ShootWorldActors 
{

	private ActorRepository actor_repository;

	public Tipper 				tipper;
	
	public Array<Invader>		invaders = new Array<Invader>();
	public Array<Invader> 		dead_invaders = new Array<Invader>();
	
	public Array<Bullet>		bullets  = new Array<Bullet>();
	public Array<Block>			blocks   = new Array<Block>();
	public Array<Effect>		effects  = new Array<Effect>();
	
	/**
	 * Deferring removals lets callers remove actors while the screen is walking the lists by
	 * index, without shifting elements under that loop.
	 */
	private Array<Actor>		pending_removals = new Array<Actor>();
	
	private ShootWorld			world;
	
	public ShootWorldActors(ActorRepository actor_repository, ShootWorld world)
	{
		this.actor_repository = actor_repository;
		this.world 		 	  = world;
	}
	
	public void reset()
	{
		clear();
		
		// The tipper is taken from the pool only the first time, and later resets keep the same
		// one.
		if(tipper == null)
			tipper = (Tipper)actor_repository.getFreeActor(Actor.Type.TIPPER);
	}
	
	private void clear()
	{
		for(int idx=0; idx<invaders.size; idx++)
			actor_repository.addFreeActor(invaders.get(idx));
		invaders.clear();
		
		for(int idx=0; idx<bullets.size; idx++)
			actor_repository.addFreeActor(bullets.get(idx));
		
		resetEffects();
		
		pending_removals.clear();
	}

	public void resetEffects()
	{
		// Clears the bullet list without returning bullets to the pool; clear frees them just
		// before calling this.
		bullets.clear();
		
		for(int idx=0; idx<blocks.size; idx++)
			actor_repository.addFreeActor(blocks.get(idx));
		blocks.clear();
		
		for(int idx=0; idx<effects.size; idx++)
			actor_repository.addFreeActor(effects.get(idx));
		effects.clear();
	}
	
	public void applyPendingRemovals()
	{
		for(int idx=0; idx<pending_removals.size; idx++)
		{
			Actor actor = pending_removals.get(idx);
			
			if(actor instanceof Invader)
			{
				invaders.removeValue((Invader)actor, true);
				// Removed invaders are kept for resurrectInvader and for the screen's reset, so they
				// don't go back to the pool.
				dead_invaders.add((Invader)actor);
				continue;
			}
			else if(actor instanceof Bullet)
			{
				bullets.removeValue((Bullet)actor, true);
			}
			else if(actor instanceof Block)
			{
				blocks.removeValue((Block)actor, true);
			}
			else if(actor instanceof Effect)
			{
				effects.removeValue((Effect)actor, true);
			}
			
			// Bullets, blocks and effects reach this line and go back to the pool; an actor of any
			// other type is freed without being removed from a list.
			actor_repository.addFreeActor(actor);
		}
		
		pending_removals.clear();
	}
	
	public void addInvader(float x, float y)
	{
		Invader invader = (Invader)actor_repository.getFreeActor(Actor.Type.INVADER);
		invader.reset(world, this, x, y, 1.f);
		invaders.add(invader);
	}
	
	public void addBullet(float x, float y, float direction)
	{
		Bullet bullet = (Bullet)actor_repository.getFreeActor(Actor.Type.BULLET);
		bullet.reset(world, this, x, y, direction);
		bullets.add(bullet);
	}
	
	public void addBlock(float x, float y, float direction)
	{
		Block block = (Block)actor_repository.getFreeActor(Actor.Type.BLOCK);
		block.reset(world, this, x, y, direction);
		blocks.add(block);
	}
	
	public void addEffect(Actor.Type actor_type, float x, float y, float direction)
	{
		Effect effect = (Effect)actor_repository.getFreeActor(actor_type);
		effect.reset(x, y, direction);
		effects.add(effect);
	}
	
	public void remove(Actor actor)
	{
		// The identity check queues an actor only once, even if remove is called several times in
		// one frame, so it is freed only once.
		if(!pending_removals.contains(actor, true))
			pending_removals.add(actor);
	}
	
	public void resurrectInvader()
	{
		if(dead_invaders.size > 0)
		{
			// Takes the oldest dead invader, because applyPendingRemovals appends to the end.
			// reset() is called with no position, unlike in addInvader.
			Invader invader = dead_invaders.first();
			invader.reset();
			invaders.add(invader);
			
			dead_invaders.removeIndex(0);
		}
	}
	
	
	public void addBulletExplosion(int bullets, float x, float y, float direction)
	{
		AmmoExplosion effect = (AmmoExplosion)actor_repository.getFreeActor(Actor.Type.AMMO_EXPLOSION);
		effect.reset(x, y, direction);
		effect.setNumBullets(bullets);
		effects.add(effect);
	}
}
