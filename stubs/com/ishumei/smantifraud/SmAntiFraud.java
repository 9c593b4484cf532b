// Stand-in for Shumei's SmAntiFraud SDK (com.ishumei): a random device id kept in the app's preferences.
package com.ishumei.smantifraud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SmAntiFraud {
    public static class SmOption {
        private String organization;
        private String channel;
        private boolean first;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }
    }

    private static String deviceId;

    /**
     * The option is ignored here; the real SDK needs its organization to reach Shumei's servers.
     */
    public static synchronized void create(Context context, SmOption option) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("smantifraud_stub", Context.MODE_PRIVATE);
        deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", deviceId).apply();
        }
    }

    public static synchronized String getDeviceId() {
        return deviceId;
    }
}
