/*
 * Plays a numbered image sequence using two background tasks that share a bounded queue of decoded
 * frames. The decode task formats the path pattern with the current frame number, decodes that
 * file and pushes the bitmap. It blocks while MAX_CACHE_FRAMES frames are waiting. The display
 * task peeks at the head, posts it to the Handler on a fixed time schedule, and waits until the
 * posted runnable has shown it, dequeued it and recycled the previously shown bitmap.
 * setDataSource must come before start. stop raises the abort flag, wakes both tasks, drops the
 * callback and recycles every bitmap it still holds.
 */
package com.teldafen.mobile.meipai.gift.animation.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.animation.AnimationUtils;

import com.teldafen.mobile.meipai.gift.animation.model.GiftRule;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.internal.NamedRunnable;

public class ImageSeqPlayer implements IImagePlayer {

	private static final String TAG = ImageSeqPlayer.class.getSimpleName();

	public static final int MAX_CACHE_FRAMES = 5;

	public static final int DEFAULT_FRAME_RATE = 20;

	/**
	 * mLoopFrom and mLoopTo are 1-based frame numbers that bound the loop section. A mLoopFrom of
	 * 0 or less means no loop, so decoding ends after the last frame.
	 */
	private int mLoopFrom;

	private int mLoopTo;

	private int mFrameNumber;

	/**
	 * Number of the next frame to decode, starting at 1. It is the single argument formatted into
	 * mPathFormat.
	 */
	private int mCurrentFrame;

	private int mLoopMode;

	private String mPathFormat;

	private int mFrameIntervalMs;

	/**
	 * Stays -1 until the first frame has been shown, which keeps the first frame's delay at 0.
	 */
	private long mStartTime = -1;

	private boolean isStartLoop;

	private boolean isPlayingBackWards;

	private boolean isDisplaying;

	private Bitmap lastDisplayBitmap;

	/**
	 * Bound to the Looper of the thread that constructs the player, so refresh callbacks run on
	 * that thread and construction needs a Looper thread.
	 */
	private Handler mHandler = new Handler();

	private IDisplayCallBack mDisplayCallBack;

	private Queue<Bitmap> mFrameQueue = new LinkedList<Bitmap>();

	private ReentrantLock mLock = new ReentrantLock();

	private Condition mCondition;

	private boolean isAbortRequest = false;

	public ImageSeqPlayer(IDisplayCallBack callBack) {
		mCondition = mLock.newCondition();
		mDisplayCallBack = callBack;
	}

	public void setDataSource(String pathFormat, int frameNumber, int frameRate, int loopMode, int loopFrom, int loopTo) {
		mPathFormat = pathFormat;
		mFrameNumber = frameNumber;
		if (frameRate != 0) {
			// mFrameIntervalMs holds the delay per frame in milliseconds, not frames per second. For
			// example, 25 gives 1000 / 25 = 40 ms. A rate of 0 falls back to DEFAULT_FRAME_RATE,
			// used directly as a 20 ms delay.
			mFrameIntervalMs = 1000 / frameRate;
		} else {
			mFrameIntervalMs = DEFAULT_FRAME_RATE;
		}
		mLoopMode = loopMode;
		mLoopFrom = loopFrom;
		mLoopTo = loopTo;
		mCurrentFrame = 1;
	}

	@Override
	public void setDataSource(String imagePath, GiftRule rule) {
		setDataSource(imagePath, rule.frames_number, rule.frame_rate, rule.loop_mode, rule.loop_from, rule.loop_to);
	}

	@Override
	public void start() {
		YYTaskExecutor.execute(mDecodeFrameThread);
		YYTaskExecutor.execute(mDisplayThread);
	}

	@Override
	public void stop() {
		// Set before anything is woken, so that each wait loop sees the abort when it wakes and
		// exits.
		isAbortRequest = true;

		try {
			mLock.lock();
			mCondition.signalAll();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mLock.unlock();
		}

		notifyDisplay(mDisplayThread);
		// With the callback cleared, a refresh runnable still queued on the Handler skips its
		// frame.
		mDisplayCallBack = null;
		releaseLastDisplay();
		releaseFrameQueue();
	}

	private void releaseLastDisplay() {
		if (lastDisplayBitmap != null) {
			lastDisplayBitmap.recycle();
			lastDisplayBitmap = null;
		}
	}

	private void releaseFrameQueue() {
		while (!mFrameQueue.isEmpty()) {
			Bitmap bitmap = mFrameQueue.poll();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	private void frameQueuePush(Bitmap bitmap) {
		mLock.lock();
		try {

			// Holds the decoder here while five frames are already waiting, which caps the decoded
			// bitmaps in memory. Each removal by frameQueueNext signals the condition.
			while (!isAbortRequest && mFrameQueue.size() >= MAX_CACHE_FRAMES) {
				mCondition.await();
			}

			if (!isAbortRequest) {
				mFrameQueue.offer(bitmap);
				mCondition.signalAll();
			} else {
				// After an abort the frame is recycled instead of queued, because stop may already
				// have drained the queue.
				if (bitmap != null) {
					bitmap.recycle();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mLock.unlock();
		}
	}

	private Bitmap frameQueuePeek() {

		Bitmap bitmap = null;

		mLock.lock();

		try {

			// The frame stays at the head of the queue; only frameQueueNext removes it, once it
			// has actually been displayed.
			while (!isAbortRequest && mFrameQueue.size() <= 0) {
				mCondition.await();
			}

			bitmap = mFrameQueue.peek();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mLock.unlock();
		}

		// An abort overrides whatever was peeked, so the display loop gets null and ends.
		if (isAbortRequest) {
			return null;
		} else {
			return bitmap;
		}
	}

	private Bitmap frameQueueNext() {

		Bitmap bitmap = null;

		mLock.lock();

		try {

			bitmap = mFrameQueue.poll();

			// Wakes a decoder that is blocked on a full queue.
			mCondition.signalAll();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mLock.unlock();
		}

		if (isAbortRequest) {
			return null;
		} else {
			return bitmap;
		}
	}

	private NamedRunnable mDecodeFrameThread = new NamedRunnable(TAG) {

		@Override
		public void execute() {
			while (!isAbortRequest) {
				String path = String.format(mPathFormat, mCurrentFrame);
				Bitmap bitmap = null;
				try {
					// A missing or undecodable file is skipped, but the frame number still
					// advances.
					bitmap = BitmapFactory.decodeFile(path);
				} catch (Throwable e) {
				}
				if (bitmap != null) {
					frameQueuePush(bitmap);
				}
				int lastFrame = mCurrentFrame;
				nextFrame();
				// nextFrame leaves the number unchanged only when there is no loop section and the
				// end has been reached. For example, with 10 frames, 10 becomes 11 and is pinned
				// back to 10, which stops decoding.
				if (lastFrame == mCurrentFrame) {
					break;
				}
			}
		}
	};

	/**
	 * The && binds before the ||. Example: 10 frames, loop 3–8. With loop mode 0 it plays 1..10
	 * and then repeats 3..8, because 11 and later 9 reset to 3. With loop mode above 0 it plays
	 * 1..10, jumps to 8 and runs backwards to 3. At 2 it turns to 4 going forwards, and at 9 it
	 * turns to 7 going backwards, so it bounces between 3 and 8.
	 */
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

	/**
	 * Time the next frame is due on a fixed schedule; 0 means the schedule has not started.
	 */
	private long mNext = 0;

	private NamedRunnable mDisplayThread = new NamedRunnable(TAG) {
		@Override
		public void execute() {
			while (!isAbortRequest) {
				final Bitmap bitmap = frameQueuePeek();
				if (bitmap != null) {
					if (mNext == 0) {
						mNext = AnimationUtils.currentAnimationTimeMillis();
					}
					long time = 0;
					long curTime = AnimationUtils.currentAnimationTimeMillis();
					// The delay counts to the scheduled time, not from the last frame, so lateness
					// does not build up. With 40 ms frames the first is shown at 1000 and mNext
					// becomes 1040; a peek at 1010 waits 30 ms, and an overdue frame waits 0.
					if (mStartTime != -1 && mNext > curTime) {
						time = mNext - curTime;
					}
					mNext += mFrameIntervalMs;
					isDisplaying = true;
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (mDisplayCallBack != null && !isAbortRequest) {
								mDisplayCallBack.imageRefresh(bitmap);
								// Dequeues the shown frame, freeing room for the decoder. The
								// previous bitmap is recycled only now, after the callback has
								// switched to the new one.
								frameQueueNext();
								releaseLastDisplay();
								lastDisplayBitmap = bitmap;
								mStartTime = AnimationUtils.currentAnimationTimeMillis();
								notifyDisplay(mDisplayThread);
							}
						}
					}, time);
					// Waits until the posted runnable has shown the frame, or until stop() aborts,
					// so at most one frame is pending.
					waitForDisplay(this);
				}
			}
		}
	};

	/**
	 * The display task passes itself, the same object as mDisplayThread that notifyDisplay locks,
	 * so wait and notify share one monitor.
	 */
	private void waitForDisplay(Object obj) {
		try {
			synchronized (obj) {
				while (isDisplaying && !isAbortRequest)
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
