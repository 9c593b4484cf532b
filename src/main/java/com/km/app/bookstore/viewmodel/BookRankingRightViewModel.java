/*
 * Loads one ranking tab. loadRanking requests the ranking for tabType and subType, replaces
 * request errors with an empty response and maps it through RankingBooksRequest. It then posts the
 * matching books, an update time and tips pair, and an int state. setTabType and setSubType must
 * be called first, since both feed the request and the entry lookup. hasData prevents repeated
 * loads: loadRanking does nothing while it is true, and every failure path sets it back to false
 * so the next call tries again.
 */
package com.km.app.bookstore.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.km.app.app.entity.Pair;
import com.km.app.bookstore.errors.ErrorMapper;
import com.km.app.bookstore.model.RankingModel;
import com.km.app.bookstore.model.entity.RankingResponse;
import com.km.app.bookstore.model.response.ClassifyResponse;
import com.km.app.bookstore.viewmodel.cache.RankingBooksRequest;
import com.km.repository.common.KMBaseViewModel;
import com.dalsavel.reader.network.ApiErrorConsumer;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.List;

public class BookRankingRightViewModel extends KMBaseViewModel {
    private RankingModel rankingRepository;
    private MutableLiveData<List<ClassifyResponse.DataBean.CatalogBean>> booksLiveData;
    private MutableLiveData<Integer> stateLiveData;
    private MutableLiveData<Pair<String, String>> updateLiveData;
    /**
     * Holds the request parameters and the stored cache version, and also serves as the mapping
     * step applied to the response.
     */
    private RankingBooksRequest scheduler;
    private boolean hasData;
    /**
     * Read and written only through isLoading and setLoading; loadRanking leaves it unchanged.
     */
    private boolean loading;
    private String tabType;
    private String subType;


    public BookRankingRightViewModel() {
        rankingRepository = new RankingModel();
        booksLiveData = new MutableLiveData<>();
        stateLiveData = new MutableLiveData<>();
        updateLiveData = new MutableLiveData<>();
        scheduler = new RankingBooksRequest();
    }

    public void setTabType(String type) {
        this.tabType = type;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public MutableLiveData<List<ClassifyResponse.DataBean.CatalogBean>> getBooksLiveData() {
        return booksLiveData;
    }

    public MutableLiveData<Pair<String, String>> getUpdateLiveData() {
        return updateLiveData;
    }

    public MutableLiveData<Integer> getStateLiveData() {
        return stateLiveData;
    }

    /**
     * Setting false lets the next loadRanking call request again.
     */
    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public boolean isHasData() {
        return hasData;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }


    public void loadRanking() {
        if (!isHasData()) {
            // setParams runs before getStoredCacheVersion so that the version read matches this
            // tab and sub type.
            scheduler.setParams(tabType, subType);
            addDisposable(
                    requestManager.request(rankingRepository.getRanking(tabType, subType, scheduler.getStoredCacheVersion()))
                            .onErrorReturn(new ErrorMapper<RankingResponse>() {
                                @Override
                                protected RankingResponse fallback(Throwable throwable) {
                                    return handleError(throwable);
                                }

                                protected RankingResponse handleError(Throwable t) {
                                    return new RankingResponse();
                                }
                            })
                            .map(scheduler).subscribe(new ApiResponseConsumer() {
                        @Override
                        public void onErrors(BaseResponse response) {
                            handleFailure((RankingResponse) response);
                        }

                        @Override
                        public void onSuccess(BaseResponse response) {
                            handleSuccess((RankingResponse) response);
                        }

                        // Success needs a non-empty list and an entry whose type equals tabType
                        // with non-null books; it then posts the books, the update pair and state
                        // 2. Any other case posts state 4.
                        public void handleSuccess(RankingResponse response) {
                            if (response != null && response.data != null && response.data.list != null
                                    && response.data.list.size() > 0) {
                                List<ClassifyResponse.DataBean.CatalogBean> books = getBooks(response.data);
                                if (books != null) {
                                    hasData = true;
                                    booksLiveData.postValue(books);
                                    // Each lookup rescans the list for the same first entry whose
                                    // type matches.
                                    updateLiveData.postValue(new Pair<>(getUpdateTime(response.data), getUpdateTips(response.data)));
                                    stateLiveData.postValue(2);
                                } else {
                                    hasData = false;
                                    stateLiveData.postValue(4);
                                }
                            } else {
                                hasData = false;
                                stateLiveData.postValue(4);
                            }
                        }

                        // Every failure path posts state 4 and clears hasData.
                        public void handleFailure(RankingResponse response) {
                            hasData = false;
                            stateLiveData.postValue(4);
                        }
                    }, new ApiErrorConsumer() {
                        @Override
                        public void onError(Throwable e) {
                            hasData = false;
                            stateLiveData.postValue(4);
                        }
                    })
            );
        }
    }

    /**
     * Returns the update_time of the first entry whose type equals tabType, or "" when the list is
     * null, empty or has no match. For example, entries of type "a" and "b" with tabType "b" give
     * the second entry's time. An entry with a null type throws here.
     */
    private String getUpdateTime(RankingResponse.RankingEntity rankingEntity) {
        if (rankingEntity.list != null && rankingEntity.list.size() > 0) {
            for (ClassifyResponse.DataBean data : rankingEntity.list) {
                if (data.type.equals(tabType)) {
                    return data.update_time;
                }
            }

        }
        return "";
    }

    private String getUpdateTips(RankingResponse.RankingEntity rankingEntity) {
        if (rankingEntity.list != null && rankingEntity.list.size() > 0) {
            for (ClassifyResponse.DataBean data : rankingEntity.list) {
                if (data.type.equals(tabType)) {
                    return data.update_tips;
                }
            }

        }
        return "";
    }

    /**
     * Same scan as getUpdateTime, but returns null when nothing matches, which handleSuccess
     * treats as no data.
     */
    private List<ClassifyResponse.DataBean.CatalogBean> getBooks(RankingResponse.RankingEntity rankingEntity) {
        if (rankingEntity.list != null && rankingEntity.list.size() > 0) {
            for (ClassifyResponse.DataBean data : rankingEntity.list) {
                if (data.type.equals(tabType)) {
                    return data.getBooks();
                }
            }

        }
        return null;
    }
}
