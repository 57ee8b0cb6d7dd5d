/*
 * Hides the oldest step of the image trail on a timer and fades the steps so the oldest visible
 * one reaches zero alpha as it is hidden. update accumulates time in hide_progress and hides one
 * more step for each full interval that passes. draw turns the spent part of the current interval
 * into an alpha offset on top of a ramp that rises towards the newest step.
 */
package com.pridavo.gfx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class FadingImageTrack extends ImageTrack
{
	
	private static final float AUTO_HIDE_INTERVAL = 0.100f;
	
	float[] interval_length;
	float hide_progress = 0f;
	
	public FadingImageTrack(TextureRegion texture_region, float size, int num_steps, float step_interval, float fade_speed)
	{
		super(texture_region, size, num_steps, step_interval);
		// One wait per possible hidden count 0..num_steps, hence num_steps + 1 entries, growing
		// from the base to three times it. With step_interval equal to size, 10 steps and
		// fade_speed 1, entry 0 is 0.5 s and entry 10 is 1.5 s.
		this.interval_length = new float[num_steps + 1];
		for (int i=0; i <= num_steps; i++)
			this.interval_length[i] = AUTO_HIDE_INTERVAL * (1 + (2f * i) / num_steps) * (step_interval / size) * 5f / fade_speed;
	}
	
	public FadingImageTrack(TextureRegion texture_region, float size, int num_steps, float step_interval)
	{
		this(texture_region, size, num_steps, step_interval, 1f);
	}
	
	@Override
	public void clear()
	{
		super.clear();
		this.hide_progress = 0f;
	}
	
	@Override
	public void draw(SpriteBatch sprite_batch)
	{
		if (alpha <= 0f)
			return;
		
		final int num_visible = this.steps.size - this.num_steps_empty;
		// The spent fraction of the interval, scaled to one step's share of alpha. The oldest
		// visible step, at i = 0, drops from 1/size to 0 as the interval completes.
		final float alpha_offset = this.hide_progress / this.interval_length[this.num_steps_empty] / this.steps.size;
		for (int i=0; i < num_visible; i++)
		{
			// Start at the oldest visible step so the newest step is drawn last.
			final Vector2 p = this.steps.get((this.current_step + this.num_steps_empty + i + 1) % this.steps.size);
			this.sprite.setPosition(p.x, p.y);
			this.sprite.draw(sprite_batch, alpha * Math.max(0, (i + 1f) / this.steps.size - alpha_offset));
		}
	}
	
	@Override
	public int update(float delta)
	{
		this.hide_progress += delta;
		// interval is read once, so all steps hidden in one call use the wait for the starting
		// count; the min keeps num_steps_empty inside the array.
		float interval = this.interval_length[this.num_steps_empty];
		while (this.hide_progress >= interval)
		{
			this.num_steps_empty = Math.min(this.steps.size, this.num_steps_empty + 1);
			this.hide_progress -= interval;
		}
		
		return super.update(delta);
	}
	
}
