/*
 * Wraps a chapter-list entity as the data of a base response, exposed through a single getter.
 */
package com.dalsavel.reader.reader.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.reader.model.entity.ChapterEntity;

/**
 * A book's chapter list.
 */
public class ChapterResponse extends BaseResponse {
    private ChapterEntity data;

    public ChapterEntity getData() {
        return data;
    }
}
