package com.dalsavel.reader.ad.newad;

import com.dalsavel.reader.ad.AdError2;

/**
 * Load callback of a flow node: the ad's load outcome arrives as onResult or onLoadError; the ad's
 * later view events (onAdShow, onAdClose, onAdClick, onAdDownload) arrive as onShow, onClosed,
 * onClick and onDownload.
 */
public abstract class AdRequestCallback<T> implements AdViewCallback<T> {

    public abstract void onLoadError(String s, AdError2 adError);

    public abstract void onShow(String type);

    public abstract void onClosed(String s);

    public abstract void onClick();

    public abstract void onDownload(String s);

    public abstract void onResult(T t);

    @Override
    public void onLoaded(T data) {
        onResult(data);
    }

    @Override
    public void onError(String message, AdError2 error) {
        onLoadError(message, error);
    }

    @Override
    public void onAdClick() {
        onClick();
    }

    @Override
    public void onAdShow(String type) {
        onShow(type);
    }

    @Override
    public void onAdDownload(String type) {
        onDownload(type);
    }

    @Override
    public void onAdClose(String type) {
        onClosed(type);
    }
}
