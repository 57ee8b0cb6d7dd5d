package com.pridavo.actors;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Keeps one pool of free actors per kind, so actors are built up front and reused instead of
 * being created during play.
 */
public class ActorRepository
{
	
	private static final int INITIAL_POOL_SIZE = 4;
	
	private ActorFactoryBase factory;
	private ActorBase.TypeBase[] types;
	private int next_pool_idx = 0;
	private ObjectMap<ActorBase.TypeBase, Array<ActorBase>> pools = new ObjectMap<ActorBase.TypeBase, Array<ActorBase>>();
	
	public ActorRepository(ActorFactoryBase factory, ActorBase.TypeBase[] types)
	{
		this.factory = factory;
		this.types = types;
		for (int i = 0; i < types.length; i++)
			this.pools.put(types[i], new Array<ActorBase>());
	}
	
	/**
	 * Fills the next kind's pool and returns true while kinds are left. A kind the factory answers
	 * with null gets an empty pool.
	 */
	public boolean prepareNextActorPool()
	{
		if (next_pool_idx < types.length)
		{
			final ActorBase.TypeBase type = types[next_pool_idx++];
			for (int i = 0; i < INITIAL_POOL_SIZE; i++)
			{
				final ActorBase actor = factory.create(type);
				if (actor == null)
					break;
				pools.get(type).add(actor);
			}
		}
		return next_pool_idx < types.length;
	}
	
	/**
	 * Hands out a pooled actor, or a new one when the pool is empty.
	 */
	public ActorBase getFreeActor(ActorBase.TypeBase type)
	{
		final Array<ActorBase> pool = pools.get(type);
		return pool.size > 0 ? pool.pop() : factory.create(type);
	}
	
	public void addFreeActor(ActorBase actor)
	{
		pools.get(actor.getType()).add(actor);
	}
	
}
