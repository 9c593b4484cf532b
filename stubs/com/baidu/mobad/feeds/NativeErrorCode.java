// Stand-in for Baidu Mobads SDK's NativeErrorCode (com.baidu.mobad.feeds).
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED, CONFIG_ERROR, INTERNAL_ERROR, UNKNOWN
}
