/*
 * Translucent GLSurfaceView whose renderer builds the shader program, a MatrixState and a GLCanvas
 * on the GL thread each time the surface is created. Each frame it clears the screen, lets the
 * subclass queue layers through onTextureDraw, and flushes them with one draw call per layer.
 * setFps sets the frame pacing. The helpers convert view pixels into GL units with the factor
 * computed in onSurfaceChanged. There the height spans 2 units and the width uses the same factor,
 * so pixels stay square.
 */
package com.teldafen.mobile.meipai.gift.animation.view.opengl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class GlCanvasSurfaceView extends GLSurfaceView{
	private MatrixState mMatrixState;
	private GLCanvas mGLCanvas;
	private SceneRenderer mRenderer;//场景渲染器  
	private int width,height;
	private TextureIdManager textureIdManager;
	private boolean hasCheckNpot ;
	private int mFrameIntervalMs = 25;
	public GlCanvasSurfaceView(Context context) {
		super(context);
		init();
	}

	public GlCanvasSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init()
	{
		this.setEGLContextClientVersion(2);
		// RGBA 8888 with a 16-bit depth buffer; the alpha channel and the translucent holder
		// format let content behind the view show through cleared areas.
		this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);

		mRenderer = new SceneRenderer();	//创建场景渲染器
		setRenderer(mRenderer);				//设置渲染器    
		getHolder().setFormat(PixelFormat.TRANSLUCENT);//以透明方式渲染
		setZOrderMediaOverlay(true);
		switchRenderMode(false);//默认设置为被动渲染模式
		textureIdManager = new TextureIdManager();
	}

	/**
	 * 设置渲染模式
	 * RENDERMODE_CONTINUOUSLY 主动
	 * RENDERMODE_WHEN_DIRTY 被动 需手动调用 请求渲染requestRender();
	 */
	public void switchRenderMode(boolean isContinuously)
	{
		setRenderMode(isContinuously ? GLSurfaceView.RENDERMODE_CONTINUOUSLY: GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private class SceneRenderer implements GLSurfaceView.Renderer//场景渲染器  
	{
		private float ratio;
		private float xRatio;
		private float yRatio;
		private long lastUpdateTime;

		public void onSurfaceCreated(GL10 gl, EGLConfig config)//SurfaceView初始化完成时调用的方法
		{
			//check is support nor pot texture
			if(!hasCheckNpot && !isSupportNpot())
			{
				notSupportNpotTexture();
			}

			GLES20.glClearColor(0.0f,0.0f,0.0f, 0);//透明黑色背景
			// Must come before new GLCanvas, whose constructor reads this program's locations.
			GlProgramUtil.createAlphaShaderProgram();
			GLES20.glEnable(GLES20.GL_DEPTH_TEST);   //打开深度检测   
			GLES20.glDisable(GLES20.GL_CULL_FACE);   //关闭背面剪裁

			//初始化变换矩阵  
			mMatrixState = new MatrixState(); 
			mMatrixState.setInitStack();
			mGLCanvas = new GLCanvas(mMatrixState);
			// Texture ids also belong to the EGL context, so the cache starts empty with every new surface.
			textureIdManager = new TextureIdManager();
			// Zero makes the first frame's delta negative, so that frame never waits.
			lastUpdateTime = 0;

			GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		}

		public void onSurfaceChanged(GL10 gl, int width, int height)//SurfaceView尺寸发生变化的时候调用的方法
		{
			GLES20.glViewport(0, 0, width, height);//设置视窗大小及位置
			ratio = (float) width / height;//计算GLSurfaceView的宽高比  
			GlCanvasSurfaceView.this.width = width;
			GlCanvasSurfaceView.this.height = height;

			// On a 1080x1920 surface this is 2/1920 GL units per pixel; x uses the same factor, so
			// the width spans 2*ratio units.
			yRatio = 2.0f/height;
			xRatio = yRatio;//绘图时保持长宽比一致
			// The horizontal bounds ±ratio match the width in GL units given by xRatio.
			mMatrixState.setProjectOrtho(-ratio, ratio, -1, 1,1,110);
			mMatrixState.setCamera(0f,0f,100.f,0f,0f,0.0f,0f,1.0f,0.0f);
		}

		public void onDrawFrame(GL10 gl)//定期回调函数 在此方法中进行绘制  
		{
			if(getVisibility() != VISIBLE)
			{
				return;
			}
			long updateTime = AnimationUtils.currentAnimationTimeMillis();
			// mFrameIntervalMs holds the frame interval in ms. With a 40 ms interval and 30 ms elapsed, the
			// thread waits 10 ms; gaps of 5 ms or less are not waited.
			long delta =  mFrameIntervalMs - (updateTime - lastUpdateTime );
			if(delta>5)
			{
				try {
					// wait needs this renderer's monitor; it simply pauses the GL thread for delta
					// ms.
					synchronized (this) {
						this.wait(delta);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Taken after the wait so the next interval counts from this frame's start.
			lastUpdateTime = AnimationUtils.currentAnimationTimeMillis();
			GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);   //清除深度缓冲与颜色缓冲  
			GLES20.glEnable(GLES20.GL_BLEND);				//启用混合	
			// GL_ONE for the source expects premultiplied color, which the fragment shader
			// produces by scaling rgb by alpha.
			GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			// Must run before the subclass queues layers, or the batch would keep the previous
			// frame's data.
			mGLCanvas.preDraw();

			onTextureDraw(mGLCanvas);
			mGLCanvas.draw();
			GLES20.glDisable(GLES20.GL_BLEND);
		}
	}  

	public TextureIdManager getTextureIdManager(){
		return textureIdManager;
	}

	public abstract void onTextureDraw(GLCanvas canvas); 

	public GLCanvas getCanvas()
	{
		return mGLCanvas;
	}
	/**
	 * 得到Gl的绘图坐标x的值
	 * @param viewX
	 */
	public  float getGlCoordinatesX(float viewX){
		if(width == 0) return 0;
		// On a 1080x1920 view, x 1080 gives (1080-540)*2/1920 = 0.5625, the right edge at ratio;
		// returns 0 before the first onSurfaceChanged.
		viewX = viewX - (width/2);
		viewX = viewX * mRenderer.xRatio;
		return viewX;
	}

	/**
	 * 得到Gl的绘图坐标Y的值
	 * @param viewY
	 * @return [1,-1]
	 */
	public  float getGlCoordinatesY(float viewY){
		if(height == 0) return 0;
		// Y is flipped: y 0 on a 1920-high view gives 960*2/1920 = 1, the top edge.
		viewY = (height/2) - viewY;
		viewY = viewY * mRenderer.yRatio;
		return viewY;
	}

	public float  getGlImageWidth(int imageWidth){
		// Converts a pixel length with the same factor the coordinate helpers use.
		return mRenderer.xRatio * imageWidth;
	}

	public float  getGlImageHeight(int imageHeight){
		return mRenderer.yRatio * imageHeight;
	}

	/**
	 * gl 是否支持非２次幂计算图片
	 */
	private boolean isSupportNpot()
	{
		String extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);
		boolean isSupportNpot = false;
		if (extensions.contains("GL_OES_texture_npot"))
		{
			isSupportNpot =  true;
		}
		// Set whatever the result, so the query is not repeated.
		hasCheckNpot = true;
		return isSupportNpot;
	}

	protected void notSupportNpotTexture(){

	}

	public void setFps(int fps) {
		// E.g. 40 fps gives 25 ms; zero or negative values are ignored.
		if(fps>0)
		this.mFrameIntervalMs = 1000 / fps;
	}
}
