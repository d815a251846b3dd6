package com.teldafen.mobile.meipai.gift.animation.view.opengl;

/**
 * One textured quad queued into GLCanvas: vertices of 5 floats each (x, y, z, s, t), the triangle
 * indices, the texture and its alpha. GLCanvas shifts the index array in place.
 */
public class GLGraph
{
	private float[] mVertices;
	private short[] mIndices;
	private int mTextureId;
	private float mAlpha = 1.0f;

	public float[] getVertices()
	{
		return mVertices;
	}

	public void setVertices(float[] vertices)
	{
		this.mVertices = vertices;
	}

	public short[] getIndices()
	{
		return mIndices;
	}

	public void setIndices(short[] indices)
	{
		this.mIndices = indices;
	}

	public int getTextureId()
	{
		return mTextureId;
	}

	public void setTextureId(int textureId)
	{
		this.mTextureId = textureId;
	}

	public float getAlpha()
	{
		return mAlpha;
	}

	public void setAlpha(float alpha)
	{
		this.mAlpha = alpha;
	}
}
