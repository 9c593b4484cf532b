package com.dalsavel.reader.host;

import com.km.core.cache.Preferences;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.net.config.DomainConfig;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.HashMap;

import localserver.LocalServer;

/** Starts the server replacement on loopback once, and points every domain of the app at it through DomainConfig, the privacy notice's links and the VIP and no-ad pages at its pages. */
public final class LocalServers {
    private static final String[] DOMAIN_KEYS = {"main", "ks", "sc", "update", "ad", "adv", "bs", "cdn", "wlbang",
            "newwlbang", "domain1", "sp", "domain2", "cm", "eas", "bc"};
    private static LocalServer server;

    private LocalServers() {
    }

    public static synchronized String pointAppAtLocalServer() throws Exception {
        if (server == null) {
            server = LocalServer.start(0);
        }
        HashMap<String, String> domains = new HashMap<>();
        for (String key : DOMAIN_KEYS) {
            domains.put(key, server.baseUrl());
        }
        DomainConfig.saveDomains(domains);
        // the privacy notice's links open before the app asks the server anything: they point at its pages as the domains do
        Preferences defaults = PrefsCacheManager.getInstance().getDefaultPrefs();
        defaults.saveString("KEY_PRIVACY_PROTOCOL_URL", server.baseUrl() + "/app-h5/freebook/article/protocol-privacy");
        defaults.saveString("KEY_USER_PROTOCOL_URL", server.baseUrl() + "/app-h5/freebook/article/protocol-user");
        // so do the VIP and no-ad pages, which no server setting names in these preferences
        defaults.saveString("KEY_VIP_PAY_URL", server.baseUrl() + "/app-h5/freebook/vip-android");
        defaults.saveString("KEY_EXPERIENCE_NO_AD_URL", server.baseUrl() + "/app-h5/freebook/experience-no-ad");
        return server.baseUrl();
    }

    /** The server replacement's settings (settings.json as loaded), which a test may change before the app asks. */
    public static JsonObject settings() throws Exception {
        pointAppAtLocalServer();
        Field store = LocalServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object data = store.get(server);
        Field settings = data.getClass().getDeclaredField("settings");
        settings.setAccessible(true);
        return (JsonObject) settings.get(data);
    }
}
