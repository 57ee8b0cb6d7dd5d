/*
 * Leaves a trail of copies of one sprite behind a moving point. The points live in a fixed ring of
 * slots. current_step is the newest slot and num_steps_empty counts hidden slots on the oldest
 * side, so the visible steps are the num_visible slots ending at current_step. update adds a step
 * for each step_interval of distance from the newest step. draw walks the visible slots from
 * oldest to newest, and the subclasses change how steps are hidden, rotated and tinted.
 */
package com.pridavo.gfx;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class ImageTrack implements Renderable
{
	
	protected Sprite sprite;
	protected Vector2 position = new Vector2();
	protected Array<Vector2> steps = new Array<Vector2>();
	protected int current_step = 0;
	protected int num_steps_empty = 0;
	protected float step_interval = 1f;
	protected float alpha = 1f;
	
	public ImageTrack(TextureRegion texture_region, float size, int num_steps, float step_interval)
	{
		this.sprite = new Sprite(texture_region);
		this.sprite.setSize(size, size);
		this.sprite.setOrigin(this.sprite.getWidth() / 2f, this.sprite.getHeight() / 2f);
		this.step_interval = step_interval;
		for (int i=0; i < num_steps; i++)
			this.steps.add(new Vector2(0f, 0f));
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
		// Stores the sprite's lower-left corner so the sprite ends up centred on the given point.
		this.position.set(x - this.sprite.getOriginX(), y - this.sprite.getOriginY());
	}
	
	public void clear()
	{
		for (int i=0; i < this.steps.size; i++)
			this.steps.get(i).set(this.position);
		this.current_step = 0;
		this.num_steps_empty = this.steps.size;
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
			final int num_visible = this.steps.size - this.num_steps_empty;
			for (int i=0; i < num_visible; i++)
			{
				// Start at the oldest visible step so the newest step is drawn last.
				final Vector2 p = this.steps.get((this.current_step + this.num_steps_empty + i + 1) % this.steps.size);
				this.sprite.setPosition(p.x, p.y);
				this.sprite.draw(sprite_batch, alpha);
			}
		}
	}
	
	public int update(float delta)
	{
		// Add new steps once the position is far enough from the last step
		int num_new_steps = 0;
		final Vector2 last = this.steps.get(this.current_step);
		final float d = last.dst(this.position);
		if (d > this.step_interval)
		{
			final float last_x = last.x, last_y = last.y;
			if (this.num_steps_empty == this.steps.size)
			{
				// All tracks were marked hidden, first population, add only a single entry
				this.current_step = 1 % this.steps.size;
				this.steps.get(this.current_step).set(this.position);
				this.num_steps_empty = Math.max(0, this.steps.size - 1);
				num_new_steps = 1;
			}
			else
			{
				// Steps go at each whole interval along the line from the newest step, capped at
				// the ring size. With interval 1 and distance 3.5, steps go at 1, 2 and 3 units,
				// and the next measure starts from the step at 3.
				num_new_steps = Math.min(this.steps.size, MathUtils.floor(d / this.step_interval));
				for (int i=1; i <= num_new_steps; i++)
				{
					this.current_step = (this.current_step + 1) % this.steps.size;
					final Vector2 p = this.steps.get(this.current_step);
					p.set(last_x, last_y);
					p.lerp(this.position, (i * this.step_interval) / d);
					// Each new step reveals one hidden slot, never going below zero.
					this.num_steps_empty = Math.max(0, this.num_steps_empty - 1);
				}
			}
		}
		// The count of added steps, which Footsteps uses to find the new slots.
		return num_new_steps;
	}
	
	public boolean isEmpty()
	{
		return this.num_steps_empty == this.steps.size;
	}
	
}
