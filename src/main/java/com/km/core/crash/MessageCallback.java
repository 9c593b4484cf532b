package com.km.core.crash;

import android.os.Message;

/**
 * Four lifecycle-style events, each handed the Message that triggered it.
 */
public interface MessageCallback {

    /**
     * 处理消息开始事件
     *
     * @param message 需要处理的消息对象
     */
    void handleStart(Message message);

    /**
     * 处理消息停止事件
     *
     * @param message 需要停止处理的消息对象
     */
    void handleStop(Message message);

    /**
     * 处理消息暂停事件
     *
     * @param message 需要暂停处理的消息对象
     */
    void handlePause(Message message);

    /**
     * 处理消息恢复事件
     *
     * @param message 需要恢复处理的消息对象
     */
    void handleResume(Message message);

}
