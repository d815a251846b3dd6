/*
 * Turns drawable resources into circular drawables and keeps the last ten in a process-wide LRU
 * cache keyed by resource id, so repeated requests for the same id return the same drawable
 * instance without decoding again.
 */
package com.teldafen.mobile.meipai.pk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.LruCache;

public class AvatarRoundUtil {
    /**
     * Holds at most 10 entries, since LruCache counts each entry as size 1 by default.
     */
    private static final LruCache<Integer, RoundedBitmapDrawable> sRoundBitmapCache = new LruCache(10);

    @Nullable
    public static Drawable getRoundAvatar(Context context, int res) {
        RoundedBitmapDrawable roundAvatarDrawable = sRoundBitmapCache.get(res);
        if (null == roundAvatarDrawable) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // RGB_565 drops the alpha channel and uses 2 bytes per pixel, half of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), res, options);
            // When decoding fails, nothing is cached and null is returned, so the next call with
            // that id tries again.
            if (null != bitmap && !bitmap.isRecycled()) {
                RoundedBitmapDrawable roundAvatarBitmap = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                roundAvatarBitmap.setCircular(true);
                sRoundBitmapCache.put(res, roundAvatarBitmap);
                roundAvatarDrawable = roundAvatarBitmap;
            }
        }
        return roundAvatarDrawable;
    }
}
