// Stand-in for the Shuzilm (cn.shuzilm) device-id SDK: hands out a random id kept in the app's preferences.
package cn.shuzilm.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Main {
    public static void init(Context context, String publicKey) {
    }

    public static String getQueryID(Context context, String channel, String accountId) {
        SharedPreferences prefs = context.getSharedPreferences("shuzilm_stub", Context.MODE_PRIVATE);
        String id = prefs.getString("query_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("query_id", id).apply();
        }
        return id;
    }

    public static void getQueryID(Context context, String channel, String accountId, int timeOut, Listener listener) {
        listener.handler(getQueryID(context, channel, accountId));
    }
}
