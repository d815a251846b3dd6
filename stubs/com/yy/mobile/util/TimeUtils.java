/* Stand-in for the host's time helpers: the millisecond unit. */
package com.yy.mobile.util;

import java.util.concurrent.TimeUnit;

public class TimeUtils {
    public static final TimeUnit MILLIS = TimeUnit.MILLISECONDS;
}
