/*
 * Contract for a player that takes a file path and a GiftRule and then starts and stops;
 * IDisplayCallBack receives each refreshed Bitmap.
 */
package com.teldafen.mobile.meipai.gift.animation.utils;

import android.graphics.Bitmap;

import com.teldafen.mobile.meipai.gift.animation.model.GiftRule;

public interface IImagePlayer {

    public void setDataSource(String path, GiftRule rule);

    public void start();

    public void stop();

    public static interface IDisplayCallBack{
        void imageRefresh(Bitmap bitmap);
    }
}
