/*
 * Holds one drawable's transform and alpha, which subclasses read in drawSelf to place themselves
 * on a GLCanvas: translation and rotation either add to or replace the current value, scale either
 * multiplies or replaces it, and depth and alpha are set directly.
 */
package com.teldafen.mobile.meipai.gift.animation.view.opengl;

/**
 * GL路径(gl绘图单位)
 */
public abstract class GLPath
{

	protected float xTrans = 0.0f;
	protected float yTrans = 0;
	protected float xScale = 1.0f;
	protected float yScale = 1.0f;
	protected float rAngle = 0;

	protected float zTrans = 1.0f;
	protected float alpha = 1;

	public void translate(float xTranslate, float yTranslate)
	{
		xTrans = xTrans + xTranslate;
		yTrans = yTrans + yTranslate;
	}

	public void setTranslate(float xTranslate, float yTranslate)
	{
		xTrans = xTranslate;
		yTrans = yTranslate;
	}

	/*
	 * 每次旋转的是在原顶点位置的基础上加上rAngle的值
	 */
	public void rotate(float addAngle)
	{
		rAngle += addAngle;
	}

	public void setRotate(float angle)
	{
		rAngle = angle;
	}

	public void scale(float xScale, float yScale)
	{
		// Multiplies rather than sets: after setScale(1.5, 1), scale(2, 2) leaves 3 and 2.
		this.xScale *= xScale ;
		this.yScale *= yScale ;
	}

	public void setScale(float xScale, float yScale)
	{
		this.xScale = xScale;
		this.yScale = yScale ;
	}

	public void scaleTranslate(float xScale, float yScale)
	{
		// Scales the offset, not the size, e.g. xTrans 0.4 with xScale 0.5 becomes 0.2.
		xTrans *= xScale;
		yTrans *= yScale;
	}
	
	public void initMatrixState()
	{
		// Leaves zTrans and alpha untouched.
		yTrans = 0;
		xTrans = 0;
		yScale = 1;
		xScale = 1;
		rAngle = 0;
	}
	
	public void setZTrans(float zTrans)
	{
		this.zTrans = zTrans;
	}
	
	public void addZTrans(float zTrans)
	{
		this.zTrans +=zTrans;
	}

	public abstract void drawSelf(GLCanvas canvas);

	public void setAlpha(float alpha){
		this.alpha = alpha;
	}

}
