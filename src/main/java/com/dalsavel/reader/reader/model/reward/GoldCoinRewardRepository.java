/*
 * Wraps storage and network access for the coin reward. A preferences store named km-coin-sp holds
 * the retry limit and a single cached GoldCoinRewardData snapshot, the default preferences hold
 * the show-gold flag, and CoinRewardApi sends reward requests. The controller reads the cache in
 * fill, writes it on stop, and removes it after a successful request.
 */
package com.dalsavel.reader.reader.model.reward;

import io.reactivex.Observable;

import com.km.core.cache.Preferences;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.net.config.ServiceProvider;
import com.km.repository.net.entity.KMRequestBody;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.reader.model.api.CoinRewardApi;
import com.dalsavel.reader.reader.model.entity.GoldCoinRequestEntity;
import com.dalsavel.reader.reader.model.response.CoinRewardResponse;
import com.dalsavel.reader.util.CommonMethod;

public class GoldCoinRewardRepository {
    Preferences mCoinRewardCache;
    CoinRewardApi coinRewardApi;
    Preferences mCacheManager;

    public GoldCoinRewardRepository() {
        mCoinRewardCache = PrefsCacheManager.getInstance().getPrefs(MainApplication.getInstance(), "km-coin-sp");
        coinRewardApi = ServiceProvider.getInstance().getService(CoinRewardApi.class);
        mCacheManager = PrefsCacheManager.getInstance().getDefaultPrefs();
    }

    public GoldCoinRetry createGoldCoinRetry() {
        // Defaults to 1 when no limit is stored, so a single failure already reaches the cap.
        int readCoinRetryMaxTime = mCoinRewardCache.getInt("KEY_READ_COIN_RETRY_MAX", 1);
        return new GoldCoinRetry(readCoinRetryMaxTime);
    }


    public GoldCoinRewardData getCache() {
        try {
            GoldCoinRewardData cachedData = mCoinRewardCache.getObject("KEY_READ_COIN_CACHE", GoldCoinRewardData.class);
            if (cachedData != null) {
                return cachedData;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }


    public void saveCache(GoldCoinRewardData goldCoinRewardData) {
        // A null argument leaves the stored snapshot unchanged.
        if (goldCoinRewardData != null) {
            mCoinRewardCache.putObject("KEY_READ_COIN_CACHE", goldCoinRewardData);
        }
    }

    public void clearCache() {
        mCoinRewardCache.remove("KEY_READ_COIN_CACHE");
    }

    public boolean meetCoinRewardUser() {
        return CommonMethod.isLogin();
    }

    public Observable<CoinRewardResponse> requestReward(GoldCoinRewardData data) {
        // Numbers are sent as strings through concatenation; a null serverTime becomes the text
        // "null".
        GoldCoinRequestEntity requestEntity = new GoldCoinRequestEntity(
                data.bookId,
                data.bookType,
                "" + data.rewardCoins,
                "" + data.rewardTimes,
                "" + data.serverTime
        );
        KMRequestBody body = new KMRequestBody();
        body.create(requestEntity);
        return coinRewardApi.timingCoinReward(body);
    }

    public boolean isShowGold() {
        // Defaults to true when the flag was never stored.
        return mCacheManager.getBoolean("is_show_read_gold", true);
    }
}
