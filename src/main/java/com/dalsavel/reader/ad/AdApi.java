/*
 * Retrofit interface for the ad configuration endpoints of the adv service. Every method is a GET
 * that returns an RxJava Observable, so the request is made only when a caller subscribes, and the
 * body is parsed into the response class named in the return type.
 */
package com.dalsavel.reader.ad;

import io.reactivex.Observable;

import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.ad.model.response.AdResponse;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.ad.model.response.WordAdResponse;
import com.dalsavel.reader.bookshelf.model.response.BookshelfADResponse;
import com.dalsavel.reader.readerspeech.model.net.VoiceRewardVideoResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.Response;

import java.util.Map;

/**
 * Every method also repeats the KM_BASE_URL: adv header alongside this domain tag.
 */
@Domain("adv")
public interface AdApi {

    @GET("/api/v1/reader-adv/my-adv")
    @Headers("KM_BASE_URL:adv")
    Observable<ReaderAdResponse> fetchMyAdv();

    /**
     * Returns the Retrofit Response wrapper, so the caller can read the HTTP status and headers as
     * well as the body.
     */
    @GET("/api/v1/reader-adv")
    @Headers("KM_BASE_URL:adv")
    Observable<Response<ReaderAdResponse>> fetchReaderAdv(@Query("teeny_mode") String teenyMode);

    /**
     * Retrofit leaves a null gender or teenyMode out of the query string.
     */
    @GET("/api/v1/init-adv")
    @Headers("KM_BASE_URL:adv")
    Observable<AdResponse> fetchInitAdv(@Query("gender") String gender, @Query("teeny_mode") String teenyMode);

    /**
     * 书架广告
     */
    @GET("/api/v1/bookshelf-adv")
    @Headers("KM_BASE_URL:adv")
    Observable<BookshelfADResponse> fetchBookshelfAdv(@QueryMap Map<String, String> headerMap);

    @GET("/api/v1/voice/adv")
    @Headers("KM_BASE_URL:adv")
    Observable<VoiceRewardVideoResponse> fetchVoiceRewardAdv();

    /**
     * Same path as fetchInitAdv, but it sends no teeny_mode parameter.
     */
    @GET("/api/v1/init-adv")
    @Headers("KM_BASE_URL:adv")
    Observable<AdResponse> fetchInitAdvByGender(@Query("gender") String gender);


    @GET("/api/v1/word-link-adv")
    @Headers("KM_BASE_URL:adv")
    Observable<WordAdResponse> fetchWordLinkAdv();

    @GET("/api/v1/reader-adv/book-adv")
    @Headers("KM_BASE_URL:adv")
    Observable<ReaderAdResponse> fetchBookAdv(@Query("teeny_mode") String teenyMode);

}
