/*
 * Holds one gift amount that a user can pick, with its label, and sorts amounts from largest to
 * smallest.
 */
package com.teldafen.mobile.meipai.gift.core.config.bean;

import android.support.annotation.NonNull;

/**
 * <p>礼物数量</p>
 *
 */
public class AmountInfo implements Comparable{
	public AmountInfo(int amount, String description) {
		this.amount = amount;
		this.description = description;
	}
	
	public int amount;
	public String description;

	@Override
	public int compareTo(@NonNull Object o) {
		if(o instanceof AmountInfo) {
			AmountInfo amountInfo = (AmountInfo) o;
			return amountInfo.amount - amount;
		} else {
			throw new ClassCastException("不能转换为AmountInfo类型的对象...");
		}
	}

	@Override
	public String toString() {
		return "AmountInfo{" +
				"amount=" + amount +
				", description='" + description + '\'' +
				'}';
	}
}
