/*
 * Counts failed reward requests: retry raises a step capped at maxRetry, reset clears it, and a
 * non-zero step means a retry is pending.
 */
package com.dalsavel.reader.reader.model.reward;

public class GoldCoinRetry {
    final int maxRetry;

    int retryIndex;
    int retryCount;

    public GoldCoinRetry(int maxRetry) {
        this.maxRetry = maxRetry;

        retryIndex = 0;
        retryCount = 0;
    }

    boolean inRetry() {
        return retryIndex != 0;
    }

    /**
     * Counts a call and returns true once calls since the last retry reach the current step.
     */
    boolean compareAndSet() {
        retryCount++;
        return retryCount >= retryIndex;
    }

    void retry() {
        retryIndex++;
        retryIndex = retryIndex > maxRetry ? maxRetry : retryIndex;
        retryCount = 0;
    }

    void reset() {
        retryIndex = 0;
        retryCount = 0;
    }
}
