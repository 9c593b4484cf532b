/*
 * Builds and runs synchronous POST requests from RequestParams through one shared OkHttpClient.
 * postRequest sends a JSON body when one is set, and otherwise a multipart or URL-encoded form
 * chosen by the hasForm flag, after copying the request's headers. The client is built lazily with
 * fixed timeouts, the registered interceptors and an in-memory cookie jar keyed by host, unless
 * setClient supplied one first. Callers get the Response back and must close it, and must call
 * from a thread that may block.
 */
package com.lorvelix.net;

import android.text.TextUtils;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {

    private static volatile HttpClient instance;
    /**
     * Static and shared by every caller; a client passed to setClient before the first request is
     * used as is, without the timeouts, interceptors or cookie jar from buildClient.
     */
    private static OkHttpClient client;
    private final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
    /**
     * Holds the last cookie list received per host for the life of the process; a concurrent map
     * lets several request threads read and write it.
     */
    private final Map<String, List<Cookie>> cookieStore = new ConcurrentHashMap<>();

    /**
     * Read only when the client is first built, so interceptors added afterwards never take
     * effect.
     */
    private List<Interceptor> interceptors = new ArrayList<>();

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public void setClient(OkHttpClient builder) {
        client = builder;
    }

    /**
     * execute() blocks until the response arrives or a timeout hits, and throws IOException on
     * network failure; the returned Response must be closed by the caller.
     */
    public Response postRequest(String url, RequestParams requestParams, boolean hasForm) throws IOException {
        Request.Builder requestBuilder = new Request.Builder()
                .url(url);

        addHeaders(requestBuilder, requestParams.getHeaders());

        // 如果是json 提交
        if (!TextUtils.isEmpty(requestParams.jsonBody)) {
            RequestBody body = RequestBody.create(jsonType, requestParams.jsonBody);
            requestBuilder.post(body);
        } else {
            if (hasForm) {
                MultipartBody.Builder formBuilder = new MultipartBody.Builder();
                formBuilder.setType(MultipartBody.FORM);
                addFormFields(formBuilder, requestParams.getFormFields());
                MultipartBody formBody = formBuilder.build();
                requestBuilder.post(formBody);
            } else {
                FormBody.Builder formBuilder = new FormBody.Builder();
                addFormFields(formBuilder, requestParams.getFormFields());
                FormBody formBody = formBuilder.build();
                requestBuilder.post(formBody);
            }
        }

        Request request = requestBuilder.build();
        return buildClient().newCall(request).execute();
    }

    protected void addHeaders(Request.Builder builder, ConcurrentHashMap<String, String> headers) {
        Headers.Builder HeaderBuilder = new Headers.Builder();
        // Headers are set only when the map has entries; builder.headers replaces any headers
        // already on the request builder with this set.
        if (headers != null && !headers.isEmpty()) {
            Set<String> headKey = ((AbstractMap<String, String>) headers).keySet();
            for (String s : headKey) {
                //存在相同的key 需要用set方法否则key是相同的
                if (s.equals("User-Agent")) {
                    HeaderBuilder.set("User-Agent", headers.get(s));
                } else {
                    HeaderBuilder.add(s, headers.get(s));
                }
            }
            builder.headers(HeaderBuilder.build());
        }
    }

    protected void addFormFields(FormBody.Builder builder, ConcurrentHashMap<String, String> map) {
        if (map != null && !map.isEmpty()) {
            Set<String> keys = ((AbstractMap<String, String>) map).keySet();
            for (String s : keys) {
                String value = map.get(s);
                // Empty values, null, and the literal text "null" are all sent as an empty string,
                // so a key is never left out of the form.
                if (TextUtils.isEmpty(value) || "null".equals(value)) {
                    builder.add(s, "");
                } else {
                    builder.add(s, map.get(s));
                }
            }
        }
    }

    protected void addFormFields(MultipartBody.Builder builder, ConcurrentHashMap<String, String> map) {
        if (map != null && !map.isEmpty()) {
            Set<String> keys = ((AbstractMap<String, String>) map).keySet();
            for (String s : keys) {
                String value = map.get(s);
                // Same value rules as the URL-encoded version, so both form types send identical
                // fields for the same map.
                if (TextUtils.isEmpty(value) || "null".equals(value)) {
                    builder.addFormDataPart(s, "");
                } else {
                    builder.addFormDataPart(s, map.get(s));
                }
            }
        }
    }

    /**
     * Double-checked under the class lock so that concurrent first requests build only one client.
     */
    private OkHttpClient buildClient() {
        if (client == null) {
            synchronized (HttpClient.class) {
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Reads and connects time out after 15 seconds and writes after 80, allowing
                    // for large upload bodies.
                    builder.readTimeout(15, TimeUnit.SECONDS)//设置读取超时时间
                            .connectTimeout(15, TimeUnit.SECONDS)//设置连接超时时间
                            .writeTimeout(80, TimeUnit.SECONDS);//设置发送数据超时时间
                    for (Interceptor interceptor : interceptors) {
                        builder.addInterceptor(interceptor);
                    }
                    builder.cookieJar(new CookieJar() {
                        @Override
                        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                            if (url != null && !TextUtils.isEmpty(url.toString()) && cookies != null && cookies.size() > 0) {
                                // A response with cookies replaces the host's whole stored list
                                // instead of merging with it; responses with no cookies leave the
                                // stored list as it is.
                                cookieStore.put(url.host(), cookies);
                            }
                        }

                        @Override
                        public List<Cookie> loadForRequest(HttpUrl url) {
                            List<Cookie> dorm;
                            // A host with nothing stored gets a new empty list, so OkHttp never
                            // receives null here.
                            if (url == null || !cookieStore.containsKey(url.host())) {
                                dorm = new ArrayList<>();
                            } else {
                                dorm = cookieStore.get(url.host());
                            }
                            return dorm;
                        }
                    });

                    client = builder.build();
                }
            }
        }
        return client;
    }
}
