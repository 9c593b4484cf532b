/*
 * Callbacks that both web view classes forward from their clients. shouldOverrideUrlLoading
 * returns true to stop the view loading a URL itself.
 */
package com.km.core.webview;

public interface WebViewListener {

    void onPageStarted();

    void onPageFinished();

    void onReceivedTitle(String title);

    void onReceivedError(int errorCode, String description, String failingUrl);

    void onVisitedHistoryUpdated(String url, boolean isReload);

    boolean shouldOverrideUrlLoading(String url);

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
