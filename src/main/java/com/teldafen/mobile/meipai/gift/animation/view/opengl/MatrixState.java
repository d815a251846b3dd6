package com.teldafen.mobile.meipai.gift.animation.view.opengl;

import android.opengl.Matrix;

/**
 * Projection, camera and model matrices of the GL canvas. TextureLayer resets the model matrix
 * with initMatrix, applies translate, rotate and scale, then reads projection * camera * model.
 */
public class MatrixState
{
	private float[] mProjMatrix = new float[16];
	private float[] mVMatrix = new float[16];
	private float[] mCurrMatrix = new float[16];
	private float[] mMVPMatrix = new float[16];
	private float[] mTempMatrix = new float[16];

	/**
	 * Sets every matrix to identity.
	 */
	public void setInitStack()
	{
		Matrix.setIdentityM(mProjMatrix, 0);
		Matrix.setIdentityM(mVMatrix, 0);
		Matrix.setIdentityM(mCurrMatrix, 0);
	}

	/**
	 * Resets the model matrix only.
	 */
	public void initMatrix()
	{
		Matrix.setIdentityM(mCurrMatrix, 0);
	}

	public void transtate(float x, float y, float z)
	{
		Matrix.translateM(mCurrMatrix, 0, x, y, z);
	}

	public void rotate(float angle, float x, float y, float z)
	{
		Matrix.rotateM(mCurrMatrix, 0, angle, x, y, z);
	}

	public void scale(float x, float y, float z)
	{
		Matrix.scaleM(mCurrMatrix, 0, x, y, z);
	}

	public void setCamera(float cx, float cy, float cz, float tx, float ty, float tz,
						  float upx, float upy, float upz)
	{
		Matrix.setLookAtM(mVMatrix, 0, cx, cy, cz, tx, ty, tz, upx, upy, upz);
	}

	public void setProjectOrtho(float left, float right, float bottom, float top, float near, float far)
	{
		Matrix.orthoM(mProjMatrix, 0, left, right, bottom, top, near, far);
	}

	/**
	 * Projection * camera * model; the returned array is reused by the next call.
	 */
	public float[] getFinalMatrix()
	{
		Matrix.multiplyMM(mTempMatrix, 0, mVMatrix, 0, mCurrMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, mTempMatrix, 0);
		return mMVPMatrix;
	}
}
