/*
 * Quadratic ease-in-out: t is rescaled to 0..2, so 0.25 gives 0.125, 0.5 gives 0.5 and 0.75 gives
 * 0.875.
 */
package com.teldafen.mobile.meipai.gift.animation.interpolator;

import android.view.animation.Interpolator;

public class QuadEaseInOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        if ((t /= 0.5f) < 1) return 0.5f * t * t;
        return -0.5f * ((--t) * (t - 2) - 1);
    }
}
