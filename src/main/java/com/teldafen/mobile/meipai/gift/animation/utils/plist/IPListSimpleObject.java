package com.teldafen.mobile.meipai.gift.animation.utils.plist;

/**
 * Simple value objects of a PList, such as {@link PListString},
 * {@link Date}, {@link PListInteger} and etc.
 */
public interface IPListSimpleObject<E> {

	E getValue();

	void setValue(E val);

	/**
	 * Parses the plist text form into the typed value.
	 */
	void setValue(String val);
}
