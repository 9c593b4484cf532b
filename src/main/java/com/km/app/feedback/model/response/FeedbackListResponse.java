/*
 * Gson-shaped reply of the feedback list endpoint: data holds one page of entries, the total page
 * count, and an id and type string.
 */
package com.km.app.feedback.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.List;

public class FeedbackListResponse extends BaseResponse {

    public DataEntity data;

    public static class DataEntity {
        public List<FeedBackListEntity> list;
        /**
         * Total number of pages, which callers can compare with the requested page to stop paging.
         */
        public int page_total;
        public String id;
        public String type;

        public static class FeedBackListEntity {
            public String id;
            public String content;
            public String status;
            public String cdate;
        }
    }
}
