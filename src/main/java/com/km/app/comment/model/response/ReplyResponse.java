/*
 * Carries the server's answer to a posted reply as a nested ReplyData. The text getters turn a
 * null or empty value into an empty string, so views never show null. The setters let the page
 * store the content, book, comment and referenced comment that it already knows.
 */
package com.km.app.comment.model.response;

import com.km.app.comment.model.entity.BaseCommentEntity;
import com.km.format.TextHelper;
import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * Reply to a posted reply: the new reply's id and author flag. The page fills in the rest from
 * the request.
 */
public class ReplyResponse extends BaseResponse {

    private ReplyData data;

    public ReplyData getData() {
        return data;
    }

    public static class ReplyData {
        public String reply_id;
        public String is_author;
        public String content;
        public String book_id;
        public String comment_id;
        private BaseCommentEntity reference;

        public String getReply_id() {
            // defaultIfEmpty returns the fallback "" for both a null id and an empty one.
            return TextHelper.defaultIfEmpty(reply_id, "");
        }

        public String getIs_author() {
            // Unlike the other getters, this returns the raw value, so it may be null.
            return is_author;
        }

        public String getContent() {
            return TextHelper.defaultIfEmpty(content, "");
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setBookId(String bookId) {
            this.book_id = bookId;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public BaseCommentEntity getReference() {
            return reference;
        }

        public void setReference(BaseCommentEntity reference) {
            this.reference = reference;
        }
    }
}
