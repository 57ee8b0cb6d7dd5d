/*
 * Runs its own desktop window, sized 1280 by 720, as a demo of the trail and counter classes. Each
 * frame moves every trail to a point on its own lane and then renders it. Lanes 0 to 2 hold the
 * image tracks, lane 3 the footsteps and lane 4 the sprite track. The highscore is drawn above the
 * lanes with a score that grows with time. Everything is drawn between one begin and end of the
 * shared sprite batch.
 */
package com.pridavo.example;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.pridavo.gfx.ColoredImageTrack;
import com.pridavo.gfx.ColoredSpriteTrack;
import com.pridavo.gfx.FadingImageTrack;
import com.pridavo.gfx.Footsteps;
import com.pridavo.gfx.Highscore;
import com.pridavo.gfx.ImageTrack;

/**
 * Shows the engine's trails, each following a point that circles the window in its own lane,
 * and a Highscore that counts up.
 */
public class TrailExample extends ApplicationAdapter
{
	
	private SpriteBatch sprite_batch;
	private ImageTrack[] image_tracks;
	private Footsteps footsteps;
	private ColoredSpriteTrack sprite_track;
	private Highscore highscore;
	private float time = 0f;
	
	@Override
	public void create()
	{
		sprite_batch = new SpriteBatch();
		final TextureAtlas texture_atlas = new TextureAtlas(Gdx.files.internal("texturemaps/shoot.atlas"));
		
		final ColoredImageTrack colored_image_track = new ColoredImageTrack(texture_atlas.findRegion("particle_shadow1"), 30f, 20, 8f);
		// Colour 1 is a fully transparent blue and colour 2 an opaque cyan.
		colored_image_track.setColor1(0f, 0f, 1f, 0f);
		colored_image_track.setColor2(0f, 1f, 1f, 1f);
		image_tracks = new ImageTrack[] {
			new ImageTrack(texture_atlas.findRegion("bullet"), 20f, 12, 25f),
			colored_image_track,
			new FadingImageTrack(texture_atlas.findRegion("particle_shadow1"), 30f, 20, 8f)
		};
		footsteps = new Footsteps(texture_atlas.findRegion("invader_cell"), 16f, 12, 30f);
		sprite_track = new ColoredSpriteTrack(texture_atlas.findRegion("muzzle_flame"), 30f, 15, 12f);
		
		highscore = new Highscore(new Texture(Gdx.files.internal("textures/digits.png")), 40f);
		// This sits above the highest lane, which reaches at most 80 + 4 * 110 + 30 = 550.
		highscore.setPosition(640f, 620f);
	}
	
	@Override
	public void render()
	{
		final float delta = Gdx.graphics.getDeltaTime();
		time += delta;
		ScreenUtils.clear(0f, 0f, 0f, 1f);
		
		sprite_batch.begin();
		for (int i=0; i < image_tracks.length; i++)
		{
			// The position is set before render so each frame's step uses the newest point.
			image_tracks[i].setPosition(getX(i, time), getY(i, time));
			image_tracks[i].render(sprite_batch, delta);
		}
		// The footsteps face the way the lane 3 point moved over the last frame: the atan2 of its
		// displacement, turned into degrees.
		final float angle = MathUtils.atan2(getY(3, time) - getY(3, time - delta), getX(3, time) - getX(3, time - delta)) * MathUtils.radiansToDegrees;
		footsteps.setTransformation(getX(3, time), getY(3, time), angle);
		footsteps.render(sprite_batch, delta);
		sprite_track.setPosition(getX(4, time), getY(4, time));
		sprite_track.render(sprite_batch, delta);
		
		// The score grows by 37 per second, so it shows 370 after 10 s.
		highscore.setScore((int)(time * 37f));
		highscore.render(sprite_batch, delta);
		sprite_batch.end();
	}
	
	/**
	 * Sweeps x between 140 and 1140, with a period of 2π / 0.8, about 7.85 s. Each lane is offset
	 * by lane radians of phase.
	 */
	private static float getX(int lane, float time)
	{
		return 640f + 500f * MathUtils.cos(time * 0.8f + lane);
	}
	
	/**
	 * Lane centres are 110 apart, from 80 for lane 0 to 520 for lane 4. Each bobs 30 up and down
	 * at 2 radians per second.
	 */
	private static float getY(int lane, float time)
	{
		return 80f + lane * 110f + 30f * MathUtils.sin(time * 2f + lane);
	}
	
	public static void main(String[] args)
	{
		final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Trail example");
		config.setWindowedMode(1280, 720);
		new Lwjgl3Application(new TrailExample(), config);
	}
	
}
