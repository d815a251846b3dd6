/*
 * Runs the shared PK screen logic for a channel. It binds bus events, asks the core to load PK
 * data once in a channel, and turns each status change from the core into view updates, template
 * switches and channel notices. lastType keeps the previous status type so that steps such as 4 to
 * 5 or 5 to 6 can be detected. Subclasses react through onPkStatusUpdate and may extend onClosePk
 * and onEventCountDownFinished.
 */
package com.teldafen.mobile.meipai.pk.presenter;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.teldafen.mobile.meipai.pk.core.IMeiPaiPkCore;
import com.teldafen.mobile.meipai.pk.event.ChangeToMeiPaiPkTemplateArgs;
import com.teldafen.mobile.meipai.pk.event.EventClosePk;
import com.teldafen.mobile.meipai.pk.event.EventCountDownFinished;
import com.teldafen.mobile.meipai.pk.event.PkStatusEvent;
import com.teldafen.mobile.meipai.pk.ui.IPkComponentView;
import com.teldafen.mobile.meipai.pk.ui.model.PkStatusInfo;
import com.teldafen.mobile.meipai.pk.utils.PkChannelMsgSendUtils;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onJoinChannelSuccess_EventArgs;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.channel.ChannelState;

public abstract class MeiPaiPkBasePresenter implements EventCompat {

    private static final String TAG = "MeiPaiPkBasePresenter";

    @NonNull
    protected Handler mHandler;
    @NonNull
    protected IPkComponentView mPkComponentView;

    @NonNull
    protected IMeiPaiPkCore core;
    /**
     * Type seen on the previous status event, or 0 after a close or a stopped state. It is
     * overwritten only after onPkStatusUpdate runs, so subclasses still see the old value there.
     */
    protected int lastType;

    private EventBinder mMeiPaiPkBasePresenterSniperEventBinder;

    public void onEventBind() {
        if (mMeiPaiPkBasePresenterSniperEventBinder == null) {
            mMeiPaiPkBasePresenterSniperEventBinder = new MeiPaiPkBasePresenter$$EventBinder();
        }
        mMeiPaiPkBasePresenterSniperEventBinder.bindEvent(this);
    }

    public void onEventUnBind() {
        if (mMeiPaiPkBasePresenterSniperEventBinder != null) {
            mMeiPaiPkBasePresenterSniperEventBinder.unBindEvent();
        }
    }

    public MeiPaiPkBasePresenter(@NonNull IPkComponentView pkComponentView){
        this.core = CoreFactory.getCore(IMeiPaiPkCore.class);
        this.mPkComponentView = pkComponentView;
        this.mHandler = new SafeDispatchHandler(Looper.getMainLooper());
    }

    public void onCreateView(){
        onEventBind();
        // Loads PK data right away only if already in a channel; otherwise onJoinChannelProgress
        // triggers the load after a join.
        if (ICoreManagerBase.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            core.reqPkLoad();
        }
    }

    public void onDestroyView(){
        // Events are unbound before closing, so no later bus event reaches this presenter.
        onEventUnBind();
        onClosePk();
    }

    @BusEvent()
    public void leaveCurrentChannel(IChannelLinkClient_leaveCurrentChannel_EventArgs busEventArgs) {
        MLog.info(TAG, "[PK]leaveCurrentChannel called");
        core.resetData();
        onClosePk();
    }

    @BusEvent()
    public void onJoinChannelProgress(IChannelLinkClient_onJoinChannelSuccess_EventArgs busEventArgs) {
        MLog.info(TAG, "[PK]onJoinChannelSuccess called");
        core.reqPkLoad();
    }

    @BusEvent()
    public void onEventCountDownFinished(EventCountDownFinished event) {
        PkStatusInfo info = core.getPkStatusInfo();
        onEventCountDownFinished(info);
    }

    protected void onEventCountDownFinished(PkStatusInfo info) {
        MLog.info(TAG, "[PK]onEventCountDownFinished" + info);
        // Only countdown type 4 advances: it sets the passed info to type 5 with leftTime reset to
        // pkTime (e.g. pkTime 300 gives leftTime 300), then refreshes the bar and opens the
        // template.
        if (info.type == 4) {
            // 倒计时结束，本地切换到PK进行中
            info.leftTime = info.pkTime;
            info.type = 5;
            mPkComponentView.updatePkBar();
            changeTemplateIfNeed(true);
        }
    }

    @BusEvent()
    public void onEventPubOverPunish(EventClosePk event) {
        onClosePk();
    }

    protected abstract void onPkStatusUpdate();

    @BusEvent()
    public void onPkStatusEvent(PkStatusEvent event) {
        PkStatusInfo info = core.getPkStatusInfo();

        // State 0 means the PK stopped; any other state is an active phase described by type.
        if (info.state == 0) {
            // 停止Pk
            if (lastType == 5 || lastType == 4) {
                // 有pk过且提前结束才发通知
                if (info.isAheadStopInPk()) {
                    // Notices go out only if the previous type was 4 or 5 and the core reports an
                    // early stop. The best-helper notice also needs a positive uid.
                    PkChannelMsgSendUtils.INSTANCE.pkUnNomalEndNotice(info.endResult);
                    if (info.bestHelperUid > 0) {
                        PkChannelMsgSendUtils.INSTANCE.pkBestHelperNotice(info.bestHelperSendNum, info.bestHelperUid);
                    }
                }
            }
            onClosePk();
        } else {
            // The template is on during types 5 and 6, or during type 4 of a repeat PK; otherwise
            // it is switched off.
            changeTemplateIfNeed(isPkGameTime(info));

            // A step from 5 to 6 sends the best-helper notice (if there is a helper) and then the
            // result notice.
            if (lastType == 5 && info.type == 6) {
                if (info.bestHelperUid > 0) {
                    PkChannelMsgSendUtils.INSTANCE.pkBestHelperNotice(info.bestHelperSendNum, info.bestHelperUid);
                }
                PkChannelMsgSendUtils.INSTANCE.pkResultNotice(info.endResult);
            }

            mPkComponentView.updatePkBar();

        }
        onPkStatusUpdate();
        lastType = info.state == 0 ? 0 : info.type;
    }

    protected boolean isPkGameTime(PkStatusInfo info) {
        // Example: type 4 with isAgainPk false gives false, so a first countdown keeps the normal
        // template.
        return info.type == 5
                || info.type == 6
                || (info.type == 4 && info.isAgainPk);
    }

    protected void onClosePk() {
        // Resetting lastType means the next status event is not read as a transition out of the
        // closed PK.
        lastType = 0;
        mPkComponentView.closePk();
        mHandler.removeCallbacksAndMessages(null);
        changeTemplateIfNeed(false);
    }

    private void changeTemplateIfNeed(boolean isOpen) {
        // Acts only when isOpen differs from the core's current template flag. For example,
        // closing while already out of the template posts nothing.
        if ((isOpen && !core.isInMeiPaiPkTemplate()) || (!isOpen && core.isInMeiPaiPkTemplate())) {
            core.setMeiPaiPkTemplate(isOpen);
            RxBus.getDefault().post(new ChangeToMeiPaiPkTemplateArgs(isOpen));
        }
    }

}
