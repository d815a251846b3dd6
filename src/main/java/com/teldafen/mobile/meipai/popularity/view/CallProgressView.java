/*
 * Draws a circular progress ring: a filled disc with a translucent outline, then a gradient arc
 * that starts at twelve o'clock and covers progress over max of a full turn. init reads colours,
 * stroke width, max and starting progress from styleable attributes and builds the paints once.
 * onDraw rebuilds the gradient shader on every draw so it follows the current size. setProgress
 * stores the new value and invalidates, so the next draw shows it.
 */
package com.teldafen.mobile.meipai.popularity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.gift.animation.utils.DeviceUtils;
import com.yy.mobile.config.BasicConfig;

public class CallProgressView extends View {


	private static final String TAG = "PopularityGiftIconView";
	/**
	 * In dp, and converted to pixels in init only when no width attribute is given.
	 */
	private static final int DEFAULT_STROKE_WIDTH = 2;//default是2dp
	private static final int DEFAULT_MAX_PROGRESS = 100;
	private static final int DEFAULT_PROGRESS = 0;
	/**
	 * Stroke width in pixels. The outline and the arc both use it, and it also insets the circle
	 * and the arc oval.
	 */
	private float mRoundProgreStrokWidth = 0;
	private int mRoundColor;//动画底色
	private int mRoundStokeColor;//圆环半透明边框色
	//圆环进度开始色
	private int mRoundProgressColorStart;
	//圆环进度结束色
	private int mRoundProgressColorEnd;
	/**
	 * Divisor for the sweep angle in onDraw. Neither this value nor mCurrentProgress is clamped
	 * against the other.
	 */
	private int mMax;
	private int mCurrentProgress;
	private Paint mRoundPaint;
	private Paint mRoundStrokPaint;
	private Paint mRoundProgressPaint;
	private int[] mGradientColors;

	public static final int NUM_TEXT_SIZE = 13;

	public CallProgressView(Context context) {
		this(context, null);
	}

	public CallProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CallProgressView(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}


	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.live_PopularityGiftProgressView);
		mRoundColor = mTypedArray.getColor(R.styleable.live_PopularityGiftProgressView_live_roundColor, getResources().getColor(R.color.live_black40));
		mRoundStokeColor = mTypedArray.getColor(R.styleable.live_PopularityGiftProgressView_live_roundStokeColor, getResources().getColor(R.color.live_white10));
		mRoundProgressColorStart = mTypedArray.getColor(R.styleable.live_PopularityGiftProgressView_live_roundProgressColorStart, 0xff00ff00);
		mRoundProgressColorEnd = mTypedArray.getColor(R.styleable.live_PopularityGiftProgressView_live_roundProgressColorEnd, 0xffff0000);
		// The 2 dp default is converted with the application context, not with the view's own
		// context.
		mRoundProgreStrokWidth = mTypedArray.getDimension(R.styleable.live_PopularityGiftProgressView_live_roundWidth, DeviceUtils.dip2fpx(BasicConfig.getInstance().getAppContext(), DEFAULT_STROKE_WIDTH));
		mMax = mTypedArray.getInteger(R.styleable.live_PopularityGiftProgressView_live_maxProgress,DEFAULT_MAX_PROGRESS);
		mCurrentProgress = mTypedArray.getInt(R.styleable.live_PopularityGiftProgressView_live_curProgress,DEFAULT_PROGRESS);
		// The TypedArray must be recycled only after every attribute has been read.
		mTypedArray.recycle();
		initPaint();
	}

	private void initPaint(){
		mRoundPaint = new Paint();
		mRoundPaint.setColor(mRoundColor);
		mRoundPaint.setAntiAlias(true);
		mRoundPaint.setStyle(Paint.Style.FILL);

		mRoundProgressPaint = new Paint();
		mRoundStrokPaint = new Paint();
		mRoundStrokPaint.setColor(mRoundStokeColor);
		mRoundStrokPaint.setStrokeWidth(mRoundProgreStrokWidth);
		mRoundStrokPaint.setStyle(Paint.Style.STROKE);
		mRoundStrokPaint.setAntiAlias(true);


		mRoundProgressPaint = new Paint();
		mRoundProgressPaint.setAntiAlias(true);
		mRoundProgressPaint.setColor(mRoundProgressColorStart);
		mRoundProgressPaint.setStyle(Paint.Style.STROKE);
		mRoundProgressPaint.setStrokeWidth(mRoundProgreStrokWidth);

		//渐变色，你可以通过colors改变不同颜色显示不同的渐变色
		mGradientColors = new int[]{mRoundProgressColorStart, mRoundProgressColorEnd, mRoundProgressColorStart};
		mRoundProgressPaint.setDither(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centre_x = getWidth() / 2;
		int centre_y = getHeight() / 2;
		// 画一个完整的圆，直径由传参设置决定
		int radius = (int) (centre_x - mRoundProgreStrokWidth / 2);
		canvas.drawCircle(centre_x, centre_y, radius, mRoundPaint);
		canvas.drawCircle(centre_x, centre_y, radius, mRoundStrokPaint);
		// Float division turns progress into degrees. For example, 25 of 100 gives 0.25 * 360 = 90
		// degrees.
		float currentDegree = (float) mCurrentProgress / mMax * 360;
		SweepGradient sweepGradient = new SweepGradient(canvas.getWidth() / 2, canvas.getHeight() / 2,
				mGradientColors, null);
		Matrix matrix = new Matrix();
		// A sweep gradient begins at three o'clock. Rotating it by -90 degrees about the centre
		// lines its start colour up with the arc's start at the top.
		matrix.setRotate(-90, centre_x, centre_y);//从正北方向0度作渐变，效果相当于旋转了-90度
		sweepGradient.setLocalMatrix(matrix);
		mRoundProgressPaint.setShader(sweepGradient);
		// Inset by half the stroke on every side so the arc stroke is not clipped by the view
		// bounds.
		RectF oval = new RectF(mRoundProgreStrokWidth / 2, mRoundProgreStrokWidth / 2
				, getWidth() - mRoundProgreStrokWidth / 2, getHeight() - mRoundProgreStrokWidth / 2);
		//从-90°(即正北方向)开始
		canvas.drawArc(oval, -90, currentDegree, false, mRoundProgressPaint);
	}

	/**
	 * 获取进度最大值
	 */
	public int getMaxProgress() {
		return mMax;
	}

	public void setProgress(int progress) {
		mCurrentProgress = progress;
		// Triggers only a redraw, so the new value shows on the next onDraw.
		invalidate();
	}

}
