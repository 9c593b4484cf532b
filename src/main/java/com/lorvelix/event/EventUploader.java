/*
 * Sends logged events to the log endpoint in two ways. triggerUpload records the upload time and
 * queues a batch job on a private single-thread executor; the job gathers up to 1200 stored
 * entries from four sources, encrypts them with the app key and posts them, repeating while the
 * store reports more data. uploadAsync posts one event on a shared executor, and a failed level-2
 * event is written back to the store. fetchConfig reads the server's upload interval and debug
 * flag into the common cache, which isIntervalElapsed and the batch job read later.
 */
package com.lorvelix.event;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.lorvelix.MartialAgent;
import com.lorvelix.bean.LogEvent;
import com.lorvelix.bean.UploadParamTwoEntity;
import com.lorvelix.storage.CachePrefs;
import com.lorvelix.storage.CacheRegistry;
import com.lorvelix.identity.IdentityManager;
import com.lorvelix.net.HttpClient;
import com.lorvelix.net.RequestParams;
import com.lorvelix.util.AccessUtils;
import com.lorvelix.util.DeviceInfo;
import com.lorvelix.util.DeviceUtils;
import com.lorvelix.util.EncryptUtils;
import com.lorvelix.util.Logger;
import com.lorvelix.util.MartialExecutor;
import com.lorvelix.util.ObjectUtils;
import com.lorvelix.util.SessionUtils;
import com.lorvelix.util.UploadUrls;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.json.JSONObject;

// 处理上传和缓存，包括周期上传、同步上传离线日志、异步上传实时事件

public class EventUploader {

    private static volatile EventUploader instance;
    private LogManager logStore = LogManager.getInstance();
    /**
     * Static so that the recursive passes of uploadAllLogs share one counter; each triggered job
     * resets it to 0, and at most 8 extra passes follow a single trigger.
     */
    private static volatile int retryCount = 0;

    /**
     * One worker and a queue of five means at most one batch runs while five more wait. The zero
     * keep-alive only affects threads beyond the core size, which equals the maximum here.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(
            1,//coreSize
            1,//maxSize 不需要大的并发
            0, TimeUnit.MILLISECONDS,//线程空闲多少时间后停止
            new LinkedBlockingQueue<Runnable>(5),
            new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    return new Thread(r, "martial_report");
                }
            });

    private EventUploader() {
        // With DiscardPolicy, a trigger that arrives when the queue is full is dropped without an
        // exception.
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
    }

    public static EventUploader getInstance() {

        if (instance == null) {
            synchronized (EventUploader.class) {
                if (instance == null) {
                    instance = new EventUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Example with the default interval of 600000 ms: a last upload at 0 and now at 700000 gives
     * 700000 > 600000, so this returns true. Math.abs also makes a stored time far in the future
     * count as elapsed.
     */
    public boolean isIntervalElapsed(long now) {
        CachePrefs prefs = CacheRegistry.getCommonCache();
        long lastIntervalTime = SessionUtils.getUploadTime();
        long uploadInterval = prefs.getLong("upload_interval", 600000L);
        return Math.abs(now - lastIntervalTime) > uploadInterval;
    }

    public void triggerUpload() {

        // The upload time is saved before the job is queued, so the interval restarts even if the
        // executor discards the job.
        SessionUtils.saveUploadTime();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                retryCount = 0;
                uploadAllLogs();
            }
        });
    }

    /**
     * Runs on the shared MartialExecutor rather than the batch executor, so single-event uploads
     * do not wait behind a batch.
     */
    public void uploadAsync(final LogEvent event) {
        MartialExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                uploadEvent(event);
            }
        });
    }

    private void uploadEvent(LogEvent event) {
        // With no network the event is cached, or dropped if it is not level 2, without any
        // request being made.
        if (!AccessUtils.isNetworkAvailable(MartialAgent.getApplication())) {
            cacheFailedEvent(event);
            return;
        }

        UploadParamTwoEntity entity = new UploadParamTwoEntity();
        try {
            entity.setIdentity(IdentityManager.getInstance().getIdentityJson().toString());
            entity.setEnvironment(DeviceInfo.getDeviceInfo(MartialAgent.getApplication()).toString());
            List<String> events = new ArrayList<>();
            events.add(event.getContentJson().toString());
            entity.setEvents(events);

            String appKey = DeviceInfo.getAppKey(MartialAgent.getApplication());
            // The payload holds identity, environment and a one-element event list, and is sent as
            // the "data" field after XOR with the app key.
            String data = EncryptUtils.xorEncrypt(appKey, entity.toString());
            RequestParams params = new RequestParams();
            params.put("data", data);
            params.put("project", DeviceInfo.getProjectName(MartialAgent.getApplication()));

            // Level-2 events carry a "retry" header; these are the same events that
            // cacheFailedEvent keeps.
            if (event.getEventLevel() == 2) {
                params.putHeader("header1", "retry");
            }
            String url = UploadUrls.getLogUrl();
            Response response = HttpClient.getInstance().postRequest(url, params, true);

            if (response != null && response.isSuccessful()) {
                String result = response.body().string();
                JSONObject jsonObject = new JSONObject(result);
                if (!jsonObject.isNull("code")) {
                    String code = jsonObject.getString("code");
                    // Codes 200 and 400 both end the event's life; any other code caches it, while
                    // a missing code or a body that is not JSON leaves it uncached.
                    if (!TextUtils.equals("200", code) && !TextUtils.equals("400", code)) {
                        cacheFailedEvent(event);
                    }
                }
            } else {// 网络 异常
                cacheFailedEvent(event);
            }
            if (response != null) {
                response.close();
            }
        } catch (Exception e) {
            // Only an exception whose message is exactly "timeout" caches the event; other
            // failures are only printed.
            if ("timeout".equals(e.getMessage())) {
                cacheFailedEvent(event);
            }
            e.printStackTrace();
        }
    }

    private void cacheFailedEvent(LogEvent event) {
        // Only level-2 events are kept, written with store type 1 so a later batch upload picks
        // them up; other levels are dropped.
        if (event.getEventLevel() == 2) {
            logStore.writeEvent(event, 1);
        }
    }

    /**
     * 上传所有的日志
     */
    private void uploadAllLogs() {

        // 上报性能数据
        HashMap<String, String> map = new HashMap<>();
        boolean retry = false;

        logStore.putUploadParams(map);

        // With no network the method returns without uploading, clearing storage, reporting
        // performance or recursing.
        if (AccessUtils.isNetworkAvailable(MartialAgent.getApplication())) {
            // 内存开销
            long memoryBefore = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            try {

                // 组装实体
                UploadParamTwoEntity entity = new UploadParamTwoEntity();
                entity.setEnvironment(DeviceInfo.getDeviceInfo(MartialAgent.getApplication()).toString());
                entity.setIdentity(IdentityManager.getInstance().getIdentityJson().toString());
                final long UPLOADLIMIT = 1200;
                // Launch
                List<String> memlogs = logStore.getMemoryLogs((int) UPLOADLIMIT);// 内存中获取数据
                //如果内存的日志不够，去文件取
                int memlen = (int) UPLOADLIMIT - memlogs.size();
                List<String> agglogs = new ArrayList<>();
                if (memlen > 0) {
                    agglogs = logStore.getFileLogs(memlen);// 文件中获取
                }
                // Event
                List<String> dblogs = new ArrayList<>();
                List<String> devlogs = new ArrayList<>();
                int dblen = (int) UPLOADLIMIT - agglogs.size() - memlogs.size();
                if (dblen > 0) {
                    dblogs = logStore.getDatabaseLogs(dblen);
                }
                // dev
                int slen = (int) UPLOADLIMIT - agglogs.size() - dblogs.size() - memlogs.size();
                if (slen > 0) {
                    devlogs = logStore.getCrashLogs(slen);
                }
                // 拼接entity
                int lognums = 0;
                lognums += dblogs.size() + memlogs.size() + agglogs.size() + devlogs.size();
                // Memory entries go to launchs, file entries to aggs, database entries to events
                // and crash entries to devs.
                entity.setLaunchs(memlogs);
                entity.setDevs(devlogs);//设置crash->dev log日志
                entity.setEvents(dblogs);
                entity.setAggs(agglogs);
                //组装完毕加密
                String content = entity.toString();
                String appKey = DeviceInfo.getAppKey(MartialAgent.getApplication());
                String encrypt = EncryptUtils.xorEncrypt(appKey, content);
                // 发送请求
                RequestParams params = new RequestParams();
                // 将加密串丢进去
                params.put("data", encrypt);
                params.put("project", DeviceInfo.getProjectName(MartialAgent.getApplication()));

                String url = UploadUrls.getLogUrl();
                // 上传性能
                map.put("lognums", String.valueOf(lognums));
                map.put("advcount", String.valueOf(agglogs.size()));
                map.put("launchcount", String.valueOf(memlogs.size()));
                map.put("generalcount", String.valueOf(dblogs.size()));
                map.put("filesize", String.valueOf(DeviceUtils.getDatabaseSize(MartialAgent.getApplication())));
                long memoryAfter = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
                // memripple is reported only when heap use grew while the payload was built.
                if (memoryAfter > memoryBefore) {
                    map.put("memripple", String.valueOf(memoryAfter - memoryBefore));
                }

                Response response = HttpClient.getInstance().postRequest(url, params, true);
                if (response != null && response.isSuccessful()) {
                    if (ObjectUtils.isNotEmpty(response.body())) {
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        // 200成功 400失败
                        if (!jsonObject.isNull("code")) {
                            String code = jsonObject.getString("code");
                            if ("200".equals(code)) {// 成功
                                map.put("uptype", "success");
                                // retry is set only when the response has a code of 200 or 400,
                                // taking the store's readiness; any other outcome leaves it false
                                // and stops recursion.
                                retry = logStore.isReady();
                            }
                            if ("400".equals(code)) {// 失败
                                map.put("uptype", "fail");
                                retry = logStore.isReady();
                            }
                        }
                    }
                } else {// 失败
                    map.put("uptype", "fail");
                }
                if (response != null) {
                    response.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                //超时
                if (e instanceof SocketTimeoutException) {
                    // A socket timeout reports "overtime"; any other exception reports "fail" with
                    // its message.
                    map.put("uptype", "overtime");
                } else {
                    map.put("uptype", "fail");
                    map.put("errorinfo", e.getMessage());
                }
            } finally {
                // Runs after every networked attempt, failed ones included, before deciding
                // whether to go again.
                logStore.clearStorages();
                boolean isDebug = CacheRegistry.getCommonCache().getBoolean("debug_sampling", true);
                if (isDebug) {
                    MartialAgent.performanceEvent(MartialAgent.getApplication(), "insdk_#_#_upload", map);
                }
                // 上传结束后 仍有日志则递归上传
                if (logStore.needsUpload() && retryCount < 8 && retry) {
                    retryCount++;
                    uploadAllLogs();
                }
            }
        }
    }

    // 请求配置接口
    public void fetchConfig() {

        // The request runs on the shared executor; any failure, such as a missing "frequency"
        // field making getLong throw, is caught and leaves the cached settings unchanged.
        MartialExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!AccessUtils.isNetworkAvailable(MartialAgent.getApplication())) return;
                String uid = IdentityManager.getInstance().getUid(MartialAgent.getApplication());
                Log.i("IdentityControl","run: "+uid);

                HttpClient client = HttpClient.getInstance();
                RequestParams params = new RequestParams();
                params.put("project", DeviceInfo.getProjectName(MartialAgent.getApplication()));
                params.put("uid", uid);

                try {
                    Response response = client.postRequest(UploadUrls.getConfigUrl(), params, false);
                    if (response != null && response.isSuccessful() && ObjectUtils.isNotEmpty(response.body())) {
                        String resultstr = response.body().string();
                        JSONObject object = new JSONObject(resultstr);
                        Object data = object.get("data");
                        if (data instanceof JSONObject) {
                            JSONObject dataJson = (JSONObject) data;
                            long frequency = dataJson.getLong("frequency");
                            // The interval is never below 600000 ms: a server value of 300000 is
                            // stored as 600000, while 900000 is kept.
                            frequency = frequency < 600000 ? 600000L : frequency;
                            boolean isdebug = true;
                            // A missing or non-boolean is_debug counts as true, matching the
                            // default that uploadAllLogs uses for debug_sampling.
                            if (!dataJson.isNull("is_debug")) {
                                try {
                                    isdebug = dataJson.getBoolean("is_debug");
                                } catch (Exception e) {
                                    isdebug = true;
                                }
                            }
                            CachePrefs prefs = CacheRegistry.getCommonCache();
                            // upload_interval feeds isIntervalElapsed and debug_sampling decides
                            // whether uploadAllLogs reports performance; everything is written in
                            // one apply.
                            prefs.put("upload_interval", frequency) // 返回时间间隔处理
                                    .put("request_time", System.currentTimeMillis())
                                    .put("debug_sampling", isdebug).apply();
                        }
                    }
                    if (response != null) {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.info("requestConfig", "error" + e.getMessage());
                }
            }
        });
    }
}
