/*
 * Fetches leaderboard books, sending type, sex and cacheVer as the type, gender and cache_ver
 * query values. The RankingApi instance comes from the ServiceProvider singleton rather than the
 * inherited model manager.
 */
package com.km.app.bookstore.model;

import io.reactivex.Observable;

import com.km.app.bookstore.model.api.RankingApi;
import com.km.app.bookstore.model.entity.RankingResponse;
import com.km.repository.common.BaseModel;
import com.km.repository.net.config.ServiceProvider;

public class RankingDirectModel extends BaseModel {
    private RankingApi rankingApi;

    public RankingDirectModel() {
        rankingApi = ServiceProvider.getInstance().getService(RankingApi.class);
    }

    public Observable<RankingResponse> getRanking(String type, String sex, String cacheVer) {
        return rankingApi.fetchRankings(type, sex, cacheVer);
    }
}
