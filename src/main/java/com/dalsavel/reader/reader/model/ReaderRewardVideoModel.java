package com.dalsavel.reader.reader.model;

import io.reactivex.Observable;

import com.km.repository.common.BaseModel;
import com.dalsavel.reader.ad.model.response.RewardAdvCallbackResponse;
import com.dalsavel.reader.reader.model.api.CoinRewardApi;

public class ReaderRewardVideoModel extends BaseModel {
    protected CoinRewardApi coinRewardApi;

    public ReaderRewardVideoModel() {
        super();
        // The API is fetched once per model; uploadData only forwards to it and adds no
        // parameters.
        coinRewardApi = mModelManager.getApi(CoinRewardApi.class, true);
    }

    public Observable<RewardAdvCallbackResponse> uploadData(){
        return coinRewardApi.uploadData();
    }
}
