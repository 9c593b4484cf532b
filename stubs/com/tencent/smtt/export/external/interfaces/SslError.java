// Stand-in for Tencent X5's SslError (com.tencent.smtt): the platform SSL error handed to the app's client.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();

    String getUrl();
}
