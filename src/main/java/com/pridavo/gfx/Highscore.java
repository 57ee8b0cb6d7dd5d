/*
 * Shows a score as a row of eight animated digits centred on a point, over a translucent black
 * gradient backdrop. setScore gives each digit object one decimal place, and render advances then
 * draws every digit after the backdrop. The position, scale and alpha setters keep the backdrop
 * and the digits in step. setScale places the digits relative to the last setPosition, so the
 * position must be set first.
 */
package com.pridavo.gfx;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pridavo.meshsprite.BiLinearGradient;
import com.pridavo.meshsprite.HighscoreDigit;

public class Highscore implements Renderable
{
	
	private static final int NUM_DIGITS = 8;
	private HighscoreDigit[] digits;
	private float digit_size;
	private float width, x_offset;
	private BiLinearGradient gradient;
	private float x, y;
	/**
	 * Backdrop opacity before the overall alpha is applied; the two are multiplied whenever either
	 * changes.
	 */
	private float gradient_alpha = 0.65f;
	private float alpha = 1f;
	
	public Highscore(Texture texture, float digit_size)
	{
		this.digit_size = digit_size;
		
		this.x_offset = -digit_size * 0.15f;
		// Digit width follows the texture's aspect ratio taken against a tenth of its height.
		final float digit_width = digit_size * texture.getWidth() / (texture.getHeight() * 0.1f);
		this.width = Highscore.NUM_DIGITS * digit_size;
		this.digits = new HighscoreDigit[Highscore.NUM_DIGITS];
		for (int i=0; i < Highscore.NUM_DIGITS; i++)
			this.digits[i] = new HighscoreDigit(texture, digit_width, digit_size);
		
		this.gradient = new BiLinearGradient(Loader.getDummyTexture(), this.width, digit_size * 2f);
		this.gradient.setColor(0f, 0f, 0f, this.gradient_alpha);
	}
	
	@Override
	public void render(SpriteBatch sprite_batch, float delta)
	{
		if (this.gradient_alpha > 0f)
			this.gradient.draw(sprite_batch);
		for (int i=0; i < Highscore.NUM_DIGITS; i++)
		{
			this.digits[i].update(delta);
			this.digits[i].draw(sprite_batch);
		}
	}
	
	public void setScore(int score)
	{
		// Fills from the rightmost digit with the least significant place, so 1234 shows as
		// 00001234 and any places beyond eight are dropped.
		for (int i = Highscore.NUM_DIGITS - 1; i >= 0; i--)
		{
			this.digits[i].setDigit(score % 10);
			score /= 10;
		}
	}
	
	public void finishAnimation()
	{
		for (int i = Highscore.NUM_DIGITS - 1; i >= 0; i--)
			this.digits[i].finishAnimation();
	}
	
	public void reset()
	{
		for (int i = Highscore.NUM_DIGITS - 1; i >= 0; i--)
			this.digits[i].reset();
	}
	
	public void setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
		this.gradient.setPosition(x, y);
		for (int i=0; i < Highscore.NUM_DIGITS; i++)
			this.digits[i].setPosition(x + this.x_offset - this.width / 2f + i * this.digit_size, y);
	}
	
	public float getWidth()
	{
		return this.width;
	}
	
	public float getHeight()
	{
		return this.digit_size;
	}
	
	public void setScale(float scale)
	{
		this.gradient.setScale(scale);
		for (int i=0; i < Highscore.NUM_DIGITS; i++)
		{
			// Only the horizontal offsets from x are scaled; y stays as set.
			this.digits[i].setPosition(this.x + (this.x_offset - this.width / 2f + i * this.digit_size) * scale, this.y);
			this.digits[i].setScale(scale);
		}
	}
	
	public void setAlpha(float alpha)
	{
		this.alpha = alpha;
		this.gradient.setAlpha(alpha * this.gradient_alpha);
		for (int i=0; i < Highscore.NUM_DIGITS; i++)
			this.digits[i].setAlpha(alpha);
	}
	
	public void setGradientAlpha(float alpha)
	{
		this.gradient_alpha = alpha;
		this.gradient.setAlpha(this.alpha * this.gradient_alpha);
	}
	
}
