package com.dalsavel.reader.ad.ui.luomi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalsavel.reader.util.Logger;

/**
 * Registered by the home screens while they live, for the screen-off broadcast.
 */
public class ScreenOnOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            Logger.log("screen off");
        }
    }
}
