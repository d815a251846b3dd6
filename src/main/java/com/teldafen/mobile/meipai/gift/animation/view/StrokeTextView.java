/*
 * Draws a TextView's text with an outline. onDraw first paints the text in stroke style with the
 * configured width and color, then lets the normal drawing fill it on top. Stroke size and color
 * come from the meipai_live_StrokeTextView attributes and default to 0 and opaque white.
 */
package com.teldafen.mobile.meipai.gift.animation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.teldafen.mobile.meipai.R;

/**
 * <p>带描边的{@link android.widget.TextView}</p>
 */

public class StrokeTextView extends AppCompatTextView {

    private int mStokeSize;
    private int mStokeColor;
    private TextPaint mStokePaint;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.meipai_live_StrokeTextView);
        mStokeSize = ta.getDimensionPixelSize(R.styleable.meipai_live_StrokeTextView_live_stoke_size, 0);
        mStokeColor = ta.getColor(R.styleable.meipai_live_StrokeTextView_live_stoke_color, 0xffffffff);
        ta.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (mStokePaint == null) {
            mStokePaint = new TextPaint();
        }
        // Size, typeface, flags and alpha are copied from the text paint on every draw, so later
        // changes to the text style reach the outline too.
        TextPaint paint = getPaint();
        mStokePaint.setTextSize(paint.getTextSize());
        mStokePaint.setTypeface(paint.getTypeface());
        mStokePaint.setFlags(paint.getFlags());
        mStokePaint.setAlpha(paint.getAlpha());
        mStokePaint.setStyle(Paint.Style.STROKE);
        mStokePaint.setColor(mStokeColor);
        mStokePaint.setStrokeWidth(mStokeSize);
        String text = getText().toString();
        // The outline is drawn as one string, centered across the view's full width on the view's
        // baseline.
        canvas.drawText(text,
                (getWidth() - mStokePaint.measureText(text)) / 2,
                getBaseline(),
                mStokePaint);
        // Drawn after the stroke, so the fill covers the stroke's inner half and leaves an outline
        // around the glyphs.
        super.onDraw(canvas);
    }
}
