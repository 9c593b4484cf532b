/*
 * Receives a flow's outcome: a failed round, or the ads cached by a successful one.
 */
package com.dalsavel.reader.ad.newad.flow;

import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;

import java.util.List;

public interface AdWorkFlowCallback {
    /**
     * Error is never null when the flow calls this.
     */
    void onFlowFinished(AdWorkFlow flow, AdError2 error);

    void onCacheReady(AdWorkFlow flow, List<AdResponseWrapper> ads);
}
