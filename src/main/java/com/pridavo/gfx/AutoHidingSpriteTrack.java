/*
 * Gives each step of the sprite trail its own alpha, which starts at full when the step is
 * recorded and then drops linearly with time. A step is hidden once its alpha reaches zero. update
 * fades the steps and raises the hidden count before handing over to the parent update. draw
 * multiplies the track alpha by each step's own alpha. The alpha list is indexed by the same ring
 * slot as the step positions and angles.
 */
package com.pridavo.gfx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;

public class AutoHidingSpriteTrack extends SpriteTrack
{
	
	/**
	 * One alpha per ring slot, parallel to step_positions; 0 means the step has faded out.
	 */
	private FloatArray step_alpha = new FloatArray();
	/**
	 * Alpha lost per second; the default of 2 makes a step vanish half a second after it appears.
	 */
	private float fade_speed;
	
	public AutoHidingSpriteTrack(TextureRegion texture_region, float size, int num_steps, float step_interval, float fade_speed)
	{
		super(texture_region, size, num_steps, step_interval);
		this.fade_speed = fade_speed;
		for (int i = 0; i < num_steps; i++)
			this.step_alpha.add(0f);
	}
	
	public AutoHidingSpriteTrack(TextureRegion texture_region, float size, int num_steps, float step_interval)
	{
		this(texture_region, size, num_steps, step_interval, 2f);
	}
	
	@Override
	public void clear()
	{
		super.clear();
		for (int i = 0; i < this.step_positions.size; i++)
			this.step_alpha.set(i, 0f);
	}
	
	@Override
	public void draw(SpriteBatch sprite_batch)
	{
		if (alpha <= 0f)
			return;
		
		final int num_visible = this.step_positions.size - this.num_steps_empty;
		for (int i=0; i < num_visible; i++)
		{
			// Start at the oldest visible step so the newest step is drawn last.
			final int step_idx = (this.current_step_idx + this.num_steps_empty + i + 1) % this.step_positions.size;
			final Vector2 step_position = this.step_positions.get(step_idx);
			this.sprite.setPosition(step_position.x, step_position.y);
			this.sprite.setRotation(this.step_angles.get(step_idx));
			this.sprite.draw(sprite_batch, this.alpha * this.step_alpha.get(step_idx));
		}
	}
	
	@Override
	public int update(float delta)
	{
		int removed = 0;
		
		// Fading runs before super.update, so steps added in this call keep their full alpha for
		// this frame.
		final float dalpha = this.fade_speed * delta;
		final int num_visible = this.step_positions.size - this.num_steps_empty;
		for (int i=0; i < num_visible; i++)
		{
			final int step_idx = (this.current_step_idx + this.num_steps_empty + i + 1) % this.step_positions.size;
			float new_alpha = this.step_alpha.get(step_idx) - dalpha;
			if (new_alpha <= 0f)
			{
				removed++;
				new_alpha = 0f;
			}
			this.step_alpha.set(step_idx, new_alpha);
		}
		// Every visible step loses the same amount and new steps start at 1, so older steps never
		// hold more alpha than newer ones. The steps that reached zero are therefore the oldest
		// visible ones, and adding their count hides exactly them.
		this.num_steps_empty = Math.min(this.step_positions.size, this.num_steps_empty + removed);
		
		return super.update(delta);
	}
	
	@Override
	protected void onStepAdded(int step_idx)
	{
		// Resets the slot to full alpha, replacing the faded value left by its previous occupant.
		this.step_alpha.set(step_idx, 1f);
	}
	
}
