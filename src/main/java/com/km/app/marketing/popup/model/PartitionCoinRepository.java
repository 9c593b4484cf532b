/*
 * Fetches the partition coin qualification from the network and records it in local preferences.
 * The returned stream matters only for its side effect and its errors. loadPartitionCoin passes
 * the response to saveQualification through flatMap, so nothing is stored until a subscriber
 * arrives and the response passes the null check.
 */
package com.km.app.marketing.popup.model;

import android.content.SharedPreferences;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.km.app.marketing.popup.api.PopupApi;
import com.km.app.marketing.popup.viewmodel.PopupAdData;
import com.km.core.cache.Preferences;
import com.km.core.crash.DataNullException;
import com.km.repository.common.BaseModel;
import com.dalsavel.reader.user.model.response.PartitionCoinResponse;

/**
 * 分币资格信息存储
 */

public class PartitionCoinRepository extends BaseModel {

    /**
     * A null response or null data body becomes DataNullException. Otherwise the qualification is
     * saved and the stream completes without emitting a result.
     */
    public Observable<PopupAdData> loadPartitionCoin() {
        // The Retrofit Observable is cold, so each subscription sends a new request and, on
        // success, a new save.
        return mModelManager.createApi(PopupApi.class, false)
                       .fetchQualification()
                       .flatMap(new Function<PartitionCoinResponse, Observable<PopupAdData>>() {
                           @Override
                           public Observable<PopupAdData> apply(PartitionCoinResponse data) throws Exception {
                               if (data == null || data.getData() == null) {
                                   throw new DataNullException();
                               }
                               saveQualification(data.getData());
                               return Observable.empty();
                           }
                       });
    }

    private void saveQualification(PartitionCoinResponse.Data data) {
        Preferences preferences = mModelManager.getPreferences("com.qimao.readerfast");
        SharedPreferences.Editor editor = preferences.edit();
        // The refresh counter is read before the edit and raised by one, so each saved response
        // adds one: a stored 3 becomes 4, and a missing key starts from 0 and becomes 1.
        int count = preferences.getInt("KEY_PARTITION_COIN_REFRESH_QUALIFICATION_COUNT", 0) + 1;
        editor.putString("KEY_PARTITION_COIN_DEVICE_QUALIFICATION", data.getDevice_qualification());
        editor.putString("KEY_PARTITION_COIN_USER_QUALIFICATION", data.getUser_qualification());
        editor.putInt("KEY_PARTITION_COIN_REFRESH_QUALIFICATION_COUNT", count);
        // apply writes asynchronously and reports no failure, so the caller cannot tell whether
        // the values reached disk.
        editor.apply();
    }
}
