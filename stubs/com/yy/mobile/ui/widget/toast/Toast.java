/* Stand-in for the host's toast wrapper: hands on to the platform toast on the main thread. */
package com.yy.mobile.ui.widget.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Toast {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context mContext;
    private final CharSequence mText;
    private final int mDuration;

    private Toast(Context context, CharSequence text, int duration) {
        mContext = context;
        mText = text;
        mDuration = duration;
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return new Toast(context, text, duration);
    }

    public void show() {
        if (mContext == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                android.widget.Toast.makeText(mContext, mText, mDuration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
