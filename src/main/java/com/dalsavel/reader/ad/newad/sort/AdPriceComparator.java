package com.dalsavel.reader.ad.newad.sort;

import android.text.TextUtils;

import com.dalsavel.reader.ad.newad.BaseAd;

import java.util.Comparator;

public class AdPriceComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return comparePrice((BaseAd) o1, (BaseAd) o2);
    }

    /**
     * Sorts higher prices first. An ad with an empty price sorts before one with a price. When
     * both prices are empty or the prices are equal, 0 is returned.
     */
    public int comparePrice(BaseAd baseAd, BaseAd baseAd2) {

        int result = -1;
            if ((!TextUtils.isEmpty(baseAd.getConfig().getPrice())) || (TextUtils.isEmpty(baseAd2.getConfig().getPrice()))) {
                if ((!TextUtils.isEmpty(baseAd.getConfig().getPrice())) && (TextUtils.isEmpty(baseAd2.getConfig().getPrice()))) {
                    result = 1;
                } else {
                    double leftSide = 0d;
                    double rightSide = 0d;
                    String adPrice = baseAd.getConfig().getPrice();
                    String compareToPrice = baseAd2.getConfig().getPrice();
                    try {
                        leftSide = Double.parseDouble(adPrice);
                        rightSide = Double.parseDouble(compareToPrice);
                    } catch (Exception e) {

                    }
                    // Equal prices give 0. If the first price fails to parse, both sides stay 0.
                    // If only the second fails, that side counts as 0.
                    result = leftSide > rightSide ? -1 : (leftSide < rightSide ? 1 : 0);
                }
            }

        return result;
    }

}
