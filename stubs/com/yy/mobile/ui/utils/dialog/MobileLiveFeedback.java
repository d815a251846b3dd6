/* Stand-in for the host's feedback entry: opens the host's customer-service page (not rebuilt; does nothing). */
package com.yy.mobile.ui.utils.dialog;

import android.app.Activity;

public final class MobileLiveFeedback {
    private MobileLiveFeedback() {
    }

    public static void gotoFeedbackServerCenter(Activity activity, int from, int type) {
    }
}
