/*
 * Orders a list of splash ads into a singly linked chain of nodes and hands out the first ad whose
 * show quota is not yet used up. The constructor builds the chain at once. When the shared price
 * config records today's date and a previously shown placement, the ads up to that one move to the
 * end so display resumes after it; otherwise the per-placement show counts in the config are
 * cleared. Every node shares the same config, so each successful getAd call increments a count in
 * its cacheAds map.
 */
package com.km.app.home;

import android.text.TextUtils;

import com.km.app.home.model.entity.SplashPriceAd;
import com.dalsavel.reader.ad.model.entity.AdData;
import com.dalsavel.reader.util.CommonMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SplashAdQueue {
    /**
     * First ad of the reordered list, stored before the chain is built; getFirstAd does not read
     * it and walks the chain instead.
     */
    AdData ad;
    private List<AdData> ads;
    protected List<SplashAdNode> adChain;
    public SplashPriceAd priceConfig;

    public SplashAdQueue(List<AdData> ads, SplashPriceAd priceConfig) {
        this.ads = ads;
        this.priceConfig = priceConfig;
        buildChain();
    }

    /**
     * Rebuilds the chain from scratch, so calling it again replaces all nodes; a null or empty
     * list leaves an empty chain and touches no config.
     */
    public void buildChain() {
        adChain = new ArrayList<>();
        if (ads == null || ads.size() == 0) {
            return;
        }
        // priceConfig is dereferenced here, so it must be non-null whenever the list has ads.
        String date = priceConfig.date;
        String preAd = priceConfig.preShowAdId;
        if (CommonMethod.getTodayDate().equals(date) && !TextUtils.isEmpty(preAd)) {
            // move the ads up to and including the last shown one to the end
            ArrayList<AdData> preAds = new ArrayList<>();
            Iterator<AdData> itrs = ads.iterator();
            AdData adData = null;
            while (itrs.hasNext()) {
                adData = itrs.next();
                preAds.add(adData);
                if (adData.getPlacementId().equals(preAd)) {
                    break;
                }
            }
            // The caller's list is reordered in place. Example: ads [A,B,C] with preAd B gives
            // preAds [A,B], so the list becomes [C,A,B]. If preAd is not found, preAds holds every
            // ad, and the size check leaves the order unchanged.
            if (preAds.size() > 0 && preAds.size() < ads.size()) {
                ads.removeAll(preAds);
                ads.addAll(preAds);
            }
        } else {
            // A different date or no recorded placement resets every show count.
            priceConfig.cacheAds.clear();
        }

        ad = ads.get(0);
        final int len = ads.size();
        for (int i = 0; i < len; i++) {
            AdData ad = ads.get(i);
            SplashAdNode node = new SplashAdNode(ad, priceConfig);
            adChain.add(node);
            // Each node after the first is linked from its predecessor, which gives the fallback
            // order that getAd follows.
            if (i > 0) {
                SplashAdNode preNode = adChain.get(i - 1);
                preNode.setNext(node);
            }
        }
    }

    /**
     * Each call uses up one show from the quota of whichever ad it returns, so two calls count two
     * shows. Null means the chain is empty or every ad is used up.
     */
    public AdData getFirstAd() {
        if (adChain != null && adChain.size() > 0) {
            return adChain.get(0).getAd();
        }
        return null;
    }

    public static class SplashAdNode {
        private SplashPriceAd priceConfig;
        private SplashAdNode next;
        public AdData ad;

        public SplashAdNode(AdData data, SplashPriceAd price) {
            ad = data;
            priceConfig = price;
        }

        public void setNext(SplashAdNode next) {
            this.next = next;
        }

        public SplashAdNode getNext() {
            return next;
        }

        /**
         * Recurses down the chain until a node still has quota. Nodes it passes without quota keep
         * their counts unchanged.
         */
        public AdData getAd() {
            if (consumeShowQuota())
                return ad;
            else {
                if (getNext() != null) {
                    return getNext().getAd();
                }
            }
            return null;
        }

        // counts one more show of this ad and tells whether it was still allowed
        private boolean consumeShowQuota() {
            HashMap<String, Integer> showAds = priceConfig.cacheAds;
            Integer showTimes = showAds.get(ad.getPlacementId());
            if (showTimes == null) {
                // The map is wiped when it already holds more than 10 placements, so it never
                // exceeds 11 entries, and all earlier counts are lost.
                if (showAds.size() > 10) {
                    showAds.clear();
                }
                showAds.put(ad.getPlacementId(), 1);
                return true;
            } else {
                // A first show is always allowed; after that the count must stay below getTotal.
                // Example: a total of 3 allows shows 1, 2 and 3, then returns false. A total of 0
                // or less allows only the first show.
                if (ad.getTotal() > 0 && showTimes < ad.getTotal()) {
                    showAds.put(ad.getPlacementId(), showTimes + 1);
                    return true;
                }
            }
            return false;
        }
    }
}
