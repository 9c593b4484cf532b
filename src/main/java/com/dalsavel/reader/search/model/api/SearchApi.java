package com.dalsavel.reader.search.model.api;

import b.a.y;

import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.search.model.response.SearchHotResponse;
import com.dalsavel.reader.search.model.response.SearchResultResponse;
import com.dalsavel.reader.search.model.response.SearchThinkNetResponse;

import e.c.f;
import e.c.k;
import e.c.u;

import java.util.Map;

/**
 * Every call below repeats this "bc" key in its KM_BASE_URL entry. Only the hot-word call also
 * sends Cache-Control max-age=3600, which is one hour.
 */
@Domain("bc")
public interface SearchApi {

    String FIND_URL = "/h5/v1/search-book/index?force_auto_finish=true";

    /**
     * 获取热搜词
     */
    @k(a = {"Cache-Control: public, max-age=3600", "KM_BASE_URL:bc"})
    @f(a = "/api/v2/search/hot-word")
    y<SearchHotResponse> getHotWords(@u Map<String, String> queries);
    /**
     * 根据搜索词搜索
     */
    @k(a = "KM_BASE_URL:bc")
    @f(a = "/api/v4/search/words")
    y<SearchResultResponse> getSearchResult(@u Map<String, String> queries);
    /**
     * 搜索联想词
     */
    @k(a = "KM_BASE_URL:bc")
    @f(a = "/api/v3/search/think")
    y<SearchThinkNetResponse> getSearchThink(@u Map<String, String> queries);

}
