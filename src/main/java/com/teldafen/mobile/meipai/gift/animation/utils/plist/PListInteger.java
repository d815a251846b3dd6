/*
 * Holds a property-list integer, set from an Integer or from trimmed decimal text.
 */
package com.teldafen.mobile.meipai.gift.animation.utils.plist;

/**
 * 整数类型的属性值对象
 */
public class PListInteger extends PListObject implements IPListSimpleObject<Integer> {

	protected Integer intgr;

	private static final long serialVersionUID = -5952071046933925529L;

	public PListInteger() {
		setType(PListObjectType.INTEGER);
	}

	@Override
	public Integer getValue() {
		return intgr;
	}

	@Override
	public void setValue(Integer val) {
		this.intgr = val;
	}

	@Override
	public void setValue(String val) {
		// Null text throws NullPointerException, and non-numeric text throws
		// NumberFormatException.
		this.intgr = new Integer(Integer.parseInt(val.trim()));
	}

}
