/* Stand-in for the host's keyboard-aware RelativeLayout: reports the soft keyboard showing or hiding, judged from its own height change. */
package com.yy.mobile.ui.widget.listenkeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ListenIntoKeyboardShowOrHideRelativeLayout extends RelativeLayout {

    private KeyboardStateListener mListener;
    private boolean mKeyboardShown;

    public ListenIntoKeyboardShowOrHideRelativeLayout(Context context) {
        super(context);
    }

    public ListenIntoKeyboardShowOrHideRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenIntoKeyboardShowOrHideRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyboardStateListener(KeyboardStateListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh == 0 || w != oldw) {
            return;
        }
        // A shrink by more than a quarter of the screen means the keyboard came up; growing back
        // means it went away.
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        if (oldh - h > threshold && !mKeyboardShown) {
            mKeyboardShown = true;
            notifyState(true);
        } else if (h - oldh > threshold && mKeyboardShown) {
            mKeyboardShown = false;
            notifyState(false);
        }
    }

    private void notifyState(boolean shown) {
        if (mListener != null) {
            mListener.stateChange(shown);
        }
    }
}
