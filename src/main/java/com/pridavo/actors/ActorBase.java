package com.pridavo.actors;

public interface ActorBase
{
	
	/**
	 * Marks an actor kind; ActorRepository keeps one pool per kind.
	 */
	public interface TypeBase
	{
	}
	
	TypeBase getType();
	
}
