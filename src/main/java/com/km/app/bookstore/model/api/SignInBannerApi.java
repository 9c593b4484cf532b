package com.km.app.bookstore.model.api;

import b.a.y;

import com.km.app.app.entity.BaseGenericResponse;
import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.bookshelf.model.response.BookShelfSignResponse;

import e.c.f;
import e.c.k;
import e.c.t;

/**
 * openPush is sent under the name open_push, and the result wraps BookShelfSignResponse.
 */
@Domain
public interface SignInBannerApi {
    //----------------------------签到模块------------------------------------

    @k(a = "KM_BASE_URL:main")
    @f(a = "/api/v1/sign-in/sign-in-banner")
    y<BaseGenericResponse<BookShelfSignResponse>> fetchSignInBanner(@t(a = "open_push") String openPush);
}
