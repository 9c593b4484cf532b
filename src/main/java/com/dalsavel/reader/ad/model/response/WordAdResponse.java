/*
 * Response model for a word-style ad whose payload sits in data as one WordAdEntity. Every payload
 * value is held as a String, numeric-looking ones such as section_num and version included, so
 * callers must parse them themselves. The field names keep the payload's snake_case spelling.
 * Under name-based JSON binding such as Gson, renaming a field changes which key fills it. Fields
 * have no initializers, so any key missing from the reply leaves its field null.
 */
package com.dalsavel.reader.ad.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

public class WordAdResponse extends BaseResponse {

    /**
     * Null until set, either directly or by deserialization; callers should check before reading
     * the entity.
     */
    private WordAdEntity data;

    public WordAdEntity getData() {
        return data;
    }

    public void setData(WordAdEntity data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created and deserialized without an outer WordAdResponse.
     * Its package-private fields are reachable from this package without the accessors, which do
     * nothing but get or set.
     */
    public static class WordAdEntity{

        String click_feedback_url;
        String application_name;
        String deeplink_url;
        String h5_url;
        String section_num;
        String third_click_feedback_url;
        String cid;
        String aid;
        String version;
        String filter_by_app;

        public String getClick_feedback_url() {
            return click_feedback_url;
        }

        public void setClick_feedback_url(String click_feedback_url) {
            this.click_feedback_url = click_feedback_url;
        }

        public String getApplication_name() {
            return application_name;
        }

        public void setApplication_name(String application_name) {
            this.application_name = application_name;
        }

        public String getDeeplink_url() {
            return deeplink_url;
        }

        public void setDeeplink_url(String deeplink_url) {
            this.deeplink_url = deeplink_url;
        }

        public String getH5_url() {
            return h5_url;
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }

        public String getSection_num() {
            return section_num;
        }

        public void setSection_num(String section_num) {
            this.section_num = section_num;
        }

        public String getThird_click_feedback_url() {
            return third_click_feedback_url;
        }

        public void setThird_click_feedback_url(String third_click_feedback_url) {
            this.third_click_feedback_url = third_click_feedback_url;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getFilter_by_app() {
            return filter_by_app;
        }

        public void setFilter_by_app(String filter_by_app) {
            this.filter_by_app = filter_by_app;
        }
    }
}
