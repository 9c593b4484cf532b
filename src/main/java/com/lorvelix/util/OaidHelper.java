/*
 * Fetches the OAID through an identifier SDK reached only by reflection and keeps it in a static
 * field. getOaid starts the SDK, then waits on a latch for up to two seconds; the latch is
 * released right after InitSdk returns, on an error, or by the proxy callback once the SDK reports
 * whether the ID is supported.
 */
package com.lorvelix.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class OaidHelper {

    private static String oaid = "";
    private static CountDownLatch oaidLatch;
    private static boolean initStarted;

    public static String getOaid(Context context) {
        // A stored ID is returned at once; after the first attempt, calls return "" until a late
        // callback fills oaid.
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        if (initStarted) {
            return "";
        }
        // Devices of this brand skip the lookup and get an empty string.
        if ("samsung".equals(Build.BRAND)) {
            return "";
        }
        try {
            initStarted = true;
            // Created before initOaidSdk so every path that counts it down finds it.
            oaidLatch = new CountDownLatch(1);
            initOaidSdk(context);
            try {
                //此处最多等待2秒
                oaidLatch.await(2000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Logger.logException(e);
            }
            // If two seconds pass with no release, this returns the still empty field.
            return oaid;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }

    /**
     * 此处通过反射获取oaid信息,oaid会先存储在全局变量中
     */
    private static void initOaidSdk(Context context) {
        try {
            // 加载 IIdentifierListener 接口
            Class<?> identifierListenerClass = Class.forName("com.bun.supplier.IIdentifierListener");
            InvocationHandler invocationHandler = new OaidCallback();
            Object proxyInstance = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{identifierListenerClass}, invocationHandler);
            // 加载 MdidSdkHelper
            Class<?> mdSdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            //第三个参数传入的就是oaid回调接口proxyInstance，当oaid获取到时会回调到该接口
            Method sdkInitMethod = mdSdkHelperClass.getDeclaredMethod("InitSdk", Context.class, boolean.class, identifierListenerClass);
            int code = (Integer) sdkInitMethod.invoke(null, context, true, proxyInstance);
            // 返回码为 1008614 时由回调释放等待
            if (code != 1008614) {
                // For any other return code the wait is released here instead of by the callback.
                oaidLatch.countDown();
            }
        } catch (Exception e) {
            Logger.logException(e);
            oaidLatch.countDown();
        }
    }


    static class OaidCallback implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                if ("OnSupport".equals(method.getName())) {
                    Boolean isSupport = (Boolean) args[0];
                    // Only OnSupport is handled: when its first argument is true, the second is
                    // the supplier whose getOAID result is stored, and either way the latch is
                    // counted down.
                    if (isSupport) { // 支持OAID
                        Object idSupplier = args[1];
                        Class<?> idSupplierClass = Class.forName("com.bun.supplier.IdSupplier");
                        Method getOAIDMethod = idSupplierClass.getDeclaredMethod("getOAID");
                        oaid = (String) getOAIDMethod.invoke(idSupplier);
                    }
                    oaidLatch.countDown();
                }
            } catch (Exception e) {
                oaidLatch.countDown();
                Logger.logException(e);
            }
            return null;
        }
    }

}
