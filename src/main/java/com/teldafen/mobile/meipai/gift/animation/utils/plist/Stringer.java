package com.teldafen.mobile.meipai.gift.animation.utils.plist;

import java.io.Serializable;

/**
 * Holder of the StringBuilder behind a PListString. newBuilder drops the old text.
 */
public class Stringer implements Serializable {

	private static final long serialVersionUID = 1L;

	private StringBuilder builder;

	public Stringer() {
		builder = new StringBuilder();
	}

	public StringBuilder getBuilder() {
		return builder;
	}

	/**
	 * Replaces the held builder with an empty one and returns it.
	 */
	public StringBuilder newBuilder() {
		builder = new StringBuilder();
		return builder;
	}
}
