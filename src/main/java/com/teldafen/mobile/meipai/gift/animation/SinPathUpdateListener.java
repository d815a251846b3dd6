/*
 * Applies each frame of a PointF animation to an ImageTarget. Position comes from the animated
 * point, and alpha holds until halfway before fading to zero. Scale grows with the fraction until
 * it is 1 or more, and rotation turns the image toward its direction of travel.
 */
package com.teldafen.mobile.meipai.gift.animation;

import android.animation.ValueAnimator;
import android.graphics.PointF;

import com.teldafen.mobile.meipai.gift.animation.gifttarget.ImageTarget;

public class SinPathUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private float scaleValue, alphaValue, currScale;
    private ImageTarget target;
    private float scaleRadio;
    private PointF mLastPointF;

    public SinPathUpdateListener(ImageTarget target, float initAlphaValue, float lScaleRadio) {
        this.target = target;
        this.alphaValue = initAlphaValue;
        this.scaleValue = target.getScaleX();
        this.scaleRadio = lScaleRadio;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();

        PointF pointF = (PointF) valueAnimator.getAnimatedValue();
        float x = pointF.x;
        float y = pointF.y;
        target.setX(x);
        target.setY(y);

        //设置画笔透明度
        float curAnimTimeRadio = 1 - animatedFraction;
        float alpha;
        // Full alpha for the first half, then a linear fall: at fraction 0.75 the remaining ratio
        // is 0.25, giving alphaValue*2*0.25 = half of alphaValue, and 0 at the end.
        if (curAnimTimeRadio < 0.5) {
            alpha = alphaValue * 2 * curAnimTimeRadio;
        } else {
            alpha = alphaValue;
        }
        target.setAlpha(alpha);
        //设置画笔大小
        if (currScale < 1) {
            currScale = scaleValue + scaleRadio * animatedFraction;
            target.setScaleX(currScale);
            target.setScaleY(currScale);
        }

        // Rotation only changes after the point has moved more than 2 px vertically since the last
        // recorded point, and only then does that point advance, so small steps add up. Because
        // yDiff is non-negative, the angle's sign follows xDiff. When xDiff is 0 the float
        // division gives infinity, atan returns 90 degrees, and the rotation becomes 0.
        if (mLastPointF != null) {
            float xDiff = pointF.x - mLastPointF.x;
            float yDiff = Math.abs(pointF.y - mLastPointF.y);
            if (Math.abs(yDiff) > 2) {
                double rotation = Math.atan(yDiff / xDiff) * 180 / Math.PI;
                if (rotation < 0) {
                    rotation = -90 - rotation;
                } else {
                    rotation = 90 - rotation;
                }
                target.setRotation((float) rotation);
                mLastPointF = pointF;
            }
        } else {
            mLastPointF = pointF;
        }
    }
}
