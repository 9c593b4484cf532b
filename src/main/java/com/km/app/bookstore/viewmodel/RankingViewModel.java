/*
 * Fetches a ranking for a gender and rank type. A RankingBooksRequest supplies the stored cache
 * version sent with the call and then serves as the map function on the result. Failures become an
 * empty RankingResponse through ErrorMapper's fallback, so the map step runs on both success and
 * error paths.
 */
package com.km.app.bookstore.viewmodel;

import io.reactivex.Observable;

import com.km.app.bookstore.errors.ErrorMapper;
import com.km.app.bookstore.model.RankingDirectModel;
import com.km.app.bookstore.model.entity.RankingResponse;
import com.km.app.bookstore.viewmodel.cache.RankingBooksRequest;
import com.km.repository.common.KMBaseViewModel;

public class RankingViewModel extends KMBaseViewModel {

    private RankingDirectModel rankingModel;

    public RankingViewModel() {
        rankingModel = new RankingDirectModel();
    }

    public Observable<RankingResponse> getRanking(String gender, String rankType) {
        RankingBooksRequest request = new RankingBooksRequest();
        // The parameters are set before the stored version is read and before the request is used
        // in map, since both steps come from this same object.
        request.setParams(gender, rankType);
        return rankingModel.getRanking(gender, rankType, request.getStoredCacheVersion())
                .onErrorReturn(new ErrorMapper() {
                    @Override
                    protected Object fallback(Throwable throwable) {
                        // Subscribers get an empty RankingResponse in place of an onError signal.
                        return createEmptyResponse(throwable);
                    }

                    protected RankingResponse createEmptyResponse(Throwable throwable) {
                        return new RankingResponse();
                    }
                }).map(request);
    }
}
