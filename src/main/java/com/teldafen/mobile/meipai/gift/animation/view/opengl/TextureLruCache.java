/*
 * LRU cache of texture entries weighed by bitmap bytes; an entry with no recorded size counts as
 * 1.
 */
package com.teldafen.mobile.meipai.gift.animation.view.opengl;

import android.util.LruCache;

/**
 * 显存回收
 */
public class TextureLruCache extends LruCache<Object, TextureIdManager.TextureData> {
	public TextureLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(Object key, TextureIdManager.TextureData value) {
		return value.size > 0 ? value.size : 1;
	}

}
