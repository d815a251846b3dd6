/*
 * Draws a combo count as a row of number bitmaps from the shared AnimateResourceLoader, led by one
 * glyph for -1. setCombPoint splits the count into digits and scales each glyph by a per-slot
 * factor. It sums the widths, keeps the tallest height and writes that size into the layout
 * params. onMeasure reports the same size, and onDraw paints the glyphs left to right,
 * bottom-aligned, from the stored per-slot sizes.
 */
package com.teldafen.mobile.meipai.gift.animation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.teldafen.mobile.meipai.gift.animation.utils.AnimateResourceLoader;

public class ComboPointView extends View {

	private int  height;
	private int width;
	
	/**
	 * getNumberSize reuses this array on every call, so its contents hold only until the next
	 * lookup.
	 */
	private int[] bitmapSize = new int[2];

	private Rect mRect = new Rect();

	private int mCurrentPoint = 0;

	private int[] mPointArray;

	private int[] mNumWidth;

	private int[] mNumHeight;

	private static final float[] SCALE_FACTOR_TWO = { 0.91f, 1f, 1.1f };
	private static final float[] SCALE_FACTOR_FOUR = { 0.68f, 0.75f, 0.83f, 0.91f, 1f };

	public ComboPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ComboPointView(Context context) {
		super(context);
	}

	public int getCurrentPoint() {
		return mCurrentPoint;
	}

	public int getComboWidth() {
		return this.width;
	}

	public int getComboHeight() {
		return this.height;
	}

	/**
	 * The view must already have layout params, since they are read and changed directly. A count
	 * of zero or less only zeroes width and height, then returns before the arrays or layout
	 * params are touched.
	 */
	public void setCombPoint(int point) {

		int lastNumberBits = getPointBits(mCurrentPoint);
		int lastWidth = width;

		this.mCurrentPoint = point;
		this.width = 0;
		this.height = 0;

		int bits = getPointBits(point);
		if (bits <= 0) {
			return;
		}

		// There is one slot per digit, plus slot 0 for the leading -1 glyph.
		mPointArray = new int[bits+1];
		mNumWidth = new int[bits+1];
		mNumHeight = new int[bits+1];

		float[] scaleFactor;

		// Counts below 100 use the three-step table, and larger ones use the five-step table.
		if (point < 100) {
			scaleFactor = SCALE_FACTOR_TWO;
		} else {
			scaleFactor = SCALE_FACTOR_FOUR;
		}
		createNumberArray(point, scaleFactor);
		// keep the view from shrinking while the digit count stays the same
		if (lastNumberBits > 0 && lastNumberBits == bits) {
			width = Math.max(width, lastWidth);
		}

		ViewGroup.LayoutParams p = getLayoutParams();
		p.width = width;
		p.height = height;
		setLayoutParams(p);
		
		invalidate();
	}

	private void createNumberArray(int point, float[] scaleFactor) {
		int index = mPointArray.length - 1;
		width = 0;
		height = 0;

		mPointArray[0] = -1;
		calculateViewSize(0, scaleFactor[0]);

		// Fills slots from the end with the least significant digit first, so the digits read left
		// to right. For 123: slot 3 gets 3 at 0.91, slot 2 gets 2 at 0.83, slot 1 gets 1 at 0.75,
		// and slot 0 uses 0.68. For 12345, slot 5 clamps to the last factor, 1.
		while (point > 0 && index > 0) {
			int n = point % 10;
			point = point / 10;
			mPointArray[index] = n;
			calculateViewSize(index, scaleFactor[index < scaleFactor.length ? index : (scaleFactor.length-1)]);
			index--;
		}
	}

	private void calculateViewSize(int index, float scaleFactor) {

		int n = mPointArray[index];
		int[] sz = getNumberSize(n);
		// Truncates the scaled size, so a 50 px glyph at 0.91 becomes 45 px.
		int numWidth = (int) (scaleFactor * sz[0]);
		int numHeight = (int) (scaleFactor * sz[1]);
		mNumWidth[index] = numWidth;
		mNumHeight[index] = numHeight;
		width += numWidth;
		if (numHeight > height) {
			height = numHeight;
		}
	}

	/**
	 * Counts decimal digits; zero and negative values give 0.
	 */
	private int getPointBits(int point) {
		int bits = 0;
		while (point > 0) {
			point = point / 10;
			bits++;
		}
		return bits;
	}

	private int[] getNumberSize(int number) {
			AnimateResourceLoader loader = AnimateResourceLoader.getInstance();
			int[] size = loader.getNumberBitmapSize(number);
			bitmapSize[0] = size[0];
			bitmapSize[1] = size[1];
			return bitmapSize;
	}

	private Bitmap getNumberBitmap(int number) {
			AnimateResourceLoader loader = AnimateResourceLoader.getInstance();
			return loader.loadNumberBitmap(number);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's specs and reports the size computed in setCombPoint.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mPointArray == null) {
			return;
		}

		float[] scaleFactor;
		if (mPointArray.length <= 3) {
			scaleFactor = SCALE_FACTOR_TWO;
		} else {
			scaleFactor = SCALE_FACTOR_FOUR;
		}

		int left = 0;
		int scaleIndex = 0;
		for (int i = 0; i < mPointArray.length; i++) {

			int index = mPointArray[i];
			Bitmap b = getNumberBitmap(index);
			int numWidth = mNumWidth[i];
			// Each glyph sits on the bottom edge of the tallest one and is stretched into its
			// scaled rectangle.
			mRect.set(left, height - mNumHeight[i], left + numWidth, height);
			canvas.drawBitmap(b, null, mRect, null);
			if (scaleIndex + 1 < scaleFactor.length) {
				scaleIndex++;
			}
			left += mNumWidth[i];
		}
	}

}
