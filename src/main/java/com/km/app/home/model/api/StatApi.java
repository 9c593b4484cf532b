package com.km.app.home.model.api;

import b.a.y;

import com.km.repository.net.entity.Domain;

import e.c.f;
import e.c.k;
import e.c.u;
import e.c.x;

import java.util.HashMap;

import okhttp3.ResponseBody;

/**
 * The caller supplies the full target and the option map on every report call.
 */
@Domain
public interface StatApi {
    @f
    @k(a = "KM_BASE_URL:main")
    y<ResponseBody> report(@x String url, @u HashMap<String, String> options);
}
