/*
 * Holds one user's comment summary or message entry as parsed from server fields, and its getters
 * fall back to "" through TextHelper so views can bind them directly. message_type picks the
 * message kind: "1" is an author reply, "2" another user's reply and "3" a like. The comment list
 * is created on first access, so callers can iterate over it or add to it without a null check.
 */
package com.km.app.comment.model.entity;

import android.text.TextUtils;

import com.km.app.comment.display.CommentTextFormatter;
import com.km.format.TextHelper;

import java.util.ArrayList;
import java.util.List;

public class AllCommentEntry {
    public String avatar;//头像
    public String nickname;//昵称
    public String comment_count;//评论数量
    public String next_id;//下一个next_id
    public String is_author;//是否是作者

    public String message_type;
    public String message_content;

    public String is_vip;
    public List<BookCommentDetailEntity> comment_list;//评论列表
    public boolean hasComment;

    public String getAvatar() {
        return TextHelper.defaultIfEmpty(avatar, "");
    }

    public String getNickname() {
        return  TextHelper.defaultIfEmpty(nickname, "");
    }

    public String getComment_count() {
        // An empty or null count returns "" at once, so CommentTextFormatter never sees it.
        if (TextUtils.isEmpty(comment_count)){
            return "";
        }
        return CommentTextFormatter.formatCappedCount(comment_count);
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getNext_id() {
        return TextHelper.defaultIfEmpty(next_id, "");
    }


    private String getIs_author() {
        return TextHelper.defaultIfEmpty(is_author, "");
    }

    /**
     * is_author is read through the private defaulting getter, so null compares as "" and yields
     * false.
     */
    public boolean isAuthor() {
      return  "1".equals(getIs_author());
    }

    /**
     * True for message_type "1" or "2"; a like ("3") or any other value gives false.
     */
    public boolean isRed() {
        return isAuthorReply() || isOtherReply();
    }

    public boolean isLike() {
        return "3".equals(getMessage_type());
    }
    public boolean isOtherReply() {
        return "2".equals(getMessage_type());
    }

    public boolean isAuthorReply() {
        return "1".equals(getMessage_type());
    }

    public String getMessage_type() {
        return TextHelper.defaultIfEmpty(message_type, "");
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getMessage_content() {
        return TextHelper.defaultIfEmpty(message_content, "");
    }


    public List<BookCommentDetailEntity> getComment_list() {
        // The new list is stored in the field, so items added to the returned list stay on this
        // entry.
        if (comment_list == null) {
            comment_list = new ArrayList<>();
        }
        return comment_list;
    }

    public boolean isHasComment() {
        return hasComment;
    }

    public void setHasComment(boolean hasComment) {
        this.hasComment = hasComment;
    }

    public boolean isVip() {
        return "1".equals(is_vip);
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }
}
