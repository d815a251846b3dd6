/* Stand-in for the host's DefaultEntRetryPolicy: holds the timeout/retry settings of a request. */
package com.yymobile.core.ent;

public class DefaultEntRetryPolicy {
    private final int timeoutMs;
    private final int maxRetries;
    private final float backoffMultiplier;
    private final boolean retryOnTimeout;

    public DefaultEntRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier, boolean retryOnTimeout) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
        this.retryOnTimeout = retryOnTimeout;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public int getMaxRetries() {
        return maxRetries;
    }
}
