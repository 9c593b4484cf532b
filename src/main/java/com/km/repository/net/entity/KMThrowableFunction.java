/*
 * Maps the server error code carried by an IThrowable to a UI reaction. Account- and token-related
 * codes are broadcast through EventBusManager under distinct event codes, some with the error
 * title as payload, and the listed binding failures all share one event. The checks run in order
 * and the first match wins. Any other code with a non-empty title is shown as a toast, except
 * three codes that get no reaction at all.
 */
package com.km.repository.net.entity;

import android.text.TextUtils;

import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.network.ErrorCodes;
import com.dalsavel.reader.util.ToastUtil;

public class KMThrowableFunction implements IThrowableFunction {

    @Override
    public void apply(IThrowable throwable) throws Exception {
        // getErrors() is read twice and must not return null.
        int errorCode = throwable.getErrors().code;
        String msg = throwable.getErrors().title;
        if (ErrorCodes.ERROR_CODE_44010111 == errorCode) {
            EventBusManager.sendEventBus(EventBusManager.USER_EVENTBUS_CODE_OFFLINE_NOTIFICATION, null);

        } else if (ErrorCodes.ERROR_CODE_44010116 == errorCode) {
            // Sends a numeric event id directly rather than a named EventBusManager constant.
            EventBusManager.sendEventBus(65592, null);

        } else if (ErrorCodes.ERROR_CODE_44010110 == errorCode) {
            EventBusManager.sendEventBus(EventBusManager.USER_EVENTBUS_CODE_ACCOUNT_ABNORMAL, msg);

        } else if (ErrorCodes.ERROR_CODE_44010109 == errorCode
                || ErrorCodes.ERROR_CODE_44010118 == errorCode) {
            EventBusManager.sendEventBus(EventBusManager.USER_EVENTBUS_CODE_TOKEN_INVALID, null);

        } else if (ErrorCodes.ERROR_CODE_44010112 == errorCode
                || ErrorCodes.ERROR_CODE_44010114 == errorCode) {
            EventBusManager.sendEventBus(EventBusManager.USER_EVENTBUS_CODE_ACCOUNT_FORBID_LOGIN, msg);

        } else if (ErrorCodes.ERROR_CODE_23010127 == errorCode
                || ErrorCodes.ERROR_CODE_23010136 == errorCode
                || ErrorCodes.ERROR_CODE_23010135 == errorCode
                || ErrorCodes.ERROR_CODE_23010137 == errorCode
                || ErrorCodes.ERROR_CODE_23010134 == errorCode
                || ErrorCodes.ERROR_CODE_23010128 == errorCode
                || ErrorCodes.ERROR_CODE_23010129 == errorCode
                || ErrorCodes.ERROR_CODE_23010130 == errorCode) {
            EventBusManager.sendEventBus(EventBusManager.USER_EVENTBUS_CODE_BIND_ACCOUNT_FAIL, msg);

        } else if (!TextUtils.isEmpty(msg)
                && ErrorCodes.ERROR_CODE_11010110 != errorCode
                && ErrorCodes.ERROR_CODE_12010101 != errorCode
                && ErrorCodes.ERROR_CODE_44010108 != errorCode) {
            // Any other error with a message is shown as a toast
            ToastUtil.show(msg);
        }
    }
}
