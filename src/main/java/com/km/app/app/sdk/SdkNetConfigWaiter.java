/*
 * Turns the callback-based NetConfigUpdater.update into a blocking call: the caller waits on a
 * one-shot latch that onFinish counts down whatever success says.
 */
package com.km.app.app.sdk;

import com.km.app.app.safemode.network.NetConfigUpdater;
import com.km.app.app.util.Logger;

import java.util.concurrent.CountDownLatch;

/**
 * @decription : SDK网络配置
 */
public class SdkNetConfigWaiter {

    private CountDownLatch latch = new CountDownLatch(1);

    public void waitForNetConfig() {
        Logger.info("一级模式--更新SDK网络配置 start");
        NetConfigUpdater.getInstance().update(new NetConfigUpdater.Callback() {
            @Override
            public void onFinish(boolean success) {
                if (latch != null) {
                    latch.countDown();
                }
                Logger.info("一级模式--更新SDK网络配置 end");
            }
        });
        try {
            // No timeout, so this returns only after onFinish runs or the thread is interrupted.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
