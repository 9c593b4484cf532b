/*
 * Carries the outcome of a like action: the like flag and comment id as text, a success flag and
 * an error title.
 */
package com.km.app.comment.model.response;

public class LikeResponse {
    public String is_like;
    public String commentId;

    public String errorTitle;

    public String getIs_like() {
        return is_like;
    }

    public String getCommentId() {
        return commentId;
    }
    public boolean success;

    public boolean isSuccess() {
        return success;
    }

    /**
     * Setters return this, so a result can be built in one chained expression.
     */
    public LikeResponse setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public LikeResponse setCommentId(String commentId) {
        this.commentId = commentId;
        return this;
    }

    public LikeResponse setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
        return this;
    }

    public String getErrorTitle() {
        return errorTitle;
    }
}
