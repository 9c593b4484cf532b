/*
 * Wraps one chapter's id and content as the data of a base response.
 */
package com.dalsavel.reader.reader.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.reader.model.entity.PreloadChapterContentEntity;

/**
 * One chapter's (encrypted) content.
 */
public class ChapterContentResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Adds nothing to its parent: one chapter has the same id and content fields as a batch entry.
     */
    public static class Data extends PreloadChapterContentEntity.ChapterContentEntity {
    }
}
