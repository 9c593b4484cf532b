package com.km.app.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Every method uses the one private file named by prefsName. The field is public and not final, so
 * changing it sends all later reads and writes to another file. Values saved under the old name
 * are then not found.
 */
public class PreferenceHelper {
    public static String prefsName = "cn_feng_skin_pref";

    /**
     * 禁止实例化
     */
    private PreferenceHelper() {
        // Throwing here also stops creation of an instance through reflection.
        throw new AssertionError();
    }

    /**
     * 保存数据 {@link SharedPreferences}.
     *
     * @param context     上下文
     * @param description 存储信息的描述
     * @param data        需要存储的数据
     * @return true 保存成功
     */
    public static boolean putString(Context context, String description, String data) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString(description, data);
        // commit writes on the calling thread and returns false if the write fails. A call from
        // the main thread blocks it until the disk write ends.
        return editor.commit();
    }

    /**
     * 读取数据，通过 {@link SharedPreferences}.
     *
     * @param context     上下文
     * @param description 存储信息的描述
     * @return 字符串类型的数据
     */
    public static String getString(Context context, String description) {
        // Returns null when the key is missing.
        return getStringWithDefault(context, description, null);
    }

    /**
     * 读取数据，通过 {@link SharedPreferences}.
     *
     * @param context      上下文
     * @param description  存储信息的描述
     * @param defaultValue 默认值
     * @return 字符串类型的数据
     */
    public static String getStringWithDefault(Context context, String description,
                                              String defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Reading a key that was saved with another type throws ClassCastException.
        return settings.getString(description, defaultValue);
    }

    /**
     * 保存数据 {@link SharedPreferences}.
     *
     * @param context     上下文
     * @param description 存储信息的描述
     * @param data        需要存储的数据
     * @return true 保存成功
     */
    public static boolean putInt(Context context, String description, int data) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putInt(description, data);
        return editor.commit();
    }

    /**
     * 读取数据，通过 {@link SharedPreferences}.
     *
     * @param context     上下文
     * @param description 存储信息的描述
     * @return int 类型的数据
     */
    public static int getInt(Context context, String description) {
        // The default -1 cannot be told apart from a stored -1. Use getIntWithDefault when -1 is a
        // real value.
        return getIntWithDefault(context, description, -1);
    }

    /**
     * 读取数据，通过 {@link SharedPreferences}.
     *
     * @param context      上下文
     * @param description  存储信息的描述
     * @param defaultValue 默认值
     * @return int 类型的数据
     */
    public static int getIntWithDefault(Context context, String description, int defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return settings.getInt(description, defaultValue);
    }

    /**
     * 保存数据 {@link SharedPreferences}.
     *
     * @param context     上下文
     * @param description 存储信息的描述
     * @param data        需要存储的数据
     * @return true 保存成功
     */
    public static boolean putLong(Context context, String description, long data) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putLong(description, data);
        return editor.commit();
    }

    /**
     * 读取数据，通过 {@link SharedPreferences}.
     *
     * @param context     上下文
     * @param description 存储信息的描述
     * @return long 类型的数据
     */
    public static long getLong(Context context, String description) {
        // A missing key and a stored -1 both return -1.
        return getLongWithDefault(context, description, -1);
    }

    /**
     * 读取数据，通过 {@link SharedPreferences}.
     *
     * @param context      上下文
     * @param description  存储信息的描述
     * @param defaultValue 默认值
     * @return long 类型的数据
     */
    public static long getLongWithDefault(Context context, String description, long defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return settings.getLong(description, defaultValue);
    }

    /**
     * 保存数据 {@link SharedPreferences}.
     *
     * @param context     上下文
     * @param description 存储信息的描述
     * @param data        需要存储的数据
     * @return true 保存成功
     */
    public static boolean putFloat(Context context, String description, float data) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putFloat(description, data);
        return editor.commit();
    }

    /**
     * 读取数据，通过 {@link SharedPreferences}.
     *
     * @param context     上下文
     * @param description 存储信息的描述
     * @return float 类型的数据
     */
    public static float getFloat(Context context, String description) {
        // A missing key and a stored -1f both return -1f.
        return getFloatWithDefault(context, description, -1);
    }

    /**
     * 读取数据，通过 {@link SharedPreferences}.
     *
     * @param context      上下文
     * @param description  存储信息的描述
     * @param defaultValue 默认值
     * @return float 类型的数据
     */
    public static float getFloatWithDefault(Context context, String description,
                                            float defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return settings.getFloat(description, defaultValue);
    }

    /**
     * 保存数据 {@link SharedPreferences}.
     *
     * @param context     上下文
     * @param description 存储信息的描述
     * @param data        需要存储的数据
     * @return true 保存成功
     */
    public static boolean putBoolean(Context context, String description, boolean data) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean(description, data);
        return editor.commit();
    }

    /**
     * 读取数据，通过 {@link SharedPreferences}.
     *
     * @param context     上下文
     * @param description 存储信息的描述
     * @return boolean 类型的数据
     */
    public static boolean getBoolean(Context context, String description) {
        // A missing key and a stored false both return false.
        return getBooleanWithDefault(context, description, false);
    }

    /**
     * 读取数据，通过 {@link SharedPreferences}.
     *
     * @param context      上下文
     * @param description  存储信息的描述
     * @param defaultValue 默认值
     * @return boolean 类型的数据
     */
    public static boolean getBooleanWithDefault(Context context, String description,
                                                boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return settings.getBoolean(description, defaultValue);
    }
}
