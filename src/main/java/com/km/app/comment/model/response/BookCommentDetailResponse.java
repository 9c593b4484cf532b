/*
 * Holds the reply to a comment-detail request: a BaseResponse carrying a nested data object with
 * the book, the comment itself, its replies and the id of the next page. The getters smooth over
 * absent fields, so callers can read the reply list and next id without null checks.
 */
package com.km.app.comment.model.response;

import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.app.comment.model.entity.BaseBookCommentEntity;
import com.km.app.comment.model.entity.BookCommentDetailEntity;
import com.km.format.TextHelper;
import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class BookCommentDetailResponse extends BaseResponse {
    private BookCommentDetailData data;

    public BookCommentDetailData getData() {
        return data;
    }

    public void setData(BookCommentDetailData data) {
        this.data = data;
    }


    public static class BookCommentDetailData {

        private BookStoreBookEntity book;
        private BookCommentDetailEntity comment_detail;
        private String next_id;
        private List<BaseBookCommentEntity> reply_list;

        public BookStoreBookEntity getBook() {
            return book;
        }

        public BookCommentDetailEntity getComment_detail() {
            return comment_detail;
        }

        public void setComment_detail(BookCommentDetailEntity comment_detail) {
            this.comment_detail = comment_detail;
        }

        public List<BaseBookCommentEntity> getReply_list() {
            // Lazily swaps a null list for a stored empty one, so later adds through the getter
            // stick.
            if (reply_list == null) {
                reply_list = new ArrayList<>();
            }
            return reply_list;
        }

        public void setReply_list(List<BaseBookCommentEntity> reply_list) {
            this.reply_list = reply_list;
        }

        public String getNext_id() {
            // A null or empty next_id reads as "", and the stored field is left unchanged.
            return TextHelper.defaultIfEmpty(this.next_id, "");
        }

        public void setNext_id(String next_id) {
            this.next_id = next_id;
        }
    }
}
