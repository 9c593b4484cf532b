/*
 * Retrofit declaration of the five feedback endpoints, each returning an RxJava Observable. Every
 * method sends the header KM_BASE_URL with value main. Paths begin with a slash, so Retrofit
 * resolves them against the base URL's host root.
 */
package com.km.app.feedback.model.api;

import io.reactivex.Observable;

import com.km.app.feedback.model.response.FeedbackInfoResponse;
import com.km.app.feedback.model.response.FeedbackListResponse;
import com.km.app.feedback.model.response.FeedbackResponse;
import com.km.app.feedback.model.response.IssueListResponse;
import com.km.repository.net.entity.Domain;
import com.km.repository.net.entity.KMRequestBody;
import com.dalsavel.reader.base.model.response.BaseResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

@Domain
public interface FeedbackServiceApi {
    /**
     * Each map entry becomes a query parameter.
     */
    @GET("/api/v1/feedback/index")
    @Headers("KM_BASE_URL:main")
    Observable<FeedbackListResponse> getFeedbackList(@QueryMap Map<String, String> paramsMap);

    @GET("/api/v1/feedback/detail")
    @Headers("KM_BASE_URL:main")
    Observable<FeedbackInfoResponse> getFeedbackInfo(@QueryMap Map<String, String> paramsMap);

    @GET("/api/v1/feedback/answer-list")
    @Headers("KM_BASE_URL:main")
    Observable<IssueListResponse> getIssueList();

    /**
     * Each MultipartBody.Part in the list is added to the form body as-is.
     */
    @Headers("KM_BASE_URL:main")
    @Multipart
    @POST("/api/v1/feedback/save")
    Observable<FeedbackResponse> commitFeedback(@Part List<MultipartBody.Part> bodyList);

    /**
     * The converter serializes the body object into the request payload.
     */
    @Headers("KM_BASE_URL:main")
    @POST("/api/v1/feedback/choose-solve")
    Observable<BaseResponse> postSmartFeedback(@Body KMRequestBody smartFeedBackJson);
}
