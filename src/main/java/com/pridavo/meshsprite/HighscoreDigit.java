package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pridavo.util.MathHelper;

/**
 * One digit of a counter, cut from a texture that holds the digits 0 to 9 from top to bottom. A
 * new digit rolls into view: the shown part of the strip moves toward it, passing the digits
 * between.
 */
public class HighscoreDigit
{
	
	/**
	 * Digits per second; a roll from 0 to 9 takes 0.6 s.
	 */
	private static final float ROLL_SPEED = 15f;
	
	private Sprite sprite;
	private int digit = 0;
	private float shown_digit = 0f;
	
	public HighscoreDigit(Texture texture, float width, float height)
	{
		this.sprite = new Sprite(texture);
		this.sprite.setSize(width, height);
		// Scaling keeps the lower-left corner in place, where setPosition puts it.
		this.sprite.setOrigin(0f, 0f);
		updateRegion();
	}
	
	public void setDigit(int digit)
	{
		this.digit = digit;
	}
	
	public void update(float delta)
	{
		this.shown_digit = this.digit + MathHelper.fadeToZero(this.shown_digit - this.digit, ROLL_SPEED * delta);
		updateRegion();
	}
	
	public void draw(SpriteBatch sprite_batch)
	{
		this.sprite.draw(sprite_batch);
	}
	
	public void finishAnimation()
	{
		this.shown_digit = this.digit;
		updateRegion();
	}
	
	public void reset()
	{
		this.digit = 0;
		finishAnimation();
	}
	
	public void setPosition(float x, float y)
	{
		this.sprite.setPosition(x, y);
	}
	
	public void setScale(float scale)
	{
		this.sprite.setScale(scale);
	}
	
	public void setAlpha(float alpha)
	{
		this.sprite.setAlpha(alpha);
	}
	
	private void updateRegion()
	{
		final float v = this.shown_digit / 10f;
		this.sprite.setRegion(0f, v, 1f, v + 0.1f);
	}
	
}
