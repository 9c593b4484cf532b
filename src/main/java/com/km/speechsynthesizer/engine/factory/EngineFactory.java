/*
 * Builds a BaseEngine for a type constant, and the only concrete engine it can return is
 * LocalEngine.
 */
package com.km.speechsynthesizer.engine.factory;

import android.content.Context;

import com.km.speechsynthesizer.engine.local.LocalEngine;
import com.km.speechsynthesizer.engine.base.BaseEngine;

/**
 * 语音合成引擎工厂类
 */
public class EngineFactory {

    /**
     * 本地离线语音合成
     */
    public static final int TYPE_LOCAL = 1;

    /**
     * 在线网络语音合成
     */
    public static final int TYPE_CLOUD = 2;

    public static BaseEngine create(Context context, int type) {
        BaseEngine engine;
        // TYPE_LOCAL and every other value, TYPE_CLOUD included, reach a LocalEngine constructor,
        // so create(context, TYPE_CLOUD) also returns a LocalEngine.
        switch (type) {
            case TYPE_LOCAL:
                engine = new LocalEngine(context);
                break;
            default:
                engine = new LocalEngine(context);
                break;
        }
        return engine;
    }

}
