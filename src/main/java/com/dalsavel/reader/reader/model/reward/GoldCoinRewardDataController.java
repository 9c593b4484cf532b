/*
 * Drives the timed coin reward for one open book. onCreate loads the book from the Bundle when
 * needed, restores cached reward state or starts fresh, and calls reward. Each timer click then
 * counts a step and pays that step's coin to logged-in users. It calls reward once the server's
 * step count is reached or a retry is pending. rewardApi sends the counted totals, replaces the
 * state with the server's answer, clears the cache, resets the retry counter and notifies
 * registered callbacks. A failed request raises the retry step instead, and onStop caches valid
 * state until the next onCreate.
 */
package com.dalsavel.reader.reader.model.reward;

import android.os.Bundle;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import com.km.repository.database.entity.KMBook;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.reader.model.ReaderAutojoinShelfRepository;
import com.dalsavel.reader.reader.model.UserReadStatisticRepository;
import com.dalsavel.reader.reader.model.entity.CoinRewardEntity;
import com.dalsavel.reader.reader.model.response.CoinRewardResponse;
import com.dalsavel.reader.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GoldCoinRewardDataController {

    private KMBook mBook;

    private GoldCoinRewardData mCoinRewardData;
    private GoldCoinRewardRepository mCoinRewardRepository;
    /**
     * Set true while a reward request is in flight and cleared in doFinally after success or
     * error; onCreate also clears it.
     */
    private AtomicBoolean mSeverApiRequest = new AtomicBoolean(false);
    /**
     * Its maximum comes from the stored retry limit, which the repository reads once in the
     * constructor.
     */
    private GoldCoinRetry mGoldCoinRetry;
    /**
     * Holds the request subscription; onCreate clears it, which disposes any request still running
     * from an earlier session.
     */
    private CompositeDisposable mCompositeDisposable;
    private List<CoinStatusCallback> mCoinStatusCallbacks;
    private ReaderAutojoinShelfRepository mAutojoinShelfRepository;
    private UserReadStatisticRepository userReadStatisticRepository;

    public GoldCoinRewardDataController(ReaderAutojoinShelfRepository.NotiftyAutoJoinListener listener) {
        mCompositeDisposable = new CompositeDisposable();
        mCoinStatusCallbacks = new ArrayList<>();

        mCoinRewardRepository = new GoldCoinRewardRepository();
        mGoldCoinRetry = mCoinRewardRepository.createGoldCoinRetry();
        userReadStatisticRepository = new UserReadStatisticRepository();

        mAutojoinShelfRepository = new ReaderAutojoinShelfRepository(listener);
    }

    /**
     * Clearing the disposables first keeps a late response to an earlier request from overwriting
     * the state built below. When hasBeenInitialized is true the earlier book is kept, so fill
     * relies on mBook having been set by a previous call.
     */
    public void onCreate(Bundle bundle, boolean hasBeenInitialized) {
        mCompositeDisposable.clear();
        mSeverApiRequest.set(false);
        mGoldCoinRetry.reset();

        if (hasBeenInitialized) {
            fill();
            reward(false);
        } else {
            // Throws IllegalArgumentException when the Bundle or its "book" entry is missing,
            // before any state is loaded.
            setBook(bundle);
            fill();
            reward(false);
        }
    }

    public void onStop() {
        if (MainApplication.isLogDebug) {
            Logger.debug(" 30s  onStop ");
        }
        // State is cached only when valid, meaning a server time exists and at least one step was
        // counted; otherwise the previous cache entry stays as it is.
        if (mCoinRewardData != null && mCoinRewardData.valid()) {
            mCoinRewardRepository.saveCache(mCoinRewardData);
            reward(true);
        }
        mAutojoinShelfRepository.onStop();
    }

    public void onDestroy() {

    }

    public int clickAndComputeRewardCoin() {
        int coin = 0;
        if (MainApplication.isLogDebug) {
            Logger.log(" 30s  30s到后调用 ");
        }
        // While a retry is pending the step is not counted: reward is called again and 0 is
        // returned.
        if (mGoldCoinRetry.inRetry()) {
            if (MainApplication.isLogDebug) {
                Logger.debug(" 30s  30s到后调用 重试 ");
            }
            reward(false);
        } else if (mCoinRewardData != null) {
            // Logged-out users still advance the step counter but earn 0 coins.
            if (mCoinRewardRepository.meetCoinRewardUser()) {
                coin = mCoinRewardData.getCoin();
            } else {
                if (MainApplication.isLogDebug) {
                    Logger.debug(" 30s  30s到后调用 用户未登录 ");
                }
            }

            if (coin != 0) {
                mCoinRewardData.increaseRewardCoins(coin);
            }

            // Example with list [5, 10]: the first call pays 5 and sets rewardTimes to 1. The
            // second pays 10 and sets it to 2, which reaches the regulation of 2 and calls reward.
            mCoinRewardData.increaseRewardTimes();

            if (mCoinRewardData.reachRewardTime()) {
                reward(false);
            }
        }
        // Reading statistics and the auto-join-shelf counter are updated on every call, including
        // retries and calls with no reward data.
        userReadStatisticRepository.click();
        mAutojoinShelfRepository.click(mBook);
        return coin;
    }

    /**
     * Requires reward data, a logged-in user and rewardType "1", which the success handler in
     * rewardApi sets.
     */
    public boolean meetCoinRewardRule() {
        boolean isUserGoldRewardRule = mCoinRewardData != null
                && mCoinRewardRepository.meetCoinRewardUser()
                && mCoinRewardData.meetRewardCoin();
        return isUserGoldRewardRule;
    }

    private void setBook(Bundle bundle) {
        if (bundle == null) {
            throw new IllegalArgumentException("has no book");
        } else {
            KMBook bookEntity = (KMBook) bundle.getSerializable("book");
            if (bookEntity != null) {
                mBook = bookEntity;
            } else {
                throw new IllegalArgumentException("has no book");
            }
        }
    }

    /**
     * A cached entry from onStop wins over fresh state and keeps its counted steps and server
     * list. Fresh state has only the book id and book type "0", so its list is null and getCoin
     * returns 0 until a server answer arrives.
     */
    private void fill() {
        GoldCoinRewardData cache = mCoinRewardRepository.getCache();
        if (cache != null) {
            mCoinRewardData = cache;
        } else {
            mCoinRewardData = new GoldCoinRewardData();
            mCoinRewardData
                    .setBookId(mBook.getBookId())
                    .setBookType("0");
        }
    }

    private void reward(boolean isStop) {
    }

    private void rewardApi() {
        if (MainApplication.isLogDebug) {
            Logger.debug(" 30s 网络请求 ");
        }
        mSeverApiRequest.set(true);
        Disposable disposable = mCoinRewardRepository
                .requestReward(mCoinRewardData)
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        mSeverApiRequest.set(false);
                    }
                })
                .subscribe(new Consumer<CoinRewardResponse>() {
                    @Override
                    public void accept(CoinRewardResponse response) throws Exception {
                        if (MainApplication.isLogDebug) {
                            Logger.debug(" 30s 网络请求 request suc ");
                        }
                        if (response != null && response.getData() != null) {
                            CoinRewardEntity entity = response.getData();
                            String serverTime = entity.getServerTime();
                            entity.getRewardType();
                            String coinStatus = entity.getCoinStatus();
                            List<Integer> rewardCoins = entity.getFixedRewards();
                            if (mCoinRewardData != null) {
                                mCoinRewardData
                                        .setServerTime(serverTime)
                                        .setRewardType("1")
                                        .setRewardCoinList(rewardCoins)
                                        .setCn(entity.getCn())
                                        .setRd(entity.getRd())
                                        .setTrd(entity.getTrd())
                                        .setRewardTimes(0)
                                        .setRewardCoins(0)
                                        .setBookId(mBook.getBookId())
                                        .setBookType("0")
                                        .setCoinStatus(coinStatus);
                            }
                            // Callbacks see the updated data first. Then the retry step is reset
                            // so later clicks count steps again, and the cache is removed so fill
                            // cannot restore an older snapshot.
                            notifyCoinStatus();
                            mGoldCoinRetry.reset();
                            mCoinRewardRepository.clearCache();
                            // An empty or missing coin list means no further rewards can be
                            // counted. Subscribers get READER_TIMING_REWARD_OFF_EVENT.
                            if (rewardCoins == null || rewardCoins.isEmpty()){
                                EventBusManager.sendFBReaderEvent(EventBusManager.ReaderEvent.READER_TIMING_REWARD_OFF_EVENT, null);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (MainApplication.isLogDebug) {
                            Logger.debug(" 30s 网络请求 request fail ");
                        }

                        // Raising the retry step makes inRetry true, so the next
                        // clickAndComputeRewardCoin calls reward instead of counting a step.
                        mGoldCoinRetry.retry();
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    public void unRegisterCoinStatusCallback(CoinStatusCallback coinStatusCallback) {
        if (mCoinStatusCallbacks.contains(coinStatusCallback)) {
            mCoinStatusCallbacks.remove(coinStatusCallback);
        }
    }

    /**
     * Duplicates are ignored; a new callback gets the current data at once, which can be null
     * before fill or after reset.
     */
    public void registerCoinStatusCallback(CoinStatusCallback coinStatusCallback) {
        if (!mCoinStatusCallbacks.contains(coinStatusCallback)) {
            mCoinStatusCallbacks.add(coinStatusCallback);
            coinStatusCallback.updateCoinStatus(mCoinRewardData);
        }
    }

    private void notifyCoinStatus() {
        for (CoinStatusCallback coinStatusCallback : mCoinStatusCallbacks) {
            coinStatusCallback.updateCoinStatus(mCoinRewardData);
        }
    }

    public boolean isShowGold() {
        return mCoinRewardRepository.isShowGold();
    }

    /**
     * With the data null, clicks still update statistics but count no step, and meetCoinRewardRule
     * returns false until onCreate fills it again.
     */
    public void reset(){
        mCoinRewardData = null;
    }

    public interface CoinStatusCallback {
        void updateCoinStatus(GoldCoinRewardData data);
    }
}
