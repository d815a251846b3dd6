/*
 * Wraps Glide loading in static helpers that accept a Fragment, Activity, View or Context as the
 * context argument. getRequestManager picks the matching Glide.with overload and returns null on
 * failure, and most helpers then return without loading. The ImageView overloads with error,
 * listener or corner arguments all funnel into the private loadImage, which builds the
 * RequestOptions, while the GIF, circle, target, file-cache and pause/resume helpers call Glide
 * directly. DataCacheKey rebuilds a source-data disk-cache key so getCacheImageFile(String) can
 * look a URL up synchronously.
 */
package com.teldafen.mobile.meipai.gift.animation.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.EmptySignature;
import com.yy.mobile.config.BasicConfig;

import java.io.File;
import java.security.MessageDigest;
import java.util.concurrent.ExecutionException;

public final class GlideUtil {

    /**
     * 加载圆形头像
     */
    public static <T> void loadCircleImage(final Context context, final ImageView imageView, final T imagePath){
        // Returns quietly on a null context or path; the circle crop and a 200 ms cross-fade are
        // applied before loading into imageView.
        if(context == null){
            return;
        }
        if(imagePath == null){
            return;
        }
        Glide.with(context).load(imagePath)
                .apply(RequestOptions.circleCropTransform()).transition(new DrawableTransitionOptions().crossFade(200)).into(imageView);
    }

    public static <T> void loadImage(T context, String url, ImageView imageView) {
        // Delegates with no error image and no listener; these short overloads all end in the
        // private loadImage with corner 0.
        loadImage(context, url, imageView, 0, null);
    }

    public static <T> void loadImage(T context, String url, ImageView imageView, int errorResId) {
        loadImage(context, url, imageView, errorResId, null);
    }

    public static <T> void loadImage(T context, String url, ImageView imageView,
                                     RequestListener<Drawable> loadingListener) {
        loadImage(context, url, imageView, 0, loadingListener);
    }

    public static <T> void loadImage(T context, String uri, ImageView view, int error,
                                     RequestListener<Drawable> loadingListener) {
        // Corner is fixed at 0 here, so neither rounded corners nor RGB_565 are requested.
        loadImage(context, uri, view, 0, error, loadingListener);
    }

    public static <T> void loadImage(T context, String resourceUri, SimpleTarget<Drawable> target) {
        loadImage(context, resourceUri, null, target);
    }

    /**
     * options may be null, in which case Glide defaults apply; the Drawable goes to target rather
     * than to a view.
     */
    public static <T> void loadImage(T context, String resourceUri, RequestOptions options, SimpleTarget<Drawable> target){
        RequestManager requestManager = getRequestManager(context);
        if (requestManager == null) {
            return;
        }
        RequestBuilder<Drawable> requestBuilder = requestManager.load(resourceUri);
        if (options != null) {
            requestBuilder = requestBuilder.apply(options);
        }
        requestBuilder.into(target);
    }

    public static <T> Drawable synLoadSdCardImage(T context, String path){

        RequestManager requestManager = getRequestManager(context);
        if (requestManager == null) {
            return null;
        }
        try {
            // submit().get() blocks the caller until the decode finishes, which Glide rejects on
            // the main thread; with disk caching off the local file is not copied into Glide's
            // cache. Interruption or load failure is printed and yields null.
            return requestManager.load(new File(path)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).submit().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * @param corner 图片的圆角
     */
    public static <T> void loadImageWithCorner(T context, String url, ImageView imageView, int corner, int errorResId) {
        loadImageWithCorner(context, url, imageView, corner, errorResId, null);
    }

    public static <T> void loadImageWithCorner(T context, String uri, ImageView view, int corner, int error,
                                               RequestListener<Drawable> loadingListener) {
        // Reuses the private loadImage, where a corner above 0 adds RoundedCorners.
        loadImage(context, uri, view, corner, error, loadingListener);
    }

    public static <T> void loadImage(T context, String uri, ImageView view, RequestOptions options) {
        getRequestManager(context).load(uri).apply(options).into(view);
    }

    @SuppressLint("CheckResult")
    private static <T> void loadImage(T context, String uri, ImageView view, int corner, int error,
                                        RequestListener<Drawable> loadingListener) {
        // An empty or null uri returns before any request, leaving the view's current image as it
        // is.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        RequestManager requestManager = getRequestManager(context);
        if (requestManager == null) {
            return;
        }
        RequestBuilder<Drawable> requestBuilder = requestManager.load(uri);
        RequestOptions options;
        // A positive error id doubles as the placeholder, so it shows while loading and on
        // failure; 0 or less means neither.
        if (error > 0) {
            options = RequestOptions.errorOf(error).placeholder(error);
        } else {
            options = new RequestOptions();
        }
        if (corner > 0) {
            // optionalTransform lets a resource type that cannot take the transform load without
            // it instead of failing; RGB_565 drops alpha and uses 2 bytes per pixel instead of 4.
            options = options.format(DecodeFormat.PREFER_RGB_565).optionalTransform(new RoundedCorners(corner));
        }
        requestBuilder = requestBuilder.apply(options);
        if (loadingListener != null) {
            requestBuilder = requestBuilder.listener(loadingListener);
        }
        requestBuilder.into(view);
    }


    private static <T> RequestManager getRequestManager(T context) {
        try {
            // Checks the most specific types first, FragmentActivity before Activity and both
            // before plain Context, since those are also Contexts. Any other type throws
            // IllegalArgumentException, which the catch turns into a printed trace and null, as it
            // does for Glide errors such as a destroyed activity.
            if (context instanceof Fragment) {
                return Glide.with((Fragment) context);
            } else if (context instanceof android.app.Fragment) {
                return Glide.with((android.app.Fragment) context);
            } else if (context instanceof FragmentActivity) {
                return Glide.with((FragmentActivity) context);
            } else if (context instanceof Activity) {
                return Glide.with((Activity) context);
            } else if (context instanceof View) {
                return Glide.with((View) context);
            } else if (context instanceof Context) {
                return Glide.with((Context) context);
            } else {
                throw new IllegalArgumentException(
                        "context must be instanceof " + "Fragment/Activity/view/context");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> void loadGifImage(T context, String uri, ImageView view, int error,
                                        boolean isCrossFade) {
        loadGifImage(context, uri, view, error, isCrossFade, null);
    }

    @SuppressLint("CheckResult")
    public static <T> void loadGifImage(T context, String uri, ImageView view, int error,
                                        boolean isCrossFade, RequestListener<Drawable> loadingListener) {
        RequestManager requestManager = getRequestManager(context);
        if (requestManager == null) {
            return;
        }
        RequestBuilder<Drawable> requestBuilder = requestManager.load(uri);
        RequestOptions options;
        if (error > 0) {
            options = RequestOptions.errorOf(error).placeholder(error);
        } else {
            options = new RequestOptions();
        }
        // Cross-fading requests use RGB_565 plus a cross-fade transition; otherwise ARGB_8888
        // keeps the alpha channel.
        options = options.format(isCrossFade ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888);
        requestBuilder = requestBuilder.apply(options);
        if (isCrossFade) {
            requestBuilder = requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        }
        if (loadingListener != null) {
            requestBuilder = requestBuilder.listener(loadingListener);
        }
        requestBuilder.into(view);
    }

    public static void clearMemoryCache(Context context) {
        // Glide requires this on the main thread, which is why AnimateResourceLoader posts it
        // there.
        Glide.get(context).clearMemory();
    }

    @SuppressLint("CheckResult")
    public static <T> void cancelLoadDisplayTask(T context, ImageView imageView) {
        RequestManager requestManager = getRequestManager(context);
        if (requestManager == null) {
            return;
        }
        // Cancels any pending load for imageView and releases the resource it holds.
        requestManager.clear(imageView);
    }

    public static <T> void getCacheImageFile(T context, String imageUrl, SimpleTarget<File> target) {
        RequestManager requestManager = getRequestManager(context);
        if (requestManager == null) {
            return;
        }
        // onlyRetrieveFromCache makes the request fail instead of downloading when the URL is not
        // cached yet; target receives the cached File.
        requestManager.asFile().load(imageUrl).apply(new RequestOptions().onlyRetrieveFromCache(true)).into(target);
    }

    /**
     * The key is the URL plus the empty signature; the lookup reads Glide's default disk cache
     * folder synchronously and returns null on a miss.
     */
    public static File getCacheImageFile(String imageUrl) {
        GlideUrl glideUrl = new GlideUrl(imageUrl);
        // The key must match the one Glide wrote the entry under, so EmptySignature stands for
        // requests made without a custom signature.
        Key cacheKey = EmptySignature.obtain();
        DataCacheKey dataCacheKey = new DataCacheKey(glideUrl, cacheKey);
        DiskCache diskCache = DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(BasicConfig.getInstance().getAppContext()),
                DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE);
        return diskCache.get(dataCacheKey);
    }

    public static <T> void resume(T context) {
        RequestManager requestManager = getRequestManager(context);
        if (requestManager == null) {
            return;
        }
        // Restarts requests that pause stopped on the same context's RequestManager.
        requestManager.resumeRequests();
    }

    public static <T> void pause(T context) {
        RequestManager requestManager = getRequestManager(context);
        if (requestManager == null) {
            return;
        }
        // Holds in-flight and queued requests of this context's RequestManager until resume.
        requestManager.pauseRequests();
    }

    /**
     * Disk cache key made of a source key and a signature; equals and hashCode combine both, so
     * two keys match only if both parts match.
     */
    static class DataCacheKey implements Key {
        private final Key sourceKey;
        private final Key signature;

        public DataCacheKey(Key sourceKey, Key signature) {
            this.sourceKey = sourceKey;
            this.signature = signature;
        }

        public Key getSourceKey() {
            return sourceKey;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof DataCacheKey) {
                DataCacheKey other = (DataCacheKey) o;
                return sourceKey.equals(other.sourceKey)
                        && signature.equals(other.signature);
            }
            return false;
        }

        @Override
        public int hashCode() {
            int result = sourceKey.hashCode();
            // Standard 31-multiplier combine: a source hash of 7 and a signature hash of 2 give 31
            // * 7 + 2 = 219.
            result = 31 * result + signature.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "DataCacheKey{" + "sourceKey=" + sourceKey + ", signature="
                    + signature + '}';
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // Feeds the source key, then the signature, into the digest; the digest of these bytes
            // names the cache file, so a different order yields a different name and lookups miss
            // entries Glide wrote.
            sourceKey.updateDiskCacheKey(messageDigest);
            signature.updateDiskCacheKey(messageDigest);
        }
    }

}
