/*
 * Error consumer for RxJava requests. It turns a server error carried by ApiException into an
 * app-wide EventBus event or a toast, then always hands the throwable to the subclass's onError.
 * Only ApiException instances with a non-null errors object are inspected; any other throwable
 * goes straight to onError.
 */
package com.dalsavel.reader.network;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.eventbus.EventBusManager;

/**
 * 接口请求失败的消费者
 */
public abstract class ApiErrorConsumer implements Consumer {
    protected abstract void onError(Throwable e);

    @Override
    public void accept(Object throwable) throws Exception {
        // The raw Consumer receives Object, so anything that is not a Throwable fails this cast
        // with ClassCastException.
        handleThrowable((Throwable) throwable);
    }

    public void handleThrowable(Throwable throwable) throws Exception {
        // An ApiException built from a bare int code has null errors and skips every branch.
        if (throwable instanceof ApiException && ((ApiException) throwable).getErrors() != null) { // 自定义的接口异常
            ApiException e = (ApiException)throwable;

            if (ErrorCodes.ERROR_CODE_44010111 == (e.getErrors().getCode())) { // 账号在异地登录
                EventBusManager.sendEventBus(EventBusManager.USER_EVENTBUS_CODE_OFFLINE_NOTIFICATION, null);
            } else if (ErrorCodes.ERROR_CODE_44010116 == (e.getErrors().getCode())) { // 用户未登录
                // The not-logged-in code posts event 65592 with no payload.
                EventBusManager.sendEventBus(65592, null);
            } else if (ErrorCodes.ERROR_CODE_44010110 == (e.getErrors().getCode())) {
                // The account-disabled and forbidden-login events carry the server's title as
                // payload.
                EventBusManager.sendEventBus(EventBusManager.USER_EVENTBUS_CODE_ACCOUNT_ABNORMAL, e.getErrors().title);
            } else if (ErrorCodes.ERROR_CODE_44010109 == (e.getErrors().getCode()) ||
                    ErrorCodes.ERROR_CODE_44010118 == (e.getErrors().getCode())) {
                EventBusManager.sendEventBus(EventBusManager.USER_EVENTBUS_CODE_TOKEN_INVALID, null);
            } else if (ErrorCodes.ERROR_CODE_44010112 == (e.getErrors().getCode()) ||
                    ErrorCodes.ERROR_CODE_44010114 == (e.getErrors().getCode())) {
                EventBusManager.sendEventBus(EventBusManager.USER_EVENTBUS_CODE_ACCOUNT_FORBID_LOGIN, e.getErrors().title);
            } else if (ErrorCodes.ERROR_CODE_23010127 == (e.getErrors().getCode()) ||
                    ErrorCodes.ERROR_CODE_23010136 == (e.getErrors().getCode())
                    || ErrorCodes.ERROR_CODE_23010135 == (e.getErrors().getCode())
                    || ErrorCodes.ERROR_CODE_23010137 == (e.getErrors().getCode())
                    || ErrorCodes.ERROR_CODE_23010134 == (e.getErrors().getCode())
                    || ErrorCodes.ERROR_CODE_23010128 == (e.getErrors().getCode())
                    || ErrorCodes.ERROR_CODE_23010129 == (e.getErrors().getCode())
                    || ErrorCodes.ERROR_CODE_23010130 == (e.getErrors().getCode())) { // 余额不足（会员）
                // All eight payment codes share this one event, which carries the title.
                EventBusManager.sendEventBus(EventBusManager.USER_EVENTBUS_CODE_BIND_ACCOUNT_FAIL, e.getErrors().title);
            } else {
                if (e.errors != null) {
                    // Any other code toasts the title unless it is empty or one of 11010110,
                    // 12010101 and 44010108; for example, code 44010108 with a title shows no
                    // toast.
                    if (!TextUtils.isEmpty(e.errors.title) && ErrorCodes.ERROR_CODE_11010110 != e.errors.code
                            && ErrorCodes.ERROR_CODE_12010101 != e.errors.code && ErrorCodes.ERROR_CODE_44010108 != e.errors.code) {
                        ToastUtil.show(e.errors.title);
                    }
                }
            }

        }
        // Runs for every throwable, after any event or toast.
        this.onError(throwable);
    }
}
