/*
 * Holds process-wide session state as a lazily created singleton: an active flag toggled by
 * activate and deactivate, and the current page number. The instance is published through
 * double-checked locking on a volatile field.
 */
package com.dalsavel.reader.app;

public class AppSessionState {
    private static volatile AppSessionState instance;
    private boolean active = false;
    /**
     * Starts at -1 until setCurrentPage is called; the field is package-private, so same-package
     * code can also write it directly.
     */
    int currentPage = -1;

    private AppSessionState() {
    }

    public static AppSessionState getInstance() {
        if (null == instance) {
            synchronized (AppSessionState.class) {
                if (null == instance) {
                    instance = new AppSessionState();
                }
            }
        }
        return instance;
    }

    public void activate() {
        active = true;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int page) {
        this.currentPage = page;
    }

    public boolean isActive() {
        return active;
    }

    public void deactivate() {
        active = false;
    }
}
