package com.dalsavel.reader.webview.ui;

import com.dalsavel.reader.webview.opener.NativeDispatcher;
import com.dalsavel.reader.webview.opener.UriHandler;

/**
 * Web screen for X5 pages that opens any page without asking for login, handling the page's app
 * links; the pages it opens from there use X5 too.
 */
public class DefaultX5WebActivity extends WebBaseActivity {

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected UriHandler createWebPresenter() {
        return new NativeDispatcher(this, true, createWebCallback(), createAdCallback());
    }
}
