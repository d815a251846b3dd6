/*
 * Hosts gift animations and keeps its full height when the window's visible area shrinks sharply.
 * It forwards size and orientation changes to an attached GiftAnimateController and
 * LiveCarAnimateDecoder. onMeasure compares a height derived from the first measured size with the
 * visible window frame. onSizeChanged caches the size so a controller or decoder attached later
 * receives it at once. onConfigurationChanged clears the latched measure and rereads the display
 * size.
 */
package com.teldafen.mobile.meipai.gift.animation.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.teldafen.mobile.meipai.gift.animation.decoder.sub.LiveCarAnimateDecoder;
import com.teldafen.mobile.meipai.gift.controller.GiftAnimateController;

public class GiftAnimationLayout extends FrameLayout {

	private GiftAnimateController mGiftAnimateController;

	private LiveCarAnimateDecoder mMountCarDecoder;

	private int width = 0;
	private int height = 0;

	private Point displaySize;

	private int mWidthMeasureSpec;

	public GiftAnimationLayout(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		displaySize = getDisplaySize(context);
	}

	public GiftAnimationLayout(Context context) {
		super(context);
		this.context = context;
		displaySize = getDisplaySize(context);
	}

	private Point getDisplaySize(Context context) {
		Point size = new Point();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		display.getSize(size);
		return size;
	}

	private Rect rect = new Rect();

	private Context context;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		getWindowVisibleDisplayFrame(rect);
		// The size is latched on the first pass after construction or a configuration change, so
		// later shrunken specs don't replace it.
		if (width == 0 && height == 0) {
			width = MeasureSpec.getSize(widthMeasureSpec);
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		int realHeight = 0;
		// On a landscape display the smaller latched side is taken as the height, otherwise the
		// larger; a latched 1080x1920 in portrait gives 1920.
		if (displaySize.x > displaySize.y) {
			realHeight = width > height ? height : width;
		} else {
			realHeight = width < height ? height : width;
		}

		int delta = realHeight - (rect.bottom - rect.top);

		// when the visible frame shrinks a lot (e.g. soft keyboard), keep the full height
		if (delta > (realHeight / 4)) {
			// Reuses the width spec from the last normal pass. With a real height of 1920 and a
			// visible frame of 1100, delta is 820, above 480, so the height is forced to exactly
			// 1920.
			super.onMeasure(mWidthMeasureSpec, MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.EXACTLY));
		} else {
			mWidthMeasureSpec = widthMeasureSpec;
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setGiftAnimateController(GiftAnimateController controller) {
		this.mGiftAnimateController = controller;
		// Replays the last size from onSizeChanged, so a controller attached after layout still
		// gets it.
		if (mWidth > 0 && mHeight > 0) {
			mGiftAnimateController.onDisplaySizeChanged(mWidth, mHeight);
		}
	}

	public void setMountCarDecoder(LiveCarAnimateDecoder mountCarDecoder) {
		this.mMountCarDecoder = mountCarDecoder;
		if (mWidth > 0 && mHeight > 0) {
			mMountCarDecoder.onDisplaySizeChanged(mWidth, mHeight);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;
		if (null != mGiftAnimateController) {
			mGiftAnimateController.onDisplaySizeChanged(w, h);
		}
		if (null != mMountCarDecoder) {
			mMountCarDecoder.onDisplaySizeChanged(w, h);
		}
	}

	private int mWidth, mHeight;

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		if (null != mGiftAnimateController) {
			mGiftAnimateController.onConfigurationChanged(newConfig.orientation);
		}
		// Cleared so the next onMeasure latches the size for the new orientation.
		width = 0;
		height = 0;
		displaySize = getDisplaySize(context);
		if (null != mMountCarDecoder) {
			mMountCarDecoder.onConfigurationChanged(newConfig.orientation);
		}
		super.onConfigurationChanged(newConfig);
	}

}
