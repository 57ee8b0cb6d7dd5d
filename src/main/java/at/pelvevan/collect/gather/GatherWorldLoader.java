/*
 * Reads a level image whose pixel size must equal the world grid and writes one cell type per
 * pixel into the given world. Opaque white pixels become stone and all other pixels become empty
 * cells. An opaque yellow pixel also sets the gatherer spawn at the centre of that cell. Image
 * rows are read bottom-up so the top image row becomes the top world row.
 */
package at.pelvevan.collect.gather;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.gfx.Loader;

public class GatherWorldLoader {
    /**
     * With several yellow pixels the last one in scan order (x outer, y inner) wins; stays (0,0)
     * if none is found.
     */
    private Vector2                         gatherer_spawn = new Vector2();

    /**
     * Compared as exact RGBA8888 values, so any other alpha or tint yields an empty cell.
     */
    private static final int                COLOR_STONE = Color.rgba8888(1.0f, 1.0f, 1.0f, 1.0f);
    private static final int                COLOR_GATHERER = Color.rgba8888(1.0f, 1.0f, 0.0f, 1.0f);

    private GatherWorld			            world;


    public GatherWorldLoader(GatherWorld world) {
        this.world = world;
    }


    public boolean	load(String filename) {
        Pixmap pixmap = Loader.loadPixmap(filename);
        // A size mismatch returns false before any cell is written, leaving the world and the
        // spawn unchanged.
        if ((pixmap.getWidth() != GatherWorld.CELL_COUNT_X) ||
            (pixmap.getHeight() != GatherWorld.CELL_COUNT_Y)) {
            Gdx.app.error("GatherWorldLoader", "Failed to load level");
            pixmap.dispose();
            return false;
        }

        for (int x = 0; x < pixmap.getWidth(); ++x) {
            for (int y = 0; y < pixmap.getHeight(); ++y) {
                // Pixmap row 0 is the top of the image, while grid row 0 is the bottom; world row
                // 0 reads image row 17.
                int color_hash = pixmap.getPixel(x, pixmap.getHeight() - y - 1);
                // A yellow gatherer pixel is not white, so its cell is also set to empty.
                world.setCellType(x, y, (color_hash == COLOR_STONE ? GatherWorld.CellType.TYPE_STONE : GatherWorld.CellType.TYPE_NONE));
                if (color_hash == COLOR_GATHERER) {
                    // Centre of the cell: cell 4 gives (4 + 0.5) * 40 = 180.
                    float world_x = (x + 0.5f) * GatherWorld.CELL_SIZE;
                    float world_y = (y + 0.5f) * GatherWorld.CELL_SIZE;
                    gatherer_spawn.set(world_x, world_y);
                }
            }
        }

        pixmap.dispose();
        return true;
    }

    public Vector2  getGathererSpawn() {
        return gatherer_spawn;
    }
}
