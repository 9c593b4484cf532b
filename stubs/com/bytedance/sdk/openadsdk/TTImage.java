// Stand-in for ByteDance Pangle ad SDK's TTImage (com.bytedance.sdk.openadsdk): an ad image (a local placeholder picture).
package com.bytedance.sdk.openadsdk;

import adstandin.PlaceholderAd;

public class TTImage {
    static final String PLACEHOLDER = PlaceholderAd.IMAGE;

    private final int width;
    private final int height;
    private final String imageUrl;

    public TTImage(int width, int height, String imageUrl) {
        this.width = width;
        this.height = height;
        this.imageUrl = imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isValid() {
        return imageUrl != null && width > 0 && height > 0;
    }
}
