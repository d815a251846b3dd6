/*
 * Quadratic ease-in: the output is t squared, so 0.5 maps to 0.25.
 */
package com.teldafen.mobile.meipai.gift.animation.interpolator;

import android.view.animation.Interpolator;

public class QuadEaseInInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        return t * t;
    }
}
