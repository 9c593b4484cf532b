package com.dalsavel.reader.webview.ui;

/**
 * Web screen that opens any page without asking for login, handling the page's app links.
 */
public class DefaultNativeWebActivity extends DefaultWebActivity {

    @Override
    protected boolean opensInX5() {
        return false;
    }
}
