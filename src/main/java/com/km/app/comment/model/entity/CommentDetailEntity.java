/*
 * Adds reply count, pin flag and tags to a book comment, plus UI state for the like type and
 * whether the item is already unfolded.
 */
package com.km.app.comment.model.entity;

import com.km.format.TextHelper;

import java.util.List;

//书评相关实体类-包含书评列表、详情
public class CommentDetailEntity extends BaseBookCommentEntity {
    public final String HOT = "1";
    public final String QUINTESSENCE = "2";

    public String reply_count;//评论数量
    public String is_top;//置顶
    public List<String> tags;

    public int likeType = 0;
    public boolean isAlreadyUnfolded = false;


    /**
     * True only when is_top is "1"; null or any other value reads as not pinned.
     */
    public boolean getIs_top() {
        return "1".equals(is_top);
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public void setReply_count(String reply_count) {
        this.reply_count = reply_count;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Returns the raw field, which may be null, unlike getReply_count.
     */
    public List<String> getTags() {
        return tags;
    }

    public String getReply_count() {
        return TextHelper.defaultIfEmpty(reply_count, "");
    }

    /**
     * Parses the defaulted count, so "" or non-numeric text throws NumberFormatException, which is
     * caught and gives false; for example "3" gives true and "0" gives false.
     */
    public boolean lookMoreVisible() {
        try {
            int value = Integer.parseInt(getReply_count());
            return value > 0;
        } catch (NumberFormatException e){}

        return false;
    }

    public boolean isAlreadyUnfolded() {
        return isAlreadyUnfolded;
    }

    public void setAlreadyUnfolded(boolean alreadyUnfolded) {
        isAlreadyUnfolded = alreadyUnfolded;
    }

    public int getLikeType() {
        return likeType;
    }

    public void setLikeType(int likeType) {
        this.likeType = likeType;
    }
}
