package com.dalsavel.reader.user.model;

import com.km.repository.cache.PrefsCacheManager;

/**
 * Addresses of the app's own web pages as the app config sets them.
 */
public class ConfigModel {

    /**
     * The task center page.
     */
    public static String getTaskUrl() {
        return PrefsCacheManager.getInstance().getDefaultPrefs().getString4("KEY_TASK_URL", "https://reader.example/app-h5/freebook/task-center");
    }
}
