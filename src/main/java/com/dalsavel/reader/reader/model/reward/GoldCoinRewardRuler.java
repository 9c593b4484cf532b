/*
 * Picks a random coin amount for a reward step from server rules. Each rule covers a range of step
 * counts and is split into percentage areas, and each area has its own coin range.
 */
package com.dalsavel.reader.reader.model.reward;

import android.support.annotation.NonNull;

import com.dalsavel.reader.reader.model.entity.CoinRewardRulerEntity;

import java.util.List;
import java.util.ListIterator;
import java.util.Random;

public class GoldCoinRewardRuler {
    final Random random = new Random();
    final List<CoinRewardRulerEntity> coinRewardRulerList;
    /**
     * True when the list has at least one rule; computeReward does not read it.
     */
    final boolean valid;

    public GoldCoinRewardRuler(@NonNull List<CoinRewardRulerEntity> coinRewardRulerList) {
        this.coinRewardRulerList = coinRewardRulerList;
        if (coinRewardRulerList == null || coinRewardRulerList.isEmpty()) {
            valid = false;
        } else {
            valid = true;
        }
    }

    public int computeReward(int rewardTimes) {
        int coin = 0;


        // walk the rules from the last one backwards
        for (ListIterator<CoinRewardRulerEntity> it = coinRewardRulerList.listIterator(coinRewardRulerList.size()); it.hasPrevious(); ) {
            final CoinRewardRulerEntity coinAreaEntity = it.previous();

            // Reaching a rule whose maxTime is below rewardTimes stops the search with 0 coins. A
            // rule whose minTime is above rewardTimes is skipped in favour of the previous one.
            if (rewardTimes > coinAreaEntity.getMaxTime()) {
                break;
            }

            if (rewardTimes < coinAreaEntity.getMinTime()) {
                continue;
            }

            List<CoinRewardRulerEntity.CoinRewardArea> coinAreaList = coinAreaEntity.getCoinArea();

            if (coinAreaList == null || coinAreaList.isEmpty()) {
                break;
            }

            // hit ranges over 0 to 100, and 0 is folded into 1, so areas are matched against 1 to
            // 100.
            int hit = random.nextInt(101);

            if (hit == 0) {
                hit = 1;
            }

            // Each area containing hit overwrites coin, so the last match wins; for example, area
            // 1 to 50 with coins 5 to 10 and hit 30 gives 5 to 10 coins.
            for (CoinRewardRulerEntity.CoinRewardArea coinArea : coinAreaList) {
                if (hit < coinArea.min || hit > coinArea.max) {
                    continue;
                }
                int hitSize = coinArea.maxCoin - coinArea.minCoin;
                if (hitSize < 0) {
                    continue;
                }
                coin = coinArea.minCoin + random.nextInt(hitSize + 1);
            }
            // Only the first rule found in range is used, even when none of its areas matched.
            break;
        }

        return coin;
    }
}
