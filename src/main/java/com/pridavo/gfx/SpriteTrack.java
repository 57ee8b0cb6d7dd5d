package com.pridavo.gfx;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;

/**
 * ImageTrack whose steps are turned along the direction of travel. The steps form a ring buffer:
 * current_step_idx is the newest slot, the next num_steps_empty slots are hidden, and the oldest
 * visible slot comes after those.
 */
public class SpriteTrack implements Renderable
{
	
	protected Sprite sprite;
	protected Vector2 current_position = new Vector2();
	protected Array<Vector2> step_positions = new Array<Vector2>();
	protected FloatArray step_angles = new FloatArray();
	protected int current_step_idx = 0;
	protected int num_steps_empty;
	protected float step_interval;
	protected float alpha = 1f;
	
	/**
	 * Calls no overridable method: a subclass's fields are not set yet. The track starts empty.
	 */
	public SpriteTrack(TextureRegion texture_region, float size, int num_steps, float step_interval)
	{
		this.sprite = new Sprite(texture_region);
		this.sprite.setSize(size, size);
		this.sprite.setOrigin(this.sprite.getWidth() / 2f, this.sprite.getHeight() / 2f);
		this.step_interval = step_interval;
		for (int i=0; i < num_steps; i++)
		{
			this.step_positions.add(new Vector2(0f, 0f));
			this.step_angles.add(0f);
		}
		this.num_steps_empty = num_steps;
	}
	
	public void setColor(float r, float g, float b, float a)
	{
		this.sprite.setColor(r, g, b, a);
	}
	
	public void setAlpha(float alpha)
	{
		this.alpha = alpha;
	}
	
	public void setPosition(Vector2 position)
	{
		this.setPosition(position.x, position.y);
	}
	
	public void setPosition(float x, float y)
	{
		// Stores the sprite's corner so steps are centered on (x, y).
		this.current_position.set(x - this.sprite.getOriginX(), y - this.sprite.getOriginY());
	}
	
	public void clear()
	{
		for (int i=0; i < this.step_positions.size; i++)
			this.step_positions.get(i).set(this.current_position);
		this.current_step_idx = 0;
		this.num_steps_empty = this.step_positions.size;
	}
	
	@Override
	public void render(SpriteBatch sprite_batch, float delta)
	{
		this.update(delta);
		this.draw(sprite_batch);
	}
	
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
	 * Adds steps as ImageTrack does, each turned toward the current position, calls onStepAdded
	 * for each and returns how many were added.
	 */
	public int update(float delta)
	{
		int num_new_steps = 0;
		final Vector2 last = this.step_positions.get(this.current_step_idx);
		final float d = last.dst(this.current_position);
		if (d > this.step_interval)
		{
			final float last_x = last.x, last_y = last.y;
			final float angle = MathUtils.atan2(this.current_position.y - last_y, this.current_position.x - last_x) * MathUtils.radiansToDegrees;
			if (this.num_steps_empty == this.step_positions.size)
			{
				// First population after a clear: a single step at the current position.
				this.current_step_idx = (this.current_step_idx + 1) % this.step_positions.size;
				this.step_positions.get(this.current_step_idx).set(this.current_position);
				this.step_angles.set(this.current_step_idx, angle);
				this.num_steps_empty = Math.max(0, this.step_positions.size - 1);
				num_new_steps = 1;
				onStepAdded(this.current_step_idx);
			}
			else
			{
				num_new_steps = Math.min(this.step_positions.size, MathUtils.floor(d / this.step_interval));
				for (int i=1; i <= num_new_steps; i++)
				{
					this.current_step_idx = (this.current_step_idx + 1) % this.step_positions.size;
					final Vector2 p = this.step_positions.get(this.current_step_idx);
					p.set(last_x, last_y);
					p.lerp(this.current_position, (i * this.step_interval) / d);
					this.step_angles.set(this.current_step_idx, angle);
					this.num_steps_empty = Math.max(0, this.num_steps_empty - 1);
					onStepAdded(this.current_step_idx);
				}
			}
		}
		return num_new_steps;
	}
	
	/**
	 * Called for each step that update adds, with the slot it was written to.
	 */
	protected void onStepAdded(int step_idx)
	{
	}
	
	public boolean isEmpty()
	{
		return this.num_steps_empty == this.step_positions.size;
	}
	
}
