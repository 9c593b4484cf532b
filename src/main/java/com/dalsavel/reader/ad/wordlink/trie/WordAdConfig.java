/*
 * Static, process-wide holder for word-link ad settings. load copies one server entity's values
 * into the fields, and clear resets every field to 0, null or false.
 */
package com.dalsavel.reader.ad.wordlink.trie;

import com.dalsavel.reader.ad.model.response.WordAdResponse;

public class WordAdConfig {

    public static int sectionNum;
    public static String applicationName;
    public static String deeplinkUrl;
    public static String h5Url;
    public static String clickFeedbackUrl;
    public static String thirdClickFeedbackUrl;
    @Deprecated
    public static String extraUrl;
    public static String cid;
    public static String aid;

    public static boolean loaded = false;

    public static void load(WordAdResponse.WordAdEntity entity) {
        // A null entity leaves every field as it was. Otherwise each copied field is overwritten,
        // even with null, while extraUrl and loaded stay untouched.
        if (entity != null) {
            try {
                // If the section number cannot be converted, the exception is swallowed and
                // sectionNum keeps its earlier value.
                sectionNum = Integer.valueOf(entity.getSection_num());
            } catch (Exception e) {
                //ignore
            }
            applicationName = entity.getApplication_name();
            deeplinkUrl = entity.getDeeplink_url();
            h5Url = entity.getH5_url();
            clickFeedbackUrl = entity.getClick_feedback_url();
            thirdClickFeedbackUrl = entity.getThird_click_feedback_url();
            cid = entity.getCid();
            aid = entity.getAid();
        }
    }

    public static void clear() {
        sectionNum = 0;
        applicationName = null;
        deeplinkUrl = null;
        h5Url = null;
        clickFeedbackUrl = null;
        thirdClickFeedbackUrl = null;
        extraUrl = null;
        cid = null;
        aid = null;

        loaded = false;
    }

}
