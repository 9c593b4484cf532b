/*
 * Fixes SpeechEngine's listener and callback types to EngineCallback and PlayerListener and gives
 * subclasses defaults. Every engine-specific method throws IllegalAccessException unless a
 * subclass overrides it, isSupported answers false and describe answers an empty string. getResult
 * returns whatever a subclass has stored in result, which is null until then.
 */
package com.km.speechsynthesizer.engine.base;

import android.util.Pair;

import com.km.speechsynthesizer.engine.SpeechRequest;
import com.km.speechsynthesizer.engine.api.SpeechEngine;
import com.km.speechsynthesizer.engine.callback.EngineCallback;
import com.km.speechsynthesizer.engine.callback.PlayerListener;

import java.util.List;

/**
 * 基础引擎接口方法扩展
 */
public abstract class BaseEngine<S> implements SpeechEngine<EngineCallback, PlayerListener,S> {
    protected S result;
    /**
     * Static, so one debug flag is shared by every engine instance, and setDebugEnabled on any
     * engine changes it for all of them.
     */
    protected static boolean enabled = false;
    protected EngineCallback statusCallback;
    protected PlayerListener playerCallback;

    @Override
    public S getResult() {
        return result;
    }


    public abstract boolean matchesRequest(SpeechRequest request);

    /**
     * Pauses speaking; stop() goes on.
     */
    public abstract void cancel();

    /**
     * The default returns false without ever calling listener, so a caller waiting for onResult
     * from an engine that does not override this gets no callback.
     */
    public boolean isSupported(SpeechRequest request, SupportListener listener) {
        return false;
    }

    public String describe(Object ...params) {
        return "";
    }


    /**
     * 百度专用方法
     */
    @Override
    public void setPitchSpeed(float pitch, float speed) throws IllegalAccessException {
        throw new IllegalAccessException("百度引擎专用接口，该引擎没有此接口，非法调用！");
    }

    /**
     * 百度专用方法
     */
    @Override
    public int setIntOption(String key, String value) throws IllegalAccessException {
        throw new IllegalAccessException("百度引擎专用接口，该引擎没有此接口，非法调用！");
    }

    /**
     * 百度专用方法
     */
    @Override
    public int setParamPairs(List<Pair<String, String>> paramPairs) throws IllegalAccessException {
        throw new IllegalAccessException("百度引擎专用接口，该引擎没有此接口，非法调用！");
    }


    /**
     * 讯飞专用方法
     */
    @Override
    public boolean isPlaying() throws IllegalAccessException {
        throw new IllegalAccessException("讯飞引擎专用接口，该引擎没有此接口，非法调用！");
    }

    /**
     * 讯飞专用方法
     */
    @Override
    public String getProperty(String key) throws IllegalAccessException {
        throw new IllegalAccessException("讯飞引擎专用接口，该引擎没有此接口，非法调用！");
    }

    public interface SupportListener {
        void onResult(boolean isSuccess, int code);
    }

    /**
     * 设置DEBUG模式
     */
    public void setDebugEnabled(boolean enabled){
        BaseEngine.enabled=enabled;
    }

}
