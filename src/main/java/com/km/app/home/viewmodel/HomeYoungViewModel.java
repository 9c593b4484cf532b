/*
 * Serves the young-mode home screen. It publishes the bottom navigation labels and icons and any
 * pending version update through LiveData. It also starts background tasks: recording the daily
 * open date, saving device ids, and either setting up a guest user or refreshing a signed-in
 * user's info and delayed config. Each network call goes through requestManager and an
 * AppConfigModel registered with no addModel call here. Results reach the UI only via the two
 * LiveData getters.
 */
package com.km.app.home.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import io.reactivex.functions.Predicate;

import com.km.app.app.entity.VersionUpdate;
import com.km.app.home.model.AppConfigModel;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.util.CommonMethod;

import java.util.concurrent.Callable;

public class HomeYoungViewModel extends KMBaseViewModel {
    private AppConfigModel versionModel = new AppConfigModel();

    /**
     * Holds titles with matching unselected and selected icon arrays; index 0 is the bookshelf tab
     * and index 1 the bookstore tab.
     */
    private MutableLiveData<ArrayBundle> bottomNavLiveData = new MutableLiveData<>();
    private MutableLiveData<VersionUpdate> versionLiveData = new MutableLiveData<>();

    public MutableLiveData<VersionUpdate> getVersionLiveData() {
        return versionLiveData;
    }

    public MutableLiveData<ArrayBundle> getBottomNavLiveData() {
        return bottomNavLiveData;
    }

    /**
     * 显示底部导航栏
     */
    public void loadBottomNav() {

        // The two icon arrays line up by index with the title array from resources, so reordering
        // one means reordering all three.
        bottomNavLiveData.setValue(
                new ArrayBundle(
                        MainApplication.getContext().getResources().getStringArray(R.array.home_young_bottom_navigation_titles),
                        new int[]{R.drawable.nav_bar_icon_bookshelf_default, R.drawable.nav_bar_icon_bookstore_default},
                        new int[]{R.drawable.nav_bar_icon_bookshelf_selected, R.drawable.nav_bar_icon_bookstore_selected}
                )
        );
    }

    public void checkVersionUpdate() {
        // The filter drops updates whose updateResponse is null, so versionLiveData only ever
        // receives an update with content to show.
        requestManager.request(versionModel.getVersionUpdate().filter(new Predicate<VersionUpdate>() {
            @Override
            public boolean test(VersionUpdate versionUpdate) throws Exception {
                return versionUpdate.updateResponse != null;
            }
        })).subscribe(new KMDisposableObserver<VersionUpdate>() {
            @Override
            public void doOnNext(VersionUpdate t) {
                onVersionUpdate(t);
            }

            public void onVersionUpdate(VersionUpdate versionUpdate) {
                // The outer-class qualifier is needed because this runs inside the anonymous
                // observer.
                HomeYoungViewModel.this.versionLiveData.setValue(versionUpdate);
            }
        });
    }

    public void updateDailyOpenDate() {
        // Completable.fromCallable discards the returned value; only completion or an error
        // matters. Passing null means no observer is attached through requestManager.subscribe.
        requestManager.subscribe(io.reactivex.Completable.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                return doUpdateDailyOpenDate();
            }

            public Boolean doUpdateDailyOpenDate() throws Exception {
                UserModel.updateDailyOpenDate();
                return true;
            }
        }), null);
    }

    public void initDeviceStats() {
        // Stores the device id from AntiFraudHelper through UserModel, then sets the crash-report
        // user id.
        UserModel.saveShumeiDeviceId(com.h.device.AntiFraudHelper.getDeviceId());
        CommonMethod.setCrashUserId();
    }

    public void handleFirstLaunch() {
        // A guest goes through the foreground hook and guest-user setup. A signed-in user instead
        // triggers two independent requests whose results are not used here.
        if (!CommonMethod.isLogin()) {
            CommonMethod.onAppForeground();
            CommonMethod.initGuestUser();
        } else {
            //用户已经登录
            requestManager.request(versionModel.refreshUserInfo()).subscribe(new KMDisposableObserver<Boolean>() {
                @Override
                public void doOnNext(Boolean t) {
                    handleResult(t);
                }

                public void handleResult(Boolean result) {

                }
            });

            // Runs alongside the user-info refresh; neither request waits for the other.
            requestManager.request(versionModel.initDelayConfig()).subscribe(new KMDisposableObserver<Boolean>() {
                @Override
                public void doOnNext(Boolean t) {
                    handleResult(t);
                }

                public void handleResult(Boolean result) {

                }
            });
        }
    }
}
