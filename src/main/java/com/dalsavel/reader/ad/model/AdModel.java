/*
 * Provides RxJava Observable calls for ad network requests: detail-page and personal-center feed
 * ads, the loading-page ad, ad reporting and the ad filter word list. It holds three API
 * interfaces obtained from ApiFactory. The ad server interface is built in the constructor. The
 * report and filter-word interfaces are built only on their first use and then kept in their
 * fields for later calls.
 */
package com.dalsavel.reader.ad.model;

import io.reactivex.Observable;

import com.km.repository.common.BaseModel;
import com.km.repository.net.entity.KMRequestBody;
import com.km.repository.net.factory.ApiFactory;
import com.dalsavel.reader.ad.AdReportApi;
import com.dalsavel.reader.ad.AdServerApi;
import com.dalsavel.reader.ad.model.response.AdResponse;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.reader.model.api.ReaderAdApi;
import com.dalsavel.reader.user.model.UserModel;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * @功能：网络请求
 */
public class AdModel extends BaseModel {

    AdServerApi adServerApi;   // 普通广告相关接口
    private ReaderAdApi readerAdApi;  // 书籍章节内广告功能
    AdReportApi adReportApi;  //广告上报请求

    public AdModel() {
        // Built eagerly, so the three ad-server request methods can use this field without a null
        // check.
        adServerApi = ApiFactory.getInstance().create(AdServerApi.class);
    }

    /***
     * 得到详情页信息流广告响应
     */
    public Observable<ReaderAdResponse> getBookDetailAdResponse(String bookId) {
        return adServerApi.getBookDetailAd(bookId);
    }

    /***
     * 得到个人中心信息流广告响应
     */
    public Observable<ReaderAdResponse> getMyAdResponse() {
        return adServerApi.getMyAd();
    }

    /***
     * 得到加载页面广告响应
     */
    public Observable<AdResponse> getLoadingAdResponse() {
        // The gender is read from UserModel on every call, so a gender change affects the next
        // loading-ad request without rebuilding this model.
        String gender = UserModel.getGender();
        return adServerApi.getLoadingAd(gender);
    }

    public Observable<ResponseBody> reportAd(String url, KMRequestBody body) {
        // The report interface is created on the first report and reused afterwards, so objects
        // that never report never build it.
        if (adReportApi == null) {
            adReportApi = ApiFactory.getInstance().create(AdReportApi.class);
        }
        return adReportApi.reportAd(url, body);
    }

    public Observable<List<String>> getAdFilterWords() {
        // This uses the same lazy creation as the report interface, keeping the filter-word
        // interface unbuilt until the first request.
        if (readerAdApi == null) {
            readerAdApi = ApiFactory.getInstance().create(ReaderAdApi.class);
        }
        return readerAdApi.getAdFilterWords();
    }
}
