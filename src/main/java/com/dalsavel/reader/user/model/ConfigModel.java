package com.dalsavel.reader.user.model;

import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.net.config.DomainConfig;

/**
 * Addresses of the app's own web pages as the app config sets them.
 */
public class ConfigModel {

    /**
     * The task center page; without a configured address, the page on the main domain.
     */
    public static String getTaskUrl() {
        return PrefsCacheManager.getInstance().getDefaultPrefs().readString("KEY_TASK_URL",
                DomainConfig.getDomain("main") + "/app-h5/freebook/task-center");
    }
}
