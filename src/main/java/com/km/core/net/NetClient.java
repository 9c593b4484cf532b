/*
 * Contract for a default Retrofit and per-base-URL instances, plus a cookie store that the OkHttp
 * cookie jar delegates to.
 */
package com.km.core.net;

import android.support.annotation.NonNull;

import retrofit2.Retrofit;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface NetClient {

    Retrofit getRetrofit();

    Retrofit createRetrofit(@NonNull String baseUrl);

    interface CookieStorage {

        void saveCookies(HttpUrl httpUrl, List<Cookie> list);

        @NonNull
        List<Cookie> loadCookies(HttpUrl httpUrl);
    }
}
