/*
 * Adds book-comment data on top of CommentDetailEntity: the book, reply list, tag IDs and review
 * text. Both lists are created and stored on first access, so addTag and callers of getReply_list
 * work when the server sent none. setSuccess and setErrorTitle are overridden only to return this
 * type, so chained calls stay typed as BookCommentDetailEntity.
 */
package com.km.app.comment.model.entity;

import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.format.TextHelper;

import java.util.ArrayList;
import java.util.List;

//书评相关实体类-包含书评列表、详情
public class BookCommentDetailEntity extends CommentDetailEntity {
    public boolean hasReply;//是否有评论
    public String review_content;
    public BookStoreBookEntity book;//书籍实体
    public List<BaseBookCommentEntity> reply_list;//评论列表
    public List<String> tag_ids;// tag list
    public int superFive;

    public List<BaseBookCommentEntity> getReply_list() {
        if (reply_list == null) {
            reply_list = new ArrayList<>();
        }
        return reply_list;
    }

    public void setSuperFive(int superFive) {
        this.superFive = superFive;
    }

    public int getSuperFive() {
        return superFive;
    }

    public void addTag(String tag) {
        // Goes through getTag_ids rather than the field, so a null list is created before the add.
        getTag_ids().add(tag);
    }

    public List<String> getTag_ids() {
        if (tag_ids == null) {
            tag_ids = new ArrayList<>();
        }
        return tag_ids;
    }

    public void setTag_ids(List<String> tag_ids) {
        this.tag_ids = tag_ids;
    }

    public boolean hasReply() {
        return hasReply;
    }

    public void setHasReply(boolean hasReply) {
        this.hasReply = hasReply;
    }

    public String getReview_content() {
        return TextHelper.defaultIfEmpty(review_content, "");
    }

    /**
     * May return null, because unlike the lists it has no default.
     */
    public BookStoreBookEntity getBook() {
        return book;
    }

    @Override
    public BookCommentDetailEntity setSuccess(boolean success) {
        super.setSuccess(success);
        return this;
    }

    @Override
    public BookCommentDetailEntity setErrorTitle(String errorTitle) {
        super.setErrorTitle(errorTitle);
        return this;
    }
}
