package org.geometerplus.zlibrary.core.options;

/**
 * Reader settings store; settings live in preferences, so it is always connected.
 */
public class Config {
    private static final Config INSTANCE = new Config();

    public static Config Instance() {
        return INSTANCE;
    }

    public void runOnConnect(Runnable runnable) {
        runnable.run();
    }
}
