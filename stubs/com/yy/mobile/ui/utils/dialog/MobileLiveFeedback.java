/* Stand-in for the host's feedback entry: opens the host's customer-service page, the "/Web/View" web-page stand-in, with its from and type. */
package com.yy.mobile.ui.utils.dialog;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;

public final class MobileLiveFeedback {
    private MobileLiveFeedback() {
    }

    public static void gotoFeedbackServerCenter(Activity activity, int from, int type) {
        ARouter.getInstance().build("/Web/View").withInt("from", from).withInt("type", type).navigation(activity);
    }
}
