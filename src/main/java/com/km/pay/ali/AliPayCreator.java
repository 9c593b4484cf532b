/*
 * Sends the order to Alipay's PayTask on a new thread named ali-pay, because payV2 blocks until
 * the user finishes. The result is then posted to the main looper, so the callback always runs on
 * the main thread.
 */
package com.km.pay.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.km.pay.KMPayManager;
import com.km.pay.PayCreator;

import java.util.Map;

/**
 * Alipay: PayTask runs off the main thread; resultStatus "9000" is paid, anything else an error.
 */
public class AliPayCreator extends PayCreator {

    public AliPayCreator(Activity activity) {
        super(activity);
    }

    @Override
    public void pay(final String orderInfo, final KMPayManager.PayCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        // Only resultStatus 9000 counts as paid. Any other status, or a null
                        // result, reports the memo, or a fixed failure message when the memo is
                        // empty.
                        if (result != null && "9000".equals(result.get("resultStatus"))) {
                            callback.paySuccess();
                        } else {
                            String memo = result == null ? null : result.get("memo");
                            callback.payError(TextUtils.isEmpty(memo) ? "支付失败" : memo);
                        }
                    }
                });
            }
        }, "ali-pay").start();
    }
}
