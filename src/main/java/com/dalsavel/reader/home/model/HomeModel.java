/*
 * Some calls here subscribe at once on the io scheduler and drop both result and error: token
 * refresh, user info, delayed config and the two shelf syncs. Others return Observables that the
 * caller subscribes to: version check, red dots, pop-up and qualification. Local state lives in
 * the general preference cache: the update flag, the last red-dot reply and the dialog markers.
 * Every dialog check reads privacy acceptance first. The teen-mode check also writes a marker, so
 * calling it changes its next answer.
 */
package com.dalsavel.reader.home.model;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.km.app.app.entity.VersionUpdate;
import com.km.app.bookshelf.sync.BookShelfSyncManager;
import com.km.app.home.model.AppConfigModel;
import com.km.app.marketing.popup.api.PopupApi;
import com.km.core.cache.Preferences;
import com.km.repository.common.BaseModel;
import com.km.app.app.entity.BaseGenericResponse;
import com.km.repository.net.factory.ApiFactory;
import com.dalsavel.reader.home.model.api.HomeServiceApi;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.user.model.api.UserServerApi;
import com.dalsavel.reader.user.model.response.PartitionCoinResponse;
import com.dalsavel.reader.user.model.response.RedPointResponse;
import com.dalsavel.reader.user.model.response.ScreenPopupNewResponse;
import com.dalsavel.reader.user.model.response.UserInfoResponse;
import com.dalsavel.reader.util.CommonMethod;
import com.km.util.date.DateFormatUtil;

import java.util.HashMap;

/**
 * Data of the home screen: user and config refreshes, red dots, pop-ups, the version check, shelf
 * sync and which first-run dialogs are due.
 */
public class HomeModel extends BaseModel {
    /**
     * Preference key under which the last red-dot reply is stored as an object; only the two
     * red-dot cache methods use it.
     */
    private static final String KEY_RED_POINT = "KEY_RED_POINT";
    private final AppConfigModel appConfigModel = new AppConfigModel();
    private final BookShelfSyncManager bookShelfSyncManager = new BookShelfSyncManager();
    /**
     * Error handler for the fire-and-forget calls: failures are dropped, so a failed refresh or
     * sync records nothing and no error reaches the caller.
     */
    private final Consumer<Throwable> ignoreError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
        }
    };
    /**
     * Result handler for the same calls; the values they emit are discarded.
     */
    private final Consumer<Object> ignoreResult = new Consumer<Object>() {
        @Override
        public void accept(Object result) throws Exception {
        }
    };

    /**
     * Every preference read and write in this class goes through this general cache.
     */
    private Preferences getPrefs() {
        return obtainGeneralCache();
    }

    public Boolean haveUpdate() {
        // False until something stores true under this key; nothing in this class writes it.
        return getPrefs().getBoolean("haveUpdate", false);
    }

    /**
     * Exchanges the stored token for a fresh one and stores the user it comes with.
     */
    public Disposable refreshToken(HashMap<String, String> configMap) {
        return ApiFactory.getInstance().create(UserServerApi.class).refreshToken(configMap)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<UserInfoResponse>() {
                    @Override
                    public void accept(UserInfoResponse response) throws Exception {
                        // A reply without data is skipped, so the stored user stays as it was.
                        if (response != null && response.data != null) {
                            UserModel.saveUserInfo(response, false);
                        }
                    }
                }, ignoreError);
    }

    public Disposable getUserInfo() {
        // Subscribes immediately on the io scheduler; the returned Disposable is the only way to
        // cancel it.
        return appConfigModel.refreshUserInfo().subscribeOn(Schedulers.io()).subscribe(ignoreResult, ignoreError);
    }

    public Disposable initConfigDelay() {
        return appConfigModel.initDelayConfig().subscribeOn(Schedulers.io()).subscribe(ignoreResult, ignoreError);
    }

    public Observable<VersionUpdate> checkVersionUpdate() {
        // Returned with no scheduler applied, so the subscriber decides the threads.
        return appConfigModel.getVersionUpdate();
    }

    public Observable<RedPointResponse> refreshRedPoint() {
        // Fetched fresh on each call; to keep the reply for later, pass it to
        // saveRedPointResponseData.
        return mModelManager.applyIoToMain(ApiFactory.getInstance().create(UserServerApi.class).getRedPoint());
    }

    public RedPointResponse getRedPointResponseData() {
        // Returns whatever the cache holds under KEY_RED_POINT, that is, the last reply saved, not
        // a fresh one.
        return getPrefs().getObject(KEY_RED_POINT, RedPointResponse.class);
    }

    public void saveRedPointResponseData(RedPointResponse response) {
        getPrefs().putObject(KEY_RED_POINT, response);
    }

    public Observable<BaseGenericResponse<ScreenPopupNewResponse>> getScreenPopupData() {
        // The user's gender is read at call time and sent with the request.
        return mModelManager.applyIoToMain(ApiFactory.getInstance().create(HomeServiceApi.class).getScreenPopupData(UserModel.getGender()));
    }

    public Observable<PartitionCoinResponse> getPartitionQualification() {
        return mModelManager.applyIoToMain(ApiFactory.getInstance().create(PopupApi.class).fetchQualification());
    }

    public void syncBooksInShelfToServer() {
        // Runs in the background with result and errors dropped; no handle is returned to hold on
        // to.
        bookShelfSyncManager.syncLocalBooks().subscribeOn(Schedulers.io()).subscribe(ignoreResult, ignoreError);
    }

    public void syncBookshelfRecordToLocal() {
        bookShelfSyncManager.mergeAccountBookshelf().subscribeOn(Schedulers.io()).subscribe(ignoreResult, ignoreError);
    }

    /**
     * The privacy dialog is due until the user has accepted the privacy tips.
     */
    public boolean isShowPrivacyDialog() {
        return !CommonMethod.isPrivacyTipsAccepted();
    }

    /**
     * After acceptance, the dialog is due again when the privacy version grew since.
     */
    public boolean isShowUpdatePrivacyDialog() {
        Preferences prefs = getPrefs();
        // Example: stored privacy version 3 and agreed version 2 give true. With neither key
        // stored, both read 0 and the answer is false.
        return CommonMethod.isPrivacyTipsAccepted()
                && prefs.getInt("KEY_PRIVACY_VER", 0) > prefs.getInt("KEY_PRIVACY_AGREE_VER", 0);
    }

    /**
     * The teen mode dialog shows at most once a day, when the bookstore is tapped or open, and
     * only after the privacy tips were accepted.
     */
    public boolean isShowYoungModelDialog(boolean forceShow, boolean hasShowPrivacy) {
        // At least one of the two flags must be set, and the privacy tips must be accepted, before
        // the stored marker is read.
        if (!(forceShow || hasShowPrivacy) || !CommonMethod.isPrivacyTipsAccepted()) {
            return false;
        }
        // Compared as a string with the value stored when the dialog last showed; the same string
        // means it was already shown.
        String today = DateFormatUtil.formatDate(0L, "");
        Preferences prefs = getPrefs();
        if (today.equals(prefs.readString("KEY_YOUNG_MODEL_DIALOG_DATE", ""))) {
            return false;
        }
        // Writing before returning true makes the check one-shot: a second call with the same
        // formatted value returns false. Call it only when the dialog will really be shown.
        prefs.setString("KEY_YOUNG_MODEL_DIALOG_DATE", today);
        return true;
    }
}
