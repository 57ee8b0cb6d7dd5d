/*
 * Builds the four corners of a rectangle centred on its position, sized width by height times
 * scale. Each corner gets its own colour, with its alpha multiplied by the overall alpha. These
 * are handed to the sprite batch as one raw quad, which spreads the texture over it once.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A quad centred on its position whose four corners each carry a colour; the colours are
 * interpolated across it.
 */
public class BiLinearGradient
{
	
	/**
	 * Corner offsets in units of the size, in the vertex order the sprite batch expects for a
	 * quad.
	 */
	private static final float[] CORNER_X = { -0.5f, 0.5f, 0.5f, -0.5f };
	private static final float[] CORNER_Y = { -0.5f, -0.5f, 0.5f, 0.5f };
	
	private Texture texture;
	private float width, height;
	private float x, y;
	private float scale = 1f;
	private float alpha = 1f;
	private Color[] corner_colors = { new Color(Color.WHITE), new Color(Color.WHITE), new Color(Color.WHITE), new Color(Color.WHITE) };
	/**
	 * Four vertices of five floats each.
	 */
	private float[] vertices = new float[20];
	
	public BiLinearGradient(Texture texture, float width, float height)
	{
		this.texture = texture;
		this.width = width;
		this.height = height;
	}
	
	public void setColor(float r, float g, float b, float a)
	{
		for (int i=0; i < 4; i++)
			this.corner_colors[i].set(r, g, b, a);
	}
	
	public void setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	
	public void setScale(float scale)
	{
		this.scale = scale;
	}
	
	public void setAlpha(float alpha)
	{
		this.alpha = alpha;
	}
	
	public void draw(SpriteBatch sprite_batch)
	{
		// Corners go counter-clockwise from the lower left, each x, y, colour, u, v.
		for (int i=0; i < 4; i++)
		{
			final Color c = this.corner_colors[i];
			// With x 0, width 100 and scale 2, corner 0 lands at -100 and corner 1 at 100.
			this.vertices[i * 5 + 0] = this.x + CORNER_X[i] * this.width * this.scale;
			this.vertices[i * 5 + 1] = this.y + CORNER_Y[i] * this.height * this.scale;
			this.vertices[i * 5 + 2] = Color.toFloatBits(c.r, c.g, c.b, c.a * this.alpha);
			this.vertices[i * 5 + 3] = CORNER_X[i] + 0.5f;
			// v is flipped, so the lower corners (y -0.5) take v 1 and the upper ones v 0.
			this.vertices[i * 5 + 4] = 0.5f - CORNER_Y[i];
		}
		// Raw vertices carry their own colours, so the batch's colour is not applied.
		sprite_batch.draw(this.texture, this.vertices, 0, 20);
	}
	
}
