/*
 * Base comment fields shared by replies to me, other users' comments, book comment lists and
 * details, with getters that default missing text to "". review_status is a code string read by
 * five checks: "0" is reviewing, "1" passed, "2" not passed, "3" visible only to self and "4"
 * deleted. A null or unknown status makes all five checks false.
 */
package com.km.app.comment.model.entity;

import android.support.annotation.NonNull;

import com.km.format.TextHelper;

//评论基础实体类 包含回复我的、别人的、书评列表、书评详情
public class BaseCommentEntity {
     public String comment_id;//评论id
     public String content;//评论内容
     public String uid;//uid
     public String is_author;//是否是作者
     public String nickname;//用户昵称
     public String book_id;//书籍id
     public String review_status;

    public String getComment_id() {
        return TextHelper.defaultIfEmpty(comment_id, "");
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getUid() {
        return TextHelper.defaultIfEmpty(uid, "");
    }

    public String getIs_author() {
        return TextHelper.defaultIfEmpty(is_author, "");
    }
    /**
     * Unlike getIs_author, this reads the raw field, so null yields false.
     */
    public boolean isAuthor() {
       return "1".equals(is_author);
    }
    @NonNull
    public String getNickname() {
        return  TextHelper.defaultIfEmpty(nickname, "");
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIs_author(String is_author) {
        this.is_author = is_author;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public void setReview_status(String review_status) {
        this.review_status = review_status;
    }

    /**
     * Sets "0", so isReviewing becomes true and the other four status checks become false.
     */
    public void setReviewingStatus() {
        setReview_status("0");
    }
    public boolean isReviewing() {
        return "0".equals(review_status);
    }

    public boolean isPassed() {
        return "1".equals(review_status);
    }

    public boolean unPassed() {
        return "2".equals(review_status);
    }

    public boolean isOnlyVisibleForSelf() {
        return "3".equals(review_status);
    }

    public boolean isDeleted() {
        return "4".equals(review_status);
    }

    public String getContent() {
        return TextHelper.defaultIfEmpty(content, "");
    }

    public String getBook_id() {
        return TextHelper.defaultIfEmpty(book_id, "");
    }
}
