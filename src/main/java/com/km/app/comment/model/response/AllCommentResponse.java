/*
 * Wraps an AllCommentEntry payload in the shared BaseResponse, exposed both as a public field and
 * through a getter.
 */
package com.km.app.comment.model.response;

import com.km.app.comment.model.entity.AllCommentEntry;
import com.dalsavel.reader.base.model.response.BaseResponse;

public class AllCommentResponse extends BaseResponse {

    public AllCommentEntry data;


    public AllCommentEntry getData() {
        return data;
    }
}
