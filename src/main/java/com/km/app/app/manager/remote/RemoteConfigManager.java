package com.km.app.app.manager.remote;

/**
 * Keeps the listener that is told when the remote config changes.
 */
public class RemoteConfigManager {

    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();
    private Listener listener;

    public interface Listener {
        void onConfigChanged();
    }

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
