/*
 * Holds coin reward rules: minimum and maximum times plus a list of areas with coin bounds.
 */
package com.dalsavel.reader.reader.model.entity;

import java.util.List;

public class CoinRewardRulerEntity {

    int maxTime;
    int minTime;
    List<CoinRewardArea> coinArea;

    public int getMinTime() {
        return minTime;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public List<CoinRewardArea> getCoinArea() {
        return coinArea;
    }

    /**
     * Each area pairs a min–max span with a minCoin–maxCoin span. The class is non-static, so each
     * instance needs an enclosing CoinRewardRulerEntity.
     */
    public class CoinRewardArea {

        public int min;
        public int max;
        public int minCoin;
        public int maxCoin;
    }
}
