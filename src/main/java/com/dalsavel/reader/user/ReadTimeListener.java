package com.dalsavel.reader.user;

/**
 * 阅读时长监听器
 */
public interface ReadTimeListener {
    /**
     * 开始阅读
     */
    void onReadStart();

    /**
     * 结束阅读
     */
    void onReadEnd();

}
