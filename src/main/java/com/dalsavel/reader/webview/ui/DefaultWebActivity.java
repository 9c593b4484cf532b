package com.dalsavel.reader.webview.ui;

import com.dalsavel.reader.webview.opener.NativeDispatcher;
import com.dalsavel.reader.webview.opener.UriHandler;

/**
 * Web screen that opens any page without asking for login, handling the page's app links; the
 * subclass tells whether the pages it opens from there use X5.
 */
public abstract class DefaultWebActivity extends WebBaseActivity {

    protected abstract boolean opensInX5();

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
        return new NativeDispatcher(this, opensInX5(), createWebCallback(), createAdCallback());
    }
}
