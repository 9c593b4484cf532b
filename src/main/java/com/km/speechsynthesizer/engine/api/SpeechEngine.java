/*
 * Defines the lifecycle a synthesis engine exposes: initialize with a context, a listener of type
 * M and a callback of type T, then speak, stop and release, with getResult giving an
 * engine-specific value of type S. The methods declaring IllegalAccessException apply only to
 * particular engines.
 */
package com.km.speechsynthesizer.engine.api;

import android.content.Context;
import android.util.Pair;

import java.util.List;

/**
 * 语音合成引擎接口
 */
public interface SpeechEngine<M, T, S> {

    SpeechEngine initialize(Context context, M listener, T callback);

    int speak(String... texts);

    void stop();

    void release();

    int getStatus();

    boolean isReady();

    boolean setOption(String key, String value);

    //百度专用方法
    void setPitchSpeed(float pitch, float speed) throws IllegalAccessException;

    //百度专用方法
    int setIntOption(String key, String value) throws IllegalAccessException;

    int setParams(String... params);

    //百度专用方法
    int setParamPairs(List<Pair<String, String>> paramPairs) throws IllegalAccessException;

    //科大讯飞专用方法
    boolean isPlaying() throws IllegalAccessException;

    //科大讯飞专用方法
    String getProperty(String key) throws IllegalAccessException;

    S getResult();

}
