/*
 * Declares two Retrofit calls to the "sc" host group for timed coin rewards: a GET with no
 * parameters for the ad callback, and a POST that sends a KMRequestBody as the request body and
 * emits a CoinRewardResponse.
 */
package com.dalsavel.reader.reader.model.api;

import io.reactivex.Observable;

import com.km.repository.net.entity.Domain;
import com.km.repository.net.entity.KMRequestBody;
import com.dalsavel.reader.ad.model.response.RewardAdvCallbackResponse;
import com.dalsavel.reader.reader.model.response.CoinRewardResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

@Domain("sc")
public interface CoinRewardApi {
    @GET("/api/v3/timing-reward/adv-call-back")    @Headers("KM_BASE_URL:sc")
    Observable<RewardAdvCallbackResponse> uploadData();
    @POST("/api/v4/timing-reward/report")
    @Headers("KM_BASE_URL:sc")
    Observable<CoinRewardResponse> timingCoinReward(@Body KMRequestBody kmRequestBody);
}
