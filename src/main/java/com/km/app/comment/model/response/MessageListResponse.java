/*
 * Holds one page of messages as a BaseResponse whose data lists comment entries along with the id
 * of the next page.
 */
package com.km.app.comment.model.response;

import com.km.app.comment.model.entity.BaseBookCommentEntity;
import com.km.format.TextHelper;
import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class MessageListResponse extends BaseResponse {

    public MessageListData data;


    public MessageListData getData() {
        return data;
    }


    public static class MessageListData {

        private String next_id;

        private List<BaseBookCommentEntity> comment_list;

        public String getNext_id() {
            // A null or empty next_id reads as "", and the field itself is not changed.
            return TextHelper.defaultIfEmpty(next_id, "");
        }

        public void setNext_id(String next_id) {
            this.next_id = next_id;
        }

        public List<BaseBookCommentEntity> getComment_list() {
            // A null list is replaced by an empty one that is stored, so the same instance comes
            // back on each call.
            if (comment_list == null) {
                comment_list = new ArrayList<>();
            }
            return comment_list;
        }

        public void setComment_list(List<BaseBookCommentEntity> comment_list) {
            this.comment_list = comment_list;
        }
    }
}
