package com.km.app.bookstore.model.api;

import b.a.y;

import com.km.repository.net.entity.Domain;

import e.c.f;
import e.c.k;
import e.c.u;

import java.util.Map;

import okhttp3.ResponseBody;

@Domain
public interface ApiClickApi {
    /**
     * Returns the raw okhttp3 ResponseBody, which the receiver must close.
     */
    @f(a = "/api/v1/book/api-click")
    @k(a = "KM_BASE_URL:main")
    y<ResponseBody> fetchApiClick(@u Map<String, String> params);
}
