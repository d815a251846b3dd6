/* Stand-in for the host's dialog core contract: shows an OK/cancel dialog (the plug-in registers its implementation). */
package com.yy.mobile.ui.dialog;

import android.support.v4.app.FragmentManager;

import com.yy.mobile.ui.utils.dialog.OkCancelDialogListener;

public interface IUnionDialogCore {
    void showOkCancelDialog(FragmentManager fragmentManager, String title, String message, String okLabel,
                            String cancelLabel, boolean cancelable, boolean outSideCancelable,
                            OkCancelDialogListener listener);
}
