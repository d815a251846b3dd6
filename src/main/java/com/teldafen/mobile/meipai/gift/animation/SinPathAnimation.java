/*
 * Builds a FrameAnimator that carries an ImageTarget from PointF (0,0) to (0,endY) through a
 * MathSinEvaluator, with a decelerating interpolator. A SinPathUpdateListener applies position,
 * alpha, scale and rotation on each frame. The random values fed to the evaluator are drawn once
 * in the constructor, so each instance follows its own curve. Nothing starts the animator here;
 * BaseAnimation.requestRender advances it.
 */
package com.teldafen.mobile.meipai.gift.animation;

import android.content.res.Resources;
import android.graphics.PointF;
import android.util.TypedValue;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.teldafen.mobile.meipai.gift.animation.evaluator.MathSinEvaluator;
import com.teldafen.mobile.meipai.gift.animation.gifttarget.ImageTarget;

import java.util.Random;

/**
 * 正弦曲线动画
 */
public class SinPathAnimation extends BaseAnimation {
    private int mASinaValue = 40;
    private int initPraiseAValue = 15;
    private int initAValueRange = 6;
    private Random random = new Random();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();


    /**
     * constructor
     *
     * @param scaleRatio 放大倍率
     */
    public SinPathAnimation(ImageTarget target, int startX, int startY, float endY, float scaleRatio,
                            Resources resources, long duration) {
        // The three sizes are given in dp and converted to pixels first, so the random ranges
        // below scale with screen density.
        initPraiseAValue = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, initPraiseAValue, resources
                        .getDisplayMetrics());
        initAValueRange = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, initAValueRange, resources
                        .getDisplayMetrics());
        mASinaValue = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, mASinaValue, resources
                        .getDisplayMetrics());
        int imgWidth = target.getWidth();

        //get A values
        int initAValue = getQuXianInitAValue();
        int maxASinValue = getQuXianMaxAValue(initAValue, imgWidth);

        MathSinEvaluator evaluator = new MathSinEvaluator(startX,
                initAValue - imgWidth / 2, maxASinValue, startY,
                random.nextBoolean(), getPathWvalue());
        mFrameAnimator = FrameAnimator.ofObject(evaluator, new PointF(0f, 0f), new PointF(0f,
                endY));
        mFrameAnimator.addUpdateListener(new SinPathUpdateListener(
                target, getIntAlphaValue(), scaleRatio));

        mFrameAnimator.setInterpolator(decelerateInterpolator);
        mFrameAnimator.setDuration(duration);
    }


    public int getQuXianInitAValue() {
        // Returns a value from initPraiseAValue to initPraiseAValue+initAValueRange inclusive; at
        // density 2 that is 30 + nextInt(13), i.e. 30 to 42 px.
        return initPraiseAValue + random.nextInt(initAValueRange + 1);
    }

    public int getQuXianMaxAValue(int initAValue,int imgWidth) {
        // nextInt needs a positive bound, so a non-positive width becomes 1 and the result is just
        // initAValue. With 80 px, imgWidth 40 and initAValue 30, the width is 80-20-30+1 = 31,
        // giving 30 to 60.
        int tmpAValue = (mASinaValue - imgWidth / 2 - initAValue + 1);
        return initAValue + random.nextInt((tmpAValue <= 0) ? 1 : tmpAValue);
    }

    /**
     * 获取W取值
     *
     * @return W取值
     */
    private float getPathWvalue() {
        // Yields 0.001 to 0.007 in steps of 0.0001.
        return 0.001f + random.nextInt(61) / 10000f;
    }

    public float getIntAlphaValue() {
        return 1.0f;
    }
}
