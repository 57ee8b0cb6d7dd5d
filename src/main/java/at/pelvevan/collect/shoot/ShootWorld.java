/*
 * Keeps a fixed 32 by 18 grid of cells, each 40 world units square, and draws every cell that is
 * not empty as one textured triangle mesh. The constructor writes four vertices for each cell
 * once. After that, a cell change only rebuilds the index buffer: setCellType marks the grid
 * dirty, and the next draw calls updateMesh before painting. getCellTypeAt turns world coordinates
 * into a cell and treats anything outside the grid as stone.
 */
package at.pelvevan.collect.shoot;

import at.pelvevan.collect.Repository;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.math.MathUtils;
import com.pridavo.game.AssetRepository;
import com.pridavo.graphicscontrol.MeshPainter;

public class ShootWorld 
{
	
	public enum CellType
	{
		TYPE_NONE,
		TYPE_STONE;
	}
	
	public static final float CELL_SIZE	   	 = 40;
	
	public static final int CELL_COUNT_X 	 = 32;
	public static final int CELL_COUNT_Y 	 = 18;
	
	private CellType[][] 		cell_types;
	/**
	 * Starts true so the first draw builds the indices, even when every cell is still empty.
	 */
	private boolean		 		cell_types_dirty = true;
	
	private Mesh				mesh;
	private short[]				mesh_indices;
	private float[]				mesh_vertices;
	private int 				mesh_index_count;
	
	private Texture				texture_stone;
	
	private MeshPainter			mesh_painter;
	
	
	public ShootWorld(AssetRepository repository, MeshPainter mesh_painter)
	{
		this.mesh_painter = mesh_painter;
		
		cell_types 		= new CellType[CELL_COUNT_X][CELL_COUNT_Y];
		
		int max_cell_count = CELL_COUNT_X * CELL_COUNT_Y;
		// Each cell has four vertices, written here as 2 * 2, and each vertex holds four floats
		// (x, y, u, v), so 576 cells take 2304 vertices and 9216 floats.
		int max_vertex_count = max_cell_count * 2 * 2;
		
		mesh = repository.getStaticMesh(max_cell_count * 6, 
				new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"),
				new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texcoords1"));
		
		mesh_indices  = new short[max_cell_count * 6];
		mesh_vertices = new float[max_vertex_count * 4];
		
		int cell_idx = 0;
		for(int x=0; x<CELL_COUNT_X; x++)
		{
			for(int y=0; y<CELL_COUNT_Y; y++)
			{
				cell_types[x][y] = CellType.TYPE_NONE;
				
				// This is the cell's vertex block. cell_idx counts with y in the inner loop, so it
				// equals x * CELL_COUNT_Y + y, the same value updateMesh recomputes; for example
				// x=1, y=2 gives cell 20 and vertices 80 to 83.
				int vertex_idx = cell_idx * 2 * 2;
				
				// MathUtils.random(7) returns 0 to 7 inclusive, so each cell gets a random offset
				// of whole eighths. The quad spans 1/8 in u and v, and v decreases toward the top
				// edge.
				float u = (x + MathUtils.random(7)) / 8.0f;
				float v = (y + MathUtils.random(7)) / 8.0f;
				
				// bottom-left
				mesh_vertices[vertex_idx * 4 + 0] = x * CELL_SIZE;
				mesh_vertices[vertex_idx * 4 + 1] = y * CELL_SIZE;
				mesh_vertices[vertex_idx * 4 + 2] = u;
				mesh_vertices[vertex_idx * 4 + 3] = v;
				vertex_idx++;
				
				// bottom-right
				mesh_vertices[vertex_idx * 4 + 0] = (x+1) * CELL_SIZE;
				mesh_vertices[vertex_idx * 4 + 1] = y * CELL_SIZE;
				mesh_vertices[vertex_idx * 4 + 2] = u + 1/8f;
				mesh_vertices[vertex_idx * 4 + 3] = v;
				vertex_idx++;
				
				// top-right
				mesh_vertices[vertex_idx * 4 + 0] = (x+1) * CELL_SIZE;
				mesh_vertices[vertex_idx * 4 + 1] = (y+1) * CELL_SIZE;
				mesh_vertices[vertex_idx * 4 + 2] = u + 1/8f;
				mesh_vertices[vertex_idx * 4 + 3] = v - 1/8f;
				vertex_idx++;
				
				// top-left
				mesh_vertices[vertex_idx * 4 + 0] = x * CELL_SIZE;
				mesh_vertices[vertex_idx * 4 + 1] = (y+1) * CELL_SIZE;
				mesh_vertices[vertex_idx * 4 + 2] = u;
				mesh_vertices[vertex_idx * 4 + 3] = v - 1/8f;
				
				
				cell_idx++;
			}
		}
		
		mesh.setVertices(mesh_vertices);
		
		texture_stone = repository.getTexture(Repository.TextureId.STONES);
	}
	
	public void draw()
	{
		if(cell_types_dirty)
			updateMesh();
		
		
		mesh_painter.drawWithBlend(mesh_painter.TRIANGLES, mesh, texture_stone);
	}
	
	private void updateMesh()
	{
		// The index count restarts on each rebuild, and only cells whose type is not TYPE_NONE
		// emit the two triangles 0-1-2 and 2-3-0 over their four prebuilt vertices.
		mesh_index_count = 0;
		
		for(int x=0; x<CELL_COUNT_X; x++)
		{
			for(int y=0; y<CELL_COUNT_Y; y++)
			{
				int cell_idx = x * CELL_COUNT_Y + y;
				CellType cell_type = cell_types[x][y];
				
				if(cell_type != CellType.TYPE_NONE)
				{
					mesh_indices[mesh_index_count++] = (short)(cell_idx * 4 + 0);
					mesh_indices[mesh_index_count++] = (short)(cell_idx * 4 + 1);
					mesh_indices[mesh_index_count++] = (short)(cell_idx * 4 + 2);

					mesh_indices[mesh_index_count++] = (short)(cell_idx * 4 + 2);
					mesh_indices[mesh_index_count++] = (short)(cell_idx * 4 + 3);
					mesh_indices[mesh_index_count++] = (short)(cell_idx * 4 + 0);
				}
			}
		}
		
		mesh.setIndices(mesh_indices, 0, mesh_index_count);
		
		cell_types_dirty = false;
	}
	
	public float getWidth()
	{
		return CELL_COUNT_X * CELL_SIZE;
	}
	
	public float getHeight()
	{
		return CELL_COUNT_Y * CELL_SIZE;
	}
	
	public CellType getCellTypeAt(float x, float y)
	{
		// Uses floor rather than a cast, so small negative coordinates map to cell -1 and hit the
		// bounds check; for example x = 85 gives cell 2 and x = -5 gives -1.
		int dx = MathUtils.floor(x / CELL_SIZE);
		int dy = MathUtils.floor(y / CELL_SIZE);
		
		if(dx < 0 || dy < 0 || dx >= CELL_COUNT_X || dy >= CELL_COUNT_Y)
			return CellType.TYPE_STONE;
	
		return cell_types[dx][dy];
	}
	
	public void setCellType(int dx, int dy, CellType cell_type)
	{
		// Sets dirty only on a real change, so writing the same type again does not rebuild the
		// mesh. Indices outside the grid throw ArrayIndexOutOfBoundsException.
		if(cell_types[dx][dy] != cell_type)
		{
			cell_types[dx][dy] = cell_type;
			cell_types_dirty = true;
		}
	}
	
	/**
	 * Returns the live array, and writes through it do not set the dirty flag, so the mesh only
	 * picks them up after a setCellType call that changes a cell.
	 */
	public CellType[][] getCellTypes()
	{
		return cell_types;
	}
	
}
