package com.pridavo.gfx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * Orthographic camera that keeps at least min_width x min_height world units in view and widens
 * or heightens its view to the window's shape. With only a height, the width follows the window.
 */
public class ProportionalCamera extends OrthographicCamera
{
	
	private float min_width;
	private float min_height;
	
	private Vector3 helper = new Vector3();
	
	public ProportionalCamera(float height)
	{
		this(0f, height);
	}
	
	public ProportionalCamera(float width, float height)
	{
		this.min_width = width;
		this.min_height = height;
		resizeViewport((float)Gdx.graphics.getWidth() / Gdx.graphics.getHeight());
	}
	
	public void setPosition(float x, float y)
	{
		position.set(x, y, 0f);
	}
	
	public void resizeViewport(float aspect_ratio)
	{
		viewportHeight = Math.max(min_height, min_width / aspect_ratio);
		viewportWidth = viewportHeight * aspect_ratio;
		update();
	}
	
	/**
	 * Turns window pixels (y down) into world units, in place.
	 */
	public void pixelToWorldCoordinates(Vector2 position)
	{
		helper.set(position.x, position.y, 0f);
		unproject(helper);
		position.set(helper.x, helper.y);
	}
	
	public void applyToSpriteBatch(SpriteBatch sprite_batch)
	{
		sprite_batch.setProjectionMatrix(combined);
	}
	
}
