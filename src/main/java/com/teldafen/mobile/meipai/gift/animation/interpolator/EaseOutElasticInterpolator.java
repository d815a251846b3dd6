/*
 * Maps progress t to an elastic ease-out that overshoots 1 and oscillates toward rest, with the
 * swing shrinking by 2^(-10t).
 */
package com.teldafen.mobile.meipai.gift.animation.interpolator;

import android.animation.TimeInterpolator;

// Easing equation
public class EaseOutElasticInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float t) {
        if (t == 0) return 0;
        if (t == 1) return 1;

        float p = 0.3f;

        // Setting s to p/4 shifts the sine so that it starts at -1 when t is 0.
        float s = p / 4;
        return (float) (Math.pow(2, -10 * t) * Math.sin((t - s) * (2 * Math.PI / p)) + 1);
    }

}
