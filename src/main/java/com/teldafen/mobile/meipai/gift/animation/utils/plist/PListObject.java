package com.teldafen.mobile.meipai.gift.animation.utils.plist;

import java.io.Serializable;

/**
 * Base class of PList objects, carrying the object type.
 */
public class PListObject implements Cloneable, Serializable {

	private static final long serialVersionUID = -5258056855425643835L;

	/**
	 * Every subclass constructor shown sets this; a bare PListObject keeps it null.
	 */
	private PListObjectType type;

	/**
	 * @return the type
	 */
	public PListObjectType getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(PListObjectType type) {
		this.type = type;
	}

}
