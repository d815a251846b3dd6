/*
 * Turns a relative anchor into the pixel point at which to draw an image. location gives fractions
 * of the container size, and offset adds density-scaled units. The result is shifted by half the
 * image size, so it marks the image's top-left corner and the image is centred on the anchor.
 */
package com.teldafen.mobile.meipai.gift.animation.model;

import android.graphics.PointF;

import com.teldafen.mobile.meipai.gift.animation.model.base.BaseBean;

public class GiftPosition extends BaseBean {
    /**
     * location : [-0.5,0.5]
     * offset : [-42,0]
     */
    float[] location;
    float[] offset;

    public float[] getLocation() {
        return location;
    }

    public void setLocation(float[] location) {
        this.location = location;
    }

    public float[] getOffset() {
        return offset;
    }

    public void setOffset(float[] offset) {
        this.offset = offset;
    }

    //获取指定图片(或View)大小下的位置
    public PointF getPosition(float width, float height, float imageWidth, float imageHeight, float density) {
        PointF pointF = new PointF();
        // location needs at least two entries; for example, a width of 1080 times -0.5 gives -540.
        pointF.x = width * location[0];
        pointF.y = height * location[1];
        if (offset != null) {
            pointF.x += offset[0] * density;
            pointF.y += offset[1] * density;
        }
        // Worked example: location [0.5,0.5], container 1000x800, image 100x100 and no offset give
        // (500,400) minus (50,50), which is (450,350).
        pointF.x -= imageWidth / 2;
        pointF.y -= imageHeight / 2;
        return pointF;
    }
}
