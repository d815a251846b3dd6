/*
 * Extends the base PK flow for a guest viewer. It shows a PK video background once per PK and
 * sends the start notice once per step from 4 to 5. When fight time ends without a result, it
 * schedules a network-error tip and an auto-close. The flags isOpenPk and isNoticeStart, along
 * with tasks on the shared mHandler, are cleared in onClosePk, which the base channel and status
 * handlers call.
 */
package com.teldafen.mobile.meipai.pk.presenter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.pk.event.EventPKFightingOver;
import com.teldafen.mobile.meipai.pk.ui.IPkComponentView;
import com.teldafen.mobile.meipai.pk.ui.model.PkStatusInfo;
import com.teldafen.mobile.meipai.pk.utils.PkChannelMsgSendUtils;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.config.BasicConfig;

public class MeiPaiPkGuestPresenter extends MeiPaiPkBasePresenter {

    /**
     * True while the PK background is shown; it keeps the background from being inflated twice.
     */
    private boolean isOpenPk;
    /**
     * True once the start notice has been sent, so the notice goes out at most once between
     * resets.
     */
    private boolean isNoticeStart;
    private EventBinder mMeiPaiPkGuestPresenterSniperEventBinder;

    public MeiPaiPkGuestPresenter(@NonNull IPkComponentView pkComponentView) {
        super(pkComponentView);
    }

    @Override
    protected void onPkStatusUpdate() {
        PkStatusInfo info = core.getPkStatusInfo();
        if (isPkGameTime(info)) {
            onGuestPkStart(info);
        }

        // Type 6 cancels the tip and auto-close that onPKFightingOver may have scheduled.
        if (info.type == 6) {
            mHandler.removeCallbacksAndMessages(null);
        }

        // lastType still holds the previous type here, so this catches the step from 4 to 5. Any
        // other update clears the flag for the next PK.
        if (info.state != 0 && lastType == 4 && info.type == 5) {
            if (!isNoticeStart) {
                PkChannelMsgSendUtils.INSTANCE.pkStartNotice(info.leftName, info.rightName);
                isNoticeStart = true;
            }
        } else {
            isNoticeStart = false;
        }
    }

    @Override
    protected void onEventCountDownFinished(PkStatusInfo info) {
        // This must run before super, which changes type 4 to 5 and would skip this branch.
        if (info.type == 4) {
            if (!isNoticeStart) {
                PkChannelMsgSendUtils.INSTANCE.pkStartNotice(info.leftName, info.rightName);
                isNoticeStart = true;
            }
            onGuestPkStart(info);
        }
        super.onEventCountDownFinished(info);
    }

    private void onGuestPkStart(PkStatusInfo info) {
        if (!isOpenPk) {
            isOpenPk = true;
            View bgView = LayoutInflater.from(BasicConfig.getInstance().getAppContext()).inflate(R.layout.meipai_pk_video_bg, null);
            // needChangeColor swaps in a different background drawable; otherwise the layout's own
            // background stays.
            if (info.needChangeColor) {
                bgView.setBackgroundResource(R.drawable.meipai_background_blue_red_normal);
            }
            mPkComponentView.setPkVideoBg(bgView);
        }
    }

    @BusEvent()
    public void onPKFightingOver(EventPKFightingOver event) {
        // Acts only while still in type 5, meaning no result yet. The handler is cleared first so
        // that repeated events do not stack tasks.
        if (core.getPkStatusInfo().type == 5) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (core.getPkStatusInfo().type == 5 && mPkComponentView != null) {
                        mPkComponentView.showTips("由于您的网络异常,本局PK结果无法获取");
                    }
                }
            }, 5000);

            // Closes after punishmentTime seconds (e.g. 10 gives 10000 ms), whatever the type is
            // at that moment.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onClosePk();
                }
            }, core.getPkStatusInfo().punishmentTime * 1000);
        }
    }

    @Override
    protected void onClosePk() {
        if (isOpenPk) {
            isOpenPk = false;
            mPkComponentView.setPkVideoBg(null);
        }
        isNoticeStart = false;
        mHandler.removeCallbacksAndMessages(null);
        super.onClosePk();
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (mMeiPaiPkGuestPresenterSniperEventBinder == null) {
            mMeiPaiPkGuestPresenterSniperEventBinder = new MeiPaiPkGuestPresenter$$EventBinder();
        }
        mMeiPaiPkGuestPresenterSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mMeiPaiPkGuestPresenterSniperEventBinder != null) {
            mMeiPaiPkGuestPresenterSniperEventBinder.unBindEvent();
        }
    }

}
