/*
 * Reports the day's active record to the server at most once per day and user. A stored marker
 * joining the formatted date and user id is compared with the current one. The request is made,
 * off the main thread with results on the main thread, only when the CommonMethod check allows it
 * and the marker differs. The marker is written only after the server confirms the record, so
 * failed or unconfirmed calls are tried again on a later call.
 */
package com.dalsavel.reader.user;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import com.km.core.cache.Preferences;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.net.config.ServiceProvider;
import com.km.util.date.DateFormatUtil;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.network.ApiService;
import com.dalsavel.reader.user.model.response.ActiveRecordResponse;
import com.dalsavel.reader.util.CommonMethod;

/**
 * 日活记录上报
 */
public class ActiveRecordHelper {
    public static void reportActiveRecord() {
        final Preferences preferences = PrefsCacheManager.getInstance().getDefaultPrefs();
        // Both values are read once, before subscribing, so the success handler writes the marker
        // for the user id seen at call time.
        final String lastActiveDate = preferences.getString("KEY_ACTIVE_RECORD_DATE", "");
        final String userId = preferences.getString("KEY_USER_ID", "");
        Observable.just(lastActiveDate)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String lastActiveDate) throws Exception {
                        String curDate = DateFormatUtil.formatDate(0L, "");
                        boolean record = false;
                        // Joining date and user id means a different user signing in on the same
                        // day triggers a new report.
                        if (CommonMethod.shouldRecordActive() && !lastActiveDate.equals(curDate + "&" + userId)) {
                            record = true;
                        }
                        return record;
                    }
                })
                .flatMap(new Function<String, ObservableSource<ActiveRecordResponse>>() {
                    @Override
                    public ObservableSource<ActiveRecordResponse> apply(String lastActiveDate) throws Exception {
                        // retry(3) resubscribes the request up to three more times after an error
                        // before the error reaches the empty error consumer.
                        return ServiceProvider.getInstance().getService(ApiService.class)
                                .fetchActiveRecord().retry(3L);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiResponseConsumer<ActiveRecordResponse>() {
                    @Override
                    public void onSuccess(ActiveRecordResponse activeRecordResponse) {
                        if (activeRecordResponse.data != null && "1".equals(activeRecordResponse.data.is_active)) {
                            // 当天活跃上报成功
                            String curDate = DateFormatUtil.formatDate(0L, "");
                            preferences.setString("KEY_ACTIVE_RECORD_DATE", curDate + "&" + userId);
                        }
                    }

                    @Override
                    public void onErrors(ActiveRecordResponse activeRecordResponse) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }
}
