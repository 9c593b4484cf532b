// Stand-in for Walle's channel reader (com.meituan.android.walle): this build's APK carries no channel block.
package com.meituan.android.walle;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class WalleChannelReader {
    public static Map<String, String> getChannelInfoMap(Context context) {
        return new HashMap<>();
    }
}
