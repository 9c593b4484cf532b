/*
 * Sends the same leaderboard request as RankingDirectModel, but builds its RankingApi once in the
 * constructor through the inherited model manager's createApi.
 */
package com.km.app.bookstore.model;

import io.reactivex.Observable;

import com.km.app.bookstore.model.api.RankingApi;
import com.km.app.bookstore.model.entity.RankingResponse;
import com.km.repository.common.BaseModel;

public class RankingModel extends BaseModel {
    private RankingApi rankingApi;

    public RankingModel() {
        rankingApi = mModelManager.createApi(RankingApi.class, false);
    }

    public Observable<RankingResponse> getRanking(String type, String sex, String cacheVer) {
        return rankingApi.fetchRankings(type, sex, cacheVer);
    }
}
