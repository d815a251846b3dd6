/*
 * Keeps reusable GiftTarget objects in per-type last-in-first-out stacks keyed by an int view
 * type, each with a cap. putRecycledView adds a target only while its stack is below the cap,
 * which defaults to 5 when the stack is first created unless setMaxRecycledViews set one earlier.
 * getRecycledView pops the most recently added target or returns null. Both lock on the stack map.
 */
package com.teldafen.mobile.meipai.gift.animation.utils;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.teldafen.mobile.meipai.gift.animation.gifttarget.GiftTarget;

import java.util.ArrayList;

public class GiftTargetRecyclePool {
	/**
	 * Default number of cached giftTarget Views in the recyclepool.
	 */
	private static final int DEFAULT_MAX_SCRAP = 5;

	private SparseArray<ArrayList<GiftTarget>> mScrap = new SparseArray<ArrayList<GiftTarget>>();

	private SparseIntArray mMaxScrap = new SparseIntArray();

	private static GiftTargetRecyclePool mRecyclePool;

	public static GiftTargetRecyclePool getInstance() {
		if (mRecyclePool == null) {
			synchronized (GiftTargetRecyclePool.class) {
				mRecyclePool = new GiftTargetRecyclePool();
			}
		}
		return mRecyclePool;
	}

	/**
	 * Empties all stacks but keeps the caps in mMaxScrap.
	 */
	public void clear() {
		if (mScrap != null) {
			mScrap.clear();
		}
	}

	public GiftTarget getRecycledView(int viewType) {
		synchronized (mScrap) {
			final ArrayList<GiftTarget> scrapHeap = mScrap.get(viewType);
			if (scrapHeap != null && !scrapHeap.isEmpty()) {
				final int index = scrapHeap.size() - 1;
				final GiftTarget scrap = scrapHeap.get(index);
				scrapHeap.remove(index);
				return scrap;
			}
			return null;
		}
	}

	public void putRecycledView(GiftTarget scrap, int viewType) {
		synchronized (mScrap) {
			final ArrayList<GiftTarget> scrapHeap = getScrapHeapForType(viewType);
			// With a cap of 5 and 5 stored, the target is dropped; a cap of 0 or less stores
			// nothing.
			if (mMaxScrap.get(viewType) > scrapHeap.size()) {
				scrapHeap.add(scrap);
			}
		}
	}

	private ArrayList<GiftTarget> getScrapHeapForType(int viewType) {
		ArrayList<GiftTarget> scrap = mScrap.get(viewType);
		if (scrap == null) {
			scrap = new ArrayList<GiftTarget>();
			mScrap.put(viewType, scrap);
			if (mMaxScrap.indexOfKey(viewType) < 0) {
				mMaxScrap.put(viewType, DEFAULT_MAX_SCRAP);
			}
		}
		return scrap;
	}

	public void setMaxRecycledViews(int viewType, int max) {
		mMaxScrap.put(viewType, max);
		final ArrayList<GiftTarget> scrap = mScrap.get(viewType);
		if (scrap != null) {
			// Lowering the cap trims the newest entries until the stack fits.
			while (scrap.size() > max) {
				scrap.remove(scrap.size() - 1);
			}
		}
	}
}
