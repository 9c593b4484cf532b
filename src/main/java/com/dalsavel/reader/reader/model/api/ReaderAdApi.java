package com.dalsavel.reader.reader.model.api;

import io.reactivex.Observable;

import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.reader.model.response.ReaderCopyRightResponse;
import com.dalsavel.reader.reader.model.response.TimingRewardSwitchResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;

import java.util.List;

@Domain("cdn")
public interface ReaderAdApi {
    /**
     * 获取报错广告的反馈词语
     */
    @Headers({
            "Cache-Control: no-cache",
            "KM_BASE_URL:cdn"
    })
    @GET("/bookimg/free/api/v1/adv/ad_report_word_library.json")
    Observable<List<String>> getAdFilterWords();

    /**
     * 获取阅读器文本广告词
     */
    @Headers({
            "Cache-Control: no-cache",
            "KM_BASE_URL:cdn"
    })
    @GET("/bookimg/free/api/v1/wordlink/word_library.json")
    Observable<List<String>> getWordAds();

    /**
     * Unlike the other three calls, which send no-cache and so ask for revalidation each time,
     * this one accepts a stored copy up to 86400 seconds (one day) old.
     */
    @Headers({
            "Cache-Control: public, max-age=86400",
            "KM_BASE_URL:cdn"
    })
    @GET("/bookimg/free/api/v1/reader/reader-copy.json")
    Observable<ReaderCopyRightResponse> getReaderCopyRight();

    /**
     * 获取阅读器同步触发广告
     */
    @Headers({
            "Cache-Control: no-cache",
            "KM_BASE_URL:cdn"
    })
    @GET("/bookimg/free/api/v1/home/timing-reward-v2.json")
    Observable<TimingRewardSwitchResponse> getTimingRewardSwitch();
}
