/*
 * Builds Retrofit instances that share one Gson and one OkHttpClient, configured through the
 * nested Builder. getRetrofit creates and keeps the instance for the configured base URL, while
 * createRetrofit builds a new instance for any base URL on each call. Gson and the OkHttpClient
 * are created on the first createRetrofit, so interceptor, cookie and cache settings are read once
 * at that point. Changing the fields afterwards does not affect the shared client.
 */
package com.km.core.net;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class RetrofitClient implements NetClient {

    List<Interceptor> interceptors, networkInterceptors;
    private Gson gson;
    CookieStorage cookieStorage;
    private Retrofit retrofit;
    private OkHttpClient okHttpClient;
    private Map<String, Retrofit> retrofitCache;
    String cacheDir;
    String baseUrl;
    long cacheSize;

    /**
     * Private, so instances come only from Builder.build, which passes its values unchanged, nulls
     * included.
     */
    private RetrofitClient(String baseUrl, String cacheDir, long cacheSize, List<Interceptor> networkInterceptors,
                           List<Interceptor> interceptors, Gson gson, CookieStorage cookieStorage) {
        this.baseUrl = baseUrl;
        this.cacheDir = cacheDir;
        this.cacheSize = cacheSize;
        this.networkInterceptors = networkInterceptors;
        this.interceptors = interceptors;
        this.gson = gson;
        this.cookieStorage = cookieStorage;
    }


    @Override
    public Retrofit getRetrofit() {
        // Memoizes the default instance; later calls return it even if baseUrl changes afterwards.
        if (retrofit == null) retrofit = createRetrofit(baseUrl);
        return retrofit;
    }


    @Override
    public Retrofit createRetrofit(@NonNull String baseUrl) {
        // Used only when no Gson was supplied. serializeNulls writes null fields as JSON null, and
        // enableComplexMapKeySerialization writes maps with object keys as arrays of key-value
        // pairs.
        if (gson == null) gson = new GsonBuilder()
                .serializeNulls()
                .enableComplexMapKeySerialization().create();
        // One OkHttpClient, with its connection pool and cache instance, is shared by all calls.
        if (okHttpClient == null) okHttpClient = buildOkHttpClient(cookieStorage);
        // Retrofit throws IllegalArgumentException if the base URL is invalid or its path does not
        // end with a slash. Gson converts bodies, and the RxJava 2 adapter lets service methods
        // return RxJava 2 types.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private void cacheRetrofit(String key, Retrofit retrofit) {
        if (retrofitCache == null) {
            retrofitCache = new ConcurrentHashMap<>(1);
        }
        retrofitCache.put(key, retrofit);
    }


    /**
     * 构建OkHttpClient对象
     *
     * @param cookieStorage
     * @return
     */
    private OkHttpClient buildOkHttpClient(CookieStorage cookieStorage) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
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
                    // OkHttp's cookie jar contract needs a non-null list, so a null from storage
                    // becomes an empty list.
                    return cookies == null ? new ArrayList<Cookie>() : cookies;
                }
            };
            builder.cookieJar(cookieJar);
        }

        //添加拦截器
        if (networkInterceptors != null && networkInterceptors.size() > 0) {
            // Network interceptors apply only to requests that reach the network; application
            // interceptors apply once per call.
            for (Interceptor interceptor : networkInterceptors)
                builder.addNetworkInterceptor(interceptor);
        }
        if (interceptors != null && interceptors.size() > 0) {
            for (Interceptor interceptor : interceptors)
                builder.addInterceptor(interceptor);
        }

        // cacheDir is required even when caching is off, because a null path throws
        // NullPointerException here.
        File cacheFile = new File(cacheDir);
        if (cacheFile != null && !cacheFile.exists()) cacheFile.mkdirs();
        // cacheSize is the limit in bytes; the Builder defaults it to 0, which leaves the client
        // without a cache.
        if (cacheSize > 0) builder.cache(new Cache(cacheFile, cacheSize));
        return builder.build();
    }

    /**
     * Each setter returns the builder; unset values stay null or 0, and build does no validation.
     */
    public static class Builder {
        private String cacheDir, baseUrl;
        private long cacheSize;
        private List<Interceptor> interceptors, networkInterceptors;
        private Gson gson;
        private CookieStorage cookieStorage;


        public Builder gson(Gson gson) {
            this.gson = gson;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder cacheDir(String directory) {
            this.cacheDir = directory;
            return this;
        }

        public Builder cacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Builder networkInterceptors(List<Interceptor> networkInterceptors) {
            this.networkInterceptors = networkInterceptors;
            return this;
        }

        public Builder interceptors(List<Interceptor> interceptors) {
            this.interceptors = interceptors;
            return this;
        }

        public Builder cookieStorage(CookieStorage cookie) {
            this.cookieStorage = cookie;
            return this;
        }

        /**
         * Returns the interface only; no Retrofit or OkHttpClient exists until getRetrofit or
         * createRetrofit is called.
         */
        public NetClient build() {
            return new RetrofitClient(baseUrl, cacheDir, cacheSize,
                    networkInterceptors, interceptors, gson, cookieStorage);
        }
    }
}
