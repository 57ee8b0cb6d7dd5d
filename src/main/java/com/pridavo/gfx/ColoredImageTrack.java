/*
 * Draws the image trail tinted by a colour that blends linearly from color1 at the oldest visible
 * step towards color2 at the newest, with the colour's alpha also scaled by the track alpha.
 */
package com.pridavo.gfx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class ColoredImageTrack extends ImageTrack
{
	
	/**
	 * Both endpoints start as the all-zero libGDX Color, so the trail stays invisible until they
	 * are set.
	 */
	private Color color1 = new Color();
	private Color color2 = new Color();
	
	public ColoredImageTrack(TextureRegion texture_region, float size, int num_steps, float step_interval)
	{
		super(texture_region, size, num_steps, step_interval);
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
			final int num_visible = this.steps.size - this.num_steps_empty;
			for (int i=0; i < num_visible; i++)
			{
				// Start at the oldest visible step so the newest step is drawn last.
				final Vector2 p = this.steps.get((this.current_step + this.num_steps_empty + i + 1) % this.steps.size);
				this.sprite.setPosition(p.x, p.y);
				
				// With 4 visible steps s runs 0, 0.25, 0.5, 0.75, so the newest step gets three
				// quarters of color2.
				final float s = (float)i / num_visible;
				// This tint replaces whatever colour setColor put on the sprite, on every draw.
				this.sprite.setColor(this.color2.r * s + this.color1.r * (1 - s), this.color2.g * s + this.color1.g * (1 - s), this.color2.b * s + this.color1.b * (1 - s), alpha * (this.color2.a * s + this.color1.a * (1 - s)));
				this.sprite.draw(sprite_batch);
			}
		}
	}
	
}
