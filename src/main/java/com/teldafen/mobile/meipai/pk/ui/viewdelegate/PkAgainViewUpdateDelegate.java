/*
 * Drives the PK play-again button. onUpdate reads the core's PkStatusInfo and shows the button
 * only while type is 6 and leftTime is at least 15. It then switches the button between a
 * clickable label and a disabled per-second countdown. A click sends one invite request, guarded
 * by isReq, and the invite response clears the guard before applying its result. The countdown is
 * a Runnable reposted on a main-looper handler; hiding the button, closing the PK and resetting
 * the label each remove it. Bus events reach the handlers through the binder created in
 * onEventBind.
 */
package com.teldafen.mobile.meipai.pk.ui.viewdelegate;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.pk.event.EventPkInveteAgainRsp;
import com.teldafen.mobile.meipai.pk.event.EventPubOverCanclePkAgain;
import com.teldafen.mobile.meipai.pk.ui.model.PkStatusInfo;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;

/**
 * 描述：PK“再来一局”按钮组件
 */
public class PkAgainViewUpdateDelegate extends BaseViewUpdateDelegate{
    private static final String TAG = "PkAgainViewUpdateDelegate";
    /**
     * Bound to the main looper, so each countdown tick updates the TextView on the UI thread.
     */
    private Handler mHandler = new SafeDispatchHandler(Looper.getMainLooper());
    /**
     * Type seen by the previous onUpdate, used to detect the step from type 6 to type 4.
     */
    private int lastType;
    /**
     * Seconds still shown in the waiting label; WaittingRunnable decrements it once per tick.
     */
    private int coutdown;
    /**
     * Set from a click until onEventPkInveteAgainRsp arrives; while set, further clicks send no
     * request.
     */
    private boolean isReq;
    /**
     * True only while this side's waiting countdown is active; changeToWaitting sets and clears
     * it.
     */
    private boolean isInvAgain;

    private TextView pkAgainView;

    public PkAgainViewUpdateDelegate(View rootView, FragmentActivity activity, int videoMarginTop) {
        super(rootView, activity, videoMarginTop);
        pkAgainView = (TextView) rootView.findViewById(R.id.pk_again);
        pkAgainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.info(TAG, "[PK]再来一局isReq:" + isReq);
                // The guard is checked and set on the main thread, so a double tap before the
                // response sends only one invite.
                if (!isReq) {
                    core.reqInviteAgain(core.getPkStatusInfo().rightUid);
                    isReq = true;
                }
            }
        });
    }

    @Override
    public void onInit() {
        super.onInit();
        // Places the button 38dp above the video's bottom edge. For example, margin 100 px, height
        // 600 px and 38dp = 114 px at density 3 give topMargin 586.
        setPkAgainTopMargin(getVideoMarginTop() + getVideoHeight() - ScreenUtil.getInstance().dip2px(38));
    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        PkStatusInfo info = core.getPkStatusInfo();

        //再来一局消息
        if (info.type == 6) {
            // Results 2 and 3 show the error text and stop the countdown. The visibility block
            // below then also resets the label, because result is not 0.
            if (info.result == 2 || info.result == 3){
                //展示tips
                showTips(info.errDesc);
                changeToWaitting(false, info.againIvLeftSec);
            }
        } else if (lastType == 6 && info.isAgainPk && info.type == 4 && isInvAgain) {
                // Shown once, on the update where type moves from 6 to 4 for an again-PK, and only
                // if this side was still counting down.
                showTips("对方同意了你的PK邀请");
        }

        // With leftTime 15 the button stays; at 14 it is hidden and any pending countdown tick is
        // removed.
        if (info.type == 6 && info.leftTime >= 15) {
            pkAgainView.setVisibility(View.VISIBLE);
            if (info.result == 0 && info.isInvAgain == 1) {
                // Every qualifying update restarts the countdown from the core's againIvLeftSec,
                // so the shown seconds follow the server value rather than drifting.
                changeToWaitting(true, info.againIvLeftSec);
            } else {
                changeToWaitting(false, 0);
            }
        } else {
            pkAgainView.setVisibility(View.GONE);
            mHandler.removeCallbacks(WaittingRunnable);
        }
        // Recorded last so that the next call can compare against this update's type.
        lastType = info.type;
    }

    @Override
    public void onStateChanged(int lastState, int curState) {
        super.onStateChanged(lastState, curState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onClosePk();
    }

    @Override
    public void onClosePk() {
        super.onClosePk();
        pkAgainView.setVisibility(View.GONE);
        // Removing the tick stops a pending countdown from rewriting the label after the PK
        // closes.
        mHandler.removeCallbacks(WaittingRunnable);
    }

    private void setPkAgainTopMargin(int topMargin) {
        if (null != pkAgainView) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pkAgainView.getLayoutParams();
            layoutParams.topMargin = topMargin;
            pkAgainView.setLayoutParams(layoutParams);
        }
    }

    private Runnable WaittingRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 3, the label reads 2s, 1s and 0s one second apart, and the tick at -1
            // restores the clickable label. The wait therefore lasts length + 1 seconds.
            coutdown--;
            if (coutdown < 0){
                changeToWaitting(false, 0);
            } else {
                pkAgainView.setText("等待（" + coutdown + "s)");
                mHandler.postDelayed(this, 1000);
            }

        }
    };

    private void changeToWaitting(boolean isWaitting, int length){
        // A length of 0 or below takes the reset branch even when waiting is asked for, so no
        // countdown starts.
        if (isWaitting && length > 0) {
            isInvAgain = true;
            pkAgainView.setEnabled(false);
            pkAgainView.setClickable(false);
            pkAgainView.setText("等待（" + length + "s)");
            coutdown = length;
            // Removing first leaves a single pending tick, so repeated calls restart the countdown
            // rather than running it faster.
            mHandler.removeCallbacks(WaittingRunnable);
            mHandler.postDelayed(WaittingRunnable, 1000);
        } else {
            isInvAgain = false;
            pkAgainView.setEnabled(true);
            pkAgainView.setClickable(true);
            pkAgainView.setText("再来一局");
            mHandler.removeCallbacks(WaittingRunnable);
        }
    }

    @BusEvent
    public void onEventPubOverCanclePkAgain(EventPubOverCanclePkAgain event) {
        pkAgainView.setVisibility(View.GONE);
        mHandler.removeCallbacks(WaittingRunnable);
    }

    /**
     * 再次邀请回包
     */
    @BusEvent
    public void onEventPkInveteAgainRsp(EventPkInveteAgainRsp event) {
        // Cleared on every response, success or failure, so a later click can send a new invite.
        isReq = false;
        if (event.getResult() != 0) {
            showTips(event.getMassage());
            // On failure the tip is shown and the button is reset; the length passed here does not
            // matter on this branch.
            changeToWaitting(false, event.getLeftTime());
        } else {
            changeToWaitting(true, event.getLeftTime());
        }
    }

    private EventBinder mPkAgainViewUpdateDelegateSniperEventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused across repeated bind calls.
        if (mPkAgainViewUpdateDelegateSniperEventBinder == null) {
            mPkAgainViewUpdateDelegateSniperEventBinder = new PkAgainViewUpdateDelegate$$EventBinder();
        }
        mPkAgainViewUpdateDelegateSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mPkAgainViewUpdateDelegateSniperEventBinder != null) {
            mPkAgainViewUpdateDelegateSniperEventBinder.unBindEvent();
        }
    }
}
