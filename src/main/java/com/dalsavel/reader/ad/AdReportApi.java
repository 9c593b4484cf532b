package com.dalsavel.reader.ad;

import io.reactivex.Observable;

import com.km.repository.net.entity.KMRequestBody;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Posts an ad report to the full address the ad settings give.
 */
public interface AdReportApi {

    @POST
    Observable<ResponseBody> reportAd(@Url String url, @Body KMRequestBody body);
}
