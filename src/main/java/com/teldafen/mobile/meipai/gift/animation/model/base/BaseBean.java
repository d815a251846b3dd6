/*
 * Base bean that is Serializable and Cloneable; clone returns Object.clone's shallow field copy.
 */
package com.teldafen.mobile.meipai.gift.animation.model.base;

import java.io.Serializable;

/**
 * 重载clone方法，子类可以不用重载
 */
public class BaseBean implements Serializable, Cloneable{
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
