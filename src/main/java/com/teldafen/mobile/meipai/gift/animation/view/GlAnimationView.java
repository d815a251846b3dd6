/*
 * Renders a list of animation decoders on an OpenGL canvas surface and switches between continuous
 * and on-demand rendering. The view keeps its last size and forwards it to each decoder, both on
 * resize and when a decoder is added after layout. Each texture draw calls every decoder in list
 * order. A decoder returning true from onTextureDraw keeps the frame loop going, and when none
 * does the view calls switchRenderMode(false). Each decoder receives the view itself as its
 * RequestRenderCallBack, whose two methods ask for continuous mode or for a single render.
 */
package com.teldafen.mobile.meipai.gift.animation.view;

import android.content.Context;
import android.util.AttributeSet;

import com.teldafen.mobile.meipai.gift.animation.RequestRenderCallBack;
import com.teldafen.mobile.meipai.gift.animation.decoder.AnimationDecoder;
import com.teldafen.mobile.meipai.gift.animation.view.opengl.GLCanvas;
import com.teldafen.mobile.meipai.gift.animation.view.opengl.GlCanvasSurfaceView;

import java.util.ArrayList;

/**
 * 使用 OpenGL ES 进行动画的渲染。
 */
public class GlAnimationView extends GlCanvasSurfaceView implements RequestRenderCallBack {

    private ArrayList<AnimationDecoder> mAnimationDecoders = new ArrayList<>();
    /**
     * Starts true and only becomes false through notSupportNpotTexture. Once false, onTextureDraw
     * drops each decoder whose requestNpotSupport returns true.
     */
    private boolean isSupportNpot = true;
    private int mWidth;
    private int mHeight;
    public GlAnimationView(Context context) {
        super(context);
    }

    public GlAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onTextureDraw(GLCanvas glCanvas) {
        final ArrayList<AnimationDecoder> animationDecoders = mAnimationDecoders;
        boolean needToDrawNext = false;
        for (int i=0; i<animationDecoders.size(); ++i) {
            final AnimationDecoder decoder = animationDecoders.get(i);
            if (decoder != null) {
                // 设备不支持非2次幂纹理且解码器需要时，移除该解码器
                if (!isSupportNpot && decoder.requestNpotSupport(isSupportNpot)) {
                    animationDecoders.remove(i);
                    // Stepping i back after the removal makes the next pass read the element that
                    // slid into slot i. For example, removing index 1 of three moves the old index
                    // 2 to 1, and it is still visited.
                    i--;
                    continue;
                }
                if (decoder.onTextureDraw(this)) {
                    needToDrawNext = true;
                }
            }
        }
        // One decoder that still needs frames is enough to stay in the current mode. An empty list
        // also reaches switchRenderMode(false).
        if (!needToDrawNext) {
            switchRenderMode(false);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        for (int i=0; i<mAnimationDecoders.size(); ++i) {
            final AnimationDecoder decoder = mAnimationDecoders.get(i);
            if (decoder != null) {
                decoder.onSizeChanged(w, h, oldw, oldh);
            }
        }
    }

    public void addAnimationDecoder(AnimationDecoder decoder) {
        // A decoder added after the first size change gets the stored size at once, with 0,0 as
        // the old size, because onSizeChanged will not reach it until the next resize.
        if (mWidth > 0 && mHeight > 0) {
            decoder.onSizeChanged(mWidth, mHeight, 0, 0);
        }
        mAnimationDecoders.add(decoder);
    }

    public void addAnimationDecoder(int index, AnimationDecoder decoder) {
        if (mWidth > 0 && mHeight > 0) {
            decoder.onSizeChanged(mWidth, mHeight, 0, 0);
        }
        mAnimationDecoders.add(index, decoder);
    }

    @Override
    public void requestAutoInvalidate() {
        // Only entering continuous mode happens here. Leaving it happens in onTextureDraw once no
        // decoder asks for another frame.
        if (getRenderMode() != RENDERMODE_CONTINUOUSLY) {
            setRenderMode(RENDERMODE_CONTINUOUSLY);
        }
    }

    @Override
    public void requestInvalidate() {
        // Asks for one render only in RENDERMODE_WHEN_DIRTY; in any other mode the call does nothing.
        if (getRenderMode() == RENDERMODE_WHEN_DIRTY) {
            requestRender();
        }
    }

    @Override
    protected void notSupportNpotTexture() {
        super.notSupportNpotTexture();
        isSupportNpot = false;
    }
}
