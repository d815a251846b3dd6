/*
 * Renders a text string as an LED-style dot-matrix bitmap followed by a suffix image. A small tile
 * holding one lit dot becomes a repeating shader on the text paint, so glyphs appear only as dots.
 * The whole bitmap is first filled with unlit dots in the background colour. The suffix image is
 * scaled, reduced to its alpha mask and drawn with the same shader paint, so it appears in dots
 * too. Call setText and setTextSize before createLedBitmap, then read the result with
 * getLedBitmap.
 */
package com.teldafen.mobile.meipai.gift.animation.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.TypedValue;

public class LedBitmapLoader {

	private Paint mPaint;

	private int mPadding = 3;

	/**
	 * Not a font size but the number of dot rows across the height: dotSize = height / mTextSize.
	 * It must be positive before createLedBitmap.
	 */
	private int mTextSize;

	private Bitmap mLedBitmap;

	private Paint mDotPaint;

	private int mDotBackColor = 0;

	private int mDotColor = 0xFFFFFFFF;

	private float mDotRadiusScale = 0.33f;

	private String mText;

	private Paint.FontMetrics mFontMetrics;

	private int mLedWidth;

	private int mLedHeight;

	public LedBitmapLoader(Context context) {
		init(context);
	}

	private void init(Context context) {
		mPaint = new Paint();
		mPaint.setTextAlign(Paint.Align.CENTER);
		mDotPaint = new Paint();
		// The initial 3 is in dp; from here on mPadding is in pixels, for example 6 px at density
		// 2.
		mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mPadding, context.getResources().getDisplayMetrics());
	}

	public void setTextSize(int textSize) {
		mTextSize = textSize;
	}

	public void setDotColor(int dotColor, int dotBackColor) {
		mDotColor = dotColor;
		mDotBackColor = dotBackColor;
	}

	public void setText(String text) {
		if (TextUtils.isEmpty(text))
			return;
		// Empty or null text keeps the old text and bitmap. New text recycles the old bitmap so
		// that getLedBitmap cannot return stale output.
		if (mLedBitmap != null) {
			mLedBitmap.recycle();
			mLedBitmap = null;
		}
		mText = text;
	}

	public void createLedBitmap(int width, int height, Bitmap suffixTextBitmap) {
		// Example: height 60, padding 6 and mTextSize 20 give a text height of 48, a dot cell of 3
		// px and a radius of 0.99 px.
		int textHeight = height - mPadding * 2;
		float dotSize = height / (float) mTextSize;
		float radius = mDotRadiusScale * dotSize;

		mPaint.setTextSize(textHeight);
		mPaint.setColor(mDotColor);

		Bitmap shaderBitmap = Bitmap.createBitmap((int) Math.ceil(dotSize), (int) Math.ceil(dotSize), Bitmap.Config.ARGB_8888);

		Canvas shaderCanvas = new Canvas(shaderBitmap);

		// 绘制led外观

		mDotPaint.setShader(null);
		mDotPaint.setColor(mDotColor);

		shaderCanvas.drawCircle(dotSize / 2, dotSize / 2, radius, mDotPaint);

		// Tiling the single-dot cell means the text paint only colours the dot centres that fall
		// inside glyphs.
		mPaint.setShader(new BitmapShader(shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

		int textBitmapWidth = (int) Math.ceil(mPaint.measureText(mText)) + mPadding;

		int suffixTextBitmapHeight = (int) (textHeight * 0.85f);
		// Keeps the suffix's aspect ratio: a text height of 48 gives a suffix height of 40, and a
		// 100x50 source then becomes 80 px wide.
		int suffixTextBitmapWidth = (int) ((float) suffixTextBitmapHeight / suffixTextBitmap.getHeight() * suffixTextBitmap.getWidth());

		suffixTextBitmap = extractAlpha(suffixTextBitmap, suffixTextBitmapWidth, suffixTextBitmapHeight);

		int ledBitmapWidth = textBitmapWidth + suffixTextBitmapWidth + mPadding * 2;

		mLedBitmap = Bitmap.createBitmap(ledBitmapWidth, height, Bitmap.Config.ARGB_8888);

		mLedWidth = mLedBitmap.getWidth();
		mLedHeight = mLedBitmap.getHeight();

		Canvas ledCanvas = new Canvas(mLedBitmap);

		// Unlit dots are drawn over the whole bitmap in the background colour, on the same grid.
		Bitmap backShaderBitmap = Bitmap.createBitmap(shaderBitmap.getWidth(), shaderBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		mDotPaint.setColor(mDotBackColor);
		new Canvas(backShaderBitmap).drawCircle(dotSize / 2, dotSize / 2, radius, mDotPaint);
		mDotPaint.setShader(new BitmapShader(backShaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		ledCanvas.drawRect(0, 0, mLedWidth, mLedHeight, mDotPaint);

		mFontMetrics = mPaint.getFontMetrics();

		// Centres the font's top-to-bottom box on the middle row, then lifts it by a quarter of
		// the descent.
		float baseLine = mLedBitmap.getHeight() / 2 - mFontMetrics.bottom - mFontMetrics.bottom / 4f + (mFontMetrics.bottom - mFontMetrics.top) / 2f;

		ledCanvas.drawText(mText, textBitmapWidth / 2, baseLine, mPaint);

		int suffixTextTop = (mLedHeight - suffixTextBitmapHeight) / 2;
		
		// An alpha-only bitmap takes its colour from the paint, so the suffix is filled with the
		// same dot shader.
		ledCanvas.drawBitmap(suffixTextBitmap, textBitmapWidth + mPadding, suffixTextTop, mPaint);

	}

	private Bitmap extractAlpha(Bitmap bitmap, int width, int height) {
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
		Bitmap alphaBitmap = scaledBitmap.extractAlpha();
		// Recycles the intermediate scaled copy only when it is a new object distinct from both
		// the caller's bitmap and the result. The caller's bitmap is left untouched.
		if (alphaBitmap != scaledBitmap && scaledBitmap != bitmap) {
			scaledBitmap.recycle();
		}
		return alphaBitmap;
	}

	public Bitmap getLedBitmap() {
		if (mLedBitmap != null && !mLedBitmap.isRecycled()) {
			return mLedBitmap;
		}
		return null;
	}

	public int getLedWidth() {
		return mLedWidth;
	}

	public int getLedHeight() {
		return mLedHeight;
	}

	/**
	 * Changes only the reported size, not the bitmap itself.
	 */
	public void setLedBitmapSize(int w, int h) {
		mLedWidth = w;
		mLedHeight = h;
	}

	public void release() {
		if (mLedBitmap != null) {
			mLedBitmap.recycle();
			mLedBitmap = null;
		}
	}

}
