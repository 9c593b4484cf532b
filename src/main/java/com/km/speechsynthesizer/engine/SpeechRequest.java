/*
 * Holds what one synthesis request needs: app credentials, an authorization token, the sample
 * rate, engine parameters, the initialization callback, the playback listener, the texts and a
 * timeout. Both constructors set every field. After that only the token can change, through
 * setToken, and everything else is read back through plain getters.
 */
package com.km.speechsynthesizer.engine;

import com.km.speechsynthesizer.engine.callback.EngineCallback;
import com.km.speechsynthesizer.engine.callback.PlayerListener;

import java.util.Map;

/**
 * 语音合成模块所接受的合成请求
 */
public class SpeechRequest {


    /**
     * 优先在线
     */
    public static final int MODE_ONLINE = 0;

    /**
     * 只离线
     */
    public static final int MODE_OFFLINE = 1;

    /**
     * 在线离线混合
     */
    public static final int MODE_MIXED = 2;


    private String appId;
    private String apiKey;
    private String secretKey;
    private String token;//授权码
    private int sampleRate;
    private Map<String, String> params;//引擎参数
    private EngineCallback listener;//初始化和释放回调通知(反馈当前合成引擎初始化是否成功)
    private PlayerListener callback;//朗读过程回调(反馈当前语音合成播放回调)
    private String[] texts;//合成文本
    private int timeout;//合成超时时间


    /**
     * texts is varargs, so a call with no trailing strings stores an empty array rather than null,
     * while passing null explicitly stores null.
     */
    public SpeechRequest(String appId, String apiKey, String secretKey, String token, int sampleRate, Map<String, String> params, EngineCallback listener, PlayerListener callback, int timeout, String... texts) {
        this.appId = appId;
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        this.token = token;
        this.sampleRate = sampleRate;
        this.params = params;
        this.listener = listener;
        this.callback = callback;
        this.texts = texts;
        this.timeout = timeout;

    }

    /**
     * Copies references, not contents: the new request shares the same params map, texts array and
     * callback objects with the original, so changing the map or array through either request is
     * seen by both. A token set later on one request does not change the other.
     */
    public SpeechRequest(SpeechRequest request) {
        this.appId = request.appId;
        this.apiKey = request.apiKey;
        this.secretKey = request.secretKey;
        this.token = request.token;
        this.sampleRate = request.sampleRate;
        this.params = request.params;
        this.listener = request.listener;
        this.callback = request.callback;
        this.texts = request.texts;
        this.timeout = request.timeout;
    }


    public PlayerListener getCallback() {
        return callback;
    }



    public EngineCallback getListener() {
        return listener;
    }


    public Map<String, String> getParams() {
        return params;
    }


    public String getAppId() {
        return appId;
    }


    public String getApiKey() {
        return apiKey;
    }


    public String getSecretKey() {
        return secretKey;
    }

    public int getSampleRate() {
        return sampleRate;
    }


    public String[] getTexts() {
        return texts;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
