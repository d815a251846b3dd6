/*
 * Draws one image as a textured layer on a GlAnimationView, optionally stepping through a sprite
 * sheet as frames. onTextureDraw creates the TextureLayer on first use, sets its depth from
 * zIndex, calls requestRender on the attached animation, advances the sprite frame if playback has
 * started, and then draws. Drawing resolves texture data through the view's TextureIdManager
 * unless data was supplied with setTextureData, refreshes its GL size, and pushes alpha, position,
 * rotation and scale to the layer. setGifParams defines the frame grid, timing and loop range;
 * startGifAnimation lets frames advance.
 */
package com.teldafen.mobile.meipai.gift.animation.gifttarget;

import android.view.animation.AnimationUtils;

import com.teldafen.mobile.meipai.gift.animation.BaseAnimation;
import com.teldafen.mobile.meipai.gift.animation.view.GlAnimationView;
import com.teldafen.mobile.meipai.gift.animation.view.opengl.TextureIdManager;
import com.teldafen.mobile.meipai.gift.animation.view.opengl.TextureLayer;
import com.yy.mobile.config.BasicConfig;

public class GlImageTarget extends ImageTarget {
    private TextureLayer mTextureLayer;
    private TextureIdManager.TextureData mTextureData;

    private Object drawable;
    private boolean isDrawWhenLoadBitmap = true;

    private int mFrameNumber;
    private int mFrameIntervalMs;
    private int mLoopFrom;
    private int mLoopTo;
    private int mCurrentFrame;
    private boolean isStartLoop;
    private boolean isPlayingBackWards;
    private int mLoopMode; //0为循环，1为乒乓
    /**
     * Time the current frame was shown; -1 means no frame shown yet, so the first advance happens
     * at once.
     */
    private long mStartTime = -1L;

    private int mWidthFrames;
    private int mHeightFrames;
    private float mPerFrameWidth;
    private float mPerFrameHeight; //精灵图中一帧的【实际宽高/总宽高】

    public static final float TOLERANCE = 0.0005f;
    private boolean mStartPlayGif;

    @Override
    public void addDrawable(Object drawable) {
        this.drawable = drawable;
    }

    @Override
    public Object getDrawable() {
        return drawable;
    }


    /**
     * Frames are numbered from 1, left to right and then top to bottom over a grid of mWidthFrames
     * columns.
     */
    private void nextFrame() {
        if (!mStartPlayGif) {
            return;
        }
        if (mFrameNumber <= 0 || mFrameIntervalMs <= 0) {
            return;
        }
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        //这里控制每帧播放间隔
        if (mStartTime > 0 && currentTime <= (mStartTime + mFrameIntervalMs)) {
            return; //当播放时间没有超过每帧时间间隔，就返回
        }
        //由于每张图片的u,v坐标都是从上到下,从左到右递增，所以这里也是取fromV,toV,fromU,toU
        float fromU = (mCurrentFrame - 1) % mWidthFrames * mPerFrameWidth;
        float fromV = (mCurrentFrame - 1) / mWidthFrames * mPerFrameHeight;

        mStartTime = currentTime;
        // Insets the window by TOLERANCE on each side so sampling stays inside this cell, away
        // from the edges of its neighbours.
        setTextureMapping(fromU + TOLERANCE, fromV + TOLERANCE, fromU + mPerFrameWidth - TOLERANCE, fromV + mPerFrameHeight - TOLERANCE);
        mCurrentFrame += isPlayingBackWards ? -1 : 1;
        if ((isStartLoop && ((!isPlayingBackWards && mCurrentFrame > mLoopTo) || (isPlayingBackWards && mCurrentFrame < mLoopFrom)))
                || mCurrentFrame > mFrameNumber) {
            // With mLoopFrom above 0 the range loops. Mode 0 restarts at mLoopFrom: 10 frames,
            // loop 3..6 plays 1..10, then 3..6 repeatedly. Ping-pong reverses without repeating
            // the end frame: 1..10, 6..3, 4..6, 5..3, and so on.
            if (mLoopFrom > 0) {
                if (mLoopMode > 0) {
                    if (isStartLoop || mLoopTo == mFrameNumber) {
                        mCurrentFrame = isPlayingBackWards ? mLoopFrom + 1 : mLoopTo - 1;
                    } else {
                        mCurrentFrame = mLoopTo;
                    }
                    isPlayingBackWards = !isPlayingBackWards;
                } else {
                    mCurrentFrame = mLoopFrom;
                }
                isStartLoop = true;//第二次播放后才循环
            } else {
                // Without a loop range, playback holds on the last frame.
                mCurrentFrame = mFrameNumber;
            }
        }
    }


    public void onTextureDraw(GlAnimationView view, int zIndex) {
        TextureLayer layer = mTextureLayer;
        BaseAnimation animation = getAnimation();
        if (layer == null) {
            layer = new TextureLayer();
            mTextureLayer = layer;
            mTextureLayer.setIsDrawWhenLoadBitmap(isDrawWhenLoadBitmap);
            // Mapping set before the layer existed was dropped, so the first cell is applied here.
            if (mPerFrameWidth > 0 && mPerFrameHeight > 0) {
                setTextureMapping(0, 0, mPerFrameWidth, mPerFrameHeight);
            }
        }
        // Example: zIndex 0 gives depth 1.0 and zIndex 2 gives 1.2.
        layer.setZTrans(1 + zIndex / 10f);
        if (animation != null) {
            animation.requestRender();
        }
        nextFrame();
        doDraw(view);
    }

    private TextureIdManager.TextureData createTextureData(GlAnimationView view) {
        // Looked up only while no data is held; a null result is reported to the listener once,
        // then the listener is cleared and the lookup retried on later draws.
        if (mTextureData == null && getDrawable() != null) {
            TextureIdManager textureIdManager = view.getTextureIdManager();
            TextureIdManager.TextureData textureData = textureIdManager.getResourceData(BasicConfig.getInstance().getAppContext(), getDrawable(), getWidth(), getHeight());
            if (textureData == null) {
                if (mOnLoadImageFailedListener != null) {
                    mOnLoadImageFailedListener.onLoadFailed();
                    mOnLoadImageFailedListener = null;
                }
            }
            mTextureData = textureData;
        }
        if (mTextureData != null) {
            // Size is refreshed on every draw, so per-frame layout changes such as the LED strip's
            // width take effect.
            mTextureData.width = view.getGlImageWidth(getWidth());
            mTextureData.height = view.getGlImageHeight(getHeight());
        }
        return mTextureData;
    }

    private void doDraw(GlAnimationView view) {
        TextureIdManager.TextureData data = createTextureData(view);
        if (data != null) {
            // Nothing is drawn until texture data exists.
            mTextureLayer.setTextureData(data);
            mTextureLayer.setAlpha(getAlpha());
            mTextureLayer.setTranslate(view.getGlCoordinatesX(getTranslationX() + getX()), view.getGlCoordinatesY(getTranslationY() + getY()));
            mTextureLayer.setRotate(getRotation());
            mTextureLayer.setScale(getScaleX(), getScaleY());
            mTextureLayer.drawSelf(view.getCanvas());
        }
    }

    /**
     * 设置gif播放参数
     *
     * @param frameCount   总帧数
     * @param frameRate    播放帧率
     * @param loopMode     关键帧播放参数，0为直接循环，1为乒乓循环
     * @param loopFrom     循环起始帧
     * @param loopTo       循环结束帧
     * @param widthFrames  宽分成N份
     * @param heightFrames 高分成N份
     */
    public void setGifParams(int frameCount, int frameRate, int loopMode, int loopFrom, int loopTo, int widthFrames, int heightFrames) {
        this.mLoopMode = loopMode;
        this.mFrameNumber = frameCount;
        // Integer milliseconds per frame, e.g. 24 fps gives 41; frameRate must not be 0.
        this.mFrameIntervalMs = 1000 / frameRate;
        this.mLoopFrom = loopFrom; //循环播放关键帧参数
        this.mLoopTo = loopTo;
        this.mWidthFrames = widthFrames;
        this.mHeightFrames = heightFrames;
        this.mPerFrameWidth = 1 / (float) widthFrames;
        this.mPerFrameHeight = 1 / (float) heightFrames;
        // Resets playback to frame 1, forward, not looping and stopped until startGifAnimation.
        this.mCurrentFrame = 1;
        this.isStartLoop = false;
        this.mStartPlayGif = false;
        this.isPlayingBackWards = false;
        if (mPerFrameWidth > 0 && mPerFrameHeight > 0) {
            setTextureMapping(0, 0, mPerFrameWidth, mPerFrameHeight);
        }
    }

    public void startGifAnimation() {
        this.mStartPlayGif = true;
    }

    public void setIsDrawWhenLoadBitmap(boolean isDrawWhenLoadBitmap) {
        if (mTextureLayer != null) {
            mTextureLayer.setIsDrawWhenLoadBitmap(isDrawWhenLoadBitmap);
        }
        // Kept so a layer created later in onTextureDraw gets the same setting.
        this.isDrawWhenLoadBitmap = isDrawWhenLoadBitmap;
    }

    public void setTextureMapping(float startU, float startV, float endU, float endV) {
        if (mTextureLayer != null) {
            // Calls made before the first draw have no layer and are dropped.
            mTextureLayer.setTextureMapping(startU, startV, endU, endV);
        }
    }

    public void setTextureData(TextureIdManager.TextureData textureData) {
        this.mTextureData = textureData;
    }

    public boolean isAnimationEnd() {
        BaseAnimation animation = getAnimation();
        if (animation != null) {
            return animation.isAnimationEnd();
        }
        // Returns false when no animation is attached.
        return false;
    }

    public interface OnLoadImageFailedListener {
        void onLoadFailed();
    }

    /**
     * Called at most once per set: createTextureData clears it after reporting a failure.
     */
    public OnLoadImageFailedListener mOnLoadImageFailedListener = null;

    public void setOnLoadImageFailedListener(OnLoadImageFailedListener onLoadImageFailedListener) {
        this.mOnLoadImageFailedListener = onLoadImageFailedListener;
    }
}
