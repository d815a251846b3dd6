/*
 * Shows the PK rule layout as a full-width bottom sheet. Its back button closes every popup
 * component of the activity through DialogManager and opens a new MeiPaiPKInviteDialogFragment.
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
 * PK 规则说明, opened from the PK menu; back returns to the menu.
 */
public class MeiPaiPKInviteRuleDialog extends MeiPaiBottomComponentDialog {

    private static final String TAG = "MeiPaiPKInviteRuleDialog";

    @Override
    public int getLayoutId() {
        return R.layout.meipai_dialog_pk_invite_rule;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base class builds the dialog; only its window size is changed here.
        Dialog d = super.onCreateDialog(savedInstanceState);
        Window window = d.getWindow();
        // Full width, same height as the targeted invite sheet.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DimenConverter.dip2px(getContext(), 360));
        return d;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.clicks(view.findViewById(R.id.meipai_pk_invate_rule_back_button), 300L)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Closing first and then showing replaces the rule sheet with the menu
                        // rather than stacking the menu on top of it.
                        DialogManager.getInstence().dismissAllPopupComponents(getActivity());
                        DialogManager.getInstence().showPopupComponent(new MeiPaiPKInviteDialogFragment(), getActivity());
                    }
                });
    }
}
