/*
 * Batches one frame's textured quads into a shared vertex buffer and a shared index buffer, then
 * draws them with the alpha shader. preDraw clears both buffers. Each put then appends one graph's
 * interleaved vertices and its indices, shifted to point past the vertices already queued. draw
 * walks the graphs in the order they were queued and binds each one's texture and alpha for one
 * indexed draw over its slice of the indices. The attribute pointers are set once in the
 * constructor and stay valid because the same buffers are refilled in place.
 */
package com.teldafen.mobile.meipai.gift.animation.view.opengl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GLCanvas 
{
	private int maPositionHandle; 
	private int maTexCoorHandle;
	private int usTexHandle;
	private int mAlphaHandle;
	private int mProgram;
	private MatrixState mMatrixState;

	private FloatBuffer mVertexBuffer;
	private ShortBuffer mIndicesBuffer;
	private GLGraph[] mGlGraphs;
	/**mGlGraphs中有效的数量**/
	private int mCount = 0;
	/**
	 * Vertices queued so far this frame, used as the base offset for the next graph's indices.
	 */
	private int mVerticesCount = 0;
	private static final int DEFAULT_VERTICES_COUNT = 505 * 4;
	/**
	 * Cap on graphs per frame; put silently drops any graph beyond it.
	 */
	private static final int GRAPH_COUNT = 100;

	public GLCanvas(MatrixState mMatrixState)
	{
		// Direct, native-order storage lets GL read the data straight from the buffer passed to
		// glVertexAttribPointer.
		ByteBuffer vbb = ByteBuffer.allocateDirect(DEFAULT_VERTICES_COUNT * 4);
		vbb.order(ByteOrder.nativeOrder());
		mVertexBuffer = vbb.asFloatBuffer();
		ByteBuffer ibb = ByteBuffer.allocateDirect(DEFAULT_VERTICES_COUNT * 4);
		ibb.order(ByteOrder.nativeOrder());
		mIndicesBuffer = ibb.asShortBuffer();
		mGlGraphs = new GLGraph[GRAPH_COUNT];
		this.mMatrixState = mMatrixState;
		// The program must already exist, as initShader looks up its attribute and uniform
		// locations; onSurfaceCreated creates it just before building this canvas.
		initShader(GlProgramUtil.getAlphaShaderProgram());

		mVertexBuffer.position(0);
		// Each vertex is 5 floats (20 bytes): x, y and z from float 0, then u and v from float 3,
		// hence the stride and the position(3) offset.
		GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 20, mVertexBuffer);
		mVertexBuffer.position(3);
		GLES20.glVertexAttribPointer(maTexCoorHandle, 2, GLES20.GL_FLOAT, false, 20, mVertexBuffer);
		GLES20.glEnableVertexAttribArray(maPositionHandle);  
		GLES20.glEnableVertexAttribArray(maTexCoorHandle);  
	}

	private void initShader(int program)
	{
		mProgram = program;
		maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");  
		maTexCoorHandle = GLES20.glGetAttribLocation(mProgram, "aTexCoor");
		usTexHandle = GLES20.glGetUniformLocation(mProgram, "sTexture");
		mAlphaHandle = GLES20.glGetUniformLocation(mProgram, "alpha");
		GLES20.glUseProgram(mProgram);
	}

	public MatrixState getMatrixState()
	{
		return mMatrixState;
	}

	public void preDraw()
	{
		mIndicesBuffer.position(0);
		mVertexBuffer.position(0);
		mCount = 0;
		mVerticesCount = 0;
	}

	public void put(GLGraph glGraph)
	{
		if (mCount >= mGlGraphs.length)
		{
			return;
		}
		float[] vertices = glGraph.getVertices();
		short[] indices = glGraph.getIndices();
		for (int i=0; i<indices.length; i++)
		{
			// Example: with one 4-vertex quad queued, a second quad's indices 0,1,2,2,3,1 become
			// 4,5,6,6,7,5.
			indices[i] += mVerticesCount;
		}
		// 5 floats per vertex, so a 20-float quad adds 4.
		mVerticesCount += vertices.length/5;
		mVertexBuffer.put(vertices);
		mIndicesBuffer.put(indices);
		mGlGraphs[mCount++] = glGraph;
	}

	public void draw()
	{
		if (mCount <= 0)
		{
			return;
		}
		int coutToDraw = 0;
		mIndicesBuffer.position(0);
		for (int i=0 ; i<mCount; i++)
		{
			GLGraph graph = mGlGraphs[i];
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);  
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, graph.getTextureId());
			GLES20.glUniform1i(usTexHandle, 0);
			GLES20.glUniform1f(mAlphaHandle, graph.getAlpha());

			// ShortBuffer positions count indices, so this is the sum of the earlier graphs' index
			// counts, e.g. 6 for the second quad.
			mIndicesBuffer.position(coutToDraw);
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, graph.getIndices().length, GLES20.GL_UNSIGNED_SHORT, mIndicesBuffer);
			coutToDraw = coutToDraw + graph.getIndices().length;
		}
	}
}
