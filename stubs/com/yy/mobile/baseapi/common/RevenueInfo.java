/* Stand-in for the host's revenue settings: the money types used for balances. */
package com.yy.mobile.baseapi.common;

public interface RevenueInfo {

    int getMoneyType();

    int getMoneyTypeToYY();
}
