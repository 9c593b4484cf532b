package com.dalsavel.reader.webview.ui;

import com.dalsavel.reader.webview.opener.NativeDispatcher;
import com.dalsavel.reader.webview.opener.UriHandler;

/**
 * Web screen that opens any page without asking for login, handling the page's app links; the
 * pages it opens from there use X5 when it was started with WEB_LOAD_X5.
 */
public class DefaultNewWebActivity extends WebBaseActivity {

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
        return new NativeDispatcher(this, getIntent().getBooleanExtra("WEB_LOAD_X5", false), createWebCallback(), createAdCallback());
    }
}
