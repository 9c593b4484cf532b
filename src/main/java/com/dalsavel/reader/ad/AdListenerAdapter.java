/*
 * Implements every AdListener callback as an empty method, so a subclass overrides only the events
 * it needs. Because the class is abstract, it must still be subclassed even when nothing is
 * overridden.
 */
package com.dalsavel.reader.ad;

public abstract class AdListenerAdapter implements AdListener {

    @Override
    public void onAdShown(String adId) {

    }

    @Override
    public void onAdFailed(String adId, AdError2 error) {

    }

    @Override
    public void onAdClosed(String adId) {

    }

    @Override
    public void onAdLoaded(String adId) {

    }

    @Override
    public void onAdDuration(long duration) {

    }

    @Override
    public void onAdExposed(String adId) {

    }

    @Override
    public void onAdSkipped(String adId) {

    }

    @Override
    public void onAdDownloaded(String adId) {

    }
}
