/*
 * Concrete web activity that requires login outside preview mode. It builds its bridge as a
 * NativeDispatcher with the flag set to false and this activity's web and ad callbacks. Its
 * fragment always shows the title-bar close button and hands WebView downloads to
 * DownloadUtil.downloadApk.
 */
package com.dalsavel.reader.webview.ui;

import android.text.TextUtils;

import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.webview.opener.DownloadUtil;
import com.dalsavel.reader.webview.opener.NativeDispatcher;
import com.dalsavel.reader.webview.opener.UriHandler;

public class ZKWebviewActivity extends WebBaseActivity {

    @Override
    protected boolean isLoginRequired() {
        return !CommonMethod.isPreviewMode();
    }

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected UriHandler createWebPresenter() {
        return new NativeDispatcher(this, false, createWebCallback(), createAdCallback());
    }

    @Override
    protected WebActivityFragment createFragment() {
        return new ZKWebviewFragment();
    }

    public static class ZKWebviewFragment extends WebActivityFragment {
        @Override
        public boolean shouldShowCloseButton() {
            return true;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            String fileName = "";
            // Takes everything after the first "filename=". "attachment; filename=a.apk" gives
            // "a.apk", but quotes or any later parameters stay in the name. Without the marker,
            // the name stays empty.
            if (!TextUtils.isEmpty(contentDisposition) && contentDisposition.contains("filename=")) {
                fileName = contentDisposition.substring(contentDisposition.indexOf("filename=") + ("filename=").length());
            }

            DownloadUtil.downloadApk(mActivity, fileName, url, true);
        }
    }
}
