/*
 * Keeps two shared Gson instances, created once through a holder class. One leaves out null
 * fields, which is Gson's default; the other writes them. Both serialise complex map keys.
 */
package com.km.repository.cache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 在全局维护一个GSON解析器
 */
public class GsonManager {

    /**
     * With complex map key serialisation, maps whose keys are objects are written as arrays of
     * key/value pairs instead of using the keys' toString.
     */
    private Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();

    private Gson gsonSerializeNulls = new GsonBuilder().serializeNulls().enableComplexMapKeySerialization().create();

    private static class GsonHolder{
        private static final GsonManager INSTANCE = new GsonManager();
    }

    public Gson getGson() {
        return gson;
    }

    public Gson getGsonSerializeNulls() {
        return gsonSerializeNulls;
    }

    public static GsonManager getInstance(){
        return GsonHolder.INSTANCE;
    }
}
