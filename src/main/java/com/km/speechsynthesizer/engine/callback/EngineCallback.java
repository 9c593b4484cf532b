/*
 * Declares the single onEvent notification an engine uses to report initialization and release,
 * plus error codes numbered consecutively from ERROR_INIT at 10000 to ERROR_UNKNOWN at 10005.
 */
package com.km.speechsynthesizer.engine.callback;

/**
 * 合成引擎初始化和释放通知回调
 */
public interface EngineCallback {

    public final static int ERROR_INIT = 10000;
    //合成参数错误
    public final static int ERROR_PARAM = 10001;
    //网络通讯错误
    public final static int ERROR_NETWORK = 10002;
    //授权验证错误
    public final static int ERROR_AUTH = 10003;
    //请求超时错误
    public final static int ERROR_TIMEOUT = 10004;
    //未识别错误
    public final static int ERROR_UNKNOWN = 10005;


    /**
     * 用于初始化回调,引擎初始化完毕时调用
     */
    public void onEvent(int eventType, int code, String message);



}
