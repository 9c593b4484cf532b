package com.km.repository.net.entity;

import android.text.TextUtils;

import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.util.ToastUtil;

/**
 * Dispatches each server error code to an event-bus event. Some events carry the error title.
 */
public class KMThrowableFunction implements IThrowableFunction {

    @Override
    public void apply(IThrowable throwable) throws Exception {
        int errorCode = throwable.getErrors().code;
        String msg = throwable.getErrors().title;
        if (44010111 == errorCode) {
            EventBusManager.sendEventBus(EventBusManager.USER_EVENTBUS_CODE_OFFLINE_NOTIFICATION, null);

        } else if (44010116 == errorCode) {
            EventBusManager.sendEventBus(65592, null);

        } else if (44010110 == errorCode) {
            EventBusManager.sendEventBus(EventBusManager.USER_EVENTBUS_CODE_ACCOUNT_ABNORMAL, msg);

        } else if (44010109 == errorCode
                || 44010118 == errorCode) {
            EventBusManager.sendEventBus(EventBusManager.USER_EVENTBUS_CODE_TOKEN_INVALID, null);

        } else if (44010112 == errorCode
                || 44010114 == errorCode) {
            EventBusManager.sendEventBus(EventBusManager.USER_EVENTBUS_CODE_ACCOUNT_FORBID_LOGIN, msg);

        } else if (23010127 == errorCode
                || 23010136 == errorCode
                || 23010135 == errorCode
                || 23010137 == errorCode
                || 23010134 == errorCode
                || 23010128 == errorCode
                || 23010129 == errorCode
                || 23010130 == errorCode) {
            EventBusManager.sendEventBus(EventBusManager.USER_EVENTBUS_CODE_BIND_ACCOUNT_FAIL, msg);

        } else if (!TextUtils.isEmpty(msg)
                && 11010110 != errorCode
                && 12010101 != errorCode
                && 44010108 != errorCode) {
            // Any other error with a message is shown as a toast
            ToastUtil.show(msg);
        }
    }
}
