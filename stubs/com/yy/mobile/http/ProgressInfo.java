/* Stand-in for the host's download progress: bytes done so far and the total (-1 when unknown). */
package com.yy.mobile.http;

public class ProgressInfo {

    private final long progress;
    private final long total;

    public ProgressInfo(long progress, long total) {
        this.progress = progress;
        this.total = total;
    }

    public long getProgress() {
        return progress;
    }

    public long getTotal() {
        return total;
    }

    @Override
    public String toString() {
        return "ProgressInfo{" + progress + "/" + total + "}";
    }
}
