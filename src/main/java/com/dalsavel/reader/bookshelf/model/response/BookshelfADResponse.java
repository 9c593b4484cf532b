/*
 * Response for the shelf's ad request. data carries the ad entries plus one extra-field object.
 * The list has no setter here, while the extra-field object does, so a caller can attach it after
 * the response is parsed.
 */
package com.dalsavel.reader.bookshelf.model.response;

import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.ad.newad.entity.BaiduExtraFieldEntity;
import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.List;

/**
 * The shelf's ad slots, plus the extra fields the Baidu ads are sent (gender and favourite book).
 */
public class BookshelfADResponse extends BaseResponse {
    /**
     * May be null when the response has no data; the shelf fragment checks it before reading the
     * list.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Holds every slot type; the shelf fragment keeps only entries whose type is "bookshelf".
         */
        private List<ReaderAdResponse.ReaderAdEntity> list;
        private BaiduExtraFieldEntity baiduExtraFieldEntity;

        public List<ReaderAdResponse.ReaderAdEntity> getList() {
            return list;
        }

        public BaiduExtraFieldEntity getBaiduExtraFieldEntity() {
            return baiduExtraFieldEntity;
        }

        public void setBaiduExtraFieldEntity(BaiduExtraFieldEntity baiduExtraFieldEntity) {
            this.baiduExtraFieldEntity = baiduExtraFieldEntity;
        }
    }
}
