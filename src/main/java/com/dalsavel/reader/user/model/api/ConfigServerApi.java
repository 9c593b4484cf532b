package com.dalsavel.reader.user.model.api;

import b.a.y;

import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.user.model.entity.SdkConfigEntity;
import com.dalsavel.reader.user.model.response.DailyConfigResponse;

import e.c.a_2;
import e.c.f;
import e.c.k;
import e.c.o;
import e.c.u;
import e.c.x;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 配置类接口
 */
@Domain
public interface ConfigServerApi {
    String SDK_API = "/api/v1/init/sdk";

    //外链域名
    @k(a = "KM_BASE_URL:main")
    @f
    y<ResponseBody> bianxianmaoapi(@x String url, @u HashMap<String, String> params);

    /**
     * 获取每日配置
     */
    @k(a = "KM_BASE_URL:main")
    @f(a = "/api/v1/init")
    y<DailyConfigResponse> getDailyConfig();


    /**
     * 崩溃数据上传
     */
    @k(a = "KM_BASE_URL:main")
    @o(a = "/crash/info")
    y<Response> reportCrashInfo(@a_2 RequestBody body);


    /**
     * 获取 init/sdk 接口的基础数据
     */
    @k(a = "KM_BASE_URL:main")
    @f(a = SDK_API)
    y<SdkConfigEntity> initSDKConfig();
}
