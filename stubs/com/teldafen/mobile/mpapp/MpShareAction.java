/*
 * Stand-in for the MP app's share action (YY2MPShareAction): a plain dialog titled with the share
 * title, offering share, report (when asked) and cancel; the choice goes to the callback (share:
 * onSuccess, report: onReport, cancel: onFail).
 */
package com.teldafen.mobile.mpapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.teldafen.mobile.meipai.api.YY2MPShareAction;
import com.teldafen.mobile.meipai.api.YYShareCallback;
import com.teldafen.mobile.meipai.api.YYShareInfo;

import java.util.ArrayList;
import java.util.List;

public class MpShareAction implements YY2MPShareAction {
    public static final String SHARE = "分享";
    public static final String REPORT = "举报";
    public static final String CANCEL = "取消";

    private Dialog dialog;

    @Override
    public void showShareDialog(Activity activity, YYShareInfo info, YYShareCallback callback, boolean showReport) {
        List<String> choices = new ArrayList<>();
        choices.add(SHARE);
        if (showReport) {
            choices.add(REPORT);
        }
        choices.add(CANCEL);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(info.getTitle())
                .setItems(choices.toArray(new String[0]), (d, which) -> {
                    if (callback == null) {
                        return;
                    }
                    String choice = choices.get(which);
                    if (SHARE.equals(choice)) {
                        callback.onSuccess();
                    } else if (REPORT.equals(choice)) {
                        callback.onReport();
                    } else {
                        callback.onFail();
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
