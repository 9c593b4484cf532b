/*
 * Loads a book-store page through the subclass's requestData and reports the result to the UI
 * through LiveData. A full response goes to successLiveData. When nothing has been shown yet, a
 * placeholder page goes to fallbackLiveData. Later failures go out as text through getStringData,
 * and the loading state goes through loadingLiveData. The hasData flag is shared by all these
 * paths: once a real or placeholder page is posted it stays true, which turns later errors into
 * messages instead of placeholder pages and shortens the loading delay. recordDailyStat separately
 * keeps per-day event timestamps in the request manager's cache.
 */
package com.km.app.bookstore.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.os.Handler;
import android.text.format.DateUtils;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.google.gson.JsonParseException;
import com.km.app.bookstore.model.BookStoreModel;
import com.km.app.bookstore.model.entity.BookStoreMapEntity;
import com.km.app.bookstore.model.entity.BookStoreResponse;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.km.util.text.StringUtils;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.CommonMethod;

import retrofit2.HttpException;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLHandshakeException;

public abstract class BaseBookStoreViewModel extends KMBaseViewModel {
    /**
     * Used both as the cache key that holds the last slide-stat timestamp and as the event name
     * sent by recordDailyStat.
     */
    private final String slideCacheKey = "bookstore_slide";
    private final String slideStatKey = "bs_#_#_slide";
    protected BookStoreModel repository;
    private MutableLiveData<BookStoreResponse> successLiveData;
    private MutableLiveData<BookStoreResponse> fallbackLiveData;
    private MutableLiveData<Boolean> loadingLiveData;
    protected MutableLiveData<Boolean> stateLiveData;
    /**
     * Created with the no-argument constructor, so it runs posts on the Looper of the thread that
     * built the view model; the delayed runnable calls setValue, which LiveData allows only on the
     * main thread.
     */
    private Handler handler;
    /**
     * Starts false and is set true by a non-empty response or by the first placeholder page; this
     * class never resets it to false.
     */
    private Boolean hasData = false;


    public BaseBookStoreViewModel() {
        repository = new BookStoreModel();
        successLiveData = new MutableLiveData<>();
        fallbackLiveData = new MutableLiveData<>();
        loadingLiveData = new MutableLiveData<>();
        stateLiveData = new MutableLiveData<>();
        handler = new Handler();
    }

    public MutableLiveData<Boolean> getStateLiveData() {
        return stateLiveData;
    }

    public MutableLiveData<BookStoreResponse> getSuccessLiveData() {
        return successLiveData;
    }

    public MutableLiveData<BookStoreResponse> getFallbackLiveData() {
        return fallbackLiveData;
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public boolean isHasData() {
        return hasData;
    }

    public void loadData(String key) {
        // This doOnNext step runs before the subscriber below, so on the first load hasData is
        // still false and the loading indicator is hidden 600 ms after the response; once any page
        // has been posted the delay drops to 0.
        requestManager.request(requestData(key)).doOnNext(new Consumer<BookStoreResponse>() {
            @Override
            public void accept(BookStoreResponse response) throws Exception {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getLoadingLiveData().setValue(false);
                    }
                }, hasData ? 0 : 600);
            }
        }).subscribe(new KMDisposableObserver<BookStoreResponse>() {

            @Override
            public void doOnNext(BookStoreResponse response) {
                // A response counts as data only if it and its data are non-null and
                // mappedEntities holds at least one entry; anything else is handled like an error
                // with placeholder state 0.
                if (response != null && response.getData() != null && response.mappedEntities != null && response.mappedEntities.size() > 0) {
                    hasData = true;
                    // onDataLoaded runs before the success post, so a subclass sees the response
                    // before observers do.
                    onDataLoaded(response);
                    getSuccessLiveData().postValue(response);
                } else {
                    postResult(0, true, "暂无数据");
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // The error path hides the loading indicator at once, with no delay.
                getLoadingLiveData().postValue(false);
                // Connection failures, timeouts and NullPointerException share placeholder state
                // 1; the message resource depends on whether the network is reachable when the
                // error arrives.
                if (t instanceof ConnectException || t instanceof TimeoutException || t instanceof NullPointerException) {
                    String message = NetworkMonitor2.isNetworkAvailable() ?
                            String.format("%1s%2s", MainApplication.getContext().getString(R.string.bookstore_error_message), "") :
                            String.format("%1s%2s", MainApplication.getContext().getString(R.string.net_request_error_retry), "");
                    postResult(1, true, message);
                } else if (t instanceof HttpException) {
                    int httpCode = ((HttpException) t).code();
                    String message = NetworkMonitor2.isNetworkAvailable() ?
                            String.format("%1s%2s", MainApplication.getContext().getString(R.string.bookstore_error_message), "") :
                            String.format("%1s%2s", MainApplication.getContext().getString(R.string.net_request_error_retry), "");

                    // code() values of 400 or more give state 0, lower values state 1.
                    if (httpCode >= 400) {
                        postResult(0, true, message);
                    } else {
                        postResult(1, true, message);
                    }

                } else if (t instanceof SSLHandshakeException) {
                    // An SSL handshake failure posts int state 4. A placeholder with state 0 is
                    // added only if nothing has been shown; when data already exists nothing more
                    // is posted, because the message is empty.
                    getIntData().postValue(4);
                    if (!isHasData()) {
                        //显示空兜底页
                        postResult(0, true, "");
                    }
                } else if (t instanceof CompositeException) {
                    // A CompositeException posts state 4 only if one of its inner exceptions is an
                    // SSL handshake failure; the empty placeholder is posted either way when no
                    // data exists.
                    boolean hasSSLHandshake = false;
                    for (Throwable throwable : ((CompositeException) t).getExceptions()) {
                        if (throwable instanceof SSLHandshakeException) {
                            hasSSLHandshake = true;
                            break;
                        }
                    }
                    if (hasSSLHandshake) {
                        getIntData().postValue(4);
                    }
                    if (!isHasData()) {
                        //显示空兜底页
                        postResult(0, true, "");
                    }
                } else if (t instanceof JsonParseException) {
                    // Parse errors and unclassified errors both use placeholder state 1 with a
                    // fixed message.
                    String message = String.format("数据解析异常%s", "");
                    postResult(1, true, message);
                } else {
                    String message = String.format("未知服务器异常%s", "");
                    postResult(1, true, message);
                }
            }
        });
    }

    /**
     * Subclasses supply the request for a key, and its emissions feed the observer in loadData.
     */
    public abstract Observable<BookStoreResponse> requestData(String key);

    /**
     * On the first failure with nothing shown, posts a placeholder whose only entity carries state
     * as itemSubType, then sets hasData so later failures show errorMsg instead; once hasData is
     * true, an empty errorMsg posts nothing. success chooses postValue, usable from any thread,
     * over setValue, which is main-thread only; every call here passes true.
     */
    private void postResult(int state, boolean success, String errorMsg) {
        if (!isHasData()) {
            //使用兜底数据替换
            BookStoreResponse fallbackResponse = buildEmptyResponse(state);
            if (success) {
                getFallbackLiveData().postValue(fallbackResponse);
            } else {
                getFallbackLiveData().setValue(fallbackResponse);
            }
            hasData = true;
        } else if (StringUtils.isNotEmpty(errorMsg)) {
            if (success) {
                getStringData().postValue(errorMsg);
            } else {
                getStringData().setValue(errorMsg);
            }
        }
    }

    /**
     * Hook called with each accepted response before it is posted; it does nothing by default.
     */
    protected void onDataLoaded(BookStoreResponse response) {

    }

    public void onRetry() {
    }

    /**
     * 构建错误空白数据
     */
    protected BookStoreResponse buildEmptyResponse(int subType) {
        // For example, buildEmptyResponse(1) yields a list holding one entity with itemType 110
        // and itemSubType 1; the response's data field is left unset.
        BookStoreResponse response = new BookStoreResponse();
        ArrayList<BookStoreMapEntity> mapEntities = new ArrayList<>();
        BookStoreMapEntity entity = new BookStoreMapEntity();
        entity.itemType = 110;
        entity.itemSubType = subType;
        mapEntities.add(entity);
        response.mappedEntities = mapEntities;
        return response;
    }

    public void onSlideKeyChanged(String slideKey) {
    }

    protected void updateLastItemSubType(int subType) {
        // Changes the last entity of the success response currently held, in place and without
        // posting again; a null or empty response is skipped.
        BookStoreResponse response = getSuccessLiveData().getValue();
        if (response != null && StringUtils.isNotEmptyList(response.mappedEntities)) {
            BookStoreMapEntity entity = response.mappedEntities.get(response.mappedEntities.size() - 1);
            entity.itemSubType = subType;
        }
    }

    /**
     * 每个统计key当天只记录一次
     */
    public void recordDailyStat(String clickKey, String statKey) {
        // Each key stores the time it was last recorded. A missing key reads as 0, which is not
        // today, so the first call always records. The click event and its statKey are checked
        // only when clickKey is non-empty, and each event fires at most once per calendar day.
        long nowTime = System.currentTimeMillis();

        if (StringUtils.isNotEmpty(clickKey)) {
            if (!DateUtils.isToday(requestManager.getCache()
                    .get(clickKey, Long.valueOf(0)))) {
                //记录时间戳
                requestManager.getCache().put(clickKey, nowTime);
                CommonMethod.statisticsEvent(clickKey);
                CommonMethod.aggregateMartialEvent(statKey);
            }
        }
        // Runs whatever clickKey is, so any call can record the day's slide event.
        if (!DateUtils.isToday(requestManager.getCache()
                .get(slideCacheKey, Long.valueOf(0)))) {
            requestManager.getCache().put(slideCacheKey, nowTime);
            CommonMethod.statisticsEvent(slideCacheKey);
            CommonMethod.aggregateMartialEvent(slideStatKey);
        }
    }
}
