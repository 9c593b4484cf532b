package com.dalsavel.reader.webview.handler;

import com.dalsavel.reader.ad.model.response.ReaderAdResponse;

/**
 * URI处理器回调接口定义
 *
 */
public interface UriCallbacks {

    /**
     * Action回调接口
     * 处理来自WebView的各种操作请求
     */
    interface ActionCallback {
        /**
         * Back key pressed in the page
         */
        void onKeycodeBackDown();

        /**
         * 调用回调
         * @param callBack 回调名称或脚本
         */
        void onCallBack(String callBack);

        /**
         * 退出/关闭页面
         */
        void onFinish();

        /**
         * Coin activation status from the page
         * @param status status
         */
        void onCoinActivate(String status);

        /**
         * Check the Alipay activation
         * @param callBack 回调函数名
         */
        void onCheckAlipayActivate(String callBack);

        /**
         * Save an image
         * @param type 为SAVE_IMAGE_TYPE时保存
         * @param fileName 文件名
         * @param data 图片数据
         */
        void onSaveImage(int type, String fileName, String data);

        /**
         * Refresh the user info
         * @param type type
         */
        void onRefreshUserInfo(String type);

        /**
         * Record a JS callback that runs on resume
         * @param type 回调类型
         * @param callBack 回调函数名
         * @param data 回调参数
         */
        void onPendingJsCallback(int type, String callBack, String data);

        /**
         * Save the Alipay activation status
         * @param status status
         */
        void onSaveAlipayActivate(String status);

        /**
         * Event statistic
         * @param content content
         */
        void onEventStatistic(String content);

        /**
         * Report type selection
         * @param callBack 回调函数名
         */
        void onReportInfo(String callBack);

        /**
         * Swipe refresh on or off
         * @param open 是否开启
         */
        void onSwipeRefreshToggle(boolean open);

        /**
         * Reload the page
         */
        void onReloadPage();

        /**
         * Check whether an app is installed
         * @param callBack 回调函数名
         * @param packageName package name
         */
        void onCheckAppInstalled(String callBack, String packageName);
        /**
         * Pay
         * @param payType 支付类型
         * @param orderInfo order info
         * @param callbackType 回调类型
         * @param callBack 回调函数名
         */
        void onPay(String payType, String orderInfo, int callbackType, String callBack);

        /**
         * Web horizontal slide on or off
         * @param enabled enabled
         */
        void onWebSlideXToggle(boolean enabled);

        /**
         * Result of adding books to the bookshelf
         * @param callBack 回调函数名
         * @param result result
         */
        void onAddBooksResult(String callBack, String result);
    }

    /**
     * 广告回调接口
     */
    interface AdCallback {
        void onReaderAd(ReaderAdResponse response);

        /**
         * 调用js回调函数
         * @param callbackName 回调函数名
         * @param data 回调参数
         */
        void onJsCallback(String callbackName, String data);

    }
}
