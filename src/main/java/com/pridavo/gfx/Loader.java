package com.pridavo.gfx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Loads from the game's internal files.
 */
public class Loader
{
	
	private static Texture dummy_texture;
	
	public static Pixmap loadPixmap(String path)
	{
		return new Pixmap(Gdx.files.internal(path));
	}
	
	/**
	 * The font's glyphs are read from the given texture instead of the page named in the file.
	 */
	public static BitmapFont loadFont(String fnt_path, Texture texture)
	{
		return new BitmapFont(Gdx.files.internal(fnt_path), new TextureRegion(texture), false);
	}
	
	/**
	 * One plain white texture, shared by every caller, for shapes that only need a colour.
	 */
	public static Texture getDummyTexture()
	{
		if (dummy_texture == null)
		{
			final Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pixmap.setColor(Color.WHITE);
			pixmap.fill();
			dummy_texture = new Texture(pixmap);
			pixmap.dispose();
		}
		return dummy_texture;
	}
	
}
