package com.km.app.comment.model.api;

import b.a.y;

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

import e.c.f;
import e.c.k;
import e.c.o;
import e.c.t;

/**
 * 书评接口
 */
@Domain("cm")
public interface CommentApi {

    /**
     * 发表书评
     */
    @k(a = "KM_BASE_URL:cm")
    @o(a = "/api/v1/comment/add")
    y<PublishBookCommentResponse> publishComment(@e.c.a_2 KMRequestBody body);

    /**
     * 书评列表
     */
    @f(a = "/api/v1/comment/first")
    @k(a = "KM_BASE_URL:cm")
    y<BaseGenericResponse<BookCommentResponse>> loadFirstComments(
        @t(a = "book_id") String book_id,
        @t(a = "tag_id") String tag_id,
        @t(a = "hot") String hot,
        @t(a = "source") String source);

    /**
     * 更多书评列表
     */
    @f(a = "/api/v1/comment/more")
    @k(a = "KM_BASE_URL:cm")
    y<BaseGenericResponse<BookCommentResponse>> loadMoreComments(@t(a = "book_id") String book_id,
                                                                 @t(a = "tag_id") String tag_id,
                                                                 @t(a = "hot") String hot,
                                                                 @t(a = "next_id") String next_id,
                                                                 @t(a = "source") String source);

    /**
     * 书评评论
     */
    @k(a = "KM_BASE_URL:cm")
    @o(a = "/api/v1/comment/reply")
    y<ReplyResponse> replyToComment(@e.c.a_2 KMRequestBody body);

    /**
     * 赞
     */
    @k(a = "KM_BASE_URL:cm")
    @f(a = "/api/v1/comment/like")
    y<BaseGenericResponse<LikeResponse>> likeComment(@t(a = "comment_id") String commentId,
                                                     @t(a = "book_id") String book_id,
                                                     @t(a = "reply_id") String reply_id);

    /**
     * 回复评论
     */
    @k(a = "KM_BASE_URL:cm")
    @o(a = "/api/v1/comment/reply-reply")
    y<ReplyResponse> replyToReply(@e.c.a_2 KMRequestBody body);

    /**
     * 评论详情
     */
    @k(a = "KM_BASE_URL:cm")
    @f(a = "/api/v1/comment/detail")
    y<BookCommentDetailResponse> loadCommentDetail(@t(a = "comment_id") String commentId,
                                                   @t(a = "book_id") String book_id,
                                                   @t(a = "next_id") String next_id);


    /**
     * 我的评论列表
     */
    @k(a = "KM_BASE_URL:cm")
    @f(a = "/api/v1/comment/mine")
    y<AllCommentResponse> loadMyComments(@t(a = "user_id") String user_id, @t(a = "next_id") String next_id);

    /**
     * 别人的评论列表
     */
    @k(a = "KM_BASE_URL:cm")
    @f(a = "/api/v1/comment/other")
    y<AllCommentResponse> loadOtherComments(@t(a = "user_id") String user_id, @t(a = "next_id") String next_id);

    /**
     * 删除书评
     */
    @k(a = "KM_BASE_URL:cm")
    @f(a = "/api/v1/comment/remove")
    y<BaseGenericResponse<SuccessResponse>> removeComment(@t(a = "comment_id") String commentId,
                                                          @t(a = "book_id") String book_id,
                                                          @t(a = "reply_id") String reply_id);

    /**
     * 举报书评
     */
    @k(a = "KM_BASE_URL:cm")
    @f(a = "/api/v1/comment/report")
    y<BaseGenericResponse<SuccessResponse>> reportComment(@t(a = "comment_id") String commentId,
                                                          @t(a = "book_id") String book_id,
                                                          @t(a = "reply_id") String reply_id);

    /**
     * 新的消息列表
     */
    @k(a = "KM_BASE_URL:cm")
    @f(a = "/api/v1/comment/message")
    y<MessageListResponse> loadMessages(@t(a = "next_id") String next_id);

}
