package com.dalsavel.reader.webview.ui;

/**
 * Web screen that opens any page without asking for login, handling the page's app links; the
 * pages it opens from there use X5 when it was started with WEB_LOAD_X5.
 */
public class DefaultNewWebActivity extends DefaultWebActivity {

    @Override
    protected boolean opensInX5() {
        return getIntent().getBooleanExtra("WEB_LOAD_X5", false);
    }
}
