/*
 * Draws a brief burst of radial strokes. Six pink strokes sit on an outer ring, turned by half a
 * step, and six purple strokes sit on a ring pulled inward by 10% of the diameter. startAnimation
 * drives animatedValue from 0 to 800 over 800 ms with deceleration, and each update redraws the
 * view. onDraw draws nothing unless the flag set by startAnimation is still true. Each stroke
 * grows outward, shrinks from its inner end, and in the last 120 value units becomes a fading dot.
 */
package com.teldafen.mobile.meipai.pk.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class PKFireworksView extends View {
    private final int LINE_COUNT = 6;
    /**
     * Field initializers run after the View constructor has set the context, so getContext is
     * usable for these dip2px conversions.
     */
    private final int MAX_LENGTH = dip2px(getContext(),20);
    private final int ANIMATION_DURATION = 800;
    private final int ALPHA_DURATION = 120;
    private final float DIFFERENCE_SCALE = 0.1f;

    private int PINK_STROKE_WIDTH = dip2px(getContext(),6);
    private final int PINK_COLOR = Color.parseColor("#FF53C2");

    private int PURPLE_STROKE_WIDTH = dip2px(getContext(),5);
    private final int PURPLE_COLOR = Color.parseColor("#8F43FA");
    private Paint paint;

    private boolean isAnimationStart = false;

    private ValueAnimator valueAnimator;

    private int animatedValue;


    public PKFireworksView(Context context) {
        super(context);
        init();
    }

    public PKFireworksView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PKFireworksView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 画笔初始化
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!isAnimationStart)
            return;
        // The centre is taken as (diameter/2, diameter/2), which is the view centre when width
        // equals height. With six strokes the step is 60 degrees, and the pink ring is turned by
        // 30.
        float diameter = Math.max(getWidth(), getHeight());
        int stepAngel = 360 / LINE_COUNT;
        // Opacity stays full until value 680, then fades linearly over the last 120 units. At 740,
        // alpha is (60/120)*255 = 127.
        int alpha = animatedValue < (ANIMATION_DURATION - ALPHA_DURATION) ? 255 : ((int) (((float) (ANIMATION_DURATION - animatedValue) / (float) ALPHA_DURATION) * 255f));
        paint.setStrokeWidth(PINK_STROKE_WIDTH);
        paint.setColor(PINK_COLOR);
        paint.setAlpha(alpha);
        // A pink stroke is MAX_LENGTH - strokeWidth long, so its outer end stops at radius
        // diameter/2 - strokeWidth. This leaves room inside the edge for the round cap.
        float minRadius = diameter / 2 - MAX_LENGTH;
        for (int i = 0; i < LINE_COUNT; i++) {
            drawLineByPosition(canvas,diameter,stepAngel,minRadius,i,PINK_STROKE_WIDTH,stepAngel / 2);
        }

        paint.setStrokeWidth(PURPLE_STROKE_WIDTH);
        paint.setColor(PURPLE_COLOR);
        paint.setAlpha(alpha);
        minRadius = diameter / 2 - MAX_LENGTH - diameter * DIFFERENCE_SCALE;
        for (int i = 0; i < LINE_COUNT; i++) {
            drawLineByPosition(canvas,diameter,stepAngel,minRadius,i,PURPLE_STROKE_WIDTH,0);
        }
    }

    private void drawLineByPosition(Canvas canvas, float diameter, int stepAngel, float minRadius, int index, int strokeWidth, int deviationAngel) {
        float startX,startY,stopX,stopY;
        // animatedValue is an interpolated value in 0..800, not elapsed time, so these phase
        // limits are in value units: growth below 170, shrinking from 170 to 680, and a dot from
        // 680 on.
        float longDuration = 170f;
        if (animatedValue < (ANIMATION_DURATION - ALPHA_DURATION)) {
            if (animatedValue < longDuration) {
                 startX = (float) (diameter / 2 + ((minRadius) * Math.cos((stepAngel * index + deviationAngel) * Math.PI / 180)));
                 startY = (float) (diameter / 2 + ((minRadius) * Math.sin((stepAngel * index + deviationAngel) * Math.PI / 180)));
                // The outer end moves out from minRadius in proportion to value/170. At 85 the
                // stroke is half its full length.
                float currentLength = (MAX_LENGTH - strokeWidth) * (((float) animatedValue) / longDuration);
                 stopX = (float) (diameter / 2 + ((minRadius + currentLength) * Math.cos((stepAngel * index + deviationAngel) * Math.PI / 180)));
                 stopY = (float) (diameter / 2 + ((minRadius + currentLength) * Math.sin((stepAngel * index + deviationAngel) * Math.PI / 180)));
            } else {
                // The inner end now follows over 630 units: at 485 it has moved half way, so half
                // the stroke is left. This phase ends at 680 with about a fifth of the length
                // remaining, and then the stroke turns into a dot.
                float subductionLength = (MAX_LENGTH - strokeWidth) * (((float) (animatedValue - longDuration)) / (((float) ANIMATION_DURATION) - longDuration));
                 startX = (float) (diameter / 2 + ((minRadius + subductionLength) * Math.cos((stepAngel * index  + deviationAngel) * Math.PI / 180)));
                 startY = (float) (diameter / 2 + ((minRadius + subductionLength) * Math.sin((stepAngel * index + deviationAngel) * Math.PI / 180)));

                 stopX = (float) (diameter / 2 + ((minRadius + MAX_LENGTH - strokeWidth) * Math.cos((stepAngel * index + deviationAngel) * Math.PI / 180)));
                 stopY = (float) (diameter / 2 + ((minRadius + MAX_LENGTH - strokeWidth) * Math.sin((stepAngel * index + deviationAngel) * Math.PI / 180)));
            }
        } else {
             startX = (float) (diameter / 2 + ((minRadius + MAX_LENGTH - strokeWidth) * Math.cos((stepAngel * index  + deviationAngel) * Math.PI / 180)));
             startY = (float) (diameter / 2 + ((minRadius + MAX_LENGTH - strokeWidth) * Math.sin((stepAngel * index  + deviationAngel) * Math.PI / 180)));
            // A 0.1 px line with a round cap renders as a dot of the stroke width at the outer
            // end.
            stopX = startX;
            stopY = startY+0.1f;
        }

        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    public void startAnimation() {
        // Calls made while the animation is running are ignored rather than restarting it.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            return;
        }
        isAnimationStart = true;
        valueAnimator = ValueAnimator.ofInt(0, ANIMATION_DURATION);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(ANIMATION_DURATION);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                animatedValue = (Integer) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // ValueAnimator also calls onAnimationEnd after cancel, so the flag is cleared in
                // both cases and onDraw draws nothing on the next redraw.
                isAnimationStart = false;
            }
        });
        valueAnimator.start();
    }

    /**
     * Stroke widths are read on every draw, so a new width applies from the next frame. It also
     * changes each stroke's length, which is MAX_LENGTH minus the width.
     */
    public void setPINK_STROKE_WIDTH(int PINK_STROKE_WIDTH) {
        this.PINK_STROKE_WIDTH = PINK_STROKE_WIDTH;
    }

    public void setPURPLE_STROKE_WIDTH(int PURPLE_STROKE_WIDTH) {
        this.PURPLE_STROKE_WIDTH = PURPLE_STROKE_WIDTH;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility!=VISIBLE){
            if(valueAnimator != null && valueAnimator.isRunning())
                valueAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(valueAnimator != null && valueAnimator.isRunning()){
            valueAnimator.cancel();
        }
    }

    public static  int dip2px(Context context, float dipValue) {
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        // The result is rounded to the nearest pixel: 20 dp at density 2.625 is 52.5, and adding
        // 0.5 gives 53.
        return (int) (dipValue * dm.density + 0.5f);
    }
}
