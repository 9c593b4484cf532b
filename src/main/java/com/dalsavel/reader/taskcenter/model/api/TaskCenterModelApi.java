package com.dalsavel.reader.taskcenter.model.api;

import b.a.y;

import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.taskcenter.model.response.AppManagerResponse;

import e.c.f;
import e.c.k;
import e.c.u;

import java.util.Map;

@Domain
public interface TaskCenterModelApi {

    @f(a = "/api/v1/application/index")
    @k(a = "KM_BASE_URL:main")
    y<AppManagerResponse> getAppList();

    @f(a = "/api/v1/application/get-app-download-award")
    @k(a = "KM_BASE_URL:main")
    y<AppManagerResponse> getCoin(@u Map<String, String> maps);
}
