/* Stand-in for the host's Rx helpers: an error consumer that logs. */
package com.yy.mobile.util;

import com.yy.mobile.util.log.MLog;

import io.reactivex.functions.Consumer;

public class RxUtils {

    /** Logs the error under the tag and swallows it. */
    public static Consumer<Throwable> errorConsumer(final String tag) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                MLog.error(tag, "rx error", throwable);
            }
        };
    }
}
