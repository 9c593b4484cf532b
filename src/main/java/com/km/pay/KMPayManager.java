/*
 * Collects a payment channel, an order string and an optional callback through chained setters.
 * pay() then reports payStart and hands the order and callback to the channel. Without a channel,
 * pay() returns without touching the callback at all.
 */
package com.km.pay;

/**
 * Pays an order through the chosen channel.
 */
public class KMPayManager {

    public interface PayCallback {
        void payStart();

        void paySuccess();

        void payError(String msg);
    }

    private PayCreator payCreator;
    private String orderInfo;
    private PayCallback callback;

    public KMPayManager payCreator(PayCreator payCreator) {
        this.payCreator = payCreator;
        return this;
    }

    public KMPayManager order(String orderInfo) {
        this.orderInfo = orderInfo;
        return this;
    }

    public KMPayManager callback(PayCallback callback) {
        this.callback = callback;
        return this;
    }

    public void pay() {
        if (payCreator == null) {
            return;
        }
        if (callback != null) {
            callback.payStart();
        }
        payCreator.pay(orderInfo, callback);
    }
}
