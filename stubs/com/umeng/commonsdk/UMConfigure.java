// Stand-in for Umeng's UMConfigure (com.umeng): remembers the channel it is started with.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private static String channel;

    public static void init(Context context, String appKey, String channelName, int deviceType, String pushSecret) {
        channel = channelName;
    }
}
