/*
 * Computes points on a cubic Bezier curve for ValueAnimator.ofObject, using the animator's start
 * and end values as endpoints and two control points fixed at construction.
 */
package com.teldafen.mobile.meipai.gift.animation.view.guard;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * ValueAnimator需要一个TypeEvaluator对象来处理动画
 */
class HeartBezierEvaluator implements TypeEvaluator<PointF> {
    private PointF pointF1;
    private PointF pointF2;

    HeartBezierEvaluator(PointF pointF1, PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    @Override
    public PointF evaluate(float time, PointF startValue, PointF endValue) {
        // Weights are (1-t)^3, 3(1-t)^2 t, 3(1-t) t^2 and t^3; at t 0.5 they are 0.125, 0.375,
        // 0.375 and 0.125, and t 0 and 1 return the start and end exactly.
        float timeLeft = 1.0f - time;
        // A new point is returned on every call, so the value one frame receives is not changed by
        // later frames.
        PointF point = new PointF();
        point.x = timeLeft * timeLeft * timeLeft * (startValue.x) + 3f * timeLeft * timeLeft * time * (pointF1.x) + 3f * timeLeft * time * time * (pointF2.x) + time * time * time * (endValue.x);
        point.y = timeLeft * timeLeft * timeLeft * (startValue.y) + 3f * timeLeft * timeLeft * time * (pointF1.y) + 3f * timeLeft * time * time * (pointF2.y) + time * time * time * (endValue.y);
        return point;
    }
}
