/*
 * Runs two countdowns of the same length side by side. One is created with the caller's interval
 * and drives a progress bar. The other is created with a 1000 ms interval and shows the remaining
 * whole seconds as a fading digit. start cancels any running pair before creating new ones, and
 * stop or detaching from the window cancels both. When the progress countdown finishes, the
 * registered listener is told and the view hides itself.
 */
package com.teldafen.mobile.meipai.pk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.pk.utils.CountDownTimer;

public class PKCountDownOverTimerView extends RelativeLayout {


    private CountDownTimerListener mCountDownTimerListener;

    private ProgressBar mPKProgressBar;

    private TextView mPKOverCountDown;

    private TextView mPKOverCountDownTip;

    /**
     * This countdown drives the progress bar, and its onFinish is the one that reports completion.
     */
    private LivePkCountDownTimer mLivePkCountDownTimer;

    private LivePkCountDownTimer mLivePkDownTimer;

    public static int TYPE_PROGRESS = 0;

    public static int TYPE_TEXTVIEW = 1;


    public PKCountDownOverTimerView(Context context) {
        super(context);
        initView(context);
    }

    public PKCountDownOverTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.meipai_pk_over_count_down_time, this);
        mPKProgressBar = view.findViewById(R.id.progressbar_pk);
        mPKOverCountDown = view.findViewById(R.id.textView_pk_over_count_down);
        mPKOverCountDownTip = view.findViewById(R.id.textView_pk_over_count_down_tip);
    }

    public void start(long millisInFuture, long countDownInterval) {
        if(mLivePkCountDownTimer != null) {
            mLivePkCountDownTimer.cancel();
            mLivePkCountDownTimer = null;
        }

        if(mLivePkDownTimer != null) {
            mLivePkDownTimer.cancel();
            mLivePkDownTimer = null;
        }

         mLivePkCountDownTimer = new LivePkCountDownTimer(millisInFuture, countDownInterval, TYPE_PROGRESS);
         mLivePkCountDownTimer.start();

         mLivePkDownTimer = new LivePkCountDownTimer(millisInFuture, 1000, TYPE_TEXTVIEW);
         mLivePkDownTimer.start();

    }

    public void stop() {
        if(mLivePkCountDownTimer != null) {
            mLivePkCountDownTimer.cancel();
            mLivePkCountDownTimer = null;
        }

        if(mLivePkDownTimer != null) {
            mLivePkDownTimer.cancel();
            mLivePkDownTimer = null;
        }
    }

     class LivePkCountDownTimer extends CountDownTimer {

        int type;

        public LivePkCountDownTimer(long millisInFuture, long countDownInterval, int type) {
            super(millisInFuture, countDownInterval);
            this.type = type;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(type == TYPE_PROGRESS) {
                if (mPKProgressBar != null) {
                    // The cast applies before the division, so this is whole milliseconds over 10.
                    // With 7000 ms left it sets 1000 - 700 = 300, and the value approaches 1000 as
                    // time runs out.
                    mPKProgressBar.setProgress(1000 - (int) millisUntilFinished / 10);
                }
            } else {
                if(mPKOverCountDown != null) {
                    executeAnimation(millisUntilFinished);
                }
            }
        }


        @Override
        public void onFinish() {
            // Only the progress countdown reports completion. Without a listener the view also
            // stays visible.
            if(type == TYPE_PROGRESS) {
                if (mCountDownTimerListener != null) {
                    mCountDownTimerListener.onFinish();
                    setVisibility(GONE);
                }
            }
        }

    };

    private void executeAnimation(long millisUntilFinished){
        // Seconds are rounded up: 2500 ms left gives 3 and 999 ms gives 1, so the digit never
        // reads 0 while time remains.
        mPKOverCountDown.setText(String.valueOf((millisUntilFinished / 1000) +1));
        // The digit fades from half to full opacity in 700 ms, then the listener fades it out in
        // 300 ms. Together these match the 1000 ms interval of the text countdown.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        alphaAnimation.setDuration(700);
        mPKOverCountDown.startAnimation(alphaAnimation);

        // The tip fades in only the first time it is found GONE. Later ticks leave it as it is.
        if(mPKOverCountDownTip.getVisibility() == GONE){
            mPKOverCountDownTip.setVisibility(VISIBLE);
            AlphaAnimation alphaTipAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaTipAnimation.setDuration(700);
            mPKOverCountDownTip.startAnimation(alphaTipAnimation);
        }

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(300);
                mPKOverCountDown.startAnimation(alphaAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mLivePkCountDownTimer != null) {
            mLivePkCountDownTimer.cancel();
            mLivePkCountDownTimer = null;
        }

        if(mLivePkDownTimer != null) {
            mLivePkDownTimer.cancel();
            mLivePkDownTimer = null;
        }
    }

    public interface CountDownTimerListener {

        void onFinish();

    }

    public void setCountDownTimerListener(CountDownTimerListener countDownTimerListener) {
        this.mCountDownTimerListener = countDownTimerListener;
    }
}
