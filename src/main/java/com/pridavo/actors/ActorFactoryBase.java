package com.pridavo.actors;

import com.pridavo.game.AssetRepository;

public abstract class ActorFactoryBase
{
	
	protected AssetRepository repository;
	
	public ActorFactoryBase(AssetRepository repository)
	{
		this.repository = repository;
	}
	
	/**
	 * Builds a new actor of the given kind, or returns null for a kind it does not build.
	 */
	public abstract ActorBase create(ActorBase.TypeBase type);
	
}
