/*
 * Generic base for decoders that draw into a target of type T. The size, NPOT and per-frame
 * texture hooks do nothing or return false by default. Redraw requests go to an optional
 * RequestRenderCallBack and are dropped when none is set.
 */
package com.teldafen.mobile.meipai.gift.animation.decoder;

import com.teldafen.mobile.meipai.gift.animation.RequestRenderCallBack;

public abstract class AnimationDecoder<T> {
    private RequestRenderCallBack mRequestRenderCallBack;

    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    }

    public boolean requestNpotSupport(boolean supportNpot) {
        return false;
    }

    public boolean onTextureDraw(T gl) {
        return false;
    }

    public void setRequestRenderCallBack(RequestRenderCallBack requestRenderCallBack) {
        this.mRequestRenderCallBack = requestRenderCallBack;
    }

    public void requestInvalidate() {
        if (null != mRequestRenderCallBack) {
            mRequestRenderCallBack.requestInvalidate();
        }
    }

    public void requestAutoInvalidate() {
        if (null != mRequestRenderCallBack) {
            mRequestRenderCallBack.requestAutoInvalidate();
        }
    }
}
