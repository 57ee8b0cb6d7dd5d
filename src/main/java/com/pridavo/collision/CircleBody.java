/*
 * A circular collision body whose bounding radius is its own radius, so Body's overlap test is
 * exact for two circles.
 */
package com.pridavo.collision;

public class CircleBody extends Body
{
	
	private float radius;
	
	public CircleBody(float radius)
	{
		// The weight defaults to 1.
		this(radius, 1f);
	}
	
	/**
	 * The four edges lie one radius from the position: with radius 5 at (10, 20) the left is 5 and
	 * the top is 25.
	 */
	public CircleBody(float radius, float weight)
	{
		super(weight);
		this.radius = radius;
	}
	
	@Override
	public float getLeft()
	{
		return position.x - radius;
	}
	
	@Override
	public float getRight()
	{
		return position.x + radius;
	}
	
	@Override
	public float getTop()
	{
		return position.y + radius;
	}
	
	@Override
	public float getBottom()
	{
		return position.y - radius;
	}
	
	@Override
	public float getBoundingRadius()
	{
		return radius;
	}
	
}
