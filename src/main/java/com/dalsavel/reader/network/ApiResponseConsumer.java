/*
 * Success consumer for responses that may still carry a server error: when errors is null it calls
 * onSuccess, otherwise it maps the code to an EventBus event, a toast or onErrors. Four code
 * groups end without onErrors: remote login, not logged in, account disabled and forbidden login,
 * so the subclass hears nothing for them. Token, payment and lottery codes, and every other code,
 * do reach onErrors.
 */
package com.dalsavel.reader.network;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.eventbus.EventBusManager;

/**
 * 请求返回的消费者
 * 1. 真正请求后的，中转分发
 * 2. 请求之后，若接口出现公用的特殊处理，直接在当前进行，而不用交给子类
 *
 * @param <T> 返回的数据集
 */
public abstract class ApiResponseConsumer<T extends BaseResponse> implements Consumer<T> {
    /**
     * RxJava 2 never emits null, so data is non-null here.
     */
    @Override
    public void accept(T data) throws Exception {
        /// 处理接口异常
        if (data.getErrors() != null) {
            if (ErrorCodes.ERROR_CODE_44010111 == data.getErrors().getCode()) { // 账号在异地登录
                EventBusManager.sendEventBus(EventBusManager.USER_EVENTBUS_CODE_OFFLINE_NOTIFICATION, null);
            } else if (ErrorCodes.ERROR_CODE_44010116 == data.getErrors().getCode()) { // 用户未登录
                // Event 65592 is posted with no payload, as in ApiErrorConsumer.
                EventBusManager.sendEventBus(65592, null);
            } else if (ErrorCodes.ERROR_CODE_44010110 == data.getErrors().getCode()) {
                EventBusManager.sendEventBus(EventBusManager.USER_EVENTBUS_CODE_ACCOUNT_ABNORMAL, data.getErrors().title);

            } else if (ErrorCodes.ERROR_CODE_44010109 == data.getErrors().getCode()
                    || ErrorCodes.ERROR_CODE_44010118 == data.getErrors().getCode()) {
                EventBusManager.sendEventBus(EventBusManager.USER_EVENTBUS_CODE_TOKEN_INVALID, null);
                // The token-invalid codes both post their event and pass the response to onErrors.
                onErrors(data);

            } else if (ErrorCodes.ERROR_CODE_44010112 == data.getErrors().getCode()
                    || ErrorCodes.ERROR_CODE_44010114 == data.getErrors().getCode()) {
                EventBusManager.sendEventBus(EventBusManager.USER_EVENTBUS_CODE_ACCOUNT_FORBID_LOGIN, data.getErrors().title);

            } else if (ErrorCodes.ERROR_CODE_23010127 == data.getErrors().getCode()
                    || ErrorCodes.ERROR_CODE_23010136 == data.getErrors().getCode()
                    || ErrorCodes.ERROR_CODE_23010135 == data.getErrors().getCode()
                    || ErrorCodes.ERROR_CODE_23010137 == data.getErrors().getCode()
                    || ErrorCodes.ERROR_CODE_23010134 == data.getErrors().getCode()
                    || ErrorCodes.ERROR_CODE_23010128 == data.getErrors().getCode()
                    || ErrorCodes.ERROR_CODE_23010129 == data.getErrors().getCode()
                    || ErrorCodes.ERROR_CODE_23010130 == data.getErrors().getCode()) { // 余额不足/账户异常/批次重复/无此支付方式/创建订单异常
                EventBusManager.sendEventBus(EventBusManager.USER_EVENTBUS_CODE_BIND_ACCOUNT_FAIL, data.getErrors().title);
                onErrors(data);

            } else if (ErrorCodes.ERROR_CODE_24010116 == data.getErrors().getCode()) { // 抽奖次数不足
                // Lottery code 24010116 reaches onErrors with no event and no toast.
                onErrors(data);

            } else {
                if (data.errors != null) {
                    // This toast excludes only 12010101 and 44010108, not 11010110 as
                    // ApiErrorConsumer does, and a subclass can turn it off through
                    // needToastError; onErrors runs either way.
                    if (!TextUtils.isEmpty(data.errors.title) && ErrorCodes.ERROR_CODE_12010101 != data.errors.code
                            && ErrorCodes.ERROR_CODE_44010108 != data.errors.code) {
                        if (needToastError()) {
                            ToastUtil.show(data.errors.title);
                        }
                    }
                }
                onErrors(data);
            }
        } else {
            onSuccess(data);
        }
    }

    /**
     * toast接口错误信息
     *
     * @return
     */
    public boolean needToastError() {
        // Governs only the toast in the default branch; the other branches never toast.
        return true;
    }

    public abstract void onErrors(T data);

    public abstract void onSuccess(T data);
}
