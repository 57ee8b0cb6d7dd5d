package com.pridavo.util;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class MathHelper
{
	
	/**
	 * Moves value toward zero by amount, never past it: 3 by 5 gives 0, -3 by 1 gives -2.
	 */
	public static float fadeToZero(float value, float amount)
	{
		if (value > 0f)
			return Math.max(0f, value - amount);
		return Math.min(0f, value + amount);
	}
	
	/**
	 * The direction from one point to the other in degrees, 0 along +x and 90 along +y, as
	 * Vector2.rotate takes it.
	 */
	public static float getAngleBetweenPositions(Vector2 from, Vector2 to)
	{
		return (float)Math.atan2(to.y - from.y, to.x - from.x) * MathUtils.radiansToDegrees;
	}
	
}
