/* Stand-in for the host's OK dialog description, shown through DialogLinkManager.showDialog. */
package com.yy.mobile.ui.utils.dialog;

public class OkDialog {
    public final String message;
    public final String okLabel;
    public final int okLabelColor;
    public final boolean cancelable;
    public final OkDialogListener listener;

    public OkDialog(String message, String okLabel, int okLabelColor, boolean cancelable, OkDialogListener listener) {
        this.message = message;
        this.okLabel = okLabel;
        this.okLabelColor = okLabelColor;
        this.cancelable = cancelable;
        this.listener = listener;
    }
}
