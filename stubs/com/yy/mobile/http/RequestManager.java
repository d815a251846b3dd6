/* Stand-in for the host's HTTP request manager: query and download requests, handed on to OkHttp. */
package com.yy.mobile.http;

import com.yy.mobile.http.net.RequestMonitor;
import com.yy.mobile.util.log.MLog;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Every request goes through {@link HttpBase#rewrite(String)} first (the
 * {@value HttpBase#BASE_PROPERTY} setting). Answers and errors are handed to the listeners on
 * the main thread.
 */
public class RequestManager {

    private static final String TAG = "RequestManager";
    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager instance() {
        return INSTANCE;
    }

    /** As the five-argument form, without caching. */
    public void submitStringQueryRequest(String url, RequestParam param, ResponseListener<String> listener,
                                         ResponseErrorListener errorListener) {
        submitStringQueryRequest(url, param, listener, errorListener, false);
    }

    /**
     * GET of the URL with the parameters added to its query; the body as text goes to the
     * listener. A status other than 2xx is an error. The last flag (cache the answer) is not
     * honoured: every call goes to the network.
     */
    public void submitStringQueryRequest(String url, RequestParam param, final ResponseListener<String> listener,
                                         final ResponseErrorListener errorListener, boolean shouldCache) {
        final HttpUrl parsed = HttpUrl.parse(HttpBase.rewrite(url));
        if (parsed == null) {
            deliverError(errorListener, new RequestError("bad url: " + url, null));
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (param != null) {
            for (Map.Entry<String, String> e : param.getParams().entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        final HttpUrl full = builder.build();
        MLog.debug(TAG, "GET %s", full);
        Request request = new Request.Builder().url(full).get().build();
        HttpBase.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(errorListener, new RequestError("request failed: " + full, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        deliverError(errorListener, new RequestError("HTTP " + response.code() + ": " + full,
                                response.code(), null));
                        return;
                    }
                    final String text = body == null ? "" : body.string();
                    HttpBase.runOnMain(() -> {
                        if (listener != null) {
                            listener.onResponse(text);
                        }
                    });
                } catch (IOException e) {
                    deliverError(errorListener, new RequestError("reading failed: " + full, e));
                }
            }
        });
    }

    /**
     * Downloads the URL into filePath; the listener gets filePath when the file is complete.
     * The two flags (resume a partial file, cache) are not honoured: the file is fetched whole.
     */
    public void submitDownloadRequest(String url, String filePath, ResponseListener<String> listener,
                                      ResponseErrorListener errorListener, ProgressListener progressListener,
                                      boolean useContinue, boolean shouldCache) {
        DownloadRequest<String> request = new DownloadRequest<>(url, filePath, listener, errorListener,
                progressListener, useContinue);
        request.setRunOnUIThread(true);
        HttpBase.downloads().execute(new RequestMonitor<>(request));
    }

    private static void deliverError(final ResponseErrorListener errorListener, final RequestError error) {
        MLog.error(TAG, error.getMessage(), error.getCause());
        HttpBase.runOnMain(() -> {
            if (errorListener != null) {
                errorListener.onErrorResponse(error);
            }
        });
    }
}
