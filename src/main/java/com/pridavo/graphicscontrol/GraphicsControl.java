package com.pridavo.graphicscontrol;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.pridavo.gfx.ProportionalCamera;

/**
 * Frame set-up shared by the sprite batch and the mesh painter.
 */
public class GraphicsControl implements Disposable
{
	
	public MeshPainter mesh_painter = new MeshPainter();
	
	private SpriteBatch sprite_batch;
	
	public GraphicsControl(SpriteBatch sprite_batch)
	{
		this.sprite_batch = sprite_batch;
	}
	
	/**
	 * A stage drawn in the last frame may have left its own viewport, so the whole window is set
	 * again.
	 */
	public void initFrame()
	{
		Gdx.gl.glViewport(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
	}
	
	public void applyCamera(ProportionalCamera camera)
	{
		camera.applyToSpriteBatch(sprite_batch);
		mesh_painter.setProjectionMatrix(camera.combined);
	}
	
	@Override
	public void dispose()
	{
		mesh_painter.dispose();
	}
	
}
