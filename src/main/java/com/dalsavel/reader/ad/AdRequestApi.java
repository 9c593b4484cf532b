package com.dalsavel.reader.ad;

import b.a.y;

import com.km.repository.net.entity.KMRequestBody;

import e.c.o;
import e.c.x;

import okhttp3.ResponseBody;

/**
 * Each call posts the body to the address given in baseUrlName and returns the raw, unparsed
 * response body.
 */
public interface AdRequestApi {

    /**
     * 广告请求
     *
     * @param baseUrlName 请求地址
     * @param requestBody 请求体
     */
    @o
    y<ResponseBody> postAdRequest(@x String baseUrlName, @e.c.a_2 KMRequestBody requestBody);
}
