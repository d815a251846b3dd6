/*
 * Supplies bitmaps and pixel sizes through one lazily created shared instance. Bitmaps come from
 * app resources, from a blocking Glide file load, or from a fixed table of eleven drawables
 * indexed by number. Sizes come from bounds-only decodes and are cached per file path in a map and
 * per table entry in a flat int array. clearCache empties the path map, posts a Glide memory clear
 * and drops the instance, so the next getInstance starts with empty caches.
 */
package com.teldafen.mobile.meipai.gift.animation.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.teldafen.mobile.meipai.R;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.imageloader.ImageLoader;

import java.util.HashMap;

// Loads gift animation bitmaps and caches their decoded sizes.
public class AnimateResourceLoader {
	private static final int[] NUMBER_RESOURCES = { R.drawable.meipai_live_combo_num_0,
			R.drawable.meipai_live_combo_num_1, R.drawable.meipai_live_combo_num_2, R.drawable.meipai_live_combo_num_3,
			R.drawable.meipai_live_combo_num_4, R.drawable.meipai_live_combo_num_5, R.drawable.meipai_live_combo_num_6,
			R.drawable.meipai_live_combo_num_7, R.drawable.meipai_live_combo_num_8, R.drawable.meipai_live_combo_num_9,
			R.drawable.meipai_live_combo_num_x };
	private static AnimateResourceLoader mAnimateResourceLoader;
	private HashMap<String, int[]> mBitmapSizeMap = new HashMap<String, int[]>();
	/**
	 * Two slots per table entry, width at 2n and height at 2n+1, so 11 entries need 22 ints; 0
	 * means not decoded yet.
	 */
	private int[] mNumberBitmapSize = new int[22];

	public static AnimateResourceLoader getInstance() {
		if (mAnimateResourceLoader == null) {
			mAnimateResourceLoader = new AnimateResourceLoader();
		}
		return mAnimateResourceLoader;
	}

	public void loadBitmap(String path, ImageLoader.BitmapLoadListener simpleTarget) {
		ImageLoader.loadBitmap(BasicConfig.getInstance().getAppContext(), path, simpleTarget);
	}

	/**
	 * Blocks until Glide finishes the file load, so it must run off the main thread; returns null
	 * when the load fails and expects a BitmapDrawable.
	 */
	public Bitmap synLoadSdCardImage(String path) {
		Drawable drawable = null;
		drawable = GlideUtil.synLoadSdCardImage(BasicConfig.getInstance().getAppContext(), path);
		if (drawable == null) {
			return null;
		}
		return ((BitmapDrawable) drawable).getBitmap();
	}

	public Bitmap loadBitmap(int resourceId) {
		Drawable drawable = null;
		drawable = BasicConfig.getInstance().getAppContext().getResources().getDrawable(resourceId);
		if (drawable == null) {
			return null;
		}
		return ((BitmapDrawable) drawable).getBitmap();
	}

	public int[] decodeBitmapSize(Integer resourceId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(BasicConfig.getInstance().getAppContext().getResources(), resourceId, opts);
		int[] sizeResult = new int[2];
		// The bounds-only decode fills the raw size and the resource and target densities, and the
		// size is rescaled between them.
		sizeResult[0] = scaleFromDensity(opts.outWidth, opts.inDensity, opts.inTargetDensity);
		sizeResult[1] = scaleFromDensity(opts.outHeight, opts.inDensity, opts.inTargetDensity);
		return sizeResult;
	}

	public int[] decodeBitmapSize(String path) {
		// A hit returns the cached array itself, so a caller writing into it changes later
		// results; a miss decodes only the header and caches the pair, even when BitmapFactory
		// reports -1 for an unreadable file.
		int[] sizes = mBitmapSizeMap.get(path);
		if (sizes != null) {
			return sizes;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int[] sizeResult = new int[2];
		sizeResult[0] = opts.outWidth;
		sizeResult[1] = opts.outHeight;
		mBitmapSizeMap.put(path, sizeResult);
		return sizeResult;
	}

	/**
	 * number must be 0 to 10; any negative value selects the last table entry, and above 10 the
	 * array access throws.
	 */
	public Bitmap loadNumberBitmap(int number) {
		if (number < 0) {
			number = NUMBER_RESOURCES.length - 1;
		}
		return loadBitmap(NUMBER_RESOURCES[number]);
	}

	public int[] getNumberBitmapSize(int number) {
		if (number < 0) {
			number = NUMBER_RESOURCES.length - 1;
		}
		int sizeResult[] = new int[2];
		// A slot at 0 or below counts as a miss: number 3 reads slots 6 and 7, and -1 reads slots
		// 20 and 21.
		if (mNumberBitmapSize[number * 2] <= 0 || mNumberBitmapSize[number * 2 + 1] <= 0) {
			int resourceId = NUMBER_RESOURCES[number];
			sizeResult = decodeBitmapSize(Integer.valueOf(resourceId));
			mNumberBitmapSize[number * 2] = sizeResult[0];
			mNumberBitmapSize[number * 2 + 1] = sizeResult[1];
		}
		sizeResult[0] = mNumberBitmapSize[number * 2];
		sizeResult[1] = mNumberBitmapSize[number * 2 + 1];
		return sizeResult;
	}

	/**
	 * Example: size 30 from density 160 to 480 gives (14400 + 80) / 160 = 90; adding half of
	 * sdensity rounds to nearest.
	 */
	public int scaleFromDensity(int size, int sdensity, int tdensity) {
		if (sdensity == 0 || tdensity == 0 || sdensity == tdensity) {
			return size;
		}
		// Scale by tdensity / sdensity, rounding to nearest.
		return ((size * tdensity) + (sdensity >> 1)) / sdensity;
	}

	public int getNumberResourceId(int number) {
		if (number < 0) {
			number = NUMBER_RESOURCES.length - 1;
		}
		return NUMBER_RESOURCES[number];
	}

	public static void clearCache() {
		if (mAnimateResourceLoader != null) {
			mAnimateResourceLoader.clearMemoryCache();
		}
		mAnimateResourceLoader = null;
	}

	private void clearMemoryCache() {
		mBitmapSizeMap.clear();
		// Glide's clearMemory must run on the main thread, so it is posted to the main looper
		// rather than run on the caller's thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override public void run() {
				GlideUtil.clearMemoryCache(BasicConfig.getInstance().getAppContext());
            }
        });
    }
}
