/*
 * Draws a combo count as a row of digit images in the GL pass rather than as an Android view.
 * setCombopoint splits the number into digits, sizes one GlImageTarget per slot from the loader's
 * bitmap sizes times a scale table, and lays the slots out left to right, bottom-aligned. The
 * BasicTransformations setters only store translation, scale and alpha in fields. onTextureDraw
 * applies them to every digit so that the row scales about its own centre, and draws only while
 * visible.
 */
package com.teldafen.mobile.meipai.gift.animation.gifttarget;

import android.content.Context;
import android.view.ViewGroup;

import com.teldafen.mobile.meipai.gift.animation.utils.AnimateResourceLoader;
import com.teldafen.mobile.meipai.gift.animation.view.GlAnimationView;

public class ComboPointGLTarget extends ComboPointTarget {

    /**
     * Per-slot scale factors, smallest first: slot 0 and the leading digits are drawn smaller than
     * the last digit.
     */
    private static final float[] SCALE_FACTOR_TWO = {0.91f, 1f, 1.1f};
    private static final float[] SCALE_FACTOR_FOUR = {0.68f, 0.75f, 0.83f, 0.91f, 1f};

    private float transX, transY; //view本身的位移
    private float scaleX = 1.0f, scaleY = 1.0f; // view以中心点为轴的缩放
    private float alpha = 1.0f; // view的透明度
    private int width, height;
    private boolean isVisible;

    /**
     * Slot 0 holds the image loaded for index -1, and slots 1..n hold the digits, most significant
     * first.
     */
    private GlImageTarget[] mNumberImape;
    /**
     * 数字图片的宽高
     */
    private int[] mNumberSize = new int[11 * 2];

    public ComboPointGLTarget() {

    }

    @Override
    public void addTo(Context context, ViewGroup parent, int index) {
        //没有需要处理的事情
        isVisible = false;// 默认是不显示
    }

    @Override
    public void remove(ViewGroup parent) {
        isVisible = false;// 默认是不显示
    }

    @Override
    public void setVisibility(boolean visibile) {
        isVisible = visibile;
    }

    @Override
    public void setCombopoint(int comboPoint) {
        // With comboPoint <= 0, getPointBits gives 0, so the size stays 0 and no new images are
        // built.
        width = 0;
        height = 0;
        int pointBits = getPointBits(comboPoint);
        if (pointBits <= 0) {
            return;
        }
        // Digits are written into the new array from the last slot backwards. For example, 57
        // gives length 3: slot 2 is digit 7 at factor 1.1, slot 1 is digit 5 at 1.0, and slot 0 is
        // at 0.91.
        mNumberImape = new GlImageTarget[pointBits + 1];
        if (comboPoint < 100) {
            createNumberArray(comboPoint, SCALE_FACTOR_TWO);
        } else {
            createNumberArray(comboPoint, SCALE_FACTOR_FOUR);
        }
    }

    private void createNumberArray(int comboPoint, float[] scaleFactor) {
        // Beyond the table the index is clamped, so 12345 with SCALE_FACTOR_FOUR puts factor 1 on
        // both slot 5 and slot 4.
        int scaleIndex = mNumberImape.length - 1;
        width = 0;
        height = 0;

        calculateViewSize(0, -1, scaleFactor[0]);
        while (comboPoint > 0 && scaleIndex > 0) {
            int num = comboPoint % 10;
            comboPoint /= 10;
            int fix = scaleIndex;
            if (fix >= scaleFactor.length) {
                fix = scaleFactor.length - 1;
            }
            calculateViewSize(fix, num, scaleFactor[fix]);
            scaleIndex--;
        }
        createNumberPosition();
    }

    private void createNumberPosition() {
        float left = 0f;
        for (int i = 0; i < mNumberImape.length; i++) {
            GlImageTarget imageView = mNumberImape[i];
            int imageWidth = imageView.getWidth();
            int imageHeight = imageView.getHeight();
            imageView.setX(left + imageWidth / 2);
            // Y is the image centre, so height - imageHeight/2 lines up the bottoms of digits of
            // different heights.
            imageView.setY(height - imageHeight / 2);
            left += imageWidth;
        }
    }

    private void calculateViewSize(int i, int num, float factor) {
        // The shift turns digit d into cache key d+1 (0..10) while the loader is still asked for
        // index d. Slot 0 passes -1, giving key 0 and loader index -1. mNumberSize therefore holds
        // 11 width/height pairs.
        num++;
        if (mNumberImape[i] == null) {
            mNumberImape[i] = new GlImageTarget();
            int[] bitmapSize = AnimateResourceLoader.getInstance().getNumberBitmapSize(num - 1);
            mNumberSize[num * 2] = bitmapSize[0];
            mNumberSize[num * 2 + 1] = bitmapSize[1];
            mNumberImape[i].addDrawable(AnimateResourceLoader.getInstance().getNumberResourceId(num - 1));
        }

        int w = (int) (mNumberSize[num * 2] * factor);
        int h = (int) (mNumberSize[num * 2 + 1] * factor);
        mNumberImape[i].setLayoutParams(w, h);
        // The row width is the sum of the scaled widths, and the row height is the tallest scaled
        // digit.
        width += w;
        if (h > height) {
            height = h;
        }
    }

    private int getPointBits(int comboPoint) {
        int size = 0;
        while (comboPoint > 0) {
            comboPoint /= 10;
            size++;
        }
        return size;
    }

    @Override
    public int getComboWidth() {
        return width;
    }

    @Override
    public int getComboHeight() {
        return height;
    }

    @Override
    public void setTranslationX(float x) {
        transX = x;
    }

    @Override
    public void setTranslationY(float y) {
        transY = y;
    }

    @Override
    public float getTranslationX() {
        return transX;
    }

    @Override
    public float getTranslationY() {
        return transY;
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public float getAlpha() {
        return alpha;
    }

    @Override
    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    @Override
    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    @Override
    public float getScaleX() {
        return scaleX;
    }

    @Override
    public float getScaleY() {
        return scaleY;
    }

    @Override
    public void setRotation(float rotation) {

    }

    @Override
    public float getRotation() {
        // Rotation is ignored in the GL path.
        return 0;
    }

    public void onTextureDraw(GlAnimationView glView, int zIndex) {
        if (!isVisible || mNumberImape == null) {
            return;
        }

        float startX = 0f;
        // This is the left edge of the scaled row when it is centred in the unscaled width. With
        // width 100 and scaleX 0.5 it is 25, so a 40-wide first digit moves from centre 20 to
        // centre 35, a translation of +15.
        float fixedStartX = width * (1 - scaleX) / 2;
        for (int i = 0; i < mNumberImape.length; i++) {
            GlImageTarget imageView = mNumberImape[i];
            if (imageView == null) {
                continue;
            }
            // scale
            imageView.setScaleX(scaleX);
            float originX = startX + imageView.getWidth() / 2;
            float endX = fixedStartX + imageView.getWidth() * scaleX / 2;
            imageView.setTranslationX(transX + (endX - originX));
            // 自身的translation及scaleY，alpha没有计算支持
            imageView.setTranslationY(transY);
            imageView.setScaleY(scaleY);
            imageView.setAlpha(alpha);
            imageView.onTextureDraw(glView, zIndex);
            startX += imageView.getWidth();
            fixedStartX += imageView.getWidth() * scaleX;
        }
    }
}
