/* Stand-in for the host's request runner: a Runnable that performs one download request. */
package com.yy.mobile.http.net;

import com.yy.mobile.http.DownloadRequest;

public class RequestMonitor<T> implements Runnable {

    private final DownloadRequest<T> request;

    public RequestMonitor(DownloadRequest<T> request) {
        this.request = request;
    }

    @Override
    public void run() {
        request.perform();
    }
}
