/*
 * Retrofit interface with a single GET for leaderboard books, shared by RankingModel and
 * RankingDirectModel. type, gender and cache_ver go in the query string, and nothing is sent until
 * the Observable is subscribed.
 */
package com.km.app.bookstore.model.api;

import io.reactivex.Observable;

import com.km.app.bookstore.model.entity.RankingResponse;
import com.km.repository.net.entity.Domain;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

@Domain("bc")
public interface RankingApi {

    /**
     * 排行榜
     */
    @GET("/api/v3/leader-board-books/index")
    @Headers("KM_BASE_URL:bc")
    Observable<RankingResponse> fetchRankings(@Query("type") String type, @Query("gender") String gender, @Query("cache_ver") String cacheVer);
}
