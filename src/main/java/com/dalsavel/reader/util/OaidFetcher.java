package com.dalsavel.reader.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lorvelix.util.OaidHelper;

/**
 * Reads the device's OAID off the main thread (the lookup may wait up to two seconds) and hands
 * it to the listener on the main thread; an empty id means it is not supported.
 */
public class OaidFetcher {

    private final OaidListener listener;

    public OaidFetcher(OaidListener listener) {
        this.listener = listener;
    }

    public void fetch(Context context) {
        final Context appContext = context.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String oaid = OaidHelper.getOaid(appContext);
                final String result = oaid == null ? "" : oaid;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(!TextUtils.isEmpty(result), result);
                    }
                });
            }
        }, "oaid-fetcher").start();
    }

    public interface OaidListener {
        void onResult(boolean supported, @NonNull String oaid);
    }
}
