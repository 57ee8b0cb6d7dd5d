/*
 * An image trail whose steps each keep their own rotation, held in the angles array parallel to
 * the step ring. setTransformation sets both the position and the current angle. update stamps
 * that angle onto every step it adds, so setTransformation must precede update to take effect.
 */
package com.pridavo.gfx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class Footsteps extends ImageTrack
{
	
	private float[] angles;
	private float angle;
	
	public Footsteps(TextureRegion texture_region, float size, int num_steps, float step_interval)
	{
		super(texture_region, size, num_steps, step_interval);
		this.angles = new float[num_steps];
	}
	
	public void setTransformation(float x, float y, float angle)
	{
		this.position.set(x - this.sprite.getOriginX(), y - this.sprite.getOriginY());
		this.angle = angle;
	}
	
	@Override
	public void draw(SpriteBatch sprite_batch)
	{
		if (alpha > 0f)
		{
			final int num_visible = this.steps.size - this.num_steps_empty;
			for (int i=0; i < num_visible; i++)
			{
				final int idx = (this.current_step + this.num_steps_empty + i + 1) % this.steps.size;
				final Vector2 p = this.steps.get(idx);
				this.sprite.setPosition(p.x, p.y);
				this.sprite.setRotation(this.angles[idx]);
				// Alpha follows the step's place in the whole ring, not only the visible part:
				// with 8 slots and none hidden, the oldest gets 0 and the newest 7/8.
				this.sprite.draw(sprite_batch, alpha * (i + this.num_steps_empty)/ this.steps.size);
			}
		}
	}
	
	@Override
	public int update(float delta)
	{
		final int num_new_steps = super.update(delta);
		for (int i=0; i < num_new_steps; i++)
			this.angles[(this.current_step + this.steps.size - i) % this.steps.size] = this.angle;
		return num_new_steps;
	}
	
}
