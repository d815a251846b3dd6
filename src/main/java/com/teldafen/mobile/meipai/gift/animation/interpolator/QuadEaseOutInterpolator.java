/*
 * Quadratic ease-out: -t(t-2) equals 2t - t², so 0.5 maps to 0.75.
 */
package com.teldafen.mobile.meipai.gift.animation.interpolator;

import android.view.animation.Interpolator;

public class QuadEaseOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        return -t * (t - 2);
    }
}
