// Stand-in for Kuaishou ad SDK's KsFeedAd (com.kwad.sdk): a plain express feed ad for the requested slot.
package com.kwad.sdk.export.i;

public class KsFeedAd {
    private final long posId;

    KsFeedAd(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }
}
