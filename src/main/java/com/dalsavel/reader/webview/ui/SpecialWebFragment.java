/*
 * Same as PlainWebFragment except that caching is on and the NativeDispatcher is created with the
 * flag set to true. It uses the fragment's own callbacks.
 */
package com.dalsavel.reader.webview.ui;

import com.dalsavel.reader.webview.opener.NativeDispatcher;
import com.dalsavel.reader.webview.opener.UriHandler;

public class SpecialWebFragment extends BaseWebFragment {
    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected UriHandler getWebViewBridge() {
        return new NativeDispatcher(getActivity(), true, createWebViewCallback(), createAdCallback());
    }

    @Override
    protected boolean isCacheEnabled() {
        return true;
    }
}
