/*
 * Builds an OkHttpClient with fixed timeouts, a bounded connection pool, an optional cookie jar
 * backed by NetClient.CookieStorage, caller-supplied interceptors and a disk cache. Holder gives
 * one shared factory, created when Holder is first accessed.
 */
package com.km.core.net;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class HttpClientFactory {

    private final MediaType jsonMediaType =
            MediaType.parse("application/json; charset=utf-8");
    private OkHttpClient client;

    public OkHttpClient getClient() { return client; }

    public static class Holder {
        public static final HttpClientFactory INSTANCE = new HttpClientFactory();
    }

    public OkHttpClient buildClient(String cacheDir, long cacheSize, NetClient.CookieStorage cookieStorage, List<Interceptor> networkInterceptors, List<Interceptor> interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Reads and writes time out after 15 seconds and connects after 10; the pool keeps up to 6
        // idle connections and drops each after 5 idle minutes.
        builder.readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(6, 5, TimeUnit.MINUTES));
        if (cookieStorage != null) {
            CookieJar cookieJar = new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    cookieStorage.saveCookies(url, cookies);
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> cookies = cookieStorage.loadCookies(url);
                    // OkHttp expects a non-null list, so a null from the storage becomes an empty
                    // list.
                    return cookies == null ? new ArrayList<Cookie>() : cookies;
                }
            };
            builder.cookieJar(cookieJar);
        }

        //添加拦截器
        if (networkInterceptors != null && networkInterceptors.size() > 0) {
            // Network interceptors run only for requests that reach the network and also see
            // redirects; application interceptors below run once per call.
            for (Interceptor interceptor : networkInterceptors)
                builder.addNetworkInterceptor(interceptor);
        }
        if (interceptors != null && interceptors.size() > 0) {
            for (Interceptor interceptor : interceptors)
                builder.addInterceptor(interceptor);
        }

        // cacheDir must be non-null, since File rejects a null path with NullPointerException; a
        // missing directory is created.
        File cacheFile = new File(cacheDir);
        if (cacheFile != null && !cacheFile.exists()) cacheFile.mkdirs();
        // cacheSize is the cache's limit in bytes.
        return builder.cache(new Cache(cacheFile, cacheSize)).build();
    }
}
