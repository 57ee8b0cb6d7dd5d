package com.pridavo.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pridavo.graphicscontrol.GraphicsControl;

/**
 * Base of a 2d game: builds the asset repository, the sprite batch and the graphics control, and
 * hands the libGDX life cycle on to the on... methods. updateGame runs the game logic in fixed
 * steps of 1/60 s, whatever the frame rate.
 */
public abstract class GameControl2d implements ApplicationListener
{
	
	private static final float STEP = 1 / 60f;
	
	/**
	 * A longer frame is cut to this, so a stall never makes the game run hundreds of steps to
	 * catch up.
	 */
	private static final float MAX_FRAME_TIME = 0.25f;
	
	protected final String language;
	
	protected AssetRepository repository;
	protected SpriteBatch sprite_batch;
	protected GraphicsControl graphics_control;
	
	private float step_accumulator = 0f;
	
	public GameControl2d(String language)
	{
		this.language = language;
	}
	
	@Override
	public void create()
	{
		// The repository comes first: the game may build its own helpers on it here.
		repository = onRepositoryCreate();
		sprite_batch = new SpriteBatch();
		graphics_control = new GraphicsControl(sprite_batch);
		onGameCreate();
	}
	
	@Override
	public void render()
	{
		onGameRender(Gdx.graphics.getDeltaTime());
	}
	
	protected void updateGame(float delta)
	{
		step_accumulator += Math.min(delta, MAX_FRAME_TIME);
		while (step_accumulator >= STEP)
		{
			updateGameStep();
			step_accumulator -= STEP;
		}
	}
	
	@Override
	public void resize(int width, int height)
	{
		onGameResize(width, height, (float)width / height);
	}
	
	@Override
	public void pause()
	{
		onGamePause();
	}
	
	@Override
	public void resume()
	{
		onGameResume();
	}
	
	@Override
	public void dispose()
	{
		onGameDispose();
		graphics_control.dispose();
		sprite_batch.dispose();
		repository.dispose();
	}
	
	protected abstract void onGameCreate();
	protected abstract AssetRepository onRepositoryCreate();
	protected abstract void onGameRender(float delta);
	protected abstract void updateGameStep();
	protected abstract void onGameDispose();
	protected abstract void onGameResize(int width, int height, float aspect_ratio);
	protected abstract void onGamePause();
	protected abstract void onGameResume();
	
}
