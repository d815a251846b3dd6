/* Stand-in for the host's download progress callback. */
package com.yy.mobile.http;

public interface ProgressListener {
    void onProgress(ProgressInfo progressInfo);
}
