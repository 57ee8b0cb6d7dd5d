/*
 * Draws the sprite trail with each step rotated to its stored angle. Each step is tinted by a
 * linear blend from color1 at the oldest visible step to color2 at the newest, which defaults to
 * red blending into yellow. setColor sets both endpoints to the same value, which turns the blend
 * into one flat colour.
 */
package com.pridavo.gfx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class ColoredSpriteTrack extends SpriteTrack
{
	
	private Color color1 = new Color();
	private Color color2 = new Color();
	
	public ColoredSpriteTrack(TextureRegion texture_region, float size, int num_steps, float step_interval)
	{
		super(texture_region, size, num_steps, step_interval);
		this.color1.set(1f, 0f, 0f, 1f);
		this.color2.set(1f, 1f, 0f, 1f);
	}
	
	@Override
	public void setColor(float r, float g, float b, float a)
	{
		super.setColor(r, g, b, a);
		setColor1(r, g, b, a);
		setColor2(r, g, b, a);
	}
	
	public void setColor1(float r, float g, float b, float a)
	{
		this.color1.set(r, g, b, a);
	}
	
	public void setColor2(float r, float g, float b, float a)
	{
		this.color2.set(r, g, b, a);
	}
	
	@Override
	public void draw(SpriteBatch sprite_batch)
	{
		if (alpha > 0f)
		{
			final int num_visible = this.step_positions.size - this.num_steps_empty;
			// Dividing by num_visible - 1 lets the newest step reach s = 1, exactly color2; with 5
			// visible steps s is 0, 0.25, 0.5, 0.75, 1. The floor of 1 gives a single visible step
			// s = 0, pure color1, instead of dividing by zero.
			final float num_visible_divisor = Math.max(1, num_visible - 1);
			for (int i=0; i < num_visible; i++)
			{
				final float s = i / num_visible_divisor;
				
				// Start at the oldest visible step so the newest step is drawn last.
				final int step_idx = (this.current_step_idx + this.num_steps_empty + i + 1) % this.step_positions.size;
				final Vector2 step_position = this.step_positions.get(step_idx);
				this.sprite.setPosition(step_position.x, step_position.y);
				this.sprite.setRotation(this.step_angles.get(step_idx));
				// The blended alpha is multiplied by the track alpha, so setAlpha still fades the
				// whole trail.
				this.sprite.setColor(this.color2.r * s + this.color1.r * (1 - s), this.color2.g * s + this.color1.g * (1 - s), this.color2.b * s + this.color1.b * (1 - s), alpha * (this.color2.a * s + this.color1.a * (1 - s)));
				this.sprite.draw(sprite_batch);
			}
		}
	}
	
}
