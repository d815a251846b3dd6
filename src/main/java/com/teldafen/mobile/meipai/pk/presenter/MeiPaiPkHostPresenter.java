/*
 * Drives the host side of a PK from the core's status. Qualifying updates enter PK mode, which
 * means switching the scene, installing a video background and opening a cross link to the
 * opponent. A type 6 update plays a win or lose AR effect once. Closing stops the link, restores
 * the scene and settles the effect. Three boolean flags keep each of these steps from repeating
 * within one PK. After onEventBind, a fighting-over bus event schedules a reload, a network
 * warning and a forced close on the shared mHandler. The handler is cleared before each new
 * schedule and on close.
 */
package com.teldafen.mobile.meipai.pk.presenter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.pk.event.EventPKFightingOver;
import com.teldafen.mobile.meipai.pk.ui.IPkComponentHost;
import com.teldafen.mobile.meipai.pk.ui.IPkComponentView;
import com.teldafen.mobile.meipai.pk.ui.model.PkStatusInfo;
import com.teldafen.mobile.meipai.pk.utils.PkArManager;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.pluginstartlive.SceneBehave;
import com.yy.mobile.pluginstartlive.lianmai.core.ILianmaiCore;
import com.yymobile.core.ICoreManagerBase;

public class MeiPaiPkHostPresenter extends MeiPaiPkBasePresenter {

    /**
     * True while startCross is active, so stopCross is only called for a link this presenter
     * opened.
     */
    private boolean isLianMai;
    /**
     * True once the LIANMAI scene and video background are installed; cleared when onClosePk
     * restores them.
     */
    private boolean isOpenPk;
    /**
     * Stops repeated type 6 updates from replaying the AR effect; reset when any other PK type
     * arrives or the effect is cleared.
     */
    private boolean isPlayAr;

    public MeiPaiPkHostPresenter(@NonNull IPkComponentView pkComponentView) {
        super(pkComponentView);
    }

    /**
     * Only types 4, 5 and 6 are handled; any other type is ignored here.
     */
    @Override
    protected void onPkStatusUpdate() {
        PkStatusInfo pkStatusInfo = core.getPkStatusInfo();
        if (pkStatusInfo.type == 4 || pkStatusInfo.type == 5
                || pkStatusInfo.type == 6) {
            // onHostPkStart acts only on flag changes, so calling it on every qualifying update
            // just follows rstatus.
            if (isPkGameTime(pkStatusInfo)) {
                onHostPkStart(pkStatusInfo);
            }
            if (pkStatusInfo.type == 6) {
                // Cancels the timers that onPKFightingOver posted, so a late reload, tip or forced
                // close does not run once the result has arrived.
                mHandler.removeCallbacksAndMessages(null);
                // endResult 2 picks loseArUrl and 1 picks winArUrl. Any other value plays nothing
                // and leaves isPlayAr false.
                if (pkStatusInfo.endResult == 2) {
                    if (!isPlayAr) {
                        isPlayAr = true;
                        PkArManager.getInstence()
                                .playPkArEffect(pkStatusInfo.loseArUrl, pkStatusInfo.leftTime);
                    }
                } else if (pkStatusInfo.endResult == 1) {
                    if (!isPlayAr) {
                        isPlayAr = true;
                        PkArManager.getInstence()
                                .playPkArEffect(pkStatusInfo.winArUrl, pkStatusInfo.leftTime);
                    }
                }
            } else {
                //收到其他消息的话就清除公屏Ar效果
                isPlayAr = false;
                PkArManager.getInstence().clearPkArEffect();
            }
        }
    }

    @Override
    protected void onEventCountDownFinished(PkStatusInfo pkStatusInfo) {
        // A finished countdown on type 4 starts host PK mode before the base class handles the
        // event.
        if (pkStatusInfo.type == 4) {
            onHostPkStart(pkStatusInfo);
        }
        super.onEventCountDownFinished(pkStatusInfo);
    }

    @Override
    protected void onClosePk() {
        // Removes pending callbacks first, including the forced close that onPKFightingOver
        // scheduled, so this method does not run a second time.
        mHandler.removeCallbacksAndMessages(null);
        PkStatusInfo pkStatusInfo = core.getPkStatusInfo();
        if (lastType == 5 || lastType == 6
                || lastType == 4) {
            // When the PK was stopped ahead, the result effect plays for a fixed 30 instead of
            // leftTime. Otherwise the effect is cleared.
            if (pkStatusInfo.isAheadStopInPk() || pkStatusInfo.isAheadStopInResult()) {
                if (pkStatusInfo.endResult == 1) {
                    PkArManager.getInstence().playPkArEffect(pkStatusInfo.winArUrl, 30);
                } else if (pkStatusInfo.endResult == 2) {
                    PkArManager.getInstence().playPkArEffect(pkStatusInfo.loseArUrl, 30);
                }
            } else {
                PkArManager.getInstence().clearPkArEffect();
                isPlayAr = false;
            }
        }
        if (isLianMai) {
            ICoreManagerBase.getCore(ILianmaiCore.class).stopCross();
            isLianMai = false;
        }
        if (isOpenPk) {
            isOpenPk = false;
            // Removing the background and restoring NORMAL undoes what onHostPkStart set up.
            mPkComponentView.setPkVideoBg(null);
            ((IPkComponentHost) mPkComponentView).changeAnchorLiveSceneBehave(SceneBehave.NORMAL);
        }
        super.onClosePk();
    }

    /**
     * Acts only while the status type is 5. It posts three checks: at 1000 ms it reloads if the
     * type is still 5, and at 5000 ms it shows the network tip if the type is still 5. At
     * punishmentTime seconds it closes the PK unconditionally, so punishmentTime 8 means a close
     * after 8000 ms.
     */
    @BusEvent
    public void onPKFightingOver(EventPKFightingOver event) {
        PkStatusInfo pkStatusInfo = core.getPkStatusInfo();
        if (pkStatusInfo.type == 5) {
            // Clears earlier timers so repeated events do not stack duplicate callbacks.
            mHandler.removeCallbacksAndMessages(null);
            //1秒后调接口
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PkStatusInfo pkStatusInfo = core.getPkStatusInfo();
                    if (pkStatusInfo.type == 5) {
                        core.reqPkLoad();
                    }
                }
            }, 1000L);
            // 收到结束PK需要知道接口拉取是否正常
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PkStatusInfo pkStatusInfo = core.getPkStatusInfo();
                    if (pkStatusInfo.type == 5
                            && mPkComponentView != null) {
                        mPkComponentView.showTips("由于您的网络异常,本局PK结果无法获取");
                    }
                }
            }, 1000 * 5);
            // 接口拉取超时直接关闭PK
            int time = core.getPkStatusInfo().punishmentTime;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onClosePk();
                }
            }, time * 1000);
        }
    }

    /**
     * The first call switches to the LIANMAI scene and installs an inflated background. That
     * background is blue/red when needChangeColor is set. rstatus 1 then opens one cross link to
     * rightUid on rtopcid/rsubcid. Any other rstatus closes the link if one is open.
     */
    private void onHostPkStart(PkStatusInfo pkStatusInfo) {
        if (!isOpenPk) {
            isOpenPk = true;
            ((IPkComponentHost) mPkComponentView)
                    .changeAnchorLiveSceneBehave(SceneBehave.LIANMAI);
            // The view is inflated with no parent; setPkVideoBg decides where it is shown.
            View view = LayoutInflater.from(BasicConfig.getInstance().getAppContext())
                    .inflate(R.layout.meipai_pk_video_bg, null);
            if (pkStatusInfo.needChangeColor) {
                view.setBackgroundResource(R.drawable.meipai_background_blue_red_normal);
            }
            mPkComponentView.setPkVideoBg(view);
        }
        if (pkStatusInfo.rstatus == 1) {
            if (!isLianMai) {
                ICoreManagerBase.getCore(ILianmaiCore.class)
                        .startCross(pkStatusInfo.rightUid, pkStatusInfo.rtopcid,
                                pkStatusInfo.rsubcid);
                isLianMai = true;
            }
        } else {
            if (isLianMai) {
                ICoreManagerBase.getCore(ILianmaiCore.class).stopCross();
                isLianMai = false;
            }
        }
    }

    /**
     * Created lazily and reused, so rebinding does not allocate a new binder.
     */
    private EventBinder mMeiPaiPkHostPresenterSniperEventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (mMeiPaiPkHostPresenterSniperEventBinder == null) {
            mMeiPaiPkHostPresenterSniperEventBinder = new MeiPaiPkHostPresenter$$EventBinder();
        }
        mMeiPaiPkHostPresenterSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mMeiPaiPkHostPresenterSniperEventBinder != null) {
            // Unbinding leaves the binder instance in place for a later onEventBind.
            mMeiPaiPkHostPresenterSniperEventBinder.unBindEvent();
        }
    }

}
