/*
 * Turns ad responses from AdModel into Observables for the book detail page, the "my" page and the
 * loading screen. The two config loaders share one pipeline. They fetch, apply SchedulerUtil's
 * schedulers and keep only the first list entry, or fail with a bare Throwable. Then, on an io
 * thread, they convert it with AdUtils.toAdDataConfig, attach a BaiduExtraFieldEntity of targeting
 * fields and put in fixed advertiser, placement and style values when the placement id is empty,
 * before delivering on the main thread. The gender value comes from a named Preferences cache
 * opened once in the constructor and shared by both loaders.
 */
package com.dalsavel.reader.ad.viewmodel;

import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.km.user.data.UserHelper;
import com.km.app.bookstore.model.response.BookDetailResponse;
import com.km.core.cache.Preferences;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.RepositoryManager;
import com.dalsavel.reader.ad.AdUtils;
import com.dalsavel.reader.ad.model.AdModel;
import com.dalsavel.reader.ad.model.entity.AdData;
import com.dalsavel.reader.ad.model.response.AdResponse;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.entity.BaiduExtraFieldEntity;
import com.dalsavel.reader.util.SchedulerUtil;

import java.util.List;

public class AdViewModel extends KMBaseViewModel {
    private AdModel adModel;
    private final Preferences preferences;

    public AdViewModel() {
        adModel = new AdModel();
        // The same cache is read on every emission of both config loaders, so it is opened once
        // here rather than per request.
        preferences = RepositoryManager.getInstance().getCacheByName("com.qimao.readerfast");
    }

    /**
     * book is read inside map each time a config is built, so it must be non-null and its fields
     * are taken at emission time, not when this method is called.
     */
    public Observable<AdDataConfig> loadBookAdConfig(String bookId, BookDetailResponse.DataBean.BookBean book) {
        return adModel.getBookDetailAdResponse(bookId)
                .compose(SchedulerUtil.applySchedulers())
                .flatMap(new Function<ReaderAdResponse, ObservableSource<ReaderAdResponse.ReaderAdEntity>>() {
                    @Override
                    public ObservableSource<ReaderAdResponse.ReaderAdEntity> apply(ReaderAdResponse readerAdResponse) throws Exception {
                        // Only the first entry is used, and a null or empty list ends the stream
                        // with onError, so subscribers never receive a config without an entity.
                        if (readerAdResponse.getData().getList() != null && readerAdResponse.getData().getList().size() > 0) {
                            return Observable.just(readerAdResponse.getData().getList().get(0));
                        }
                        return Observable.error(new Throwable());
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<ReaderAdResponse.ReaderAdEntity, AdDataConfig>() {
                    @Override
                    public AdDataConfig apply(ReaderAdResponse.ReaderAdEntity entity) throws Exception {
                        AdDataConfig config = AdUtils.toAdDataConfig(entity);
                        BaiduExtraFieldEntity baiduExtraFieldEntity = new BaiduExtraFieldEntity();
                        baiduExtraFieldEntity.first_category = book.category1;
                        baiduExtraFieldEntity.second_category = book.category2;
                        baiduExtraFieldEntity.bookId = book.id;
                        baiduExtraFieldEntity.bookName = book.title;
                        baiduExtraFieldEntity.label = book.label;
                        // Gender falls back to "0" when nothing has been stored under
                        // local_gender.
                        baiduExtraFieldEntity.sex = preferences.readString("local_gender", "0");
                        baiduExtraFieldEntity.favoriteBook = UserHelper.getInstance().getFavoriteBook();
                        config.setBaiduExtraFieldEntity(baiduExtraFieldEntity);
                        // An empty or null placement id replaces advertiser, placement and style
                        // together, so the three never come from different sources. Otherwise all
                        // three are copied from the entity.
                        if (TextUtils.isEmpty(entity.getPlacementId())) {
                            config.setAdvertiser("3");
                            config.setPlacementId("YOUR_BOOK_DETAIL_PLACEMENT_ID");
                            config.setAdvStyle("3");
                        } else {
                            config.setAdvertiser(entity.getAdvertiser());
                            config.setPlacementId(entity.getPlacementId());
                            config.setAdvStyle(entity.getAdv_style());
                        }
                        return config;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same pipeline as loadBookAdConfig, but the extra fields carry only gender and
     * favourite book, because no book is involved. The fallback uses a different placement id.
     */
    public Observable<AdDataConfig> loadMyAdConfig() {
        return adModel.getMyAdResponse()
                .compose(SchedulerUtil.applySchedulers())
                .flatMap(new Function<ReaderAdResponse, ObservableSource<ReaderAdResponse.ReaderAdEntity>>() {
                    @Override
                    public ObservableSource<ReaderAdResponse.ReaderAdEntity> apply(ReaderAdResponse readerAdResponse) throws Exception {
                        if (readerAdResponse.getData().getList() != null && readerAdResponse.getData().getList().size() > 0) {
                            return Observable.just(readerAdResponse.getData().getList().get(0));
                        }
                        return Observable.error(new Throwable());
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<ReaderAdResponse.ReaderAdEntity, AdDataConfig>() {
                    @Override
                    public AdDataConfig apply(ReaderAdResponse.ReaderAdEntity entity) throws Exception {
                        AdDataConfig config = AdUtils.toAdDataConfig(entity);
                        BaiduExtraFieldEntity baiduExtraFieldEntity = new BaiduExtraFieldEntity();
                        baiduExtraFieldEntity.sex = preferences.readString("local_gender", "0");
                        baiduExtraFieldEntity.favoriteBook = UserHelper.getInstance().getFavoriteBook();
                        config.setBaiduExtraFieldEntity(baiduExtraFieldEntity);
                        if (TextUtils.isEmpty(entity.getPlacementId())) {
                            config.setAdvertiser("3");
                            config.setPlacementId("YOUR_MY_PAGE_PLACEMENT_ID");
                            config.setAdvStyle("3");
                        } else {
                            config.setAdvertiser(entity.getAdvertiser());
                            config.setPlacementId(entity.getPlacementId());
                            config.setAdvStyle(entity.getAdv_style());
                        }
                        return config;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取启屏广告数据
     */
    public Observable<AdResponse> loadLoadingAd() {
        // Unlike the config loaders, no schedulers or observeOn are applied here, so the response
        // arrives on whatever thread AdModel emits it. A null data list fails the stream, and any
        // other response passes through unchanged.
        return adModel.getLoadingAdResponse()
                .flatMap(new Function<AdResponse, ObservableSource<AdResponse>>() {
                    @Override
                    public ObservableSource<AdResponse> apply(AdResponse response) throws Exception {
                        List<AdData> adDataList = response.getData();
                        if (adDataList != null && adDataList.size() >= 0) {
                            return Observable.just(response);
                        }
                        return Observable.error(new Throwable());
                    }
                });
    }

}
