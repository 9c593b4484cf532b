/*
 * Backs the loading screen with a settings model and a guide model: most methods pass setting
 * reads and writes straight to the settings model, while the rest start one-off work.
 * migrateMmkvData returns a deferred Observable that copies two SharedPreferences files into MMKV
 * off the main thread. reportOaid fetches the device OAID, records it and may ask the guide model
 * for a single-book match. The message LiveData is exposed here but never set in this class.
 */
package com.km.app.home.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;

import io.reactivex.Observable;

import com.km.app.app.update.DynamicDomainManager;
import com.km.app.home.model.GuideModel;
import com.km.app.home.model.HomeConfigModel;
import com.km.core.convert.ThreadPoolManager;
import com.km.core.statistics.StatisticsUtil;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.database.entity.KMBook;
import com.km.c.permission.PermissionUtils;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.util.OaidFetcher;
import com.statistic2345.log.Statistics;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.Callable;

public class LoadingViewModel extends KMBaseViewModel {

    private MutableLiveData<String> message = new MutableLiveData<>();
    private HomeConfigModel settings = new HomeConfigModel();
    private final GuideModel bookStore = new GuideModel();

    public LoadingViewModel() {
        addModel(settings);
        addModel(bookStore);
    }

    public MutableLiveData<String> getMessage() {
        return message;
    }

    public boolean isFirstGuide() {
        return settings.isFirstGuide();
    }

    public int getSettingInt(String key) {
        return settings.getInt(key);
    }

    public SharedPreferences.Editor getEditor() {
        return settings.edit();
    }

    public long getSettingLong(String key, long defaultValue) {
        return settings.getLong(key, defaultValue);
    }

    public void putSettingLong(String key, long value) {
        settings.putLong(key, value);
    }

    public boolean getSettingBoolean(String key, boolean defaultValue) {
        return settings.getBoolean(key, defaultValue);
    }

    public void removeSetting(String key) {
        // The removal goes through the settings model's editor and is applied asynchronously.
        getEditor().remove(key).apply();
    }

    public void putSettingBoolean(String key, boolean value) {
        settings.putBoolean(key, value);
    }

    public void putSettingString(String key, String value) {
        settings.putString(key, value);
    }

    public void checkDataMigration() {
        // The emitted value is cast to Boolean before onResult sees it, so a non-Boolean emission
        // throws ClassCastException; errors fall to the base observer.
        requestManager.wrap(settings.fetchDailyConfig())
                .subscribe(new KMDisposableObserver() {

                    @Override
                    public void doOnNext(Object data) {
                        onResult((Boolean) data);
                    }

                    public void onResult(Boolean data) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public void initAds() {
        DynamicDomainManager.getInstance().refresh();
    }

    public void resetUpdateFlags() {
        // Clears the ad flag once per installed version
        if (getSettingBoolean("is_update" + MainApplication.INNER_VERSION_CODE, true)) {
            removeSetting("ad_modified");
            putSettingBoolean("is_update" + MainApplication.INNER_VERSION_CODE, false);
        }
    }

    public void reportPushStatus() {
        // Runs on the shared thread pool; any exception is caught and logged so it never escapes
        // the pool thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (PermissionUtils.isNotificationEnabled(requestManager.getContext())) {
                        StatisticsUtil.onEvent("push_open");
                    } else {
                        Logger.debug("EventStatistic", " push_open closed");
                    }
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }

            }
        });
    }

    // Moves the SharedPreferences data into MMKV once
    public Observable<Boolean> migrateMmkvData() {
        // Nothing runs until subscription. The work runs on the io scheduler and results arrive on
        // the main thread, and true is emitted whether or not a copy was needed.
        return Observable.fromCallable(
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        MMKV mmkv = MMKV.mmkvWithID("com.qimao.readerfast");
                        // The done flag sits in the same MMKV instance, so once it is set every
                        // later call skips the copy.
                        boolean isMoveDataSuccess = mmkv.decodeBool("KEY_IS_MOVE_DATE_MMKV", false);
                        MainApplication mApplication = MainApplication.getInstance();
                        if (!isMoveDataSuccess) {
                            long startMoveDate = System.currentTimeMillis();
                            SharedPreferences sharedPreferences = mApplication.getSharedPreferences("com.qimao.readerfast", Context.MODE_PRIVATE);
                            // Importing before clearing means the data is already in MMKV before
                            // the source file is emptied.
                            mmkv.importFromSharedPreferences(sharedPreferences);
                            sharedPreferences.edit().clear().apply();
                            mmkv.remove("KM_SPLASH_AD_SHOW_CACHE");
                            mmkv.remove("SCREEN_AD_KEY_NEW_TWO");
                            mmkv.remove("font_cache_data");
                            mmkv.remove("font_update_success_time");
                            // The coin preferences follow the same import-then-clear steps into
                            // their own MMKV instance.
                            MMKV coinMmkv = MMKV.mmkvWithID("km-coin-sp");
                            SharedPreferences sharedPreferencesCoin = mApplication.getSharedPreferences("km-coin-sp", Context.MODE_PRIVATE);
                            coinMmkv.importFromSharedPreferences(sharedPreferencesCoin);
                            sharedPreferencesCoin.edit().clear().apply();
                            // Written only after both imports, so an exception or crash earlier
                            // leaves the flag false and the copy runs again next time.
                            mmkv.encode("KEY_IS_MOVE_DATE_MMKV", true);
                            long moveDataCost = (System.currentTimeMillis() - startMoveDate);

                            // A run of 1500 ms is reported as an event; a run of 1000 ms or less
                            // is not.
                            if (moveDataCost > 1000) {
                                CommonMethod.statisticsEvent("mmkv_time_over");
                            }
                        }
                        return true;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public void reportOaid() {
        if (CommonMethod.isAndroidQAndNotSamsung()) {
            new OaidFetcher(new OaidFetcher.OaidListener() {
                @Override
                public void onResult(boolean supported, @NonNull String oaid) {
                    // Saved and passed to the statistics library before the SDK check, so this
                    // happens on every result whatever the supported flag.
                    settings.putString("device_oaid", oaid);
                    Statistics.setDeviceOaid(requestManager.getContext(), oaid);
                    // Below Android Q the listener stops here, so the match request happens only
                    // on Q and above, and only while the first-guide flag is set.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Statistics.sendEventImmediate(requestManager.getContext(), true, false);
                    } else {
                        return;
                    }
                    if (isFirstGuide()) {
                        bookStore.requestSingleBookMatch();
                    }
                }
            }).fetch(requestManager.getContext());
        }
    }

    public KMBook getBook() {
        return bookStore.getHackBook();
    }

    public boolean isFirstRun() {
        return settings.isFirstInstall();
    }

    public boolean needsPrivacyAgree() {
        return settings.needsPrivacyAgree();
    }

    public void agreePrivacy() {
        settings.agreePrivacy();
    }

    /**
     * commitSettings sets the permission-shown flag that hasNewUser reads back.
     */
    public void commitSettings() {
        settings.markPermissionShown();
    }

    public boolean hasNewUser() {
        return settings.isPermissionShown();
    }
}
