/*
 * Holds the server's echo of a published book comment: book id, author flag, title, content,
 * comment id and tag id inside a BaseResponse.
 */
package com.km.app.comment.model.response;

import com.km.format.TextHelper;
import com.dalsavel.reader.base.model.response.BaseResponse;

public class PublishBookCommentResponse extends BaseResponse {
    private PublishBookCommentData data;

    public PublishBookCommentData getData() {
        return data;
    }

    public void setData(PublishBookCommentData data) {
        this.data = data;
    }

    public static class PublishBookCommentData {
        /**
         * Fields are public, so code may read them directly and bypass the empty-string defaults
         * of the getters.
         */
        public String book_id;
        public String is_author;
        public String title;
        public String content;
        public String comment_id;
        public String tag_id;

        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }

        /**
         * book_id, content and comment_id read as "" when null or empty; is_author, title and
         * tag_id are returned raw and may be null.
         */
        public String getBook_id() {
            return TextHelper.defaultIfEmpty(this.book_id, "");
        }

        public String getIs_author() {
            return is_author;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return TextHelper.defaultIfEmpty(this.content, "");
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getComment_id() {
            return TextHelper.defaultIfEmpty(this.comment_id, "");
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getTag_id() {
            return tag_id;
        }
    }
}
