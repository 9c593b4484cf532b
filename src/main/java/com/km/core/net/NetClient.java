package com.km.core.net;

import android.support.annotation.NonNull;

import e.n;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface NetClient {

    n getRetrofit();

    n createRetrofit(@NonNull String baseUrl);

    /**
     * loadCookies is declared non-null, but the clients still map a null result to an empty list.
     */
    interface CookieStorage {

        void saveCookies(HttpUrl httpUrl, List<Cookie> list);

        @NonNull
        List<Cookie> loadCookies(HttpUrl httpUrl);
    }
}
