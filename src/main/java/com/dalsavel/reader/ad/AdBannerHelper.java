/*
 * Fills a KMRecyclerViewBanner from an ADBannerEntity. If the entity is null, has no show type,
 * has no entries or has an unknown show type, the banner is hidden. Show type "0" shows every
 * entry as a carousel. Show type "1" picks one entry at random, weighted by its percent. Each
 * click is ignored when it comes too fast; otherwise it reports statistics codes through
 * CommonMethod.sendPv and opens the entry's link with ChannelDispatcher. Both static methods are
 * synchronized on the class, so calls to them run one at a time.
 */
package com.dalsavel.reader.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.km.widget.KMRecyclerViewBanner;
import com.dalsavel.reader.ad.model.entity.ADBannerEntity;
import com.dalsavel.reader.ad.model.entity.BannerEntity;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class AdBannerHelper {
    /**
     * Show type value for the full carousel; the single weighted pick is matched against the
     * literal "1" further down.
     */
    public static final String SHOW_TYPE_LIST = "0";

    public static final String EMPTY_TEXT = "";

    /**
     * Has no members and SOURCE retention, so it exists only in source and leaves no trace at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BannerSourceAnnotation {

    }

    /**
     * The banner's visibility is set only when it differs from the wanted state. For a non-null
     * banner, every path ends with it either VISIBLE with data and listeners, or GONE.
     */
    public static synchronized void bindBannerData(final KMRecyclerViewBanner banner, final ADBannerEntity adBannerEntity) {

        if (banner == null) {
            return;
        }
        if (adBannerEntity == null) {
            if (banner.getVisibility() != View.GONE) {
                banner.setVisibility(View.GONE);
            }
        } else if (TextUtils.isEmpty(adBannerEntity.getShow_type())) {//无数据时隐藏轮播
            if (banner.getVisibility() != View.GONE) {
                banner.setVisibility(View.GONE);
            }
        } else {
            // Final because both listeners below capture this same list, so click and image
            // positions match the data handed to the banner.
            final List<BannerEntity> bannerEntities = adBannerEntity.getADBannerEntities();
            if (bannerEntities == null || bannerEntities.size() <= 0) {
                //无数据时隐藏轮播
                if (banner.getVisibility() != View.GONE) {
                    banner.setVisibility(View.GONE);
                }
            } else {
                final Context context = banner.getContext();
                // Read once here and captured by the click listeners, so every later click reports
                // these same two codes.
                final String ownCode = adBannerEntity.getOwnCode();
                final String netCode = adBannerEntity.getNetCode();
                if (SHOW_TYPE_LIST.equals(adBannerEntity.getShow_type())) {
                    if (banner.getVisibility() != View.VISIBLE) {
                        banner.setVisibility(View.VISIBLE);
                    }
                    banner.setRvBannerData(bannerEntities);
                    banner.setOnSwitchRvBannerListener(new KMRecyclerViewBanner.OnSwitchRvBannerListener() {
                        @Override
                        public String getBannerImage(int i) {
                            // Position i indexes the list passed to setRvBannerData, so the image
                            // returned matches the shown item.
                            return bannerEntities.get(i).getImage();
                        }
                    });
                    banner.setOnRvBannerClickListener(new KMRecyclerViewBanner.OnRvBannerClickListener() {
                        @Override
                        public void onItemClick(int i) {
                            // A click flagged as rapid returns before any statistics are sent or
                            // any link is opened.
                            if (CommonMethod.isRapidClick()) {
                                return;
                            }
                            BannerEntity bannerEntity = bannerEntities.get(i);
                            // The item's own code is always sent; the entity-wide own and net
                            // codes are sent only when non-empty.
                            CommonMethod.sendPv(context, bannerEntity.getStatistical_code());
                            if (!TextUtils.isEmpty(ownCode)) {
                                CommonMethod.sendPv(context, ownCode);
                            }
                            if (!TextUtils.isEmpty(netCode)) {
                                CommonMethod.sendPv(context, netCode);
                            }
                            String link = bannerEntity.getLink();
                            // An entry with an empty link is still counted but opens nothing.
                            if (!TextUtils.isEmpty(link)) {
                                ChannelDispatcher.create(context, false, true).dispatchUrl(link);
                            }
                        }
                    });

                } else if ("1".equals(adBannerEntity.getShow_type())) {
                    //按比例展示某一个
                    if (banner.getVisibility() != View.VISIBLE) {
                        banner.setVisibility(View.VISIBLE);
                    }
                    // Weighted pick: value lies in [0, 100). With percents 30, 50 and 20 and value
                    // 62.4, the running total is 30 (less than 62.4), then 80 (at least 62.4), so
                    // the second entry is chosen.
                    double value = Math.random() * 100;
                    BannerEntity bannerEntityToShow = null;
                    int totalPercent = 0;
                    //循环获取被选中的内容
                    for(BannerEntity entity : bannerEntities) {
                        String percentStr = entity.getShow_percent();
                        // An entry without a percent adds no weight and can never be chosen.
                        if (TextUtils.isEmpty(percentStr)) {
                            continue;
                        }
                        totalPercent += Integer.valueOf(percentStr);
                        if (totalPercent >= value) {
                            bannerEntityToShow = entity;
                            break;
                        }
                    }
                    // If the percents add up to less than value (for example a total of 60 against
                    // 75), nothing is chosen and the banner is hidden below.
                    if (bannerEntityToShow != null) {
                        // A one-element list, so the banner shows only the chosen entry.
                        List<BannerEntity> showList = new ArrayList<>();
                        showList.add(bannerEntityToShow);
                        banner.setRvBannerData(showList);
                        final String image = bannerEntityToShow.getImage();
                        final String link = bannerEntityToShow.getLink();
                        final String statisticalCode = bannerEntityToShow.getStatistical_code();
                        banner.setOnSwitchRvBannerListener(new KMRecyclerViewBanner.OnSwitchRvBannerListener() {
                            @Override
                            public String getBannerImage(int i) {
                                // With one item the position does not matter, so the captured
                                // image is returned for every i.
                                return image;
                            }
                        });
                        banner.setOnRvBannerClickListener(new KMRecyclerViewBanner.OnRvBannerClickListener() {
                            @Override
                            public void onItemClick(int i) {
                                if (CommonMethod.isRapidClick()) {
                                    return;
                                }
                                // Sends the chosen entry's code and the entity's own and net
                                // codes, then opens the link if it is non-empty.
                                CommonMethod.sendPv(context, statisticalCode);
                                CommonMethod.sendPv(context, ownCode);
                                CommonMethod.sendPv(context, netCode);

                                if (!TextUtils.isEmpty(link)) {
                                    ChannelDispatcher.create(context, false, true).dispatchUrl(link);
                                }
                            }
                        });
                    } else {
                        if (banner.getVisibility() != View.GONE) {
                            banner.setVisibility(View.GONE);
                        }
                    }

                } else {
                    //无数据时隐藏轮播
                    if (banner.getVisibility() != View.GONE) {
                        banner.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Turns autoplay and clickability on or off together, so a paused banner also ignores clicks.
     * banner must be non-null.
     */
    public static synchronized void setBannerPlayState(KMRecyclerViewBanner banner, boolean value) {
        banner.setAutoPlaying(value);
        banner.setBannerCanClick(value);
    }
}
