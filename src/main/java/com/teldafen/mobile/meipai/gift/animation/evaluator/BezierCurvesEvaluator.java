/*
 * Maps an animation fraction to a point on a Path by arc length, for animating along a curve such
 * as a Bézier.
 */
package com.teldafen.mobile.meipai.gift.animation.evaluator;

import android.animation.TypeEvaluator;
import android.graphics.Path;
import android.graphics.PathMeasure;

/**
 * 利用Path 实现贝塞尔曲线
 */
public class BezierCurvesEvaluator implements TypeEvaluator<float[]> {

    private PathMeasure pathMeasure;
    private float distance;

    public BezierCurvesEvaluator(Path path) {
        this.pathMeasure = new PathMeasure(path, false);
        this.distance = pathMeasure.getLength();
    }


    @Override
    public float[] evaluate(float fraction, float[] startValue, float[] endValue) {
        float[] point = new float[2];
        // Fraction 0.5 gives the point halfway along the path's length; startValue and endValue
        // are ignored.
        pathMeasure.getPosTan(distance * fraction, point, null);
        return point;
    }
}
