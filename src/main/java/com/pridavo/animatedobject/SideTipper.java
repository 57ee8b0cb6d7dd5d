package com.pridavo.animatedobject;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A walking figure seen from the side, facing right at x scale 1. Each state plays the frames of
 * its own atlas regions (tipper_idle, tipper_walk, tipper_jump, tipper_flee_slow, by index), and
 * a change of state cross-fades from the old pose to the new one.
 */
public class SideTipper extends Sprite
{
	
	public enum State
	{
		STATE_IDLE,
		STATE_WALK,
		STATE_JUMP,
		STATE_FLEE_SLOW
	}
	
	private static final float FRAME_DURATION = 0.1f;
	private static final float FADE_DURATION = 0.15f;
	
	private Animation<TextureRegion>[] animations;
	private float size;
	private State state = State.STATE_IDLE;
	private float state_time = 0f;
	private float animation_speed = 1f;
	private TextureRegion frame;
	private TextureRegion previous_frame;
	private float fade = 0f;
	
	@SuppressWarnings("unchecked")
	public SideTipper(TextureAtlas texture_atlas, float size)
	{
		this.size = size;
		this.animations = new Animation[State.values().length];
		for (State s : State.values())
			this.animations[s.ordinal()] = new Animation<TextureRegion>(FRAME_DURATION, texture_atlas.findRegions("tipper_" + s.name().substring(6).toLowerCase()), Animation.PlayMode.LOOP);
		this.frame = this.animations[state.ordinal()].getKeyFrame(0f);
		setRegion(this.frame);
		setSize(size, size);
		setOriginCenter();
	}
	
	public State getState()
	{
		return state;
	}
	
	public void setState(State state)
	{
		this.previous_frame = this.frame;
		this.fade = 1f;
		this.state = state;
		this.state_time = 0f;
		this.frame = this.animations[state.ordinal()].getKeyFrame(0f);
	}
	
	public boolean isFading()
	{
		return fade > 0f;
	}
	
	public void setAnimationSpeed(float animation_speed)
	{
		this.animation_speed = animation_speed;
	}
	
	public void update(float delta)
	{
		state_time += delta * animation_speed;
		fade = Math.max(0f, fade - delta / FADE_DURATION);
		frame = this.animations[state.ordinal()].getKeyFrame(state_time);
	}
	
	/**
	 * The ground speed that matches the walk animation, one body length per second at animation
	 * speed 1, signed by the facing: the x scale is negative when facing left and passes through 0
	 * during a turn.
	 */
	public float getPreferredSpeed()
	{
		return size * getScaleX();
	}
	
	@Override
	public void draw(Batch batch)
	{
		final float alpha = getColor().a;
		if (fade > 0f)
		{
			setRegion(previous_frame);
			setAlpha(alpha * fade);
			super.draw(batch);
		}
		setRegion(frame);
		setAlpha(alpha * (1f - fade));
		super.draw(batch);
		setAlpha(alpha);
	}
	
}
