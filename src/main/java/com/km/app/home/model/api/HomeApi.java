package com.km.app.home.model.api;

import b.a.y;

import com.km.app.home.model.entity.AddBookshelfEntity;
import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.user.model.response.DailyConfigResponse;

import e.c.f;
import e.c.k;

@Domain
public interface HomeApi {
    /**
     * Both calls take no arguments; their paths are fixed and resolved against the main base URL
     * key.
     */
    @f(a = "/api/v1/init")
    @k(a = "KM_BASE_URL:main")
    y<DailyConfigResponse> getInit();

    @f(a = "/api/v1/task/add-bookshelf")
    @k(a = "KM_BASE_URL:main")
    y<AddBookshelfEntity> addBookshelf();
}
