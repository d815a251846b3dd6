package com.teldafen.mobile.meipai.gift.animation.utils.plist;

/**
 * Kinds of PList objects, one per element type of a property list.
 */
public enum PListObjectType {
	ARRAY,
	DATA,
	DATE,
	DICT,
	REAL,
	INTEGER,
	STRING,
	TRUE,
	FALSE
}
