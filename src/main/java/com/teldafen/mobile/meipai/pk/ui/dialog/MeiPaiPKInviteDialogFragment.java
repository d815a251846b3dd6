/*
 * A bottom dialog that opens the PK invite menu in a full-width window 230 dp high. Three buttons
 * send the user on to the rule, settings or targeted-invite dialog. The random button starts a PK
 * request instead. Each button listens through a ViewUtils.clicks stream: the first three use an
 * interval of 300 and the random button uses 500. Every button asks DialogManager to dismiss all
 * popup components for the activity.
 */
package com.teldafen.mobile.meipai.pk.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.teldafen.mobile.meipai.R;
import com.yy.mobile.ui.utils.ViewUtils;
import com.yy.mobile.util.DimenConverter;

import io.reactivex.functions.Consumer;

/**
 * 创建PK界面的Fragment，由Dialog弹出
 */
public class MeiPaiPKInviteDialogFragment extends MeiPaiBottomComponentDialog {

    private static final String TAG = "MeiPaiPKInviteDialogFragment";

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The rule, settings and targeted buttons all follow the same order. They first ask
        // DialogManager to dismiss every popup component of the activity, and only then show the
        // new dialog in its place.
        ViewUtils.clicks(view.findViewById(R.id.meipai_pk_invate_rule_button), 300L)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        DialogManager.getInstence().dismissAllPopupComponents(getActivity());
                        DialogManager.getInstence().showPopupComponent(new MeiPaiPKInviteRuleDialog(), getActivity());
                    }
                });
        ViewUtils.clicks(view.findViewById(R.id.meipai_pk_invate_setting_button), 300L)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        DialogManager.getInstence().dismissAllPopupComponents(getActivity());
                        DialogManager.getInstence().showPopupComponent(new MeiPaiPKInviteSettingDialog(), getActivity());
                    }
                });
        ViewUtils.clicks(view.findViewById(R.id.meipai_pk_invate_oriented), 300L)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        DialogManager.getInstence().dismissAllPopupComponents(getActivity());
                        DialogManager.getInstence().showPopupComponent(new MeiPaiPKInviteOriented(), getActivity());
                    }
                });
        // The random button opens no further dialog. It sends the request through the inherited
        // core field before closing the popups, and it passes a longer interval of 500 instead of
        // 300.
        ViewUtils.clicks(view.findViewById(R.id.meipai_pk_invate_random), 500L)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        core.reqPkGo();
                        DialogManager.getInstence().dismissAllPopupComponents(getActivity());
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.meipai_dialog_pk_invite;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only the window size is changed here; the rest of the dialog comes from the base class.
        Dialog d = super.onCreateDialog(savedInstanceState);
        Window window = d.getWindow();
        // The dialog is full width. The height is fixed at 230 dp, which is
        // roughly 690 px on a 3x density screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DimenConverter.dip2px(getContext(), 230));
        return d;
    }

}
