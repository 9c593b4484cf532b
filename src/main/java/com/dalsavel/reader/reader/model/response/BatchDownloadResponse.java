package com.dalsavel.reader.reader.model.response;

import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.List;

/**
 * Where to download a whole book as one archive.
 */
public class BatchDownloadResponse extends BaseResponse {
    private DownData data;

    public DownData getData() {
        return data;
    }

    public static class DownData {
        private String id;
        private String link;
        private List<ReaderAdResponse.ReaderAdEntity> list;

        public String getId() {
            return id;
        }

        public String getLink() {
            return link;
        }

        /**
         * The rewarded-video ads to watch before the whole-book download.
         */
        public List<ReaderAdResponse.ReaderAdEntity> getList() {
            return list;
        }
    }
}
