/*
 * Sends ad-tracking GET and POST requests after filling placeholder macros in the URL with request
 * and device values. sendTrack and sendTrackWithCheck run a GET on the RxJava IO scheduler with
 * RetryWithDelay. postTrackAsync runs a form POST on a ThreadPoolManager thread without retry. All
 * three call onTaskFail(null, -1) at once for an empty URL. Both call builders share one lazily
 * built OkHttpClient on the singleton. replaceMacros draws its values from private getters, some
 * cached in fields for the process and some persisted in a Preferences store under fixed keys.
 */
package com.dalsavel.reader.ad.net;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import io.reactivex.Observable;

import com.km.core.cache.Preferences;
import com.km.core.convert.ThreadPoolManager;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.repository.cache.GsonManager;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.common.RepositoryManager;
import com.km.repository.common.RetryWithDelay;
import com.km.repository.common.RxSchedulers;
import com.km.util.hash.KeyHasher;
import com.km.util.device.DeviceUtils;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.Logger;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AdTrackingClient {

    private OkHttpClient client;
    private final String defaultTimeout = String.valueOf(10000);

    private final String aidMacro = "__AID__";
    private final String cidMacro = "__CID__";

    private final String brandMacro = "__BRAND__";
    private final String modelMacro = "__MODEL__";
    private final String osVersionMacro = "__OSVS__";
    private final String networkTypeMacro = "__NTYPE__";
    private final String androidIdMd5Macro = "__ANDROIDID_MD5__";
    private final String androidIdMacro = "__ANDROIDID__";
    private final String imeiMd5Macro = "__IMEI_MD5__";
    private final String imeiMacro = "__IMEI__";
    private final String oaidMacro = "__OAID__";
    private final String macMd5Macro = "__MAC_MD5__";
    private final String macMacro = "__MAC__";
    private final String userAgentMacro = "__UA__";
    private final String timestampMacro = "__TS__";
    private final String osMacro = "__OS__";
    private final String ipMacro = "__IP__";
    private final String uuidMacro = "__UUID__";

    /**
     * Persists IMEI, user agent and UUID between runs, and is the only source of the OAID.
     */
    private Preferences keyValueStore;

    /**
     * In-memory caches kept for the singleton's life; an empty value is fetched again on the next
     * call.
     */
    private String serialNumber;
    private String modelCache;
    private String brandCache;
    private String macCache;

    private AdTrackingClient() {
        keyValueStore = RepositoryManager.getInstance().getCacheByName("com.qimao.readerfast");
    }

    public static AdTrackingClient getInstance() {
        return AdTrackingClient.InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: class loading creates INSTANCE once, on the first getInstance call.
     */
    private static final class InstanceHolder {
        //实例化单例对象
        public static final AdTrackingClient INSTANCE = new AdTrackingClient();
    }

    /**
     * Connect and read time out after 3 seconds, write after 15.
     */
    private void initClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(3, TimeUnit.SECONDS)
                    .connectTimeout(3, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS);
            client = builder.build();
        }
    }

    /**
     * Only an exception from execute() reaches retryWhen and, once it gets through, onTaskFail. A
     * non-2xx reply, missing body or unparsable JSON is swallowed and becomes a new
     * AdMointerEntity with code -1, delivered to onTaskSuccess. Callers must therefore check
     * getCode rather than trust the success callback.
     */
    public void sendTrack(String url, String aid, String cid, TaskCallback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null)
                callback.onTaskFail(null, -1);
            return;
        }
        // Macros are filled once, before subscribing, so each retry resends the same URL,
        // timestamp included.
        final String trackUrl = replaceMacros(url, aid, cid);
        RxSchedulers.getInstance().applySubscribeIo(Observable.fromCallable(new Callable<AdMointerEntity>() {
            @Override
            public AdMointerEntity call() throws Exception {
                Response response = getInstance().buildGetCall(trackUrl).execute();
                AdMointerEntity entity = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        String result = response.body().string();
                        entity = GsonManager.getInstance().getGson().fromJson(result, AdMointerEntity.class);
                    }
                } catch (Exception e) {

                } finally {
                    // Closes the body on every path once a response exists.
                    if (response.body() != null)
                        response.body().close();
                }
                // Never returns null, because RxJava's fromCallable turns a null result into an
                // error.
                return entity == null ? new AdMointerEntity() : entity;
            }
        })).retryWhen(new RetryWithDelay(4, 2)).subscribe(new KMDisposableObserver<AdMointerEntity>() {

            @Override
            public void doOnNext(AdMointerEntity responseEntity) {
                if (callback != null)
                    callback.onTaskSuccess(responseEntity);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (callback != null)
                    callback.onTaskFail(null, -1);
            }
        });
    }

    // isNeedCode为true时只看请求是否成功
    public void sendTrackWithCheck(String url, String aid, String cid, boolean isNeedCode, TaskCallback callback) {
        // When false, sendTrack handles it, and there an HTTP failure still reaches onTaskSuccess
        // with code -1.
        if (isNeedCode) {
            if (TextUtils.isEmpty(url)) {
                if (callback != null)
                    callback.onTaskFail(null, -1);
                return;
            }
            final String trackUrl = replaceMacros(url, aid, cid);
            RxSchedulers.getInstance().applySubscribeIo(Observable.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    Response response = getInstance().buildGetCall(trackUrl).execute();
                    try {
                        // Only the status matters; the body is closed unread.
                        return response.isSuccessful();
                    } finally {
                        if (response.body() != null)
                            response.body().close();
                    }
                }
            })).retryWhen(new RetryWithDelay(4, 2)).subscribe(new KMDisposableObserver<Boolean>() {

                @Override
                public void doOnNext(Boolean success) {
                    if (callback != null) {
                        if (success)
                            callback.onTaskSuccess(null);
                        else
                            callback.onTaskFail(null, -1);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (callback != null)
                        callback.onTaskFail(null, -1);
                }
            });
        } else
            sendTrack(url, aid, cid, callback);
    }

    /**
     * Empty; buildGetCall passes every GET builder through it before build(), while buildPostCall
     * does not.
     */
    protected void configureRequest(Request.Builder builder) {
    }

    public Call buildGetCall(String url) {
        okhttp3.Request.Builder builder = new Request.Builder()
                .url(url);
        configureRequest(builder);
        okhttp3.Request request = builder.build();
        // The client is created on the first call of either builder rather than in the
        // constructor.
        if (client == null) {
            initClient();
        }
        return client.newCall(request);
    }

    // POST请求
    public void postTrackAsync(String url, final Map<String, String> params, final TaskCallback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null)
                callback.onTaskFail(null, -1);
            return;
        }
        // aid and cid are null, so __AID__ and __CID__ stay literally in the URL. buildPostCall
        // then runs replaceMacros again on the already filled URL.
        final String trackUrl = replaceMacros(url, null, null);
        // Runs on a ThreadPoolManager thread, and callbacks are invoked there. A non-2xx status or
        // missing body ends in onTaskFail(null, -1), as does any exception, including one thrown
        // inside onTaskSuccess. There is no retry.
        Runnable downloadRun = new Runnable() {
            @Override
            public void run() {
                Response response = null;
                try {
                    response = getInstance().buildPostCall(trackUrl, params).execute();
                    if (response.isSuccessful() && response.body() != null) {
                        String result = response.body().string();
                        AdMointerEntity entity = GsonManager.getInstance().getGson().fromJson(result, AdMointerEntity.class);
                        if (callback != null)
                            callback.onTaskSuccess(entity);
                    } else if (callback != null) {
                        callback.onTaskFail(null, -1);
                    }
                } catch (Exception e) {
                    if (callback != null)
                        callback.onTaskFail(null, -1);
                } finally {
                    if (response != null && response.body() != null)
                        response.body().close();
                }
            }
        };
        ThreadPoolManager.getInstance().execute(downloadRun);
    }

    /**
     * Null map values are skipped. A null or empty map gives an empty form body that is still sent
     * as a POST.
     */
    public Call buildPostCall(String url, Map<String, String> params) {
        String trackUrl = replaceMacros(url, null, null);
        Request.Builder builder = new Request.Builder().url(trackUrl);
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (value != null)
                    formBuilder.add(key, value);
            }
        }
        RequestBody formBody = formBuilder.build();
        builder.post(formBody);
        Request request = builder.build();
        if (client == null) {
            initClient();
        }
        return client.newCall(request);
    }

    // 替换动态链接
    public String replaceMacros(String url, String aid, String cid) {
        if (TextUtils.isEmpty(url))
            return "";

        // cid and aid are substituted only when non-empty; otherwise the placeholder is left in
        // place.
        if (url.contains(cidMacro) && !TextUtils.isEmpty(cid))
            url = url.replace(cidMacro, cid);
        if (url.contains(aidMacro) && !TextUtils.isEmpty(aid))
            url = url.replace(aidMacro, aid);
        if (url.contains(brandMacro))
            url = url.replace(brandMacro, getBrand());
        if (url.contains(modelMacro))
            url = url.replace(modelMacro, getModel());
        if (url.contains(osVersionMacro))
            url = url.replace(osVersionMacro, getOsVersion());
        if (url.contains(networkTypeMacro))
            url = url.replace(networkTypeMacro, getNetworkType());
        // None of the plain macros is a substring of its MD5 form (for example __ANDROIDID__
        // inside __ANDROIDID_MD5__), so the order of these checks does not change the result.
        if (url.contains(androidIdMd5Macro))
            url = url.replace(androidIdMd5Macro, getAndroidIdMd5());
        if (url.contains(androidIdMacro))
            url = url.replace(androidIdMacro, getAndroidId());
        if (url.contains(imeiMd5Macro))
            url = url.replace(imeiMd5Macro, getImeiMd5());
        if (url.contains(imeiMacro))
            url = url.replace(imeiMacro, getImei());
        if (url.contains(oaidMacro))
            url = url.replace(oaidMacro, getOaid());
        if (url.contains(macMd5Macro))
            url = url.replace(macMd5Macro, getMacMd5());
        if (url.contains(macMacro))
            url = url.replace(macMacro, getMac());
        if (url.contains(userAgentMacro))
            url = url.replace(userAgentMacro, getUserAgent());
        // Milliseconds since the epoch, taken when the URL is built, not when it is sent.
        if (url.contains(timestampMacro))
            url = url.replace(timestampMacro, getTimestamp());
        if (url.contains(osMacro))
            url = url.replace(osMacro, getOs());
        if (url.contains(uuidMacro))
            url = url.replace(uuidMacro, getUuid());
        return url;
    }

    //----------------------------获取参数----------------------------//

    private String getSerialNumber() {
        if (TextUtils.isEmpty(serialNumber)) {
            serialNumber = DeviceUtils.getOsVersion();
        }
        return serialNumber;
    }

    private String getModel() {
        if (TextUtils.isEmpty(modelCache)) {
            modelCache = DeviceUtils.getModel();
        }
        return modelCache;
    }

    private String getBrand() {
        if (TextUtils.isEmpty(brandCache)) {
            brandCache = DeviceUtils.getBrand();
        }
        return brandCache;
    }

    /**
     * Colons are stripped, so "aa:bb:cc:dd:ee:ff" is cached as "aabbccddeeff"; getMacMd5 hashes
     * this stripped form.
     */
    private String getMac() {
        if (TextUtils.isEmpty(macCache)) {
            macCache = DeviceUtils.getMacAddress();
            macCache = macCache.replaceAll(":", "");
        }
        return macCache;
    }

    private String getMacMd5() {
        return KeyHasher.md5(getMac());
    }

    private String getNetworkType() {
        int ntype = NetworkMonitor2.getNetworkType();
        // 999 is sent as 4; every other value passes through unchanged.
        if (ntype == 999) {
            ntype = 4;
        }
        Logger.log("net-env:" + ntype);
        return String.valueOf(ntype);
    }

    private String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Read from system settings on every call, not cached.
     */
    private String getAndroidId() {
        return Settings.Secure.getString(MainApplication.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    private String getAndroidIdMd5() {
        return KeyHasher.md5(getAndroidId());
    }

    /**
     * The store is checked first. A fetched value is persisted even when empty, and an empty one
     * is fetched again on the next call.
     */
    private String getImei() {
        String imei = readCache("device_id");
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceUtils.getImei(MainApplication.getContext());
            writeCache("device_id", imei);
        }
        return imei;
    }

    private String getImeiMd5() {
        return KeyHasher.md5(getImei());
    }

    /**
     * This class never writes this key, so the value is empty unless something else has stored it.
     */
    private String getOaid() {
        return readCache("device_oaid");
    }

    private String readCache(String key) {
        // A missing key yields the default "", which the equals("") checks rely on.
        return keyValueStore.readString(key, "");
    }

    private void writeCache(String key, String value) {
        keyValueStore.setString(key, value);
    }

    /**
     * Falls back to the JVM http.agent property and persists it under web_view_ua.
     */
    private String getUserAgent() {
        String v = readCache("web_view_ua");
        if (v.equals("")) {
            v = System.getProperty("http.agent");
            writeCache("web_view_ua", v);
        }
        return v;
    }

    private String getTimestamp() {
        return System.currentTimeMillis() + "";
    }

    private String getOs() {
        return "0";
    }

    private String getIp() {
        return "";
    }

    /**
     * Same read-or-fetch-and-persist pattern as getImei, under device_uuid_two.
     */
    private String getUuid() {
        String uuid = readCache("device_uuid_two");
        if (uuid.equals("")) {
            uuid = DeviceUtils.getAndroidUuid(MainApplication.getContext());
            writeCache("device_uuid_two", uuid);
        }
        return uuid;
    }
}
