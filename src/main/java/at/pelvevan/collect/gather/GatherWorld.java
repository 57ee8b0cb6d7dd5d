/*
 * Keeps a fixed 32 by 18 grid of cell types and draws every non-empty cell as a textured quad from
 * one shared mesh. The constructor writes all four vertices of every cell once, each cell with a
 * random one-eighth texture tile, so only the index buffer changes afterwards. setCellType marks
 * the grid dirty, and the next draw rebuilds the indices for non-empty cells before drawing.
 * Points outside the grid read as stone. getCellTypes returns the live array, so writes made
 * through it do not mark the mesh for rebuilding.
 */
package at.pelvevan.collect.gather;

import at.pelvevan.collect.Repository;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.math.MathUtils;
import com.pridavo.game.AssetRepository;
import com.pridavo.graphicscontrol.MeshPainter;

public class GatherWorld {
    public static final int         CELL_COUNT_X = 32;
    public static final int         CELL_COUNT_Y = 18;
    public static final float       CELL_SIZE = 40.0f;

    public enum CellType {
        TYPE_NONE,
        TYPE_STONE,
    }

    /**
     * Indexed as [x][y], with x in 0..31 and y in 0..17.
     */
    private CellType[][]    cell_types;
    /**
     * Starts true so the first draw builds the index buffer even if no cell was ever set.
     */
    private boolean         cell_types_dirty = true;

    private Mesh            mesh;
    /**
     * Six indices per cell (two triangles), sized for all 576 cells; only the first
     * mesh_index_count entries are uploaded.
     */
    private short[]         mesh_indices;
    /**
     * Four floats per vertex (x, y, u, v) and four vertices per cell: 576 * 4 * 4 = 9216 floats.
     */
    private float[]         mesh_vertices;
    private int             mesh_index_count;

    private Texture         texture_stone;

    private MeshPainter     mesh_painter;

    public GatherWorld(AssetRepository repository, MeshPainter mesh_painter) {
        this.mesh_painter = mesh_painter;
        cell_types = new CellType[CELL_COUNT_X][CELL_COUNT_Y];

        // 32 * 18 = 576 cells and 2304 vertices, so the largest index, 2303, fits in a short.
        int max_cell_count = CELL_COUNT_X * CELL_COUNT_Y;
        int max_vertex_count = max_cell_count * 4;

        // The two attributes, a 2-float position and a 2-float texture coordinate, must match the
        // four-float stride written into mesh_vertices below.
        mesh = repository.getStaticMesh(max_cell_count * 6,
                                        new VertexAttribute(Usage.Position, 2, "a_position"),
                                        new VertexAttribute(Usage.TextureCoordinates, 2, "a_texcoords1"));
        mesh_indices = new short[max_cell_count * 6];
        mesh_vertices = new float[max_vertex_count * 4];

        {
            // Counts cells in x-major order, matching x * CELL_COUNT_Y + y in updateMesh, so an
            // index of cell_idx * 4 + k reaches corner k of that cell.
            int cell_idx = 0;
            for (int x = 0; x < CELL_COUNT_X; ++x) {
                for (int y = 0; y < CELL_COUNT_Y; ++y) {
                    cell_types[x][y] = CellType.TYPE_NONE;

                    int vertex_idx = cell_idx * 4;
                    // MathUtils.random(7) yields 0..7, so u and v step in eighths and each quad
                    // spans exactly one eighth of the texture; for x = 3 and a roll of 5, u = 1.0
                    // and the right edge gets 1.125.
                    float u = (x + MathUtils.random(7)) / 8.0f;
                    float v = (y + MathUtils.random(7)) / 8.0f;
                    // 0
                    mesh_vertices[vertex_idx * 4 + 0] = x * CELL_SIZE;
                    mesh_vertices[vertex_idx * 4 + 1] = y * CELL_SIZE;
                    mesh_vertices[vertex_idx * 4 + 2] = u;
                    mesh_vertices[vertex_idx * 4 + 3] = v;
                    // 1
                    ++vertex_idx;
                    mesh_vertices[vertex_idx * 4 + 0] = (x + 1) * CELL_SIZE;
                    mesh_vertices[vertex_idx * 4 + 1] = y * CELL_SIZE;
                    mesh_vertices[vertex_idx * 4 + 2] = u + 1.0f / 8.0f;
                    mesh_vertices[vertex_idx * 4 + 3] = v;
                    // 2
                    ++vertex_idx;
                    mesh_vertices[vertex_idx * 4 + 0] = (x + 1) * CELL_SIZE;
                    mesh_vertices[vertex_idx * 4 + 1] = (y + 1) * CELL_SIZE;
                    mesh_vertices[vertex_idx * 4 + 2] = u + 1.0f / 8.0f;
                    // The top corners get v minus one eighth, so texture v runs opposite to world
                    // y; for v = 0.5 the bottom edge uses 0.5 and the top edge 0.375.
                    mesh_vertices[vertex_idx * 4 + 3] = v - 1.0f / 8.0f;
                    // 3
                    ++vertex_idx;
                    mesh_vertices[vertex_idx * 4 + 0] = x * CELL_SIZE;
                    mesh_vertices[vertex_idx * 4 + 1] = (y + 1) * CELL_SIZE;
                    mesh_vertices[vertex_idx * 4 + 2] = u;
                    mesh_vertices[vertex_idx * 4 + 3] = v - 1.0f / 8.0f;
                    ++cell_idx;
                }
            }
        }
        // Vertices are uploaded once here; later changes to the grid only rebuild the indices.
        mesh.setVertices(mesh_vertices);

        texture_stone = repository.getTexture(Repository.TextureId.TILES);
    }


    /**
     * Rebuilds lazily, so any number of setCellType calls between frames costs one rebuild.
     */
    public void draw() {
        if (cell_types_dirty) {
            updateMesh();
        }

        mesh_painter.drawWithBlend(mesh_painter.TRIANGLES, mesh, texture_stone);
    }


    private void updateMesh() {
        mesh_index_count = 0;
        {
            for (int x = 0; x < CELL_COUNT_X; ++x) {
                for (int y = 0; y < CELL_COUNT_Y; ++y) {
                    // Must use the same ordering as the constructor's cell_idx, or the indices
                    // would point at another cell's corners.
                    int cell_idx = x * CELL_COUNT_Y + y;
                    CellType cell_type = cell_types[x][y];
                    if (cell_type != CellType.TYPE_NONE) {
                        // Corners 0..3 run counter-clockwise from the bottom-left, giving
                        // triangles 0-1-2 and 2-3-0.
                        mesh_indices[mesh_index_count++] = (short) (cell_idx * 4 + 0);
                        mesh_indices[mesh_index_count++] = (short) (cell_idx * 4 + 1);
                        mesh_indices[mesh_index_count++] = (short) (cell_idx * 4 + 2);
                        mesh_indices[mesh_index_count++] = (short) (cell_idx * 4 + 2);
                        mesh_indices[mesh_index_count++] = (short) (cell_idx * 4 + 3);
                        mesh_indices[mesh_index_count++] = (short) (cell_idx * 4 + 0);
                    }
                }
            }
        }

        // With no non-empty cells the count is 0 and nothing is drawn.
        mesh.setIndices(mesh_indices, 0, mesh_index_count);
        cell_types_dirty = false;
    }


    public float getWidth() {
        return CELL_COUNT_X * CELL_SIZE;
    }


    public float getHeight() {
        return CELL_COUNT_Y * CELL_SIZE;
    }


    /**
     * floor rather than a cast keeps negative coordinates outside the grid: x = -1 gives -1, while
     * x = 85 gives column 2. Anything outside the grid reads as stone.
     */
    public CellType getCellTypeAt(float x, float y) {
        int dx = MathUtils.floor(x / CELL_SIZE);
        int dy = MathUtils.floor(y / CELL_SIZE);
        if (dx < 0 || dy < 0 || dx >= CELL_COUNT_X || dy >= CELL_COUNT_Y) {
            return CellType.TYPE_STONE;
        } else {
            return cell_types[dx][dy];
        }
    }

    /**
     * No bounds check: indices outside 0..31 or 0..17 throw ArrayIndexOutOfBoundsException. The
     * dirty flag is only set when the type actually changes.
     */
    public void setCellType(int dx, int dy, CellType cell_type) {
        if (cell_types[dx][dy] != cell_type) {
            cell_types[dx][dy] = cell_type;
            cell_types_dirty = true;
        }
    }


    /**
     * Returns the live array, not a copy; writing to it skips the dirty flag.
     */
    public CellType[][] getCellTypes() {
        return cell_types;
    }
}
