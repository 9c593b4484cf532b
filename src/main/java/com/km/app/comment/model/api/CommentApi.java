package com.km.app.comment.model.api;

import io.reactivex.Observable;

import com.km.app.app.entity.BaseGenericResponse;
import com.km.app.comment.model.response.AllCommentResponse;
import com.km.app.comment.model.response.BookCommentDetailResponse;
import com.km.app.comment.model.response.BookCommentResponse;
import com.km.app.comment.model.response.LikeResponse;
import com.km.app.comment.model.response.MessageListResponse;
import com.km.app.comment.model.response.PublishBookCommentResponse;
import com.km.app.comment.model.response.ReplyResponse;
import com.km.repository.net.entity.Domain;
import com.km.repository.net.entity.KMRequestBody;
import com.dalsavel.reader.reader.model.response.SuccessResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 书评接口
 */
@Domain("cm")
public interface CommentApi {

    /**
     * 发表书评
     */
    @Headers("KM_BASE_URL:cm")
    @POST("/api/v1/comment/add")
    Observable<PublishBookCommentResponse> publishComment(@retrofit2.http.Body KMRequestBody body);

    /**
     * 书评列表
     */
    @GET("/api/v1/comment/first")
    @Headers("KM_BASE_URL:cm")
    Observable<BaseGenericResponse<BookCommentResponse>> loadFirstComments(
        @Query("book_id") String book_id,
        @Query("tag_id") String tag_id,
        @Query("hot") String hot,
        @Query("source") String source);

    /**
     * 更多书评列表
     */
    @GET("/api/v1/comment/more")
    @Headers("KM_BASE_URL:cm")
    Observable<BaseGenericResponse<BookCommentResponse>> loadMoreComments(@Query("book_id") String book_id,
                                                                 @Query("tag_id") String tag_id,
                                                                 @Query("hot") String hot,
                                                                 @Query("next_id") String next_id,
                                                                 @Query("source") String source);

    /**
     * 书评评论
     */
    @Headers("KM_BASE_URL:cm")
    @POST("/api/v1/comment/reply")
    Observable<ReplyResponse> replyToComment(@retrofit2.http.Body KMRequestBody body);

    /**
     * 赞
     */
    @Headers("KM_BASE_URL:cm")
    @GET("/api/v1/comment/like")
    Observable<BaseGenericResponse<LikeResponse>> likeComment(@Query("comment_id") String commentId,
                                                     @Query("book_id") String book_id,
                                                     @Query("reply_id") String reply_id);

    /**
     * 回复评论
     */
    @Headers("KM_BASE_URL:cm")
    @POST("/api/v1/comment/reply-reply")
    Observable<ReplyResponse> replyToReply(@retrofit2.http.Body KMRequestBody body);

    /**
     * 评论详情
     */
    @Headers("KM_BASE_URL:cm")
    @GET("/api/v1/comment/detail")
    Observable<BookCommentDetailResponse> loadCommentDetail(@Query("comment_id") String commentId,
                                                   @Query("book_id") String book_id,
                                                   @Query("next_id") String next_id);


    /**
     * 我的评论列表
     */
    @Headers("KM_BASE_URL:cm")
    @GET("/api/v1/comment/mine")
    Observable<AllCommentResponse> loadMyComments(@Query("user_id") String user_id, @Query("next_id") String next_id);

    /**
     * 别人的评论列表
     */
    @Headers("KM_BASE_URL:cm")
    @GET("/api/v1/comment/other")
    Observable<AllCommentResponse> loadOtherComments(@Query("user_id") String user_id, @Query("next_id") String next_id);

    /**
     * 删除书评
     */
    @Headers("KM_BASE_URL:cm")
    @GET("/api/v1/comment/remove")
    Observable<BaseGenericResponse<SuccessResponse>> removeComment(@Query("comment_id") String commentId,
                                                          @Query("book_id") String book_id,
                                                          @Query("reply_id") String reply_id);

    /**
     * 举报书评
     */
    @Headers("KM_BASE_URL:cm")
    @GET("/api/v1/comment/report")
    Observable<BaseGenericResponse<SuccessResponse>> reportComment(@Query("comment_id") String commentId,
                                                          @Query("book_id") String book_id,
                                                          @Query("reply_id") String reply_id);

    /**
     * 新的消息列表
     */
    @Headers("KM_BASE_URL:cm")
    @GET("/api/v1/comment/message")
    Observable<MessageListResponse> loadMessages(@Query("next_id") String next_id);

}
