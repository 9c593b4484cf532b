package com.km.speechsynthesizer.engine.callback;

import com.km.speechsynthesizer.engine.api.EngineInfo;

/**
 * 合成引擎合成和播放过程回调函数
 */
public interface PlayerListener {


    /**
     * 监听播放器开始
     */
    void onStart();



    /**
     * 监听语音合成工作方法, 语音开始合成前
     *
     * @param taskId 合成任务ID
     */
    void onText(String taskId);


    /**
     * 监听语音合成工作方法, 语音开始合成前
     *
     * @param taskId 合成任务ID
     */
    void onTextInfo(String taskId, EngineInfo engineInfo);



    /**
     * 播放器播放合成数据过程中返回
     */
    void onAudioData(String taskId, byte[] data, int offset, int length);



    /**
     * Markers come as varargs and may be empty.
     */
    void onMarkers(String taskId, int... markers);



    /**
     * 监听播放器停止
     */
    void onStop();



    /**
     * 监听语音结束方法
     *
     * @param taskId 合成任务ID
     */
     void onFinish(String taskId);


    /**
     * 监听语音结束方法
     *
     * @param taskId 合成任务ID
     */
    void onFinishInfo(String taskId, EngineInfo info);



    /**
     * Reports progress only by task ID, with no position or percentage.
     */
    void onProgress(String taskId);
}
