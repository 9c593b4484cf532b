// Stand-in for Kuaishou ad SDK's KsImage (com.kwad.sdk): an ad image (a local placeholder picture).
package com.kwad.sdk.nativead;

public class KsImage {
    public static final String PLACEHOLDER = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAJCAIAAAC0SDtlAAAAEklEQVR4nGM4QyJgGNUwKDQAAJYxWFCvUiKGAAAAAElFTkSuQmCC";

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
