/*
 * Drives a fixed-length progress countdown. A background Timer fires every 100 ms and posts a
 * message to a main-looper Handler, which adds to the elapsed time and reports the fraction to the
 * callback. start resets the count and restarts, end stops both the timer and any queued messages,
 * and reaching the full duration calls end and then the callback's end.
 */
package com.teldafen.mobile.meipai.popularity.control;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class CallTimer {

    /**
     * The full duration in ms is two minutes, which at 100 ms per tick is 1200 ticks.
     */
    public static  int POPULARITY_GIFT_ELAPSED_TIME = 2 * 60 * 1000;
    public static final int ICON_VIEW_REFRESH_INTERVAL = 100;
    public static final int MESSAGE_WHAT_REFRESH_ICON = 1;

    private final ICallProgressCallBack callProgressCallBack;

    public CallTimer(ICallProgressCallBack callProgressCallBack) {
        this.callProgressCallBack = callProgressCallBack;
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_REFRESH_ICON:
                    refreshProgress();
                    break;
                default:
                    break;
            }
        }
    };

    private long mCurrentWatchTime = 0;

    private TimerTask mTimerTask;
    private Timer mTimer;

    private void refreshProgress() {
        // Runs on the main thread, so the counter is only changed there; after 600 ticks the
        // progress is 60000 / 120000 = 0.5.
        mCurrentWatchTime += ICON_VIEW_REFRESH_INTERVAL;
        if (callProgressCallBack != null) {
            callProgressCallBack.progress((float) mCurrentWatchTime / POPULARITY_GIFT_ELAPSED_TIME);
        }
        // Exact equality depends on the duration being a multiple of the 100 ms step.
        if (mCurrentWatchTime == POPULARITY_GIFT_ELAPSED_TIME) {
            end();
            if (callProgressCallBack != null) {
                callProgressCallBack.end();
            }
        }
    }


    public void start() {
        // Cancels any earlier run first, so two timers never tick at once.
        end();
        mCurrentWatchTime = 0;
        mTimer = new Timer("CallTimer");
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendMessage(Message.obtain(mHandler, MESSAGE_WHAT_REFRESH_ICON));
            }
        };
        mTimer.schedule(mTimerTask, 0L, (long) ICON_VIEW_REFRESH_INTERVAL);
    }

    public void end() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.purge();
            mTimer.cancel();
            mTimer = null;
        }
        if (mHandler != null) {
            // Drops ticks already queued, so no progress update arrives after end.
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    public void destroy() {
        end();

    }

}
