/* Stand-in for the host's HTTP set-up: the shared OkHttp client and the setting that points fixed hosts at this machine. */
package com.yy.mobile.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * The Java system property {@value #BASE_PROPERTY} (for example {@code http://127.0.0.1:8080})
 * sends every request of the plug-in to that base instead of the host named in its URL: scheme,
 * host and port are taken from the base, a path of the base goes in front of the URL's path, and
 * the URL's own path and query are kept. When the property is unset or empty, requests go out as
 * written.
 */
public final class HttpBase {

    public static final String BASE_PROPERTY = "meipai.http.base";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private static final ExecutorService DOWNLOADS = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "yy-http-download");
        t.setDaemon(true);
        return t;
    });

    private static volatile Handler sMainHandler;

    private HttpBase() {
    }

    public static OkHttpClient client() {
        return CLIENT;
    }

    static ExecutorService downloads() {
        return DOWNLOADS;
    }

    static void runOnMain(Runnable r) {
        Handler h = sMainHandler;
        if (h == null) {
            h = new Handler(Looper.getMainLooper());
            sMainHandler = h;
        }
        h.post(r);
    }

    /** The URL this request really goes to, after the {@value #BASE_PROPERTY} setting. */
    public static String rewrite(String url) {
        String base = System.getProperty(BASE_PROPERTY);
        if (url == null || base == null || base.trim().isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(url);
        HttpUrl to = HttpUrl.parse(base.trim());
        if (target == null || to == null) {
            return url;
        }
        HttpUrl.Builder b = target.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port());
        String prefix = to.encodedPath();
        if (prefix.length() > 1) {
            if (prefix.endsWith("/")) {
                prefix = prefix.substring(0, prefix.length() - 1);
            }
            b.encodedPath(prefix + target.encodedPath());
        }
        return b.build().toString();
    }
}
