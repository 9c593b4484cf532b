package com.dalsavel.reader.ad.newad.flow;

/**
 * Base for flow listeners that also want per-ad events; each defaults to doing nothing.
 */
public abstract class FlowListenerAdapter implements AdWorkFlowCallback {
    public void onAdShow(String s) {
    }

    public void onAdError(String s) {
    }

    public void onAdClick(String s) {
    }

    public void onAdSkip() {
    }
}
