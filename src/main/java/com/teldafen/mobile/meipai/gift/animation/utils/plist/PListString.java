/*
 * Holds a property-list string inside a Stringer; getValue reads the text back from its builder.
 */
package com.teldafen.mobile.meipai.gift.animation.utils.plist;

/**
 * PList中的字符串类型对象
 */
public class PListString extends PListObject implements IPListSimpleObject<String> {

	protected Stringer str;

	private static final long serialVersionUID = -8134261357175236382L;

	public PListString() {
		setType(PListObjectType.STRING);
		str = new Stringer();
	}

	@Override
	public String getValue() {
		return str.getBuilder().toString();
	}

	@Override
	public void setValue(String val) {
		// Each call appends to the builder returned by newBuilder rather than to the old one.
		str.newBuilder().append(val);
	}

}
