/*
 * Wraps a batch of chapter contents as the data of a base response; each entry pairs a chapter id
 * with its content.
 */
package com.dalsavel.reader.reader.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.reader.model.entity.PreloadChapterContentEntity;

public class PreloadChapterContentResponse extends BaseResponse {
    private PreloadChapterContentEntity data;

    public PreloadChapterContentEntity getData() {
        return data;
    }
}
