package com.dalsavel.reader.reader.model.api;

import b.a.y;

import com.km.repository.net.entity.Domain;
import com.km.repository.net.entity.KMRequestBody;
import com.dalsavel.reader.ad.model.response.RewardAdvCallbackResponse;
import com.dalsavel.reader.reader.model.response.CoinRewardResponse;

import e.c.a_2;
import e.c.f;
import e.c.k;
import e.c.o;

/**
 * Both methods use the "sc" key, matching this Domain value.
 */
@Domain("sc")
public interface CoinRewardApi {
    @f(a = "/api/v3/timing-reward/adv-call-back")    @k(a = "KM_BASE_URL:sc")
    y<RewardAdvCallbackResponse> uploadData();
    /**
     * This report is on v4, while the callback above stays on v3.
     */
    @o(a = "/api/v4/timing-reward/report")
    @k(a = "KM_BASE_URL:sc")
    y<CoinRewardResponse> timingCoinReward(@a_2 KMRequestBody kmRequestBody);
}
