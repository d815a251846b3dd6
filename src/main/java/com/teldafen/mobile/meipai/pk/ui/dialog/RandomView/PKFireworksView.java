/*
 * Draws a one-shot burst of twelve short round-capped strokes radiating from the view's centre:
 * six pink ones on an outer ring and six purple ones on a ring inset by 10% of the view's larger
 * side, turned 30 degrees from the pink. startAnimation() runs a ValueAnimator from 0 to 800,
 * stores each value in animatedValue and calls invalidate(). onDraw() and drawLineByPosition()
 * read that shared value to choose the grow, retreat or fade phase. Nothing is drawn unless
 * isAnimationStart is true; startAnimation() sets it and the end listener clears it. Hiding or
 * detaching the view cancels a running animation.
 */
package com.teldafen.mobile.meipai.pk.ui.dialog.RandomView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.teldafen.mobile.meipai.gift.animation.utils.DeviceUtils;

public class PKFireworksView extends View {

    //线条的数量
    private final int LINE_COUNT = 6;
    //线最长能达到的长度
    private final int MAX_LENGTH = DeviceUtils.dip2px(20);
    //动画的时长
    private final int ANIMATION_DURATION = 800;
    //alpha动画的时长
    private final int ALPHA_DURATION = 120;

    private final float DIFFERENCE_SCALE = 0.1f;    //粉色和紫色线的差距

    /**
     * Not final so setPINK_STROKE_WIDTH can change it; onDraw reads it on every frame.
     */
    private int PINK_STROKE_WIDTH = DeviceUtils.dip2px(6); //粉色线条的宽度
    private final int PINK_COLOR = Color.parseColor("#FF53C2");  //粉色线的颜色

    private int PURPLE_STROKE_WIDTH = DeviceUtils.dip2px(5);
    private final int PURPLE_COLOR = Color.parseColor("#8F43FA");

    private Paint paint;

    private boolean isAnimationStart = false; //是否开始动画

    //用于计算动画的类
    private ValueAnimator valueAnimator;
    /**
     * Current animator value 0..800, written by the update listener on the UI thread and read by
     * both draw methods.
     */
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
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isAnimationStart) {
            return;
        }

        // Every position below is measured from (diameter/2, diameter/2), which is the view centre
        // only when width equals height.
        float diameter = Math.max(getWidth(), getHeight()); //设置最大的直径
        // 60 degrees times six strokes covers the full circle.
        int stepAngel = 60;     //每次增加的角度

        //控制线的透明度的变换
        final int alpha;
        // Example: at value 740, alpha = (800-740)/120*255 = 127; at 800 it reaches 0, so the last
        // frame is fully transparent.
        if (animatedValue < (ANIMATION_DURATION - ALPHA_DURATION)) {
            alpha = 255;
        } else {
            alpha = (int) ((ANIMATION_DURATION - animatedValue) / (float) ALPHA_DURATION * 255);
        }

        //绘制粉色的线
        paint.setStrokeWidth(PINK_STROKE_WIDTH);
        paint.setColor(PINK_COLOR);
        paint.setAlpha(alpha);

        //最内层的圆半径，不包含线条的（减去一个线的长度
        float minRadius = diameter / 2f - MAX_LENGTH;

        for (int i = 0; i < LINE_COUNT; i++) {
            // The half-step deviation of 30 degrees puts each pink stroke between two purple ones.
            drawLineByPosition(canvas, diameter, stepAngel, minRadius, i, PINK_STROKE_WIDTH, stepAngel / 2);
        }

        //绘紫色的线条
        paint.setStrokeWidth(PURPLE_STROKE_WIDTH);
        paint.setColor(PURPLE_COLOR);
        paint.setAlpha(alpha);

        // The purple ring sits a further 10% of the diameter inward; with a 200 px diameter that
        // is 20 px.
        minRadius = diameter / 2f - MAX_LENGTH - diameter * DIFFERENCE_SCALE;

        for (int i = 0; i < LINE_COUNT; i++) {
            drawLineByPosition(canvas, diameter, stepAngel, minRadius, i, PURPLE_STROKE_WIDTH, 0);
        }
    }

    /**
     * Computes one stroke's endpoints on the ray at stepAngel*index+deviationAngel degrees,
     * converted to radians; because canvas y grows downward, the angle advances clockwise. It then
     * draws with the paint onDraw() set up. Segments span MAX_LENGTH - strokeWidth because round
     * caps add half a stroke width at each end, keeping the visible extent at MAX_LENGTH. The
     * phases follow animatedValue: the stroke grows outward from minRadius, then its inner end
     * retreats toward the fixed outer end, then during the fade it shrinks to a dot at the outer
     * end.
     */
    private void drawLineByPosition(Canvas canvas, float diameter, int stepAngel, float minRadius, int index, int strokeWidth, int deviationAngel) {
        float startX, startY, stopX, stopY;
        // Value at which the stroke reaches full length and switches from growing to retreating.
        float longDuration = 170;

        //透明度渐变开始之前画线段，之后只剩一个点
        if (animatedValue < (ANIMATION_DURATION - ALPHA_DURATION)) {
            if (animatedValue < longDuration) {
                //小于170 划一半
                startX = (float) (diameter / 2f + minRadius * Math.cos(((stepAngel * index + deviationAngel) * Math.PI / 180)));
                startY = (float) (diameter / 2f + minRadius * Math.sin(((stepAngel * index + deviationAngel) * Math.PI / 180)));
                //设置结束的位置(整体线条的长度)
                float currentLength = (MAX_LENGTH - strokeWidth) * (animatedValue / longDuration);
                stopX = (float) (diameter / 2f + (minRadius + currentLength) * Math.cos(((stepAngel * index + deviationAngel) * Math.PI / 180)));
                stopY = (float) (diameter / 2f + (minRadius + currentLength) * Math.sin(((stepAngel * index + deviationAngel) * Math.PI / 180)));
            } else {
                //超过170 划另一半
                //首先设置起始点,需要减去前一半的线
                float subductionLength = (MAX_LENGTH - strokeWidth) * ((animatedValue - longDuration) / (((float) ANIMATION_DURATION) - longDuration));
                startX = (float) (diameter / 2f + (minRadius + subductionLength) * Math.cos(((stepAngel * index + deviationAngel) * Math.PI / 180)));
                startY = (float) (diameter / 2f + (minRadius + subductionLength) * Math.sin(((stepAngel * index + deviationAngel) * Math.PI / 180)));
                //设置结束的位置
                stopX = (float) (diameter / 2f + (minRadius + MAX_LENGTH - strokeWidth) * Math.cos(((stepAngel * index + deviationAngel) * Math.PI / 180)));
                stopY = (float) (diameter / 2f + (minRadius + MAX_LENGTH - strokeWidth) * Math.sin(((stepAngel * index + deviationAngel) * Math.PI / 180)));
            }
        } else {
            startX = (float) (diameter / 2f + (minRadius + MAX_LENGTH - strokeWidth) * Math.cos(((stepAngel * index + deviationAngel) * Math.PI / 180)));
            startY = (float) (diameter / 2f + (minRadius + MAX_LENGTH - strokeWidth) * Math.sin(((stepAngel * index + deviationAngel) * Math.PI / 180)));
            stopX = startX;
            // A 0.1 px segment, so the round cap renders a dot about strokeWidth across.
            stopY = startY + 0.1f;
        }

        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }


    public void startAnimation() {
        // A call made while the animation is running is ignored, so the burst never restarts
        // midway.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            return;
        }
        this.isAnimationStart = true;
        valueAnimator = ValueAnimator.ofInt(0, ANIMATION_DURATION);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(ANIMATION_DURATION);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedValue = (int) animation.getAnimatedValue();
                invalidate(); //重新绘制界面
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Also reached after cancel(), since ValueAnimator reports end after a cancel; the
                // next onDraw then draws nothing.
                isAnimationStart = false;
            }
        });
        valueAnimator.start();
    }

    /**
     * Takes effect on the next frame because onDraw reads the field each time; it does not
     * invalidate.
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
        // Any state other than VISIBLE, whether INVISIBLE or GONE, stops the burst.
        if (visibility != VISIBLE) {
            if (valueAnimator != null && valueAnimator.isRunning()) {
                valueAnimator.cancel();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator so its update listener no longer invalidates a detached view.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
    }
}
