/*
 * Retrofit endpoint that posts a single multipart file part to the award upload path and returns
 * the raw response body unparsed.
 */
package com.dalsavel.reader.webview.upload;

import io.reactivex.Observable;

import com.km.repository.net.entity.Domain;

import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

@Domain("sp")
public interface AwardUploadApi {
    @Headers("KM_BASE_URL:sp")
    @Multipart
    @POST("/api/v1/user-award/up-file")
    Observable<ResponseBody> uploadFile(@Part MultipartBody.Part file);
}
