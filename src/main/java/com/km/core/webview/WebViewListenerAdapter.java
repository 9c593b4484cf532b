/*
 * No-op defaults for WebViewListener. onPageFinished has no default, so each concrete subclass
 * must implement it; shouldOverrideUrlLoading returns false, so the view loads every URL itself.
 */
package com.km.core.webview;

public abstract class WebViewListenerAdapter implements WebViewListener {
    @Override
    public void onPageStarted() {

    }

    @Override
    public void onReceivedTitle(String title) {

    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onVisitedHistoryUpdated(String url, boolean isReload) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

    }
}
