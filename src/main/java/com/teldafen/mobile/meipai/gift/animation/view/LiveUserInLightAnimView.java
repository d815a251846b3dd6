/*
 * Sweeps a white light bitmap from left to right through a rounded-rectangle clip, driven by its
 * own delayed redraws. startLightAnimation sets the run flag and invalidates. Each onDraw advances
 * the position by the elapsed time times a speed of one screen width per second, then posts the
 * next draw 30 ms later. Once the light is past the right edge, resetLightParams stops the run.
 */
package com.teldafen.mobile.meipai.gift.animation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.gift.animation.utils.BitmapUtil;
import com.teldafen.mobile.meipai.gift.animation.utils.DeviceUtils;

/**
 * 一个简单的控件：
 * 1.用于光效(横贯屏幕的白色光)
 *
 */
public class LiveUserInLightAnimView extends View {

    private static final String TAG = "LiveUserInLightAnimView";

    private static final int INVALIDATE_DELAY_MS = 30;

	private float mRectRadicus = 5;

	private RectF mViewBound;

	private Path mPath = new Path();

	private Bitmap mLightBitmap;

	private Paint mLightPaint;

	private boolean mDoLightAnim = false;

	private int mDefaultStartPos = -24;

	/**
	 * Starts at the unconverted -24, but the first frame of each run resets it to the pixel value
	 * init stores in mDefaultStartPos.
	 */
	private int mLightPos = mDefaultStartPos;

	private float mLightSpeed = 0;

	private long mLastAnimationStartTime;

	private int mLiveVipEnterLightHeight;

	public LiveUserInLightAnimView(Context context) {
		super(context);
		init();
	}

	public LiveUserInLightAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mLiveVipEnterLightHeight = (int) getResources().getDimension(R.dimen.meipai_live_event_vip_enter_item_height);
		mRectRadicus = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mRectRadicus,
				getResources().getDisplayMetrics());
		mDefaultStartPos = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mDefaultStartPos,
				getResources().getDisplayMetrics());
		mLightBitmap = BitmapUtil.drawable2Bitmap(
				getResources().getDrawable(R.drawable.meipai_live_ic_white_light));
		// Speed in pixels per millisecond. A screen 1080 px wide gives 1.08, about 32 px per 30 ms
		// frame.
		mLightSpeed = (float) DeviceUtils.getScreenWidth() / 1000;
		mLightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		/**  禁用硬件加速 **/
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mDoLightAnim) {
			// The first frame of a run only records the time and places the light at the start, so
			// elapsed time is measured from the first draw rather than from startLightAnimation.
			if (mLastAnimationStartTime <= 0) {
				mLastAnimationStartTime = System.currentTimeMillis();
				mLightPos = mDefaultStartPos;
			} else {
				long now = System.currentTimeMillis();
				// The float sum is cast back to int, dropping the fraction each frame: 1.08 * 30 =
				// 32.4 adds 32.
				mLightPos += (now - mLastAnimationStartTime) * mLightSpeed;
				mLastAnimationStartTime = now;
			}

            if (mViewBound == null) {
                mViewBound = new RectF(0, 0, getWidth(), getHeight());
            } else {
                mViewBound.set(0, 0, getWidth(), getHeight());
            }
			mPath.reset();
			mPath.addRoundRect(mViewBound, mRectRadicus, mRectRadicus, Path.Direction.CW);
			canvas.clipPath(mPath);
			canvas.drawBitmap(getLightBitmap(), mLightPos, 0, mLightPaint);
			// The run ends only once the position passes the view width plus twice the item
			// height.
			if (mLightPos < getWidth() + (mLiveVipEnterLightHeight * 2)) {
				postInvalidateDelayed(INVALIDATE_DELAY_MS);
			} else {
				resetLightParams();
			}
		}
	}

	public void startLightAnimation() {
		mDoLightAnim = true;
		invalidate();
	}

	public Bitmap getLightBitmap() {
		// Rebuilds the bitmap from the drawable when BitmapUtil.isAvailableBitmap rejects it.
		// onDetachedFromWindow releases the bitmap without clearing the field.
		if (!BitmapUtil.isAvailableBitmap(mLightBitmap)) {
			mLightBitmap = BitmapUtil.drawable2Bitmap(
					getResources().getDrawable(R.drawable.meipai_live_ic_white_light));
		}
		return mLightBitmap;
	}

	public void resetLightParams() {
		mDoLightAnim = false;
		mLightPos = mDefaultStartPos;
		mLastAnimationStartTime = 0;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		BitmapUtil.release(mLightBitmap);
	}
}
