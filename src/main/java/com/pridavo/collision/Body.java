package com.pridavo.collision;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

/**
 * A collision shape at a position. Two bodies collide when their bounding circles overlap.
 */
public abstract class Body
{
	
	protected Vector2 position = new Vector2();
	protected float weight;
	protected boolean sensor;
	
	protected Body(float weight)
	{
		this.weight = weight;
	}
	
	/**
	 * Returns the live position: writing into it moves the body.
	 */
	public Vector2 getPosition()
	{
		return position;
	}
	
	public float getX()
	{
		return position.x;
	}
	
	public float getY()
	{
		return position.y;
	}
	
	public void setPosition(float x, float y)
	{
		position.set(x, y);
	}
	
	public void setWeight(float weight)
	{
		this.weight = weight;
	}
	
	public void setSensor(boolean sensor)
	{
		this.sensor = sensor;
	}
	
	public abstract float getLeft();
	public abstract float getRight();
	public abstract float getTop();
	public abstract float getBottom();
	public abstract float getBoundingRadius();
	
	public boolean collideWith(Body other)
	{
		final float distance = getBoundingRadius() + other.getBoundingRadius();
		return position.dst2(other.position) < distance * distance;
	}
	
	public void applyPositionTo(Sprite sprite)
	{
		applyPositionTo(sprite, 0f, 0f);
	}
	
	/**
	 * Centres the sprite on the body's position moved by dx, dy.
	 */
	public void applyPositionTo(Sprite sprite, float dx, float dy)
	{
		sprite.setPosition(position.x + dx - sprite.getWidth() / 2f, position.y + dy - sprite.getHeight() / 2f);
	}
	
}
