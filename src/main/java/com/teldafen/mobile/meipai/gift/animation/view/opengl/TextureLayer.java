/*
 * Draws one texture as a quad of ±unitWidth by ±unitHeight around the origin; setTextureData makes
 * these half the texture's size. Each drawSelf first uploads a pending bitmap. It then builds a
 * transform from the inherited translate, rotate and scale fields and transforms the four corners
 * on the CPU with the canvas matrix. Finally it interleaves the corners with texture coordinates
 * and queues them on the canvas as a single GLGraph.
 */
package com.teldafen.mobile.meipai.gift.animation.view.opengl;

import android.opengl.Matrix;

public class TextureLayer extends GLPath 
{
	/**
	 * Two triangles over corners ordered top-left, bottom-left, top-right, bottom-right.
	 */
	private final static short[] VER_INDICES = 
    { 
		0,1,2,2,3,1
	};

	private float[] mVertices;
	private short[] mIndices;
	private float[] mTexCoor;
	private float[] mVerTexCoors;
    private int vCount=0;
    public float unitWidth=0;
    public float unitHeight=0;

	private TextureIdManager.TextureData textureData;
	private boolean isDrawWhenLoadBitmap = true;
	private GLGraph mGLGraph;

	private float[] mVerticePos;
	private float[] mFinalVerticePos;

	public TextureLayer()
	{
		mVerticePos = new float[4];
		mFinalVerticePos = new float[4];
		mGLGraph = new GLGraph();
		initMatrixState();
		initVertexData();
		initTexCoor();
	}

	public void setUnitSize(float width,float height)
	{
		// Non-positive or unchanged sizes are ignored; until a size is set both are 0 and the quad
		// has no area.
		if (width > 0 && height > 0 && (width!=unitWidth || height != unitHeight))
		{
			unitWidth = width;
			unitHeight = height;
			initVertexData();
		}
	}

	public void initVertexData()
	{
        vCount=4;
        mVertices = new float[] {
				-1*unitWidth,unitHeight,0,-1*unitWidth, -1*unitHeight,0,1*unitWidth,1*unitHeight,0,1*unitWidth,-1*unitHeight,0 };
		mIndices = new short[6];
		mVerTexCoors = new float[5 * vCount];
	}

	private void initTexCoor()
	{
		if(mTexCoor == null ){
			// One (u,v) pair per corner in vertex order, so the top-left corner samples 0,0.
			mTexCoor =new float[]{0,0,0,1,1,0,1,1};
		}
	}

	/*
	 * x1,y1 ------- x2,y1
	 *   |			 |
	 * x1,y2------- x2,y2  
	 */
	public void setTextureMapping(float x1, float y1, float x2, float y2 )
	{
		mTexCoor = new float[]{x1,y1, x1,y2, x2,y1, x2,y2};
		initTexCoor();
	}

	public void setTextureData(TextureIdManager.TextureData texture)
	{
		this.textureData = texture;
		setUnitSize(textureData.width / 2, textureData.height / 2);
	}

	public TextureIdManager.TextureData getTextureData()
	{
		return textureData;
	}

	@Override
	public void drawSelf(GLCanvas canvas)
	{
		//在绘制方法中生成纹理，是因为background线程无法执行gl方法
		if(textureData.bitmap != null){
			// Nulling the bitmap makes the upload happen once, since the next frame finds no
			// bitmap.
			textureData.textureId = TextureIdManager.initTexture(textureData.bitmap);
			textureData.bitmap = null;
			// When disabled, the frame that uploads queues nothing.
			if(!isDrawWhenLoadBitmap){
				return;
			}
		}
		//根据进入顺序，最后告知MatrixState 变换参数
		MatrixState matrixState = canvas.getMatrixState();
		matrixState.initMatrix();
		matrixState.transtate(xTrans, yTrans,zTrans);
		//旋转变换
		matrixState.rotate(rAngle, 0, 0, 1);
		//缩放变换
		matrixState.scale(xScale, yScale, 1);

		createVertexTexCoords(matrixState);
		//setVertices
		mGLGraph.setAlpha(alpha);
		mGLGraph.setVertices(mVerTexCoors);
		mGLGraph.setIndices(mIndices);
		mGLGraph.setTextureId(textureData.textureId);
		canvas.put(mGLGraph);
	}

	private void createVertexTexCoords(MatrixState matrixState)
	{
		int curIndex = 0;
		float[] finalMatrix = matrixState.getFinalMatrix();
		for (int i = 0; i < vCount; i++)
		{
			for (int j=0; j<3; j++)
			{
				// Corner i's position starts at i*3; w is set to 1 so the translation applies.
				mVerticePos[j] = mVertices[i * 3 + j];
			}
			mVerticePos[3] = 1;
			//Matrix.multiplyMV不支持mVerticePos和存储（结果）向量相同
			Matrix.multiplyMV(mFinalVerticePos, 0, finalMatrix, 0, mVerticePos, 0);
			for (int j=0; j<3; j++)
			{
				// 5 floats per vertex, matching GLCanvas's 20-byte stride.
				mVerTexCoors[curIndex++] = mFinalVerticePos[j];
			}

			mVerTexCoors[curIndex++] = mTexCoor[i*2];
			mVerTexCoors[curIndex++] = mTexCoor[i*2 + 1];
		}

		// Refilled each frame before GLCanvas.put adds its batch offset to the indices it
		// receives.
		for (int i=0; i<6; i++)
		{
			mIndices[i] = VER_INDICES[i];
		}
	}

	public void setIsDrawWhenLoadBitmap(boolean isDraw) {
		this.isDrawWhenLoadBitmap = isDraw;
	}
}
