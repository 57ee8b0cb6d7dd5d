/*
 * Draws the sprite trail with alpha rising from the oldest visible step to full at the newest.
 * While no step is hidden, every step is dimmed by an offset that grows as the current position
 * moves away from the newest step. The largest such distance is kept in max_distance_to_last_step,
 * so the offset only grows until onStepAdded or clear resets it. Because draw updates that
 * maximum, the fade depends on draw being called.
 */
package com.pridavo.gfx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class FadingSpriteTrack extends SpriteTrack
{
	
	private float max_distance_to_last_step;
	
	public FadingSpriteTrack(TextureRegion texture_region, float size, int num_steps, float step_interval)
	{
		super(texture_region, size, num_steps, step_interval);
	}
	
	@Override
	public void clear()
	{
		super.clear();
		this.max_distance_to_last_step = 0f;
	}
	
	@Override
	public void draw(SpriteBatch sprite_batch)
	{
		if (alpha > 0f)
		{
			float a_offset = 0f;
			final int num_visible = this.step_positions.size - this.num_steps_empty;
			final float num_visible_divisor = Math.max(1, num_visible);
			
			if (this.num_steps_empty == 0) // If we are not currently removing frames calculate an alpha-offset.
			{
				final float distance_to_last_step = current_position.dst(this.step_positions.get(this.current_step_idx));
				this.max_distance_to_last_step = Math.max(this.max_distance_to_last_step, distance_to_last_step);
				// The distance in step intervals is spread over the visible count. With 4 visible
				// steps and the position half an interval away, the offset is 0.125, taking the
				// newest step from 1 to 0.875.
				a_offset = this.max_distance_to_last_step / this.step_interval / num_visible_divisor;
			}
			
			for (int i=0; i < num_visible; i++)
			{
				final float s = (i + 1) / num_visible_divisor;
				
				// Start at the oldest visible step so the newest step is drawn last.
				final int step_idx = (this.current_step_idx + this.num_steps_empty + i + 1) % this.step_positions.size;
				final Vector2 step_position = this.step_positions.get(step_idx);
				this.sprite.setPosition(step_position.x, step_position.y);
				this.sprite.setRotation(this.step_angles.get(step_idx));
				this.sprite.draw(sprite_batch, alpha * (s - a_offset));
			}
		}
	}
	
	@Override
	protected void onStepAdded(int step_idx)
	{
		this.max_distance_to_last_step = 0f;
	}
	
}
