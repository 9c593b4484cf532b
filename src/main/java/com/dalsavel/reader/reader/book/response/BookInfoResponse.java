/*
 * Response model that carries a single KMBook payload on top of BaseResponse and exposes it
 * read-only through getData.
 */
package com.dalsavel.reader.reader.book.response;

import com.dalsavel.reader.base.model.response.BaseResponse;
import com.km.repository.database.entity.KMBook;

public class BookInfoResponse extends BaseResponse {
    private KMBook data;

    public KMBook getData() {
        return data;
    }
}
