/* Stand-in for the host's single toast: shows one toast at a time (a new one replaces the last) with the app context. */
package com.yy.mobile.ui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;

import com.yy.mobile.config.BasicConfig;

public final class SingleToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static android.widget.Toast sToast;

    private SingleToastUtil() {
    }

    public static void showToast(String text) {
        showToast(BasicConfig.getInstance().getAppContext(), text);
    }

    public static void showToast(@StringRes int resId) {
        Context context = BasicConfig.getInstance().getAppContext();
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void showToast(final Context context, final String text) {
        if (context == null || text == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = android.widget.Toast.makeText(context.getApplicationContext() != null
                        ? context.getApplicationContext() : context, text, android.widget.Toast.LENGTH_SHORT);
                sToast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
