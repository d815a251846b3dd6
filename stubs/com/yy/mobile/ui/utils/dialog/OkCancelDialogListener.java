/* Stand-in for the host's OK/cancel dialog callback. */
package com.yy.mobile.ui.utils.dialog;

public interface OkCancelDialogListener {
    void onOk();

    void onCancel();
}
