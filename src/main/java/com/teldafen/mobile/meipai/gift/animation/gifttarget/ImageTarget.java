package com.teldafen.mobile.meipai.gift.animation.gifttarget;

import com.teldafen.mobile.meipai.gift.animation.BaseAnimation;
import com.teldafen.mobile.meipai.gift.animation.BasicTransformations;

/**
 * State of one image drawn by a renderer: its drawable (a resource id, a file path or a Bitmap),
 * size, position (the image centre), translation, scale, alpha, rotation and the animation that
 * drives it. Drawing is left to subclasses.
 */
public abstract class ImageTarget implements BasicTransformations {

    private int mWidth;
    private int mHeight;
    private float mX;
    private float mY;
    private float mTranslationX;
    private float mTranslationY;
    private float mScaleX = 1.0f;
    private float mScaleY = 1.0f;
    private float mAlpha = 1.0f;
    private float mRotation;
    private BaseAnimation mAnimation;

    public abstract void addDrawable(Object drawable);

    public abstract Object getDrawable();

    public void setLayoutParams(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setX(float x) {
        this.mX = x;
    }

    public float getX() {
        return mX;
    }

    public void setY(float y) {
        this.mY = y;
    }

    public float getY() {
        return mY;
    }

    @Override
    public void setTranslationX(float x) {
        this.mTranslationX = x;
    }

    @Override
    public void setTranslationY(float y) {
        this.mTranslationY = y;
    }

    @Override
    public float getTranslationX() {
        return mTranslationX;
    }

    @Override
    public float getTranslationY() {
        return mTranslationY;
    }

    @Override
    public void setAlpha(float alpha) {
        this.mAlpha = alpha;
    }

    @Override
    public float getAlpha() {
        return mAlpha;
    }

    @Override
    public void setScaleX(float scaleX) {
        this.mScaleX = scaleX;
    }

    @Override
    public void setScaleY(float scaleY) {
        this.mScaleY = scaleY;
    }

    @Override
    public float getScaleX() {
        return mScaleX;
    }

    @Override
    public float getScaleY() {
        return mScaleY;
    }

    @Override
    public void setRotation(float degrees) {
        this.mRotation = degrees;
    }

    @Override
    public float getRotation() {
        return mRotation;
    }

    /**
     * Stored only; the renderer asks the animation to advance on each draw.
     */
    public void setAnimation(BaseAnimation animation) {
        this.mAnimation = animation;
    }

    public BaseAnimation getAnimation() {
        return mAnimation;
    }
}
