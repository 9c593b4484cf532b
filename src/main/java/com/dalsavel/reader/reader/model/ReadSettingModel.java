/*
 * Reads and writes reader display settings in one app-wide preference cache, which the constructor
 * takes from the model manager. When a key is absent, the getters fall back to defaults:
 * screen-off time 1, eye protection off, and the menu and gold display both on.
 */
package com.dalsavel.reader.reader.model;

import com.km.core.cache.Preferences;
import com.km.repository.common.BaseModel;
import com.dalsavel.reader.util.CommonMethod;

public class ReadSettingModel extends BaseModel {

    // General sp - 通用缓存 (app维度)
    private Preferences mGeneralCache = null;

    public ReadSettingModel(){
        mGeneralCache = mModelManager.getCache("com.qimao.readerfast");
    }

    /**
     * 得到阅读设置 亮屏时间
     */
    public int getScreenCloseTime() {
        return mGeneralCache.getInt("read_light_time", 1);
    }

    /**
     * 保存阅读设置 亮屏时间
     */
    public void setScreenCloseTime(int time) {
        mGeneralCache.putInt("read_light_time", time);
        // Besides being stored, the new value is applied at once through CommonMethod, so the
        // saved and the active screen-off time match.
        CommonMethod.setScreenOffTime(time);
    }

    /**
     * 得到阅读设置 是否开启了护眼模式
     */
    public boolean isEyeProtect() {
        return mGeneralCache.getBoolean("is_eye_protect", false);
    }

    /**
     * 保存阅读设置 是否开启了护眼模式
     */
    public void setEyeProtect(boolean isEyeProtect) {
        mGeneralCache.putBoolean("is_eye_protect", isEyeProtect);
    }

    public boolean isShowReaderMenu() {
        return mGeneralCache.getBoolean("is_show_read_menu", true);
    }

    public boolean isShowReaderGold() {
        return mGeneralCache.getBoolean("is_show_read_gold", true);
    }

    /**
     * Writes any boolean key into the same cache. Passing the menu or gold key here changes what
     * isShowReaderMenu or isShowReaderGold returns.
     */
    public void saveBoolean(String key, boolean value) {
        mGeneralCache.putBoolean(key, value);
    }

}
