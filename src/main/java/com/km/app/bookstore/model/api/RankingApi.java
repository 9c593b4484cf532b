package com.km.app.bookstore.model.api;

import b.a.y;

import com.km.app.bookstore.model.entity.RankingResponse;
import com.km.repository.net.entity.Domain;

import e.c.f;
import e.c.k;
import e.c.t;

/**
 * The models' sex argument is sent as gender and cacheVer as cache_ver.
 */
@Domain("bc")
public interface RankingApi {

    /**
     * 排行榜
     */
    @f(a = "/api/v3/leader-board-books/index")
    @k(a = "KM_BASE_URL:bc")
    y<RankingResponse> fetchRankings(@t(a = "type") String type, @t(a = "gender") String gender, @t(a = "cache_ver") String cacheVer);
}
