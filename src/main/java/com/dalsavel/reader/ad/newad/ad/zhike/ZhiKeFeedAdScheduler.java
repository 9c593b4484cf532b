/*
 * Chooses which ZhiKe feed ad to show next. It rotates through the ads of one response and skips
 * those that reached their show limit, are blocked by a next_show value, or are still cooling
 * down. Per-ad counters live in a ZhikeSpAdInfoList, read lazily as JSON from default shared
 * preferences and dropped once its stored time window has passed. recordShown and
 * updateAfterReport change that record in memory. Only persistInfo or saveInfo write it back.
 */
package com.dalsavel.reader.ad.newad.ad.zhike;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.km.repository.cache.GsonManager;
import com.km.repository.cache.SharedPrefsManager;
import com.km.util.date.DateFormatUtil;
import com.dalsavel.reader.ad.newad.entity.zhike.ApiFeedAd;
import com.dalsavel.reader.ad.newad.entity.zhike.ZhiKeReportResponse;
import com.dalsavel.reader.ad.newad.entity.zhike.ZhiKeResponse;
import com.dalsavel.reader.ad.newad.entity.zhike.ZhiKeSpEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ZhiKeFeedAdScheduler {

    /**
     * Cached show record per adv id. It is null when nothing is stored, when the stored JSON fails
     * to parse, or when the window has expired.
     */
    ZhiKeSpEntity.ZhikeSpAdInfoList adInfoList;
    /**
     * Ads of the current response that were not capped when loaded.
     */
    List<ApiFeedAd> ads = new ArrayList<>();
    int index = 0;

    public ZhiKeFeedAdScheduler(ZhiKeResponse response) {
        if (response != null && response.data != null && response.data.list != null && response.data.list.size() > 0) {
            loadAds(response.data.list);
        }
    }

    public void loadAds(List<ApiFeedAd> ads) {
        if (ads == null || ads.size() == 0)
            return;
        this.ads.clear();
        index = 0;
        loadAdInfo();
        // Entries whose next_show is -1 are set to 0 in memory, so that value stops capping the ad
        // after a reload; any other non-zero value stays and keeps the ad capped.
        resetNextShow();
        for (ApiFeedAd ad : ads) {
            // Capped ads are left out for this response. Ads that are only cooling down are kept
            // and skipped later by pickNextAd.
            if (!isCapped(ad)) {
                this.ads.add(ad);
            }
        }
    }

    /**
     * Returns a list with at most one ad. Example with ads A, B, C and index 0: if A is cooling
     * down, the index moves to 1 and the method calls itself; if B is free, the index moves to 2
     * and [B] is returned. Recursion stops when the index wraps to 0. So one call checks only the
     * ads from its starting index to the end of the list, and returns an empty list if none of
     * them is free.
     */
    public synchronized List<ApiFeedAd> pickNextAd() {
        List<ApiFeedAd> result = new ArrayList<>();

        if (ads != null && ads.size() != 0) {
            if (index >= ads.size()) {
                index = 0;
            }
            ApiFeedAd ad = ads.get(index);
            if (ad == null) {
                return result;
            }
            if (isCapped(ad) || isInCooldown(ad)) {
                advanceIndex();
                result = index == 0 ? result : pickNextAd();
            } else {
                advanceIndex();
                result.add(ad);
            }
        }
        return result;
    }

    private void advanceIndex() {
        index++;
        if (index >= ads.size()) {
            index = 0;
        }
    }

    /**
     * Preferences are read only while the field is null, but the expiry check runs on every call.
     * On expiry, both the stored string and the cached record are cleared.
     */
    public ZhiKeSpEntity.ZhikeSpAdInfoList loadAdInfo() {
        if (adInfoList == null) {
            String adinfo = SharedPrefsManager.getInstance().getDefaultPrefs().getString("KEY_AD_ZHIKE_FEED_AD_INFO", "");
            try {
                adInfoList = GsonManager.getInstance().getGson().fromJson(adinfo, ZhiKeSpEntity.ZhikeSpAdInfoList.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (adInfoList != null && isExpired(adInfoList.getSaveTimeValue())) {
            SharedPrefsManager.getInstance().getDefaultPrefs().putString("KEY_AD_ZHIKE_FEED_AD_INFO", "");
            adInfoList = null;
        }
        return adInfoList;
    }

    /**
     * Applies a report to the matching entry: last-shown time becomes now, next_show takes the
     * server value, and the show count rises by one. An unknown adv id, or no record at all,
     * changes nothing.
     */
    public void updateAfterReport(ZhiKeReportResponse response) {
        if (response == null) {
            return;
        }
        adInfoList = loadAdInfo();
        if (adInfoList != null) {
            for (ZhiKeSpEntity.ZhikeFeedAdInfo feedInfo : adInfoList.getZhikeFeedAdInfos()) {
                if (feedInfo.getAdv_id().equals(response.data.adv_id)) {
                    feedInfo.setInterval_time(System.currentTimeMillis());
                    feedInfo.setNext_show(response.data.next_show);
                    feedInfo.setShow_frequency(feedInfo.getShow_frequency() + 1);
                    break;
                }
            }
        }
    }

    /**
     * Counts one show of ad. When no record exists, it creates one whose window runs from
     * DateFormatUtil's start seconds to its end seconds, stored as "start:end". A first show of an
     * adv id adds a new entry with count 1.
     */
    public void recordShown(ApiFeedAd ad) {
        if (ad == null) {
            return;
        }
        adInfoList = loadAdInfo();
        if (adInfoList == null) {
            adInfoList = new ZhiKeSpEntity.ZhikeSpAdInfoList();
            adInfoList.setSaveTimeValue(DateFormatUtil.getDayStartSeconds() + ":" + DateFormatUtil.getDayEndSeconds());
            adInfoList.setZhikeFeedAdInfos(new ArrayList<ZhiKeSpEntity.ZhikeFeedAdInfo>());
        }
        ZhiKeSpEntity.ZhikeFeedAdInfo feedAdInfo = null;
        for (ZhiKeSpEntity.ZhikeFeedAdInfo feedInfo : adInfoList.getZhikeFeedAdInfos()) {
            if (feedInfo.getAdv_id().equals(ad.getAdv_id())) {
                feedInfo.setInterval_time(System.currentTimeMillis());
                feedInfo.setShow_frequency(feedInfo.getShow_frequency() + 1);
                feedAdInfo = feedInfo;
                break;
            }
        }
        if (feedAdInfo == null) {
            ZhiKeSpEntity.ZhikeFeedAdInfo feedInfo = new ZhiKeSpEntity.ZhikeFeedAdInfo();
            feedInfo.setAdv_id(ad.getAdv_id());
            feedInfo.setShow_frequency(1);
            feedInfo.setInterval_time(System.currentTimeMillis());

            adInfoList.getZhikeFeedAdInfos().add(feedInfo);
        }
    }

    private void addInfo(ZhiKeSpEntity.ZhikeFeedAdInfo info) {
        if (info == null) {
            return;
        }
        adInfoList = loadAdInfo();
        if (adInfoList == null) {
            adInfoList = new ZhiKeSpEntity.ZhikeSpAdInfoList();
            adInfoList.setSaveTimeValue(DateFormatUtil.getDayStartSeconds() + ":" + DateFormatUtil.getDayEndSeconds());
            adInfoList.setZhikeFeedAdInfos(new ArrayList<ZhiKeSpEntity.ZhikeFeedAdInfo>());
        }
        adInfoList.getZhikeFeedAdInfos().add(info);
    }

    /**
     * Reloads first, so an expired record is cleared rather than saved; if that leaves no record,
     * saveInfo writes nothing.
     */
    public void persistInfo() {
        adInfoList = loadAdInfo();

        saveInfo(adInfoList);
    }

    /**
     * A serialisation failure stores an empty string, which drops the saved record.
     */
    public void saveInfo(ZhiKeSpEntity.ZhikeSpAdInfoList adInfoList) {
        if (adInfoList == null) {
            return;
        }

        String adinfo = null;
        try {
            adinfo = GsonManager.getInstance().getGson().toJson(adInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adinfo == null) {
            adinfo = "";
        }
        SharedPrefsManager.getInstance().getDefaultPrefs().putString("KEY_AD_ZHIKE_FEED_AD_INFO", adinfo);

    }

    /**
     * An ad is capped when its stored show count has reached the ad's own show_frequency, or its
     * next_show is non-zero. For example, a limit of 3 with 3 stored shows returns true. An ad
     * with no stored entry is not capped.
     */
    public boolean isCapped(ApiFeedAd ad) {
        adInfoList = loadAdInfo();
        if (adInfoList != null && adInfoList.getZhikeFeedAdInfos() != null && adInfoList.getZhikeFeedAdInfos().size() != 0) {
            for (ZhiKeSpEntity.ZhikeFeedAdInfo feedAdInfo : adInfoList.getZhikeFeedAdInfos()) {
                if (!ad.getAdv_id().equals(feedAdInfo.getAdv_id())) {
                    continue;
                }
                // 超过最大展示次数
                if (feedAdInfo.getShow_frequency() >= ad.getShow_frequency()
                        || feedAdInfo.getNext_show() != 0) {
                    return true;
                }
            }
        }
        return false;
    }


    private void resetNextShow() {
        if (adInfoList == null || adInfoList.getZhikeFeedAdInfos() == null || adInfoList.getZhikeFeedAdInfos().size() == 0) {
            return;
        }
        boolean changed = false;
        for (ZhiKeSpEntity.ZhikeFeedAdInfo feedAdInfo : adInfoList.getZhikeFeedAdInfos()) {
            if (feedAdInfo.getNext_show() == -1) {
                changed = true;
                feedAdInfo.setNext_show(0);

            }
        }
    }

    /**
     * Compares the ad's interval_time, in minutes, with the last stored show time in milliseconds.
     * Example: interval_time 5 gives 300000 ms, so an ad shown 120000 ms ago is still cooling
     * down. The absolute value makes a stored time in the future count as recent too.
     */
    public boolean isInCooldown(ApiFeedAd ad) {
        adInfoList = loadAdInfo();
        if (adInfoList != null && adInfoList.getZhikeFeedAdInfos() != null && adInfoList.getZhikeFeedAdInfos().size() != 0) {

            for (ZhiKeSpEntity.ZhikeFeedAdInfo feedAdInfo : adInfoList.getZhikeFeedAdInfos()) {
                if (!ad.getAdv_id().equals(feedAdInfo.getAdv_id())) {
                    continue;
                }
                // 冷却时间未到
                if (Math.abs(System.currentTimeMillis() - feedAdInfo.getInterval_time()) < (ad.getInterval_time() * 1000 * 60)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * date is "start:end" in epoch seconds, and it counts as expired when now lies outside that
     * range; "1000:2000" with now at 2500 returns true. A string that does not split into two
     * parts leaves both bounds at 0, so any current time is later and the result is true. An empty
     * string returns false.
     */
    private boolean isExpired(String date) {
        if (!TextUtils.isEmpty(date)) {
            //获取秒
            long currentTimeStamp = System.currentTimeMillis() / 1000;
            String[] betweenTimeArray = new String[2];
            String[] betweenTime = date.split(":");
            if (betweenTime != null && 2 == betweenTime.length) {
                betweenTimeArray[0] = betweenTime[0];
                betweenTimeArray[1] = betweenTime[1];
            }
            long starTimeStamp = 0;
            long endTimeStamp = 0;
            try {
                starTimeStamp = Long.valueOf(betweenTimeArray[0]);
                endTimeStamp = Long.valueOf(betweenTimeArray[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (currentTimeStamp < starTimeStamp || currentTimeStamp > endTimeStamp) {
                return true;
            }
        }
        return false;
    }


    private boolean rollChance(int chance) {
        Random random = new Random();
        return (random.nextInt(100) <= chance);
    }

}
