package com.dalsavel.reader.webview.ui;

/**
 * Web screen for X5 pages that opens any page without asking for login, handling the page's app
 * links; the pages it opens from there use X5 too.
 */
public class DefaultX5WebActivity extends DefaultWebActivity {

    @Override
    protected boolean opensInX5() {
        return true;
    }
}
