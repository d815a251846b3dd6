/* Stand-in for the host's CommonParamUtil: the request parameters every host HTTP request starts with (none here). */
package com.yymobile.core.utils;

import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.RequestParam;

public class CommonParamUtil {
    public static RequestParam fillCommonParam() {
        return new DefaultRequestParam();
    }
}
