/*
 * Wraps a coin-reward entity as the data of a base response, with one getter and no setters.
 */
package com.dalsavel.reader.reader.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.reader.model.entity.CoinRewardEntity;

public class CoinRewardResponse extends BaseResponse {
    private CoinRewardEntity data;

    public CoinRewardEntity getData() {
        return data;
    }
}
