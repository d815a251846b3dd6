/* Stand-in for the host's progress-HUD helper: builds the custom HUD content (icon, detail text, counter). */
package com.yy.mobile.ui.kprogresshud;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class KProgressHUDUtils {

    private KProgressHUDUtils() {
    }

    public static CustomViewWrapper createCustomView(Context context) {
        return new CustomViewWrapper(context);
    }

    public static class CustomViewWrapper {
        private final LinearLayout mView;
        private final FrameLayout mIconContainer;
        private final TextView mDetail;
        private final TextView mCounter;

        CustomViewWrapper(Context context) {
            mView = new LinearLayout(context);
            mView.setOrientation(LinearLayout.VERTICAL);
            mView.setGravity(Gravity.CENTER_HORIZONTAL);
            mIconContainer = new FrameLayout(context);
            mDetail = new TextView(context);
            mDetail.setTextColor(Color.WHITE);
            mCounter = new TextView(context);
            mCounter.setTextColor(Color.WHITE);
            mView.addView(mIconContainer);
            mView.addView(mDetail);
            mView.addView(mCounter);
        }

        public CustomViewWrapper setIcon(View icon) {
            mIconContainer.removeAllViews();
            if (icon != null) {
                mIconContainer.addView(icon);
            }
            return this;
        }

        public CustomViewWrapper setDetail(CharSequence detail) {
            mDetail.setText(detail);
            return this;
        }

        public CustomViewWrapper setCounter(String counter) {
            mCounter.setText(counter);
            return this;
        }

        public View getView() {
            return mView;
        }
    }
}
