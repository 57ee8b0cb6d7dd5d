/*
 * Draws a textured mesh with alpha blending, through one shader compiled when the painter is
 * built. setProjectionMatrix stores a copy of the camera matrix for later draws. drawWithBlend
 * then binds the texture to unit 0, sets the shader's uniforms and renders the mesh.
 */
package com.pridavo.graphicscontrol;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Draws textured meshes whose vertices are a_position (x, y) and a_texcoords1 (u, v).
 */
public class MeshPainter implements Disposable
{
	
	/**
	 * The primitive to pass to drawWithBlend for triangle meshes.
	 */
	public static final int TRIANGLES = GL20.GL_TRIANGLES;
	
	/**
	 * Passes the texture coordinates through and projects each 2d position at z 0.
	 */
	private static final String VERTEX_SHADER =
		"attribute vec2 a_position;\n" +
		"attribute vec2 a_texcoords1;\n" +
		"uniform mat4 u_projection;\n" +
		"varying vec2 v_texcoords;\n" +
		"void main()\n" +
		"{\n" +
		"	v_texcoords = a_texcoords1;\n" +
		"	gl_Position = u_projection * vec4(a_position, 0.0, 1.0);\n" +
		"}\n";
	
	/**
	 * The colour is the texture sample alone, with no vertex colour or tint.
	 */
	private static final String FRAGMENT_SHADER =
		"#ifdef GL_ES\n" +
		"precision mediump float;\n" +
		"#endif\n" +
		"varying vec2 v_texcoords;\n" +
		"uniform sampler2D u_texture;\n" +
		"void main()\n" +
		"{\n" +
		"	gl_FragColor = texture2D(u_texture, v_texcoords);\n" +
		"}\n";
	
	/**
	 * Compiled at construction, so a GL context must already exist.
	 */
	private ShaderProgram shader = new ShaderProgram(VERTEX_SHADER, FRAGMENT_SHADER);
	private Matrix4 projection_matrix = new Matrix4();
	
	public MeshPainter()
	{
		if (!shader.isCompiled())
			throw new GdxRuntimeException("MeshPainter shader: " + shader.getLog());
	}
	
	public void setProjectionMatrix(Matrix4 projection_matrix)
	{
		// Copied, so a later change to the camera needs another call.
		this.projection_matrix.set(projection_matrix);
	}
	
	public void drawWithBlend(int primitive, Mesh mesh, Texture texture)
	{
		// A mesh with no indices, such as a world without stone, draws nothing.
		if (mesh.getNumIndices() == 0)
			return;
		
		// Standard alpha blending, left enabled after the draw.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		// Unit 0 matches the u_texture value set below.
		texture.bind(0);
		shader.bind();
		shader.setUniformMatrix("u_projection", projection_matrix);
		shader.setUniformi("u_texture", 0);
		mesh.render(shader, primitive);
	}
	
	@Override
	public void dispose()
	{
		shader.dispose();
	}
	
}
