/*
 * Shows a single still image from a file. start runs one background task that reads the file into
 * memory, decodes one bitmap and stores it in slot 0. It posts that bitmap to the callback on the
 * Handler, then blocks until stop. setDataSource records the path and the loop settings. stop
 * raises the abort flag, drops the callback, wakes the blocked task and recycles every stored
 * bitmap.
 */
package com.teldafen.mobile.meipai.gift.animation.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.teldafen.mobile.meipai.gift.animation.model.GiftRule;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.internal.NamedRunnable;

public class WebPImagePlayer implements IImagePlayer {

	private static final String TAG = WebPImagePlayer.class.getSimpleName();

	private int mLoopFrom;

	private int mLoopTo;

	private int mFrameNumber;

	private int mCurrentFrame;

	private int mLoopMode;

	private int mFrameRate;

	private long mStartTime = -1;

	private String mImagePath;

	private boolean isStartLoop;

	private boolean isPlayingBackWards;

	private boolean isDisplaying;

	private Handler mHandler = new Handler();

	private IDisplayCallBack mDisplayCallBack;

	private boolean isAbortRequest = false;

	/**
	 * Only slot 0 ever receives a bitmap; stop recycles every slot and then sets the array to
	 * null.
	 */
	private Bitmap[] mBitmap = new Bitmap[2];

	private int mIndex = 0;

	public WebPImagePlayer(IDisplayCallBack callBack) {
		mDisplayCallBack = callBack;
	}

	public void setDataSource(String srcFileName, int loopMode, int loopFrom, int loopTo) {
		mImagePath = srcFileName;
		mLoopMode = loopMode;
		mLoopFrom = loopFrom;
		mLoopTo = loopTo;
		mCurrentFrame = 1;
	}

	@Override
	public void setDataSource(String imagePath, GiftRule rule) {
		setDataSource(imagePath, rule.loop_mode, rule.loop_from, rule.loop_to);
	}

	@Override
	public void start() {
		YYTaskExecutor.execute(mDisplayThread);
	}

	@Override
	public void stop() {
		// The callback is cleared before the task is woken, so a refresh still queued on the
		// Handler shows nothing.
		isAbortRequest = true;

		mDisplayCallBack = null;

		notifyDisplay(mDisplayThread);

		if (mBitmap != null) {
			for (int i = 0; i < mBitmap.length; i++) {
				if (mBitmap[i] != null) {
					mBitmap[i].recycle();
					mBitmap[i] = null;
				}
			}
			mBitmap = null;
		}

	}

	private void nextFrame() {
		mCurrentFrame += isPlayingBackWards ? -1 : 1;
		if (isStartLoop && (isPlayingBackWards ? mCurrentFrame < mLoopFrom : mCurrentFrame > mLoopTo) || mCurrentFrame > mFrameNumber) {
			if (mLoopFrom > 0) {
				if (mLoopMode > 0) {
					if (!isStartLoop && mLoopTo != mFrameNumber) {
						mCurrentFrame = mLoopTo;
					} else {
						mCurrentFrame = isPlayingBackWards ? mLoopFrom + 1 : mLoopTo - 1;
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

	private NamedRunnable mDisplayThread = new NamedRunnable(TAG) {
		@Override
		public void execute() {
			byte[] source = loadImageSource();
			final Bitmap bitmap = source == null ? null : BitmapFactory.decodeByteArray(source, 0, source.length);
			// Read into a local so that a concurrent stop, which sets the field to null, cannot
			// fail the store below; the task then returns instead.
			Bitmap[] slots = mBitmap;
			isDisplaying = true;
			if (bitmap == null || slots == null || isAbortRequest) {
				return;
			}
			slots[0] = bitmap;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mDisplayCallBack != null) {
						mDisplayCallBack.imageRefresh(bitmap);
					}
				}
			});
			// The frame stays shown until stop wakes this task.
			waitForDisplay(this);
		}

	};

	private boolean init() {
		return true;
	}

	private byte[] loadImageSource() {
		InputStream is = null;
		try {
			is = new FileInputStream(mImagePath);
			// Sizes the array from available() and fills it with one read. An IOException yields
			// null, and the display task then returns without showing anything.
			int size = is.available();
			byte[] byteArray = new byte[size];
			is.read(byteArray);
			is.close();
			return byteArray;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	private void waitForDisplay(Object obj) {
		try {
			synchronized (obj) {
				// Waits only on isDisplaying, which notifyDisplay clears, so only stop ends the
				// wait.
				while (isDisplaying)
					obj.wait();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void notifyDisplay(Object obj) {
		isDisplaying = false;
		synchronized (obj) {
			obj.notify();
		}
	}

}
