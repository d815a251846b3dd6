/*
 * Sets the contract for a combo-count display: attaching and detaching, visibility, setting the
 * count and reading the laid-out width and height, plus the BasicTransformations setters and
 * getters.
 */
package com.teldafen.mobile.meipai.gift.animation.gifttarget;

import android.content.Context;
import android.view.ViewGroup;

import com.teldafen.mobile.meipai.gift.animation.BasicTransformations;

public abstract class ComboPointTarget implements BasicTransformations {

    public abstract void addTo(Context context, ViewGroup parent, int index);
    public abstract void remove(ViewGroup parent);
    public abstract void setVisibility(boolean visibile);
    public abstract void setCombopoint(int comboPoint);
    public abstract int getComboWidth();
    public abstract int getComboHeight();

}
