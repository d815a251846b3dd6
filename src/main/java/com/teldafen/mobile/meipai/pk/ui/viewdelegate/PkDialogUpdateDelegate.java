/*
 * Chooses which PK popup to show, based on the core's PkStatusInfo and on bus responses. Every
 * time it shows a popup, it first clears the existing ones through DialogManager. onUpdate does
 * nothing while state is 0. Otherwise type 1 with result 0 opens MeiPaiPKInviteRandom, and type 3
 * with ivLeftsec above 1 opens MeiPaiPKBeInvitedDialog. Type 6 with result 0 and isAgainInvited 1
 * opens MeiPaiPKBeInvitedDialog as well. A random-PK failure reopens MeiPaiPKInviteDialogFragment,
 * and onDestroy clears all popups.
 */
package com.teldafen.mobile.meipai.pk.ui.viewdelegate;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.teldafen.mobile.meipai.pk.MeiPaiPkConstant;
import com.teldafen.mobile.meipai.pk.event.EventAnswerInvite;
import com.teldafen.mobile.meipai.pk.event.EventGoRandomPKFail;
import com.teldafen.mobile.meipai.pk.event.EventQuiteResp;
import com.teldafen.mobile.meipai.pk.ui.dialog.DialogManager;
import com.teldafen.mobile.meipai.pk.ui.dialog.MeiPaiPKBeInvitedDialog;
import com.teldafen.mobile.meipai.pk.ui.dialog.MeiPaiPKInviteDialogFragment;
import com.teldafen.mobile.meipai.pk.ui.dialog.MeiPaiPKInviteRandom;
import com.teldafen.mobile.meipai.pk.ui.model.PkStatusInfo;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;

/**
 * 描述：PK弹窗组件
 */
public class PkDialogUpdateDelegate extends BaseViewUpdateDelegate {


    public PkDialogUpdateDelegate(View rootView, FragmentActivity activity, int videoMarginTop) {
        super(rootView, activity, videoMarginTop);

    }

    @Override
    public void onInit() {
        super.onInit();

    }

    @Override
    public void onUpdate() {
        super.onUpdate();
        PkStatusInfo info = core.getPkStatusInfo();
        // State 0 skips all popup handling, whatever the type is.
        if (info.state == 0) return;

        if (info.type == 1) {
            if (info.result == 0) {
                // Clearing first leaves the new popup as the only one on screen.
                DialogManager.getInstence().dismissAllPopupComponents(mActivity);
                DialogManager.getInstence().showPopupComponent(new MeiPaiPKInviteRandom(), mActivity);
            }
        } else if (info.type == 3 && info.ivLeftsec > 1) {
            DialogManager.getInstence().dismissAllPopupComponents(mActivity);
            // ivLeftsec must exceed 1, so with 1 or 0 seconds of invite time left no invited
            // dialog opens.
            DialogManager.getInstence().showPopupComponent(new MeiPaiPKBeInvitedDialog(), mActivity);
        } else if (info.type == 6 && info.result == 0 && info.isAgainInvited ==1) {
            DialogManager.getInstence().dismissAllPopupComponents(mActivity);
            DialogManager.getInstence().showPopupComponent(new MeiPaiPKBeInvitedDialog(), mActivity);
        }
    }

    @Override
    public void onStateChanged(int lastState, int curState) {
        super.onStateChanged(lastState, curState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Popups are cleared here so that none outlive the delegate.
        DialogManager.getInstence().dismissAllPopupComponents(mActivity);
    }

    @Override
    public void onClosePk() {
        super.onClosePk();
    }

    @BusEvent
    public void onEventAnswerInvite(EventAnswerInvite event) {
        // A zero result needs no action here; only failures show the error text.
        if (event.getResult() != 0) {
            showTips(event.getErrorMessage());
        }
    }

    @BusEvent
    public void onEventGoRandomPKFail(EventGoRandomPKFail event) {
        DialogManager.getInstence().dismissAllPopupComponents(mActivity);
        // After a failed random match, MeiPaiPKInviteDialogFragment replaces whatever popup was
        // open before the tip appears.
        DialogManager.getInstence().showPopupComponent(new MeiPaiPKInviteDialogFragment(), mActivity);
        showTips(event.getErrorMessage());
    }

    @BusEvent
    public void onEventQuiteResp(EventQuiteResp event) {
        if (event.getResult() != 0) {
            // Result TimeOut (-1) also reopens the random dialog. Other non-zero results only show a tip,
            // and 0 does nothing.
            if (event.getResult() == MeiPaiPkConstant.TimeOut) {
                showTips(event.getErrorMessage());
                DialogManager.getInstence().dismissAllPopupComponents(mActivity);
                DialogManager.getInstence().showPopupComponent(new MeiPaiPKInviteRandom(), mActivity);
            } else {
                showTips(event.getErrorMessage());
            }
        }
    }

    private EventBinder mPkDialogUpdateDelegateSniperEventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        // Created once and reused for later binds.
        if (mPkDialogUpdateDelegateSniperEventBinder == null) {
            mPkDialogUpdateDelegateSniperEventBinder = new PkDialogUpdateDelegate$$EventBinder();
        }
        mPkDialogUpdateDelegateSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mPkDialogUpdateDelegateSniperEventBinder != null) {
            mPkDialogUpdateDelegateSniperEventBinder.unBindEvent();
        }
    }
}
