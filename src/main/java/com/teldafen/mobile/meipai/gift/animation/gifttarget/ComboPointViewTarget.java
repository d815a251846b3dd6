/*
 * Shows the combo count through a ComboPointView inflated from a layout. The view is created on
 * the first addTo and reused for later attachments. Every other method forwards to that view when
 * it exists and otherwise does nothing, with getters returning 0. Callers therefore need addTo
 * before anything takes effect, and setVisibility(true) after it, because addTo hides the view.
 */
package com.teldafen.mobile.meipai.gift.animation.gifttarget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldafen.mobile.meipai.R;
import com.teldafen.mobile.meipai.gift.animation.view.ComboPointView;

public class ComboPointViewTarget extends ComboPointTarget {

    private ComboPointView mComboPointView;

    public ComboPointViewTarget() {

    }

    @Override
    public void addTo(Context context, ViewGroup parent, int index) {
        if (mComboPointView == null) {
            // With a null root, the layout's own root layout attributes are not applied, so
            // addView gives the view the parent's default layout params.
            mComboPointView = (ComboPointView) LayoutInflater.from(context).inflate(R.layout.meipai_live_gift_comb_view_live, null);
        }
        // index is the child index. The view must first be removed from any earlier parent, or
        // addView throws.
        parent.addView(mComboPointView, index);
        // Callers must call setVisibility(true) to show the count.
        setVisibility(false);// 默认是不显示
    }

    @Override
    public void remove(ViewGroup parent) {
        parent.removeView(mComboPointView);
    }

    @Override
    public void setVisibility(boolean visibile) {
        if (mComboPointView != null) {
            // GONE also removes the view from layout, not just from drawing.
            mComboPointView.setVisibility(visibile ? View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void setCombopoint(int comboPoint) {
        if (mComboPointView != null) {
            mComboPointView.setCombPoint(comboPoint);
        }
    }

    @Override
    public int getComboWidth() {
        if (mComboPointView != null) {
            return mComboPointView.getComboWidth();
        }
        // Before addTo has inflated the view, the size reads as 0.
        return 0;
    }

    @Override
    public int getComboHeight() {
        if (mComboPointView != null) {
            return mComboPointView.getComboHeight();
        }
        return 0;
    }

    @Override
    public void setTranslationX(float x) {
        if (mComboPointView != null) {
            mComboPointView.setTranslationX(x);
        }
    }

    @Override
    public void setTranslationY(float y) {
        if (mComboPointView != null) {
            mComboPointView.setTranslationY(y);
        }
    }

    @Override
    public float getTranslationX() {
        if (mComboPointView != null) {
            return mComboPointView.getTranslationX();
        }
        return 0;
    }

    @Override
    public float getTranslationY() {
        if (mComboPointView != null) {
            return mComboPointView.getTranslationY();
        }
        return 0;
    }

    @Override
    public void setAlpha(float alpha) {
        if (mComboPointView != null) {
            mComboPointView.setAlpha(alpha);
        }
    }

    @Override
    public float getAlpha() {
        if (mComboPointView != null) {
            return mComboPointView.getAlpha();
        }
        // Until the view exists, alpha and scale also read 0, not the usual default of 1.
        return 0;
    }

    @Override
    public void setScaleX(float scaleX) {
        if (mComboPointView != null) {
            mComboPointView.setScaleX(scaleX);
        }
    }

    @Override
    public void setScaleY(float scaleY) {
        if (mComboPointView != null) {
            mComboPointView.setScaleY(scaleY);
        }
    }

    @Override
    public float getScaleX() {
        if (mComboPointView != null) {
            return mComboPointView.getScaleX();
        }
        return 0;
    }

    @Override
    public float getScaleY() {
        if (mComboPointView != null) {
            return mComboPointView.getScaleY();
        }
        return 0;
    }

    @Override
    public void setRotation(float rotation) {
        if (mComboPointView != null) {
            mComboPointView.setRotation(rotation);
        }
    }

    @Override
    public float getRotation() {
        if (mComboPointView != null) {
            return mComboPointView.getRotation();
        }
        return 0;
    }
}
