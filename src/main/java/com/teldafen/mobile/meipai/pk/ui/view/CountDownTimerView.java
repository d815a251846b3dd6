/*
 * Shows a countdown as a single number that pops in, pulses and fades on each tick, then shrinks
 * its container away when the count ends. start replaces any running LivePkCountDownTimer with a
 * new one. Each onTick updates the text and starts a chain of three animations, each launched from
 * the previous one's end callback. onFinish notifies the listener, plays the shrink and reports
 * onAnimEnd when it completes. stop cancels the timer and detaches listeners from running
 * animations, so no further stage or callback follows.
 */
package com.teldafen.mobile.meipai.pk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.pk.utils.CountDownTimer;
import com.yy.mobile.util.log.MLog;

/**
 * 倒计时view
 */
public class CountDownTimerView extends RelativeLayout {

    private static final String TAG = "CountDownTimerView";

    private View mView;
    private TextView mTime;
    private RelativeLayout mLayout;
    private LivePkCountDownTimer mLivePkCountDownTimer;

    private CountDownTimerListener mCountDownTimerListener;

    public CountDownTimerView(Context context) {
        super(context);
        initView(context);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.meipai_count_down_time, this);
        mTime = (TextView) mView.findViewById(R.id.btn_live_text);
        mLayout = (RelativeLayout) mView.findViewById(R.id.layout_time);
    }

    public void start(long millisInFuture, long countDownInterval) {
        MLog.info(TAG,  "[PK]millisInFuture:" + millisInFuture + "mLivePkCountDownTimer" + mLivePkCountDownTimer);
        // Cancelling the previous timer first keeps two timers from writing into the same
        // TextView; the text is cleared so no stale number shows before the first tick.
        if (mLivePkCountDownTimer != null) {
            mLivePkCountDownTimer.cancel();
            mLivePkCountDownTimer = null;
        }
        mTime.setText("");
        mLivePkCountDownTimer = new LivePkCountDownTimer(millisInFuture, countDownInterval);
        mLivePkCountDownTimer.start();
    }


    public void stop() {
        MLog.info(TAG,"[PK]mLivePkCountDownTimer" + mLivePkCountDownTimer);
        if (mLivePkCountDownTimer != null) {
            mLivePkCountDownTimer.cancel();
            mLivePkCountDownTimer = null;
        }
        if(mLayout != null){
            Animation layoutAnimation = mLayout.getAnimation();
            // The listener is removed before clearAnimation, so ending the animation early cannot
            // start the next stage of the chain or report onAnimEnd after stop.
            if (layoutAnimation != null) {
                layoutAnimation.setAnimationListener(null);
            }
            mLayout.clearAnimation();
        }
        if(mTime != null){
            Animation timeAnimation = mTime.getAnimation();
            if (timeAnimation != null) {
                timeAnimation.setAnimationListener(null);
            }
            mTime.clearAnimation();
        }
        mTime.setText("");
    }

    /**
     * Drives the display from the base CountDownTimer callbacks; as an inner class it reads the
     * outer view's fields and listener directly.
     */
    class LivePkCountDownTimer extends CountDownTimer {

        public LivePkCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(mTime == null){
                return;
            }
            // Shows whole seconds rounded up: 2400 ms left shows 3 and 999 ms shows 1, while an
            // exact multiple such as 3000 ms shows 4.
            mTime.setText(String.valueOf(millisUntilFinished / 1000 + 1));
            // First stage, 300 ms: the number shrinks about its centre from 2.5 times its size to
            // normal while fading in from 0.3 opacity; the true argument makes both children share
            // the set's interpolator.
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(2.5f, 1f, 2.5f, 1f, Animation.RELATIVE_TO_SELF
                    , 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1f);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(300);
            mTime.startAnimation(animationSet);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(mTime == null){
                        return;
                    }
                    // Second stage, 300 ms: a slight swell to 1.2 times, centred.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF
                            , 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(300);
                    mTime.startAnimation(scaleAnimation);
                    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if(mTime == null){
                                return;
                            }
                            // Last stage, 400 ms: a fade to invisible, so the three stages take
                            // 1000 ms and the number is gone just as the next tick arrives when
                            // the interval is one second.
                            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                            alphaAnimation.setDuration(400);
                            mTime.startAnimation(alphaAnimation);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        @Override
        public void onFinish() {
            MLog.info(TAG,  "[PK]onFinish" + mTime);
            if(mTime == null){
                return;
            }
            // The listener hears onFinish as soon as the count ends, before the 200 ms shrink of
            // the whole layout; onAnimEnd comes only after the shrink.
            if(mCountDownTimerListener != null){
                mCountDownTimerListener.onFinish();
            }
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF
                    , 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(200);
            if (mLayout != null) {
                mLayout.startAnimation(scaleAnimation);
            }
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    MLog.info(TAG,  "[PK]onAnimationEnd");
                    if(mCountDownTimerListener != null){
                        mCountDownTimerListener.onAnimEnd();
                    }
                    if(mLayout != null){
                        // Clearing the finished animation lets a later start show the layout at
                        // normal size again instead of at the shrunken end state.
                        mLayout.clearAnimation();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public void setCountDownTimerListener(CountDownTimerListener countDownTimerListener) {
        this.mCountDownTimerListener = countDownTimerListener;
    }


    /**
     * Callbacks for the countdown's close: onFinish when time runs out, onAnimEnd once the closing
     * shrink of the layout has finished.
     */
    public interface CountDownTimerListener{

        void onFinish();
        void onAnimEnd();
    }

}
