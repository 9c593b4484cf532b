/*
 * Extends the base comment with per-user display data: avatar, time, like count, like flag and VIP
 * flag. It implements LikeInterface, whose setters for success, error title and unique string
 * return this so a result can be filled in one chained call. type tells a like ("0") from a reply
 * ("1"), and reference holds the comment such an item refers to. String flags are read by
 * comparing with "1", so null or any other value reads as false.
 */
package com.km.app.comment.model.entity;

import android.text.TextUtils;

import com.km.format.TextHelper;
import com.dalsavel.reader.user.model.UserModel;

//书评支持喜欢回复
public class BaseBookCommentEntity extends BaseCommentEntity implements LikeInterface {
    public String avatar;//用户头像
    public String comment_time;//评论时间
    public String like_count;//点赞数量
    public String is_like;//0-未点赞、1-已点赞
    public String is_vip;//是否是vip 0-否、1-是
    public boolean success;

    public int position;
    public String errorTitle;
    public String type; // 0-喜欢、1-回复

    public boolean isDeleteComment;
    private String uniqueString;

    public BaseCommentEntity reference;//引用 喜欢
    public String getAvatar() {
        return TextHelper.defaultIfEmpty(avatar, "");
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void setComment_id(String comment_id) {
        super.setComment_id(comment_id);
    }

    public String getComment_time() {
        return TextHelper.defaultIfEmpty(comment_time, "");
    }

    public String getLike_count() {
        return TextHelper.defaultIfEmpty(like_count, "");
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The covariant return keeps the concrete type, so a subclass can narrow it again, as
     * BookCommentDetailEntity does.
     */
    @Override
    public BaseBookCommentEntity setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    @Override
    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

     public String getIs_like() {
        return is_like;
    }

    @Override
    public BaseBookCommentEntity setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
        return this;
    }

    @Override
    public String getUniqueString() {
        return TextHelper.defaultIfEmpty(uniqueString,"");
    }


    /**
     * False when this entry's unique string is empty or the other entity is null, so two entries
     * that both lack one never match; for example "a" against "a" gives true.
     */
    public boolean isUniqueStringEquals(LikeInterface entity) {
        return !TextUtils.isEmpty(getUniqueString()) && entity != null && getUniqueString().equals(entity.getUniqueString());
    }

    @Override
    public LikeInterface setUniqueString(String uniqueString) {
        this.uniqueString = uniqueString;
        return this;
    }

    public boolean isLike() {
        return "1".equals(is_like);
    }

    public String getType() {
        return TextHelper.defaultIfEmpty(type, "");
    }

    public boolean isLikeType() {
        return "0".equals(type);
    }

    public boolean isReplyType() {
        return "1".equals(type);
    }

    public BaseCommentEntity getReference() {
        return reference;
    }

    public void setReference(BaseCommentEntity reference) {
        this.reference = reference;
    }

    public String getErrorTitle() {
        return TextHelper.defaultIfEmpty(errorTitle,"");
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Compares the signed-in account ID with getUid, which is "" when uid is missing.
     */
    public boolean isYourself() {
        return  UserModel.getUserAccountID().equals(getUid());
    }

    public boolean isDeleteComment() {
        return isDeleteComment;
    }

    public void setDeleteComment(boolean deleteComment) {
        isDeleteComment = deleteComment;
    }

    public boolean isVip() {
        return "1".equals(is_vip);
    }

    public void setVip(boolean vip) {
        // Writes "1" or "0", the same codes isVip reads, so setVip(true) followed by isVip() gives
        // true.
        is_vip =  vip ? "1" : "0";
    }
}
