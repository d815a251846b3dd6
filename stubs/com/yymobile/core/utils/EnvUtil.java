/* Stand-in for the host's EnvUtil: picks the test or the product value by the URI environment. */
package com.yymobile.core.utils;

import com.yymobile.core.EnvUriSetting;

public class EnvUtil {
    public static <T> T getValue(T testValue, T productValue) {
        return EnvUriSetting.getUriSetting() == EnvUriSetting.Product ? productValue : testValue;
    }
}
