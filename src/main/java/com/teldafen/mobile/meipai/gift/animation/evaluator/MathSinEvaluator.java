/*
 * Produces points that rise linearly in y while swinging in x along a sine wave whose amplitude
 * grows from an initial to a maximum value.
 */
package com.teldafen.mobile.meipai.gift.animation.evaluator;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class MathSinEvaluator implements TypeEvaluator<PointF> {

    private static final String TAG = "MathSinEvaluator";

    /**
     * 基础的X偏移量
     */
    private int mXSwingValue;

    private int mInitAValue;

    private int mMaxAValue;

    private int mKValue;

    private int mInitDir;

    private float mWVALUE = 0.06f;

    public MathSinEvaluator(int xSwingValue, int initAValue, int maxAValue, int kValue, boolean initDirection, float lWValue) {
        this.mXSwingValue = xSwingValue;
        this.mInitAValue = initAValue;
        this.mMaxAValue = maxAValue;
        this.mKValue = kValue;
        this.mInitDir = initDirection ? 1 : -1;
        this.mWVALUE = lWValue;
    }


    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        PointF point = new PointF();
        // The amplitude is linear in t: with 10 to 50, t=0.5 gives 30.
        float currentAValue = mInitAValue + t * (mMaxAValue - mInitAValue);
        float tmpY = t * (endValue.y - startValue.y);
        // Y starts at mKValue and falls by t times the start-to-end y difference; only that
        // difference is used from the two points.
        point.y = mKValue - tmpY;
        // With start y 0, end y 400 and t=0.5, tmpY is 200, so x is mXSwingValue ±
        // 30·sin(0.06·200), where the sign comes from the initial direction.
        point.x = (float) (mXSwingValue + mInitDir * currentAValue * Math.sin(mWVALUE * tmpY));
        return point;
    }
}
