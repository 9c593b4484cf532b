/*
 * Adds click, show, download and close events to the ad load callback.
 */
package com.dalsavel.reader.ad.newad;

/**
 * 广告 callback
 *
 **/
public interface AdViewCallback<T> extends AdLoadCallback<T> {

    void onAdClick();

    void onAdShow(String type);

    void onAdDownload(String type);

    void onAdClose(String type);
}
