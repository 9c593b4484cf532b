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
         * 刷新页面
         */
        void onRefresh();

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
         * 设置页面标题
         * @param title 标题
         */
        void onTitleChange(String title);

        /**
         * 跳转页面
         * @param url 目标URL
         */
        void onNavigate(String url);

        /**
         * 支付操作
         * @param payType 支付类型
         * @param callBack 回调函数名
         * @param defaultUrl 备用URL
         */
        void onPayResult(int payType, String callBack, String defaultUrl);

        /**
         * URL跳转
         * @param url 目标URL
         */
        void onOpenUrl(String url);

        /**
         * 原生弹窗操作
         * @param type 弹窗类型
         * @param callBack 回调函数名
         * @param data 传递数据
         */
        void onDialogResult(int type, String callBack, String data);

        /**
         * 显示错误信息
         * @param error 错误信息
         */
        void onError(String error);

        /**
         * Tag推荐
         * @param bookId 书籍ID
         */
        void onTag(String bookId);

        /**
         * 分类
         * @param bookId 书籍ID
         */
        void onCategory(String bookId);

        /**
         * 开关状态
         * @param open 是否开启
         */
        void onToggle(boolean open);

        /**
         * 登出/切换账号
         */
        void onLogout();

        /**
         * 分享
         * @param shareConfig 分享配置JSON字符串
         * @param content 分享内容
         *
         */
        void onShare(String shareConfig, String content);
        /**
         * 带原生图标分享
         * @param shareConfig 分享配置JSON字符串
         * @param content 分享内容
         *
         */
        void onShareWithIcon(String title, String shareConfig, int size, String content);

        /**
         * 夜间模式切换监听
         * @param isNightMode 是否为夜间模式
         */
        void onNightModeChanged(boolean isNightMode);

        /**
         * 打开页面
         * @param title 页面标题
         * @param url 目标URL
         */
        void onOpenPage(String title, String url);
    }

    /**
     * 广告回调接口
     */
    interface AdCallback {
        void onReaderAd(ReaderAdResponse response);

        /**
         * 关闭广告
         * @param buttonType 按钮类型
         * @param frequency 频率类型ID
         */
        void onAdCallback(String buttonType, String frequency);

    }
}
