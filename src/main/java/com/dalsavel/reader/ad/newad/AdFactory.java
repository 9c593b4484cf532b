/*
 * Turns a list of ad configs into ad instances by sending each config, according to its advertiser
 * code, to the matching per-network factory. Non-null results are kept in input order.
 */
package com.dalsavel.reader.ad.newad;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.newad.ad.baidu.BDAdFactory;
import com.dalsavel.reader.ad.newad.ad.gdt.GDTAdFactory;
import com.dalsavel.reader.ad.newad.ad.kuaishou.KSAdFactory;
import com.dalsavel.reader.ad.newad.ad.toutiao.TTAdFactory;
import com.dalsavel.reader.ad.newad.ad.zhike.ZKAdFactory;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.util.CommonMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 二方工厂,获取二方广告实例
 **/
public class AdFactory {
    /**
     * Returns null when configs is empty. Otherwise it returns a list, which may be empty if no
     * config produced an ad.
     */
    @Nullable
    public static List<BaseAd> createAds(Activity activity, @NonNull List<AdDataConfig> configs, ViewGroup container) {
        List<BaseAd> adList = null;
        if (!configs.isEmpty()) {
            adList = new ArrayList<>();
            BaseAd ad;
            for (AdDataConfig config : configs) {
                ad = null;
                // A null entry ends the whole loop, so any configs after it are not turned into
                // ads.
                if (config == null) {
                    break;
                }
                String advertiser = config.getAdvertiser();
                // Code "1" always yields no ad, and so does any code not listed below.
                if ("1".equals(advertiser)) {
                    ad = null;
                } else if ("2".equals(advertiser) && CommonMethod.isAndroidCompatible()) {
                    ad = GDTAdFactory.createAd(activity, config, container);
                } else if ("3".equals(advertiser)) {
                    ad = TTAdFactory.createAd(activity, config, container);
                } else if ("4".equals(advertiser)) {
                    ad = BDAdFactory.createAd(activity, config, container);
                } else if ("10".equals(advertiser)) {
                    ad = KSAdFactory.create(activity, config, container);
                } else if ("5".equals(advertiser)) {
                    ad = ZKAdFactory.createAd(activity, config, container);
                }
                // Factories may return null, and those results are dropped.
                if (ad != null) {
                    adList.add(ad);
                }
            }
        }
        return adList;
    }
}
