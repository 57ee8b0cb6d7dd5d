/*
 * Builds a level from a 32 by 18 image with one pixel per cell. White pixels become stone, red
 * ones spawn invaders at the cell centre, and a yellow one places the tipper; every pixel that is
 * not white leaves its cell empty. load returns true only when a tipper pixel was found.
 */
package at.pelvevan.collect.shoot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.pridavo.gfx.Loader;

public class ShootWorldLoader 
{

	private static final int COLOR_STONE   = Color.rgba8888(1.0f, 1.0f, 1.0f, 1.0f);
	private static final int COLOR_TIPPER  = Color.rgba8888(1.0f, 1.0f, 0.0f, 1.0f);
	private static final int COLOR_INVADER = Color.rgba8888(1.0f, 0.0f, 0.0f, 1.0f);
	
	private ShootWorld 		world;
	private ShootWorldActors	actors;
	
	
	public ShootWorldLoader(ShootWorld world, ShootWorldActors actors)
	{
		this.world 		= world;
		this.actors		= actors;
	}
	
	public boolean load(String filename)
	{
		Pixmap pixmap = Loader.loadPixmap(filename);
		
		// A size mismatch fails before actors.reset, so the current level stays as it was.
		if(pixmap.getWidth() != ShootWorld.CELL_COUNT_X || 
		   pixmap.getHeight() != ShootWorld.CELL_COUNT_Y)
		{
			Gdx.app.error("ShootWorldLoader", "Failed to load level");
			pixmap.dispose();
			
			return false;
		}
		
		actors.reset();
		
		boolean tipper_set = false;
		
		for(int x=0; x<pixmap.getWidth(); x++)
		{
			for(int y=0; y<pixmap.getHeight(); y++)
			{
				// Pixmap rows run top to bottom while world y runs upward, so image row 17 becomes
				// y = 0.
				int color_hash = pixmap.getPixel(x, pixmap.getHeight() - y - 1);
				
				world.setCellType(x, y, (color_hash == COLOR_STONE ? ShootWorld.CellType.TYPE_STONE
																   : ShootWorld.CellType.TYPE_NONE));
				
				float world_x = (x+0.5f) * ShootWorld.CELL_SIZE;
				float world_y = (y+0.5f) * ShootWorld.CELL_SIZE;
				
				if(color_hash == COLOR_INVADER)
				{
					actors.addInvader(world_x, world_y);
				}
				else if(color_hash == COLOR_TIPPER)
				{
					// The tipper faces left when it spawns in the right half; cell x = 20 gives
					// 820 > 640 and direction -1. If there are several yellow pixels, the last one
					// scanned wins.
					actors.tipper.reset(world, actors, world_x, world_y, world_x > world.getWidth() / 2 ? -1 : 1);
					
					tipper_set = true;
				}
			}
		}
		
		pixmap.dispose();
		
		return tipper_set;
	}

}
