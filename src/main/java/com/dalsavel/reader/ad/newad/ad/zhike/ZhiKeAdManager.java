/*
 * Holds the ZhiKe feed scheduler for the current response and forwards ad picks, show records,
 * report results and saves to it. setResponse must come first: until then getAds returns null and
 * the other calls do nothing. Each new response replaces the scheduler and its rotation.
 */
package com.dalsavel.reader.ad.newad.ad.zhike;

import com.dalsavel.reader.ad.newad.entity.zhike.ApiFeedAd;
import com.dalsavel.reader.ad.newad.entity.zhike.ZhiKeReportResponse;
import com.dalsavel.reader.ad.newad.entity.zhike.ZhiKeResponse;

import java.util.List;

public class ZhiKeAdManager {

    ZhiKeFeedAdScheduler scheduler;

    public void setResponse(ZhiKeResponse response) {
        scheduler = new ZhiKeFeedAdScheduler(response);
    }

    public List<ApiFeedAd> getAds() {
        return scheduler == null ? null : scheduler.pickNextAd();
    }


    public void recordShown(ApiFeedAd ad) {
        if (scheduler != null)
            scheduler.recordShown(ad);
    }

    public void recordReport(ZhiKeReportResponse response) {
        if (scheduler != null) {
            scheduler.updateAfterReport(response);
        }
    }

    /**
     * Writes the show records to preferences; changes made by recordShown and recordReport stay in
     * memory until this runs.
     */
    public void save() {
        if (scheduler != null) {
            scheduler.persistInfo();
        }
    }
}
