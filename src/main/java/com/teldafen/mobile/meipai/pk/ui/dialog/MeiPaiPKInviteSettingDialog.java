/*
 * Shows one switch for the friend PK setting. onViewCreated draws it off, wires the back and
 * switch buttons, and calls loadConfig, whose answer sets the real state. A tap asks the server
 * for the opposite of isFriendPkOpen through changeFriendSwitch; isReq lets only one such request
 * run at a time. showSwitch is the only place that updates both the flag and the icon, so they
 * always match. Back closes every popup component and reopens MeiPaiPKInviteDialogFragment.
 */
package com.teldafen.mobile.meipai.pk.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.pk.core.MeiPaiPkProtocols;
import com.yy.mobile.ui.utils.ViewUtils;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.log.MLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * PK 设置: whether friends may invite this anchor to a PK. The switch is read with the friend
 * config request and written with the friend PK switch request (switch type 1, op 1 on / 0 off);
 * it shows the server's answer, not the tap.
 */
public class MeiPaiPKInviteSettingDialog extends MeiPaiBottomComponentDialog {

    private static final String TAG = "MeiPaiPKInviteSettingDialog";

    // Switch type of the friend PK setting in PMeipaiPKFriPKSwitchReq.mStype.
    public static final int SWITCH_TYPE_FRIEND_PK = 1;
    // Key of the friend PK setting in PMeiPaiPKGetFriendConfigRsp.extendInfo, "1" = on.
    public static final String KEY_FRIEND_PK = "friendPk";

    private ImageView mFriendSwitch;
    /**
     * The last state the server confirmed, not the last tap; a tap asks for its opposite.
     */
    private boolean isFriendPkOpen;
    /**
     * True while a switch request is out; both the answer and the error clear it, so the switch
     * can be tapped again.
     */
    private boolean isReq;

    @Override
    public int getLayoutId() {
        return R.layout.meipai_dialog_pk_invite_setting;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        Window window = d.getWindow();
        // Full width and 230 dp high.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DimenConverter.dip2px(getContext(), 230));
        return d;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFriendSwitch = (ImageView) view.findViewById(R.id.meipai_pk_invate_setting_friend_switch);
        // Off is drawn until loadConfig answers, so a failed load leaves the switch off, and a tap
        // then asks to turn it on.
        showSwitch(false);
        ViewUtils.clicks(view.findViewById(R.id.meipai_pk_invate_setting_back_button), 300L)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        DialogManager.getInstence().dismissAllPopupComponents(getActivity());
                        DialogManager.getInstence().showPopupComponent(new MeiPaiPKInviteDialogFragment(), getActivity());
                    }
                });
        ViewUtils.clicks(mFriendSwitch, 300L)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // For example, with isFriendPkOpen false a tap sends op 1, and the icon
                        // turns on only after the answer comes with result 0.
                        changeFriendSwitch(!isFriendPkOpen);
                    }
                });
        loadConfig();
    }

    private void loadConfig() {
        // The request is sent with an empty map, so no extra parameters go out.
        Disposable disposable = core.reqPKGetFriendConfigReq(new HashMap<String, String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MeiPaiPkProtocols.PMeiPaiPKGetFriendConfigRsp>() {
                    @Override
                    public void accept(MeiPaiPkProtocols.PMeiPaiPKGetFriendConfigRsp rsp) throws Exception {
                        MLog.info(TAG, "[PK] PMeiPaiPKGetFriendConfigRsp accept" + rsp);
                        if (rsp.result != null && rsp.result.intValue() == 0) {
                            // A missing key or any value other than "1" draws the switch off.
                            showSwitch("1".equals(rsp.extendInfo.get(KEY_FRIEND_PK)));
                        } else {
                            showTips("加载失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.error(TAG, "[PK] PMeiPaiPKGetFriendConfigRsp throwable = " + throwable);
                        showTips("网络异常,请重试");
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    private void changeFriendSwitch(final boolean open) {
        // Taps while a request runs are dropped, not queued.
        if (isReq) {
            return;
        }
        isReq = true;
        Disposable disposable = core.reqPKFriPKSwitch(SWITCH_TYPE_FRIEND_PK, open ? 1 : 0, new HashMap<String, String>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MeiPaiPkProtocols.PMeipaiPKFriPKSwitchRsp>() {
                    @Override
                    public void accept(MeiPaiPkProtocols.PMeipaiPKFriPKSwitchRsp rsp) throws Exception {
                        MLog.info(TAG, "[PK] PMeipaiPKFriPKSwitchRsp accept" + rsp);
                        isReq = false;
                        if (rsp.result != null && rsp.result.intValue() == 0) {
                            // The value captured at the tap is shown, so the icon always matches
                            // what was sent and confirmed.
                            showSwitch(open);
                        } else {
                            // On refusal the switch keeps its old state, and the server's errdesc
                            // is shown.
                            showTips(rsp.errdesc);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.error(TAG, "[PK] PMeipaiPKFriPKSwitchRsp throwable = " + throwable);
                        isReq = false;
                        showTips("网络异常,请重试");
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    private void showSwitch(boolean open) {
        // The flag is updated together with the icon, so the next tap asks for the opposite of
        // what is on screen.
        isFriendPkOpen = open;
        mFriendSwitch.setImageResource(open ? R.drawable.meipai_pk_invite_tenminutes_select
                : R.drawable.meipai_pk_invite_tenminutes_noselect);
    }
}
