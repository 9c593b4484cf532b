package com.km.speechsynthesizer.engine.api;

/**
 * 语音合成引擎版本信息
 */
public interface EngineInfo {
    /**
     * Numeric version, for comparisons between engines.
     */
    int getVersionCode();//版本号
    /**
     * Display version, for showing to users.
     */
    String getVersionName();//版本名
}
