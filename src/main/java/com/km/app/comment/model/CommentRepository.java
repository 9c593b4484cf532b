/*
 * Gives comment screens one place to request comment data: each method forwards its arguments to a
 * CommentApi service and returns the resulting Observable without subscribing to it. Reads pass
 * their arguments straight through, while the three posting methods build a request body with
 * createRequestBody and chained put calls.
 */
package com.km.app.comment.model;

import android.support.annotation.NonNull;

import io.reactivex.Observable;

import com.km.app.app.entity.BaseGenericResponse;
import com.km.app.comment.model.api.CommentApi;
import com.km.app.comment.model.response.AllCommentResponse;
import com.km.app.comment.model.response.BookCommentDetailResponse;
import com.km.app.comment.model.response.BookCommentResponse;
import com.km.app.comment.model.response.LikeResponse;
import com.km.app.comment.model.response.MessageListResponse;
import com.km.app.comment.model.response.PublishBookCommentResponse;
import com.km.app.comment.model.response.ReplyResponse;
import com.km.repository.common.BaseModel;
import com.km.repository.net.config.ServiceProvider;
import com.dalsavel.reader.reader.model.response.SuccessResponse;
import com.dalsavel.reader.util.CommonMethod;

/**
 * 评论区的数据源
 */

public class CommentRepository extends BaseModel {

    /**
     * Resolved from ServiceProvider when the repository is constructed, so every call on one
     * instance shares the same service.
     */
    CommentApi commentApi = ServiceProvider.getInstance().getService(CommentApi.class);


    /**
     * The first load takes no page; later pages go through loadBookCommentsPage with an explicit
     * page string.
     */
    public Observable<BaseGenericResponse<BookCommentResponse>> loadBookComments(String book_id, String book_comment_id, String sort, String book_type) {
        return commentApi.loadFirstComments(book_id, book_comment_id, sort, book_type);
    }

    public Observable<BaseGenericResponse<BookCommentResponse>> loadBookCommentsPage(String book_id, String book_comment_id, String sort, String book_type, String page) {
        return commentApi.loadMoreComments(book_id, book_comment_id, sort, book_type, page);
    }

    /**
     * Report, delete and like take the same book id, book type and comment id; deleteComment maps
     * to removeComment.
     */
    public Observable<BaseGenericResponse<SuccessResponse>> reportComment(String book_id, String book_type, String book_comment_id) {
        return commentApi.reportComment(book_id, book_type, book_comment_id);
    }

    public Observable<BaseGenericResponse<SuccessResponse>> deleteComment(String book_id, String book_type, String book_comment_id) {
        return commentApi.removeComment(book_id, book_type, book_comment_id);
    }

    public Observable<BaseGenericResponse<LikeResponse>> likeComment(String book_id, String book_type, String book_comment_id) {
        return commentApi.likeComment(book_id, book_type, book_comment_id);
    }

    public Observable<BookCommentDetailResponse> loadBookCommentDetail(String book_id, String book_type, String book_comment_id) {
        return commentApi.loadCommentDetail(book_id, book_type, book_comment_id);
    }

    public Observable<AllCommentResponse> loadAllComments(@NonNull String uid, @NonNull String book_id) {
        // Compares uid with the id returned by CommonMethod.getUserId: equal ids call
        // loadMyComments, others loadOtherComments. uid must not be null because equals is called
        // on it.
        return uid.equals(CommonMethod.getUserId()) ? commentApi.loadMyComments(uid, book_id) : commentApi.loadOtherComments(uid, book_id);
    }

    public Observable<MessageListResponse> loadMessages(@NonNull String pageToken) {
        return commentApi.loadMessages(pageToken);
    }

    /**
     * Sends comment_id, content and book_id as body keys; replyToReply adds reply_id to the same
     * set.
     */
    public Observable<ReplyResponse> replyToComment(String comment_id, String text, String book_id) {
        return commentApi.replyToComment(createRequestBody()
                .put("comment_id", comment_id)
                .put("content", text)
                .put("book_id", book_id));
    }

    public Observable<ReplyResponse> replyToReply(String comment_id, String reply_id, String text, String book_id) {
        return commentApi.replyToReply(createRequestBody()
                .put("comment_id", comment_id)
                .put("reply_id", reply_id)
                .put("content", text)
                .put("book_id", book_id));
    }

    /**
     * The style argument is sent under the key comment_level, alongside content and book_id.
     */
    public Observable<PublishBookCommentResponse> publishBookComment(String style, String text, String book_id) {
        return commentApi.publishComment(createRequestBody()
                .put("comment_level", style)
                .put("content", text)
                .put("book_id", book_id));
    }
}
