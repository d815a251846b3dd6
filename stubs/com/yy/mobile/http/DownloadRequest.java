/* Stand-in for the host's file download request: fetches a URL into a file through OkHttp. */
package com.yy.mobile.http;

import com.yy.mobile.util.log.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Run by {@link com.yy.mobile.http.net.RequestMonitor}. The file is written next to its place
 * and moved there when complete, so a failed download leaves no partial file. The listener
 * gets the file path (as T). Callbacks come on the running thread unless
 * {@link #setRunOnUIThread(boolean)} asks for the main thread.
 */
public class DownloadRequest<T> {

    private static final String TAG = "DownloadRequest";

    private final String url;
    private final String filePath;
    private final ResponseListener<T> listener;
    private final ResponseErrorListener errorListener;
    private final ProgressListener progressListener;
    private volatile boolean runOnUIThread;

    /** The last flag (resume a partial file) is not honoured: the file is fetched whole. */
    public DownloadRequest(String url, String filePath, ResponseListener<T> listener,
                           ResponseErrorListener errorListener, ProgressListener progressListener,
                           boolean useContinue) {
        this.url = url;
        this.filePath = filePath;
        this.listener = listener;
        this.errorListener = errorListener;
        this.progressListener = progressListener;
    }

    public void setRunOnUIThread(boolean runOnUIThread) {
        this.runOnUIThread = runOnUIThread;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    /** Does the download on the calling thread and reports the result. */
    @SuppressWarnings("unchecked")
    public void perform() {
        File target = new File(filePath);
        File part = new File(filePath + ".part");
        String realUrl = HttpBase.rewrite(url);
        try {
            File dir = target.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs() && !dir.exists()) {
                throw new IOException("cannot make folder " + dir);
            }
            Request request = new Request.Builder().url(realUrl).get().build();
            try (Response response = HttpBase.client().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    fail(new RequestError("HTTP " + response.code() + ": " + realUrl, response.code(), null));
                    return;
                }
                ResponseBody body = response.body();
                long total = body == null ? -1 : body.contentLength();
                long done = 0;
                try (OutputStream out = new FileOutputStream(part)) {
                    if (body != null) {
                        InputStream in = body.byteStream();
                        byte[] buf = new byte[16 * 1024];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            progress(new ProgressInfo(done, total));
                        }
                    }
                }
            }
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot move " + part + " to " + target);
            }
            final T result = (T) filePath;
            deliver(() -> {
                if (listener != null) {
                    listener.onResponse(result);
                }
            });
        } catch (IOException | RuntimeException e) {
            part.delete();
            fail(new RequestError("download failed: " + realUrl, e));
        }
    }

    private void progress(final ProgressInfo info) {
        if (progressListener != null) {
            deliver(() -> progressListener.onProgress(info));
        }
    }

    private void fail(final RequestError error) {
        MLog.error(TAG, error.getMessage(), error.getCause());
        deliver(() -> {
            if (errorListener != null) {
                errorListener.onErrorResponse(error);
            }
        });
    }

    private void deliver(Runnable r) {
        if (runOnUIThread) {
            HttpBase.runOnMain(r);
        } else {
            r.run();
        }
    }
}
