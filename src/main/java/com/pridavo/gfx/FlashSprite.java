package com.pridavo.gfx;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * A sprite that, once started, scales from 1 to 1 + flash_scale, turns, and fades out over its
 * duration. Before the first start and after the duration it is complete and draws nothing.
 */
public class FlashSprite extends Sprite
{
	
	private float duration = 1f;
	private float flash_scale = 1f;
	private float rotation_speed = 90f;
	private boolean random_rotation = true;
	private float time = Float.MAX_VALUE;
	
	public FlashSprite(TextureRegion texture_region, float size)
	{
		super(texture_region);
		setSize(size, size);
		setOriginCenter();
	}
	
	public void setDuration(float duration)
	{
		this.duration = duration;
	}
	
	/**
	 * 0 keeps the size, 2 grows to three times it, -0.5 shrinks to half.
	 */
	public void setFlashScale(float flash_scale)
	{
		this.flash_scale = flash_scale;
	}
	
	/**
	 * In degrees per second.
	 */
	public void setRotationSpeed(float rotation_speed)
	{
		this.rotation_speed = rotation_speed;
	}
	
	public void setRandomRotation(boolean random_rotation)
	{
		this.random_rotation = random_rotation;
	}
	
	/**
	 * Puts the sprite's origin on x, y.
	 */
	public void setPositionCentered(float x, float y)
	{
		setPosition(x - getOriginX(), y - getOriginY());
	}
	
	public void start()
	{
		time = 0f;
		setScale(1f);
		if (random_rotation)
			setRotation(MathUtils.random(360f));
	}
	
	public void update(float delta)
	{
		if (isComplete())
			return;
		time += delta;
		setScale(1f + flash_scale * Math.min(1f, time / duration));
		rotate(rotation_speed * delta);
	}
	
	@Override
	public void draw(Batch batch)
	{
		if (isComplete())
			return;
		// Sprite.draw(batch, alpha) would call this method again, so the alpha is set by hand.
		final float alpha = getColor().a;
		setAlpha(alpha * (1f - time / duration));
		super.draw(batch);
		setAlpha(alpha);
	}
	
	public boolean isComplete()
	{
		return time >= duration;
	}
	
}
