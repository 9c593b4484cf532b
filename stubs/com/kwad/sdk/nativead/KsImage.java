// Stand-in for Kuaishou ad SDK's KsImage (com.kwad.sdk): an ad image (a local placeholder picture).
package com.kwad.sdk.nativead;

import adstandin.PlaceholderAd;

public class KsImage {
    public static final String PLACEHOLDER = PlaceholderAd.IMAGE;

    public String getImageUrl() {
        return PLACEHOLDER;
    }

    public int getWidth() {
        return 16;
    }

    public int getHeight() {
        return 9;
    }
}
