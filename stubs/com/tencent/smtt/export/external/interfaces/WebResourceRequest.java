// Stand-in for Tencent X5's WebResourceRequest (com.tencent.smtt): the platform request handed to the app's client.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
