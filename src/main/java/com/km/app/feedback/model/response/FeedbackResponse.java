/*
 * Reply of the feedback save endpoint. Data carries a result flag, id, type and title, with
 * getters only, so deserialization is the only thing that fills them.
 */
package com.km.app.feedback.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

public class FeedbackResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String id;
        private boolean result;
        private String type;
        private String title;

        public String getId() {
            return id;
        }

        public boolean isResult() {
            return result;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }
}
