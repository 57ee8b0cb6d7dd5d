package com.pridavo.gfx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.pridavo.util.MathHelper;

/**
 * ImageTrack whose steps are turned along the direction of travel, under the names the sprite
 * tracks read: current_position is ImageTrack's position, step_positions its steps, and
 * current_step_idx follows its current_step. The track starts empty.
 */
public class SpriteTrack extends ImageTrack
{
	
	protected Vector2 current_position = position;
	protected Array<Vector2> step_positions = steps;
	protected FloatArray step_angles = new FloatArray();
	protected int current_step_idx = 0;
	
	/**
	 * Calls no overridable method: a subclass's fields are not set yet.
	 */
	public SpriteTrack(TextureRegion texture_region, float size, int num_steps, float step_interval)
	{
		super(texture_region, size, num_steps, step_interval);
		this.step_angles.setSize(num_steps);
		this.num_steps_empty = num_steps;
	}
	
	@Override
	public void clear()
	{
		super.clear();
		this.current_step_idx = this.current_step;
	}
	
	@Override
	public void draw(SpriteBatch sprite_batch)
	{
		if (alpha > 0f)
		{
			final int num_visible = this.step_positions.size - this.num_steps_empty;
			for (int i=0; i < num_visible; i++)
			{
				// Start at the oldest visible step so the newest step is drawn last.
				final int step_idx = (this.current_step_idx + this.num_steps_empty + i + 1) % this.step_positions.size;
				final Vector2 step_position = this.step_positions.get(step_idx);
				this.sprite.setPosition(step_position.x, step_position.y);
				this.sprite.setRotation(this.step_angles.get(step_idx));
				this.sprite.draw(sprite_batch, alpha);
			}
		}
	}
	
	/**
	 * Adds steps as ImageTrack does, turns each toward the current position, and calls
	 * onStepAdded for each, oldest first.
	 */
	@Override
	public int update(float delta)
	{
		final Vector2 last = this.step_positions.get(this.current_step);
		final float angle = MathHelper.getAngleBetweenPositions(last, this.current_position);
		final int num_new_steps = super.update(delta);
		this.current_step_idx = this.current_step;
		for (int i = num_new_steps - 1; i >= 0; i--)
		{
			final int step_idx = (this.current_step_idx + this.step_positions.size - i) % this.step_positions.size;
			this.step_angles.set(step_idx, angle);
			onStepAdded(step_idx);
		}
		return num_new_steps;
	}
	
	/**
	 * Called for each step that update adds, with the slot it was written to.
	 */
	protected void onStepAdded(int step_idx)
	{
	}
	
}
