/* Stand-in for the host's dialog manager: shows simple OK and OK/cancel dialogs as platform AlertDialogs on the given context. */
package com.yy.mobile.ui.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogLinkManager {

    public interface OkCancelDialogListener {
        void onOk();

        void onCancel();
    }

    private final Context mContext;
    private AlertDialog mDialog;

    public DialogLinkManager(Context context) {
        mContext = context;
    }

    public boolean isDialogShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismissDialog() {
        if (isDialogShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    public void showTitleMessageOkCancelDialog(String title, String message, String okLabel, String cancelLabel,
                                               boolean cancelable, boolean canceledOnTouchOutside,
                                               final OkCancelDialogListener listener) {
        if (!canShow()) {
            return;
        }
        dismissDialog();
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onOk();
                        }
                    }
                })
                .setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mDialog.show();
    }

    public void showDialog(final OkDialog okDialog) {
        if (okDialog == null || !canShow()) {
            return;
        }
        dismissDialog();
        mDialog = new AlertDialog.Builder(mContext)
                .setMessage(okDialog.message)
                .setCancelable(okDialog.cancelable)
                .setPositiveButton(okDialog.okLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (okDialog.listener != null) {
                            okDialog.listener.onOk();
                        }
                    }
                })
                .create();
        mDialog.show();
    }

    private boolean canShow() {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return mContext != null;
    }
}
