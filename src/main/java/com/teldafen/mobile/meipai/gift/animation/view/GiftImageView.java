/*
 * Plays a sprite-sheet bitmap as a frame animation. setImageBitmap keeps the sheet, and
 * setGifParams reads the frame grid, rate and loop settings from a GiftRule to build source and
 * destination rectangles. startGifAnimation runs a Timer that moves the source rectangle to the
 * next frame and posts a redraw, and onDraw copies that region into the destination rectangle. The
 * timer task, setGifParams and frame drawing lock on the view itself. Rotation is stored in a
 * field and applied to the canvas.
 */
package com.teldafen.mobile.meipai.gift.animation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.teldafen.mobile.meipai.gift.animation.BasicTransformations;
import com.teldafen.mobile.meipai.gift.animation.model.GiftRule;

import java.util.Timer;
import java.util.TimerTask;

public class GiftImageView extends AppCompatImageView implements BasicTransformations {

	private Bitmap mBitmap;
	private int mFrameNumber;
	private int mWidthFrames;
	private int mHeightFrames;
	private int mPerFrameWidth;
	private int mPerFrameHeight;
	
	private Rect mSrc = new Rect();
	private Rect mDst = new Rect();

	private int mFrameRate;
	
	private int mCurrentFrame;
	
	private int mLoopFrom;
	private int mLoopTo;
	private int mLoopMode;
	
	private boolean isPlayingBackWards;
	
	private boolean isStartLoop;
	
	private float mScale;
	private int mTargetMeasureWidth;
	private int mTargetMeasureHeight;
	
	private Timer mGifTimer;
	
	private TimerTask mGifTimerTask;

	private float mRotaion;

	public GiftImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GiftImageView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		// With a single frame, onDraw uses plain ImageView drawing until setGifParams sets a
		// larger count.
		mFrameNumber = 1;
		
		setScaleType(ScaleType.FIT_XY);
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		mBitmap = bm;
		super.setImageBitmap(bm);
	}
	
	public void startGifAnimation() {
		startGifTimer();
	}
	
	public void setGifParams(GiftRule rule, int targetWidth, int targetHeight, float scale) {
		synchronized (this) {
		// Call this after setImageBitmap, since the frame size comes from the sheet; with no
		// bitmap or no rule nothing changes.
		if (null == mBitmap || null == rule) {
			return;
		}
		
		mFrameNumber = rule.frames_number;
		mFrameRate = rule.frame_rate;
		mLoopMode = rule.loop_mode;
		mLoopFrom = rule.loop_from;
		mLoopTo = rule.loop_to;
		
		// Frame size is the sheet size divided by the column and row counts; an 800x400 sheet with
		// 4x2 frames gives 200x200 frames.
		if (rule.h_frames != 0 && rule.v_frames != 0) {
			mPerFrameWidth = mBitmap.getWidth() / rule.h_frames;
			mPerFrameHeight = mBitmap.getHeight() / rule.v_frames;		
		}
		
		mWidthFrames = rule.h_frames;
		mHeightFrames = rule.v_frames;
		
		mCurrentFrame = 1;
		isStartLoop = false;
		isPlayingBackWards = false;
		mScale = scale;

		int dwidth =0, dheight = 0;
	

		// With a target size, the frame is fitted inside the padded area, keeping its aspect
		// ratio, and centred. A 200x100 frame in a 300x300 area scales by min(1.5, 3) = 1.5 to
		// 300x150, at left 0 and top 75. Without a target, the frame is drawn at the origin,
		// multiplied by the scale.
		if (targetWidth > 0 && targetHeight > 0) {
			mTargetMeasureWidth = targetWidth;
			mTargetMeasureHeight = targetHeight;
			int vheight = targetHeight - getPaddingTop() - getPaddingBottom();
			int vwidth = targetWidth - getPaddingLeft() - getPaddingRight();
			boolean fits = (mPerFrameWidth <= 0 || vwidth == mPerFrameWidth)
					&& (mPerFrameHeight <= 0 || vheight == mPerFrameHeight);
			

			int left = 0;
			int top = 0;
			if (fits) {
				dwidth = mPerFrameWidth;
				dheight = mPerFrameHeight;
			} else {
				scale = Math.min((float) vwidth / (float) mPerFrameWidth, (float) vheight / (float) mPerFrameHeight);
				dwidth = (int) (mPerFrameWidth * scale);
				dheight = (int) (mPerFrameHeight * scale);
				left = (vwidth - dwidth) >> 1;
				top = (vheight - dheight) >> 1;
			}
			mDst.set(left, top, left + dwidth - 0, top + dheight);
		} else {
			mDst.set(0, 0, (int) (mPerFrameWidth * mScale - 0), (int) (mPerFrameHeight * mScale));
		}
	
		mSrc.set(0, 0, mPerFrameWidth, mPerFrameHeight);
		}
	}
	
	public void setGifParams(GiftRule rule, int targetWidth, int targetHeight) {
		setGifParams(rule, targetWidth, targetHeight, 1.0f);
	}
	
	public void setGifParams(GiftRule rule, float scale) {
		setGifParams(rule, 0, 0, scale);
	}
	
	public void stopGifTimer() {
		
		if (null != mGifTimerTask) {
			// A cancelled Timer can't be scheduled again, so both references are dropped and
			// startGifTimer builds new ones.
			mGifTimerTask.cancel();
		}
		
		if (null != mGifTimer) {
			mGifTimer.cancel();
			mGifTimer.purge();
		}
		mGifTimerTask = null;
		mGifTimer = null;
	}
	
	private void startGifTimer() {
		
		if (mFrameRate <= 0) return;
		
		stopGifTimer();
		
		mGifTimer = new Timer("gifTimer");
		mGifTimerTask = new TimerTask() {

			@Override
			public void run() {
				synchronized (GiftImageView.this) {
				
				// Frames are numbered from 1 and laid out row by row; with 4 columns, frame 6 sits
				// at column 1, row 1.
				int startX = ((mCurrentFrame - 1) % mWidthFrames) * mPerFrameWidth;
				int startY = ((mCurrentFrame - 1) / mWidthFrames) * mPerFrameHeight;
				mSrc.set(startX, startY, startX + mPerFrameWidth, startY + mPerFrameHeight);
				
				// Runs on the timer thread, so the redraw is posted rather than drawn here.
				postInvalidate();

				mCurrentFrame = mCurrentFrame + (isPlayingBackWards ? -1 : 1);
				
				// Reached after passing the last frame, or, once looping has begun, after passing
				// the loop bound in the current direction.
				if (isStartLoop && ((!isPlayingBackWards && mCurrentFrame > mLoopTo) || (isPlayingBackWards && mCurrentFrame < mLoopFrom)) || 
						mCurrentFrame > mFrameNumber) {
						
					// Take 10 frames with a loop from 3 to 8. Ping-pong mode plays 1 to 10, jumps
					// to 8, runs back to 3, then alternates 4 to 8 and 7 to 3. Mode 0 plays 1 to
					// 10, then repeats 3 to 8. A loop start of 0 or less holds the last frame.
					if (mLoopFrom > 0) {
						if (mLoopMode > 0) {
							if (isStartLoop || mLoopTo == mFrameNumber) {
								mCurrentFrame = isPlayingBackWards ? mLoopFrom + 1 : mLoopTo - 1;
							} else {
								mCurrentFrame = mLoopTo;
							}
							isPlayingBackWards = !isPlayingBackWards;
						} else {
							mCurrentFrame = mLoopFrom;
						}
						isStartLoop = true;
					} else {
						mCurrentFrame = mFrameNumber;
					}
				}
				}
			}
			
		};
		
		// The period is 1000 / rate ms, so 25 fps gives 40 ms; the first frame is shown at once.
		mGifTimer.schedule(mGifTimerTask, 0, 1000 / mFrameRate);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mTargetMeasureWidth == 0 && mTargetMeasureHeight == 0 && mPerFrameWidth > 0 && mPerFrameHeight > 0) {
			setMeasuredDimension((int) (mPerFrameWidth * mScale), (int) (mPerFrameHeight * mScale));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public void setRotation(float rotation) {
		mRotaion=rotation;
		this.invalidate();
	}

	@Override
	public float getRotation() {
		return mRotaion;
	}

	public void release() {
		stopGifTimer();
		// Routes through the override above, so the kept sheet reference is cleared too.
		this.setImageBitmap(null);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.rotate(mRotaion, getWidth()/2, getHeight()/2);
	   
		if (mFrameNumber > 1 && null != mBitmap) {
			// Shares the lock with the timer task, so the source rectangle can't move mid-draw.
			synchronized (this) {
				canvas.drawBitmap(mBitmap, mSrc, mDst, null);
			}
		} else {
			super.onDraw(canvas);
		}
	}
}
