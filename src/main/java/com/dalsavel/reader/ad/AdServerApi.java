package com.dalsavel.reader.ad;

import io.reactivex.Observable;

import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.ad.model.response.AdResponse;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Ad settings for the book detail page, the mine page and the loading screen, from the adv domain.
 */
@Domain("adv")
public interface AdServerApi {

    @GET("/api/v1/reader-adv/book-detail-adv")
    @Headers("KM_BASE_URL:adv")
    Observable<ReaderAdResponse> getBookDetailAd(@Query("book_id") String bookId);

    @GET("/api/v1/reader-adv/my-adv")
    @Headers("KM_BASE_URL:adv")
    Observable<ReaderAdResponse> getMyAd();

    @GET("/api/v1/init-adv")
    @Headers("KM_BASE_URL:adv")
    Observable<AdResponse> getLoadingAd(@Query("gender") String gender);
}
