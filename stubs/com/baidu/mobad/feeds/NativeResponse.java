// Stand-in for Baidu Mobads SDK's NativeResponse (com.baidu.mobad.feeds): a plain image ad; the app's views show its fields, and its impression and click reports reach the request's listener.
package com.baidu.mobad.feeds;

import android.view.View;

import adstandin.PlaceholderAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves fixed placeholder content: every image getter returns the same inline image, the main
 * picture claims 16×9, and there is no video or download; recordImpression reports onADExposed
 * only the first time, and each handleClick reports onAdClick.
 */
public class NativeResponse {
    public enum MaterialType {
        NORMAL, VIDEO, HTML
    }

    static final String PLACEHOLDER = PlaceholderAd.IMAGE;

    private final String placeId;
    private final int index;
    private final BaiduNative.NativeADEventListener listener;
    private boolean impressed;

    NativeResponse(String placeId, int index, BaiduNative.NativeADEventListener listener) {
        this.placeId = placeId;
        this.index = index;
        this.listener = listener;
    }

    public String getTitle() {
        return PlaceholderAd.title(placeId, index);
    }

    public String getDesc() {
        return PlaceholderAd.description(placeId);
    }

    public String getBrandName() {
        return PlaceholderAd.SOURCE;
    }

    public String getImageUrl() {
        return PLACEHOLDER;
    }

    public String getIconUrl() {
        return PLACEHOLDER;
    }

    public List<String> getMultiPicUrls() {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            urls.add(PLACEHOLDER);
        }
        return urls;
    }

    public int getMainPicWidth() {
        return 16;
    }

    public int getMainPicHeight() {
        return 9;
    }

    public MaterialType getMaterialType() {
        return MaterialType.NORMAL;
    }

    public String getECPMLevel() {
        return "";
    }

    public String getVideoUrl() {
        return null;
    }

    public boolean isDownloadApp() {
        return false;
    }

    /** The app calls this once the ad's view is on screen. */
    public void recordImpression(View view) {
        if (!impressed) {
            impressed = true;
            listener.onADExposed(this);
        }
    }

    public void handleClick(View view) {
        listener.onAdClick(this);
    }
}
