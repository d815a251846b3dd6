/*
 * Wraps an optional FrameAnimator so callers can advance it frame by frame with requestRender and
 * poll isAnimationEnd, which reports false until an animator is set and has ended.
 */
package com.teldafen.mobile.meipai.gift.animation;

public class BaseAnimation {

    protected FrameAnimator mFrameAnimator;

    public void requestRender() {
        if(mFrameAnimator != null) {
            mFrameAnimator.requestUpdate();
        }
    }

    public void setFrameAnimator(FrameAnimator frameAnimator) {
        this.mFrameAnimator = frameAnimator;
    }

    public boolean isAnimationEnd() {
        if (mFrameAnimator != null) {
            return mFrameAnimator.isAnimatorEnd();
        }
        return false;
    }


}
