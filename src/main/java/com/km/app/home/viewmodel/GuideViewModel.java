/*
 * Backs the guide screens: a GuideModel registered in the constructor supplies typed preference
 * reads and writes and the launch-book requests. loadBookAndNotify reports its outcome through two
 * LiveData: bookLiveData gets a non-null book, and finishLiveData gets true when no book came back
 * or the request failed. Observers should watch both, since each run ends on exactly one of them.
 */
package com.km.app.home.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.os.Build;

import com.km.app.home.model.GuideModel;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.database.entity.KMBook;

public class GuideViewModel extends KMBaseViewModel {
    /*模块数据加载完成回调*/
    MutableLiveData<Boolean> finishLiveData = new MutableLiveData<>();
    /**
     * Receives the book that was added to the shelf when one exists; otherwise finishLiveData
     * fires instead.
     */
    MutableLiveData<KMBook> bookLiveData = new MutableLiveData<>();
    /*数据提供者*/
    protected GuideModel preferences = new GuideModel();

    public GuideViewModel() {
        // The model is registered with the base view model; every preference helper below goes
        // through it.
        addModel(preferences);
    }

    /**
     * 是否开启引导页
     *
     * @return
     */
    public boolean isGuideEnabled() {
        return true;
    }

    /**
     * 获取IntPreference
     *
     * @param key
     * @return
     */
    public int getIntPref(String key) {
        return preferences.getIntConfig(key);
    }

    /**
     * 获取LongPreference
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public long getLongPref(String key, long defaultValue) {
        return preferences.getLongConfig(key, defaultValue);
    }

    /**
     * 设置LongPreference
     *
     * @param key
     * @param value
     */
    public void putLongPref(String key, long value) {
        preferences.putLongConfig(key, value);
    }

    /**
     * 设置BooleanPreference
     *
     * @param key
     * @param value
     */
    public void putBoolPref(String key, boolean value) {
        preferences.putBooleanConfig(key, value);
    }

    /**
     * 设置StringPreference
     *
     * @param key
     * @param value
     */
    public void putStringPref(String key, String value) {
        preferences.putStringConfig(key, value);
    }

    /**
     * 加载完成监听器
     *
     * @return
     */
    public MutableLiveData<Boolean> getFinishLiveData() {
        return finishLiveData;
    }

    /**
     * 提供书籍监听器
     *
     * @return
     */
    public MutableLiveData<KMBook> getBookLiveData() {
        return bookLiveData;
    }

    public void loadBookAndNotify() {
        // Below Android 10 (API 29), a single-book match request goes out before the shelf
        // request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            preferences.requestSingleBookMatch();
        }

        // addLaunchBookToShelf runs through requestManager.execute. The observer is kept so that
        // addDisposable can tie it to this view model.
        KMDisposableObserver disposable = (KMDisposableObserver) requestManager.execute(preferences.addLaunchBookToShelf()).subscribeWith(new KMDisposableObserver() {
            @Override
            public void doOnNext(Object t) {
                handleBook((KMBook) t);
            }

            public void handleBook(KMBook book) {
                // A null result ends the flow as "finished" rather than showing a book.
                if (book != null) {
                    bookLiveData.setValue(book);
                } else {
                    finishLiveData.setValue(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // An error also ends the flow, so the guide screen is not left waiting.
                finishLiveData.setValue(true);
            }
        });
        addDisposable(disposable);
    }

    public KMBook getBook() {
        return preferences.getHackBook();
    }

    public void onDataReady() {

    }

    public void recordFirstOpenDate() {
        // 判断首次打开App时间戳是否为空，不为空则忽略，为空赋值当前时间
        long firstOpenAppDate = getLongPref("KEY_FIRST_OPEN_APP_DATE", 0);
        // A missing key reads as 0, so only the first call stores a timestamp and later calls keep
        // it. For example, with a stored value of 1, nothing is written.
        if (firstOpenAppDate <= 0) {
            putLongPref("KEY_FIRST_OPEN_APP_DATE", System.currentTimeMillis());
        }
    }

    public void saveNetProfitStatus() {
        // Copies the current open status into a separate cache key so the value can be compared
        // later.
        int netProfitOpenStatus = getIntPref("KEY_NET_PROFIT_OPEN_STATUS");
        preferences.putIntConfig("KEY_NET_PROFIT_OPEN_CACHE_STATUS", netProfitOpenStatus);
    }
}
