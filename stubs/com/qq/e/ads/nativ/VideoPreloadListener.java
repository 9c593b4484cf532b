// Stand-in for Tencent GDT ad SDK's VideoPreloadListener (com.qq.e).
package com.qq.e.ads.nativ;

public interface VideoPreloadListener {
    void onVideoCached();

    void onVideoCacheFailed(int code, String message);
}
