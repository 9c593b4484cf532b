// Stand-in for Tencent X5's SslErrorHandler (com.tencent.smtt): hands on to the platform handler.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
