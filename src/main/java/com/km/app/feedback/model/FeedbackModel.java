/*
 * Hands feedback requests to the Retrofit service interface fetched once in the constructor. Each
 * method returns the service's Observable unchanged, so the HTTP call happens on subscription and
 * no scheduler is applied here.
 */
package com.km.app.feedback.model;

import io.reactivex.Observable;

import com.km.app.feedback.model.api.FeedbackServiceApi;
import com.km.app.feedback.model.response.FeedbackInfoResponse;
import com.km.app.feedback.model.response.FeedbackListResponse;
import com.km.app.feedback.model.response.FeedbackResponse;
import com.km.app.feedback.model.response.IssueListResponse;
import com.km.repository.common.BaseModel;
import com.km.repository.net.config.ServiceProvider;
import com.km.repository.net.entity.KMRequestBody;
import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

public class FeedbackModel extends BaseModel {
    private FeedbackServiceApi feedbackServiceApi;

    public FeedbackModel() {
        // Looked up once from the shared ServiceProvider and reused for every call on this model.
        feedbackServiceApi = ServiceProvider.getInstance().getService(FeedbackServiceApi.class);
    }

    /**
     * 获取我的反馈列表
     */
    public Observable<FeedbackListResponse> getFeedbackList(HashMap<String, String> paramsMap) {
        return feedbackServiceApi.getFeedbackList(paramsMap);
    }

    /**
     * 获取反馈详情
     */
    public Observable<FeedbackInfoResponse> getFeedbackInfo(HashMap<String, String> paramsMap) {
        return feedbackServiceApi.getFeedbackInfo(paramsMap);
    }

    /**
     * 获取问题列表
     */
    public Observable<IssueListResponse> getIssueList() {
        return feedbackServiceApi.getIssueList();
    }

    /**
     * The caller builds every multipart part, including text fields and image files; they are sent
     * as-is.
     */
    public Observable<FeedbackResponse> commitFeedback(List<MultipartBody.Part> bodyList) {
        return feedbackServiceApi.commitFeedback(bodyList);
    }

    /**
     * Sent as a JSON body to the choose-solve endpoint; only the base result is read back.
     */
    public Observable<BaseResponse> postSmartFeedback(KMRequestBody kmRequestBody) {
        return feedbackServiceApi.postSmartFeedback(kmRequestBody);
    }
}
