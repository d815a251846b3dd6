/* Stand-in for the host's live-room basic-function behaviour: told how far the clear-screen swipe has gone (0..1). */
package com.yy.mobile.ui.basicfunction.behavior;

public interface IBasicFunctionBehavior {
    void transformSwipeAlpha(float swipeDistance);
}
