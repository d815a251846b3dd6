/* Stand-in for the host's image loader: hands bitmap loading on to Glide. */
package com.yy.mobile.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoader {

    /** Told the loaded bitmap, or why it could not be loaded. */
    public interface BitmapLoadListener {
        void onResourceReady(Bitmap bitmap);

        void onLoadFailed(Exception e);
    }

    /**
     * Loads the image at path (a URL, which the meipai.http.base setting may point elsewhere through
     * the host's Glide set-up, or a local file path) as a bitmap; the listener is called on the main thread.
     */
    public static void loadBitmap(Context context, String path, final BitmapLoadListener listener) {
        if (context == null || path == null || path.isEmpty()) {
            if (listener != null) {
                listener.onLoadFailed(new IllegalArgumentException("no context or no path: " + path));
            }
            return;
        }
        Glide.with(context.getApplicationContext() != null ? context.getApplicationContext() : context)
                .asBitmap()
                .load(path)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (listener != null) {
                            listener.onResourceReady(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (listener != null) {
                            listener.onLoadFailed(new Exception("image load failed: " + path));
                        }
                    }
                });
    }
}
