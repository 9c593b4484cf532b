// Stand-in for Kuaishou ad SDK's KsAppDownloadListener (com.kwad.sdk).
package com.kwad.sdk.nativead;

public interface KsAppDownloadListener {
    void onIdle();

    void onProgressUpdate(int progress);

    void onDownloadFinished();

    void onInstalled();
}
