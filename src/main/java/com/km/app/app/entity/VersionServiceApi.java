package com.km.app.app.entity;

import b.a.y;

import com.km.repository.net.entity.Domain;
import com.km.repository.net.entity.KMRequestBody;

import e.c.a_2;
import e.c.k;
import e.c.o;

@Domain("update")
public interface VersionServiceApi {
    /**
     * 检查版本更新
     */
    @k(a = "KM_BASE_URL:update")
    @o(a = "/index.php")
    y<UpdateResponse> checkAppVersion(@a_2 KMRequestBody kMRequestBody);
}
