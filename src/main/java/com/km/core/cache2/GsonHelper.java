/*
 * Shares one Gson instance, taken from GsonManager, behind a lazily created singleton. It converts
 * cache objects and lists to and from JSON text.
 */
package com.km.core.cache2;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import com.km.repository.cache.GsonManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GsonHelper {

    private final Gson gson;

    /**
     * The holder class is initialized only when getInstance first reads it. The JVM's class
     * initialization makes that creation happen once, even across threads.
     */
    private static class SingletonHolder {
        private static final GsonHelper instance = new GsonHelper();
    }

    public static GsonHelper getInstance() {
        return GsonHelper.SingletonHolder.instance;
    }

    /**
     * The constructor is public, so instances other than the singleton can still be created.
     */
    public GsonHelper() {
        gson = GsonManager.getInstance().getGson();
    }

    public Gson getGson() {
        return this.gson;
    }

    public String toJsonWithType(Object object) {
        if (object != null) {
            // null gives null; otherwise Object.class is passed as the declared type.
            return this.gson.toJson(object, Object.class);
        }
        return null;
    }

    public String toJson(Object object) {
        if (object != null) {
            return this.gson.toJson(object);
        }
        return null;
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * 将 json 转成 T 泛型的列表，逐个元素反序列化
     *
     * @param json  json 字符串
     * @param clazz 类型
     * @param <T>   泛型
     * @return 将 json 转成 T 泛型的列表
     */
    public <T> ArrayList<T> fromJsonList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        // Parsing element by element with a Class gives typed elements, where a List type built
        // from a Class would not. A document that is not a JSON array makes getAsJsonArray throw.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement element : array) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }

    /**
     * 将 json 转成字符串列表
     *
     * @param json  json 字符串
     * @return ArrayList<String>
     */
    public ArrayList<String> fromJsonStringList(String json) {
        // The anonymous TypeToken subclass keeps ArrayList<String> at runtime, so Gson builds
        // String elements.
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return gson.fromJson(json, type);
    }

    /**
     * @param json  json 字符串
     * @param type 泛型类型
     * @return ArrayList<T>
     */
    public ArrayList fromJsonType(String json, Type type) {
        // The result is a raw ArrayList, so the given type must describe an ArrayList or the
        // assignment fails with a ClassCastException.
        return gson.fromJson(json, type);
    }

}
