/*
 * BaseWebFragment variant with injection and caching turned off. Its bridge is a NativeDispatcher
 * created with the flag set to false and this fragment's own web and ad callbacks.
 */
package com.dalsavel.reader.webview.ui;

import com.dalsavel.reader.webview.opener.NativeDispatcher;
import com.dalsavel.reader.webview.opener.UriHandler;

public class PlainWebFragment extends BaseWebFragment {
    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected UriHandler getWebViewBridge() {
        // A new dispatcher is built on every call, bound to the current activity.
        return new NativeDispatcher(getActivity(), false, createWebViewCallback(), createAdCallback());
    }

    @Override
    protected boolean isCacheEnabled() {
        return false;
    }
}
