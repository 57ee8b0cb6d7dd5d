/*
 * Anything that draws itself into a sprite batch, given the elapsed frame time.
 */
package com.pridavo.gfx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface Renderable
{
	
	void render(SpriteBatch sprite_batch, float delta);
	
}
