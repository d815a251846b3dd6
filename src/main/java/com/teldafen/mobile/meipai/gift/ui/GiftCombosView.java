/*
 * Drives a combo button whose label counts down by one each second on the main thread. Showing the
 * button or clicking it while it is visible goes through restartCountDown, which resets mRemain
 * from mDuration and posts mTick. mTick lowers mRemain and posts itself again until the count
 * reaches zero, then reports OnCombosStop. mDuration is read only on a restart, so setDuration
 * takes effect at the next show or click.
 */
package com.teldafen.mobile.meipai.gift.ui;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldafen.mobile.meipai.R;

/**
 * 连击按钮：显示后开始倒计时，每次点击回调 OnCombosClick 并重新计时，倒计时结束回调 OnCombosStop。
 */
public class GiftCombosView {

    public interface OnCombosCallback {
        void OnCombosStop();

        void OnCombosClick();
    }

    private static final long SECOND = 1000;

    private final View mView;
    private final TextView mCountDownView;
    private final boolean isPortrait;
    /**
     * The handler is bound to the main looper, so mTick updates the label on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnCombosCallback mCallback;
    private int mDuration;
    private int mRemain;

    /**
     * @param isPortrait the portrait button (the landscape one is the smaller layout)
     */
    public GiftCombosView(FragmentActivity activity, boolean isPortrait) {
        this.isPortrait = isPortrait;
        mView = LayoutInflater.from(activity).inflate(R.layout.meipai_live_gift_combos_view, null);
        mCountDownView = (TextView) mView.findViewById(R.id.meipai_live_gift_combos_countdown);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the hidden button neither restarts the timer nor reports a click.
                if (mView.getVisibility() != View.VISIBLE) {
                    return;
                }
                restartCountDown();
                if (mCallback != null) {
                    mCallback.OnCombosClick();
                }
            }
        });
        if (!isPortrait) {
            mView.setScaleX(0.8f);
            mView.setScaleY(0.8f);
        }
    }

    /**
     * Countdown length in seconds.
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setCallback(OnCombosCallback callback) {
        mCallback = callback;
    }

    public View getView() {
        return mView;
    }

    /**
     * Showing starts the countdown; hiding stops it without a callback.
     */
    public void setVisibility(boolean visible) {
        mView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            restartCountDown();
        } else {
            mHandler.removeCallbacks(mTick);
        }
    }

    private void restartCountDown() {
        // Removing the pending tick first keeps a single mTick queued, so quick clicks do not make
        // the count fall faster.
        mHandler.removeCallbacks(mTick);
        mRemain = mDuration;
        mCountDownView.setText(String.valueOf(mRemain));
        // With mDuration 3, the label shows 3, then 2 and 1, and OnCombosStop comes on the third
        // tick, three seconds after the restart.
        mHandler.postDelayed(mTick, SECOND);
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mRemain--;
            // With mDuration 0 or less, the first tick stops at once. After the stop, no tick is
            // posted again and the label keeps its last number.
            if (mRemain > 0) {
                mCountDownView.setText(String.valueOf(mRemain));
                mHandler.postDelayed(this, SECOND);
            } else if (mCallback != null) {
                mCallback.OnCombosStop();
            }
        }
    };
}
