// Stand-in for Kuaishou ad SDK's AdScene (com.kwad.sdk): the slot a load asks for.
package com.kwad.sdk.protocol.model;

public class AdScene {
    public long posId;
    public int adNum = 1;

    public AdScene(long posId) {
        this.posId = posId;
    }
}
