/*
 * Keeps the last reader ad configuration delivered through the ITaskCallBack callbacks and exposes
 * the coin reward API's upload call. A success stores the data and a failure clears it, so
 * getAdData returns null from any failure until the next success.
 */
package com.dalsavel.reader.reader.model;

import io.reactivex.Observable;

import com.km.repository.common.BaseModel;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.ad.model.response.RewardAdvCallbackResponse;
import com.dalsavel.reader.reader.book.api.ITaskCallBack;
import com.dalsavel.reader.reader.model.api.CoinRewardApi;

public class ReaderRewardVideoModel extends BaseModel implements ITaskCallBack<ReaderAdResponse.ReaderAdData> {
    protected CoinRewardApi coinRewardApi;
    private ReaderAdResponse.ReaderAdData adData;

    public ReaderRewardVideoModel() {
        super();
        // The API instance is fetched once per model and shared by every uploadData call.
        coinRewardApi = mModelManager.getApi(CoinRewardApi.class, true);
    }

    /**
     * The cached reader ad configuration, once loaded.
     */
    public ReaderAdResponse.ReaderAdData getAdData() {
        return adData;
    }

    @Override
    public void onTaskSuccess(ReaderAdResponse.ReaderAdData data) {
        adData = data;
    }

    @Override
    public void onTaskFail(ReaderAdResponse.ReaderAdData data, int errorCode) {
        // Stale data is dropped rather than kept, so callers must check getAdData for null after a
        // failed task.
        adData = null;
    }

    public Observable<RewardAdvCallbackResponse> uploadData(){
        return coinRewardApi.uploadData();
    }
}
