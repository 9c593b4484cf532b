/*
 * Callbacks a single ad node sends back while it loads, caches, shows, fails or skips an ad.
 */
package com.dalsavel.reader.ad.newad.flow;

import com.dalsavel.reader.ad.newad.AdResponseWrapper;

import java.util.List;

interface AdLoadListener extends ErrorCallback {
    void onAdShow(String adId);

    void onAdLoaded(List<AdResponseWrapper> ads);

    void onAdSkip();

    void onAdCached(List<AdResponseWrapper> ads);

    void onAdError(String adId);

    void onAdClick(String adId);
}
