/*
 * Only groups two nested, mutable records: the saved list of per-ad show records together with the
 * time it was saved, and the per-ad record itself. It holds no logic, so nothing here enforces
 * frequency or interval limits.
 */
package com.dalsavel.reader.ad.newad.entity.zhike;

import java.util.List;

/**
 * The own feed ads' show records kept in preferences: per ad, how often and when it last showed.
 */
public class ZhiKeSpEntity {

    /**
     * The unit that is saved as a whole. saveTimeValue is a String rather than a number, so any
     * comparison with the current time must parse it first.
     */
    public static class ZhikeSpAdInfoList {
        private String saveTimeValue;
        private List<ZhikeFeedAdInfo> zhikeFeedAdInfos;

        public String getSaveTimeValue() {
            return saveTimeValue;
        }

        public void setSaveTimeValue(String saveTimeValue) {
            this.saveTimeValue = saveTimeValue;
        }

        public List<ZhikeFeedAdInfo> getZhikeFeedAdInfos() {
            return zhikeFeedAdInfos;
        }

        public void setZhikeFeedAdInfos(List<ZhikeFeedAdInfo> zhikeFeedAdInfos) {
            this.zhikeFeedAdInfos = zhikeFeedAdInfos;
        }
    }

    /**
     * One ad's record, matched to the server's ads by adv_id. Nothing here stops two records with
     * the same adv_id from sharing one list.
     */
    public static class ZhikeFeedAdInfo {
        private String adv_id;
        private int show_frequency;
        /**
         * A long here but an int in ApiFeedAd, so copying the server's value across widens it
         * without loss.
         */
        private long interval_time;
        private int next_show;

        public String getAdv_id() {
            return adv_id;
        }

        public void setAdv_id(String adv_id) {
            this.adv_id = adv_id;
        }

        public int getShow_frequency() {
            return show_frequency;
        }

        public void setShow_frequency(int show_frequency) {
            this.show_frequency = show_frequency;
        }

        public long getInterval_time() {
            return interval_time;
        }

        public void setInterval_time(long interval_time) {
            this.interval_time = interval_time;
        }

        public int getNext_show() {
            return next_show;
        }

        public void setNext_show(int next_show) {
            this.next_show = next_show;
        }
    }
}
