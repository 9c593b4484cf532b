package com.dalsavel.reader.webview.upload;

import b.a.y;

import com.km.repository.net.entity.Domain;

import e.c.k;
import e.c.l;
import e.c.o;
import e.c.q;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * Upload endpoint; the response is handed back as a raw ResponseBody, left unparsed.
 */
@Domain("sp")
public interface AwardUploadApi {
    @k(a = "KM_BASE_URL:sp")
    @l
    @o(a = "/api/v1/user-award/up-file")
    y<ResponseBody> uploadFile(@q MultipartBody.Part file);
}
