/*
 * An ad node that reports load events and exposes its configured ads.
 */
package com.dalsavel.reader.ad.newad.flow;

import com.dalsavel.reader.ad.newad.BaseAd;

import java.util.List;

public interface AdLoader extends AdLoadListener, NodeCallback<AdLoadListener> {
    List<BaseAd> getAds();
}
