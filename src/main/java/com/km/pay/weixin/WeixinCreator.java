/*
 * Turns the order JSON into a WeChat PayReq and sends it to the WeChat app. Success is not
 * reported from here; the callback hears only about cases where the request cannot be handed on.
 */
package com.km.pay.weixin;

import android.app.Activity;

import com.km.pay.KMPayManager;
import com.km.pay.PayCreator;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * WeChat pay: the order is the JSON of a PayReq; WeChat reports the outcome to the pay entry
 * activity, so here only a failure to hand it on is reported.
 */
public class WeixinCreator extends PayCreator {

    public WeixinCreator(Activity activity) {
        super(activity);
    }

    @Override
    public void pay(String orderInfo, KMPayManager.PayCallback callback) {
        try {
            JSONObject order = new JSONObject(orderInfo);
            PayReq req = new PayReq();
            // optString returns an empty string for a missing key rather than throwing, so only
            // malformed JSON reaches the catch below.
            req.appId = order.optString("appid");
            req.partnerId = order.optString("partnerid");
            req.prepayId = order.optString("prepayid");
            req.packageValue = order.optString("package");
            req.nonceStr = order.optString("noncestr");
            req.timeStamp = order.optString("timestamp");
            req.sign = order.optString("sign");
            IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
            if (!api.isWXAppInstalled()) {
                if (callback != null) {
                    callback.payError("未安装微信");
                }
                return;
            }
            // The app id is registered before sending. A false return from sendReq means the
            // request was not handed on, and that is reported as a failure.
            api.registerApp(req.appId);
            if (!api.sendReq(req) && callback != null) {
                callback.payError("支付失败");
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.payError("支付失败");
            }
        }
    }
}
