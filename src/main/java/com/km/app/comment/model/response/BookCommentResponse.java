/*
 * Holds one page of a book's comment list: the book, the total count as text, a switch value,
 * tags, comments and the next-page id, plus two int statuses set by callers. It does not extend
 * BaseResponse. The list and book getters create and store empty objects on first read, and the
 * string getters turn null into "", so consumers can read without null checks.
 */
package com.km.app.comment.model.response;

import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.app.comment.model.entity.BookCommentDetailEntity;
import com.km.app.comment.model.entity.TagEntity;
import com.km.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BookCommentResponse {

    private int footerStatus;
    private int noCommentStatus;

    public void setNoCommentStatus(int noCommentStatus) {
        this.noCommentStatus = noCommentStatus;
    }

    public int getNoCommentStatus() {
        return noCommentStatus;
    }

    public void setFooterStatus(int footerStatus) {
        this.footerStatus = footerStatus;
    }

    public int getFooterStatus() {
        return footerStatus;
    }

    public BookStoreBookEntity book;
    public String comment_count;
    public String comment_switch;
    public String next_id;
    public List<TagEntity> tag_list;
    public List<BookCommentDetailEntity> comment_list;


    public List<BookCommentDetailEntity> getComment_list() {
        // Created once and stored, so callers adding to the returned list change this response.
        if (this.comment_list == null) {
            this.comment_list = new ArrayList<>();
        }
        return this.comment_list;
    }
    public BookStoreBookEntity getBook() {
        // An absent book becomes a blank BookStoreBookEntity that stays attached to this response.
        if (this.book == null) {
            this.book = new BookStoreBookEntity();
        }
        return book;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getComment_switch() {
        return comment_switch;
    }

    public void setComment_switch(String comment_switch) {
        this.comment_switch = comment_switch;
    }

    public void setNext_id(String next_id) {
        this.next_id = next_id;
    }

    public void setTag_list(List<TagEntity> tag_list) {
        this.tag_list = tag_list;
    }

    public void setComment_list(List<BookCommentDetailEntity> comment_list) {
        this.comment_list = comment_list;
    }

    public void setBook(BookStoreBookEntity book) {
        this.book = book;
    }

    public String getComment_count() {
        return StringUtils.defaultIfEmpty(this.comment_count, "");
    }
    public boolean hasComment() {
        // Counts as having comments only when the text is non-empty and not exactly "0": null, ""
        // and "0" give false, "12" gives true, and "00" also gives true.
        return StringUtils.isNotEmpty(this.comment_count) && !"0".equals(this.comment_count);
    }

    public String getNext_id() {
        return StringUtils.defaultIfEmpty(this.next_id, "");
    }

    public List<TagEntity> getTag_list() {
        if (this.tag_list == null) {
            this.tag_list = new ArrayList<>();
        }
        return tag_list;
    }
}
