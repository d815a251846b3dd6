/*
 * Stands for an AR gift in the GiftTarget flow and only carries the AR material path set on it. It
 * adds no image, returns null as its image and draws nothing in the GL pass.
 */
package com.teldafen.mobile.meipai.gift.animation.gifttarget;

import android.content.Context;
import android.view.ViewGroup;

import com.teldafen.mobile.meipai.gift.animation.view.GlAnimationView;

public class GiftARTarget extends GiftTarget {
    private String mARMaterialPath;
    public GiftARTarget(boolean support) {
        super(support);
    }

    @Override
    protected void addGiftImage(Context context, ViewGroup parent, float startX, float startY, int layer) {

    }

    @Override
    protected Object getGiftImage() {
        return null;
    }

    @Override
    public int onChildTextureDraw(GlAnimationView glAnimationView, int layerId) {
        // Returns 0 whatever layerId is passed in.
        return 0;
    }

    public String getARMaterialPath() {
        return mARMaterialPath;
    }

    public void setARMaterialPath(String ARMaterialPath) {
        mARMaterialPath = ARMaterialPath;
    }
}
