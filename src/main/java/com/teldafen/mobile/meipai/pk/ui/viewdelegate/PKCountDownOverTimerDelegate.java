/*
 * Shows a countdown view near the bottom of the video area during the final seconds of a PK whose
 * status type is 5. There are two triggers: onUpdate, when leftTime is 10 or less, and the bus
 * event, which always asks for 10 seconds. Both go through playAnimation, whose isPlayed flag lets
 * only the first start through until onUpdate sees the condition fail and clears it. onEventBind
 * and onEventUnBind attach and detach the event path. The view hides itself when its countdown
 * finishes, and onClosePk or onDestroy hide it at once.
 */
package com.teldafen.mobile.meipai.pk.ui.viewdelegate;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.pk.event.EventStartPKOverCountdown;
import com.teldafen.mobile.meipai.pk.ui.model.PkStatusInfo;
import com.teldafen.mobile.meipai.pk.ui.view.PKCountDownOverTimerView;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;

public class PKCountDownOverTimerDelegate extends BaseViewUpdateDelegate {

    private static final String TAG = "PKCountDownOverTimerDelegate";
    private PKCountDownOverTimerView mOverCountDownTimer;
    private boolean isPlayed;
    private EventBinder mPKCountDownOverTimerDelegateSniperEventBinder;

    public PKCountDownOverTimerDelegate(View v, FragmentActivity activity, int topMargin) {
        super(v, activity, topMargin);
        mOverCountDownTimer = (PKCountDownOverTimerView) v.findViewById(R.id.live_pk_over_count_down_view);
        mOverCountDownTimer.setCountDownTimerListener(new PKCountDownOverTimerView.CountDownTimerListener() {
            @Override
            public void onFinish() {
                // isPlayed stays true here, so the view does not come back until onUpdate leaves
                // the final-seconds window and clears the flag.
                mOverCountDownTimer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onInit() {
        super.onInit();
        // Puts the countdown 46dp above the bottom edge of the video. For example, a video top of
        // 200px, a height of 600px and 46dp = 138px at density 3 give a top margin of 662px.
        setOverCountdownTopMargin(getVideoMarginTop() + getVideoHeight() - ScreenUtil.getInstance().dip2px(46));
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        PkStatusInfo statusInfo = core.getPkStatusInfo();
        // leftTime is taken as seconds and turned into milliseconds, so leftTime 7 starts a 7000
        // ms countdown. Any other state clears isPlayed, so the next entry into the window plays
        // again.
        if (statusInfo.type == 5
                && statusInfo.leftTime <= 10) {
            playAnimation(statusInfo.leftTime * 1000);
        }else {
            isPlayed = false;
        }
    }

    @BusEvent(sync = true)
    public void onEventStartPKOverCountdown(EventStartPKOverCountdown eventStartPKOverCountdown) {
        PkStatusInfo statusInfo = core.getPkStatusInfo();
        MLog.info(TAG, "[PK][对战剩10s倒计时]" + statusInfo);
        if (statusInfo.type == 5){
            // Uses a full 10 seconds no matter what leftTime is. If onUpdate has already started a
            // countdown, isPlayed blocks this one.
            playAnimation(10 * 1000);
        }
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        super.onStateChanged(oldState, newState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onClosePk();
    }

    @Override
    public void onClosePk() {
        super.onClosePk();
        if (null != mOverCountDownTimer) {
            mOverCountDownTimer.clearAnimation();
            mOverCountDownTimer.setVisibility(View.GONE);
        }
    }

    private void overCountDown(int millisInFuture) {
        mOverCountDownTimer.setVisibility(View.VISIBLE);
        mOverCountDownTimer.start(millisInFuture, 10);

    }

    private void setOverCountdownTopMargin(int margin) {
        // A margin of zero or below leaves the view's current layout params as they are.
        if (margin > 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mOverCountDownTimer.getLayoutParams();
            if (margin > 0) {
                params.topMargin = margin;
                mOverCountDownTimer.setLayoutParams(params);
            }
        }
    }

    private void playAnimation(int checkedLeftTime) {
        if (!isPlayed) {
            isPlayed = true;
            overCountDown(checkedLeftTime);
        }
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // A single binder instance is kept and reused across later bind and unbind cycles.
        if (mPKCountDownOverTimerDelegateSniperEventBinder == null) {
            mPKCountDownOverTimerDelegateSniperEventBinder = new PKCountDownOverTimerDelegate$$EventBinder();
        }
        mPKCountDownOverTimerDelegateSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mPKCountDownOverTimerDelegateSniperEventBinder != null) {
            mPKCountDownOverTimerDelegateSniperEventBinder.unBindEvent();
        }
    }
}
