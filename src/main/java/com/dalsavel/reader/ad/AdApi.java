package com.dalsavel.reader.ad;

import b.a.y;

import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.ad.model.response.AdResponse;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.ad.model.response.WordAdResponse;
import com.dalsavel.reader.bookshelf.model.response.BookshelfADResponse;
import com.dalsavel.reader.readerspeech.model.net.VoiceRewardVideoResponse;

import e.c.f;
import e.c.k;
import e.c.t;
import e.c.u;
import e.m;

import java.util.Map;

/**
 * Every endpoint here repeats the same KM_BASE_URL:adv annotation under the adv domain; keep it on
 * any endpoint added.
 */
@Domain("adv")
public interface AdApi {

    @f(a = "/api/v1/reader-adv/my-adv")
    @k(a = "KM_BASE_URL:adv")
    y<ReaderAdResponse> fetchMyAdv();

    @f(a = "/api/v1/reader-adv")
    @k(a = "KM_BASE_URL:adv")
    y<m<ReaderAdResponse>> fetchReaderAdv(@t(a = "teeny_mode") String teenyMode);

    /**
     * Same path as fetchInitAdvByGender, but this one also sends teeny_mode.
     */
    @f(a = "/api/v1/init-adv")
    @k(a = "KM_BASE_URL:adv")
    y<AdResponse> fetchInitAdv(@t(a = "gender") String gender, @t(a = "teeny_mode") String teenyMode);

    /**
     * 书架广告
     */
    @f(a = "/api/v1/bookshelf-adv")
    @k(a = "KM_BASE_URL:adv")
    y<BookshelfADResponse> fetchBookshelfAdv(@u Map<String, String> headerMap);

    @f(a = "/api/v1/voice/adv")
    @k(a = "KM_BASE_URL:adv")
    y<VoiceRewardVideoResponse> fetchVoiceRewardAdv();

    @f(a = "/api/v1/init-adv")
    @k(a = "KM_BASE_URL:adv")
    y<AdResponse> fetchInitAdvByGender(@t(a = "gender") String gender);


    @f(a = "/api/v1/word-link-adv")
    @k(a = "KM_BASE_URL:adv")
    y<WordAdResponse> fetchWordLinkAdv();

    /**
     * Sub-path of reader-adv that takes the same teeny_mode parameter as fetchReaderAdv.
     */
    @f(a = "/api/v1/reader-adv/book-adv")
    @k(a = "KM_BASE_URL:adv")
    y<ReaderAdResponse> fetchBookAdv(@t(a = "teeny_mode") String teenyMode);

}
