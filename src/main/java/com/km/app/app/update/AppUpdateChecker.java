/*
 * Checks the server for a newer app build and acts on the answer. UpdateRequester supplies the raw
 * UpdateResponse, and fetchVersionUpdate maps it through parseUpdate. parseUpdate decides whether
 * the server's version code is newer than the installed one and whether the installed code is on
 * the force-update list. It records the outcome in preferences, the user remind state and the
 * red-dot cache. checkUpdate runs the request in the background, opens the update screen on the
 * main thread only when a newer build was found, and drops any error.
 */
package com.km.app.app.update;

import android.content.Context;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import com.km.app.app.AppInfo;
import com.km.app.app.entity.UpdateResponse;
import com.km.app.app.entity.VersionUpdate;
import com.km.app.user.data.UserRepository;
import com.km.core.cache.Preferences;
import com.km.repository.cache.GsonManager;
import com.km.repository.common.SimpleModel;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.model.response.RedPointResponse;

/**
 * 升级接口的数据获取
 */
public class AppUpdateChecker extends SimpleModel {

    UpdateRequester requester;
    UserRepository userUpdateStore;
    Preferences prefs;

    public AppUpdateChecker() {
        // hasUpdate and setHasUpdate read and write this store under the "haveUpdate" key.
        prefs = mModelManager.getPreferences("");
    }

    /**
     * 应用是否有更新
     */
    public boolean hasUpdate() {
        return prefs.getBoolean("haveUpdate", false);
    }

    public void setHasUpdate(boolean value) {
        prefs.setBoolean("haveUpdate", value);
    }

    /**
     * Creates the UserRepository on first use and reuses it after that.
     */
    public void setUpdateNotified(boolean notified){
        if (userUpdateStore == null){
            userUpdateStore = new UserRepository();
        }
        userUpdateStore.refreshRemindState(notified);
    }

    /**
     * Resolves strings through the application context, so parseUpdate needs no Activity.
     */
    @Override
    public String getString(int id) {
        return MainApplication.getContext().getResources().getString(id);
    }

    /**
     * Each call builds a fresh checker; the returned Disposable is the caller's handle for
     * cancelling the request.
     */
    public static io.reactivex.disposables.Disposable checkUpdate(final Context context) {

        AppUpdateChecker updateModel = new AppUpdateChecker();
        return updateModel.fetchVersionUpdate()
                .filter(new Predicate() {
                    @Override
                    public boolean test(Object o) throws Exception {
                        return hasUpdateResponse((VersionUpdate) o);
                    }

                    public boolean hasUpdateResponse(VersionUpdate update) throws Exception {
                        return update.updateResponse != null;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        startUpdate((VersionUpdate) o);
                    }

                    public void startUpdate(VersionUpdate update) throws Exception {
                        Router.startUpdateActivity(context, update.updateResponse, update.forceUpdate);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ignoreError((Throwable) o);
                    }

                    // Errors end the stream with no visible effect, including the CodedException
                    // that UpdateRequester throws when the network or SD card is unavailable.
                    public void ignoreError(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * 拉取更新信息
     */
    public Observable<VersionUpdate> fetchVersionUpdate() {

        // Created lazily and kept, so repeated fetches share one requester.
        if (requester == null) {
            requester = new UpdateRequester();
        }

        return requester.requestUpdate()
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return toVersionUpdate((UpdateResponse) o);
                    }

                    public VersionUpdate toVersionUpdate(UpdateResponse updateResponse) throws Exception {
                        return parseUpdate(updateResponse);
                    }
                });
    }

    /**
     * Always returns a VersionUpdate; on the no-update path message is set and updateResponse
     * stays null.
     */
    private VersionUpdate parseUpdate(UpdateResponse updateResponse) {

        VersionUpdate versionUpdate = new VersionUpdate();
        try {
            String updatetype = updateResponse.getUpdatetype();  //是否更新版本 update
            String newVersion = updateResponse.getVersion(); //新版本version

            int version = 0;
            try {
                // A missing or non-numeric version leaves 0, which is never greater than the
                // installed code, so it falls to the no-update path.
                version = Integer.parseInt(newVersion);
            } catch (Exception e) {

            }

            boolean forceUpdate = false;  //当前版本是否在强制更新列表中
            String forceVersion = updateResponse.getNeed_update();
            // A null need_update gives no entries, so forceUpdate stays false.
            String[] versions = forceVersion == null ? new String[0] : forceVersion.split("");
            int currentAppVersion = AppInfo.getVersionCode();
            for (int i = 0; i < versions.length; i++) {
                // Example: with installed code 118, a piece "118" sets forceUpdate; the comparison
                // is on strings, so "0118" would not match.
                if (String.valueOf(currentAppVersion).equals(versions[i])) {
                    forceUpdate = true;
                    break;
                }
            }

            // Example: updatetype "update" with version "120" and installed 118 gives an update;
            // version "118", or any other updatetype, does not.
            if ("update".equals(updatetype) && version > currentAppVersion) {
                versionUpdate.updateResponse = updateResponse ;
                versionUpdate.forceUpdate = forceUpdate ;
                // Both stored states are set true before the result is emitted.
                setHasUpdate(true);
                setUpdateNotified(true);
                return versionUpdate;
            }
            // The no-update path also removes the settings red dot.
            clearRedPoint();
            setHasUpdate(false);
            setUpdateNotified(false);
            versionUpdate.message = getString(R.string.setting_my_about_no_new_version);
        } catch (Exception e) {
            clearRedPoint();
            setHasUpdate(false);
            setUpdateNotified(false);
            versionUpdate.message = getString(R.string.setting_my_about_no_new_version);
        }
        return versionUpdate;
    }

    /**
     * Rewrites the cached red-dot JSON without the first entry whose my_center_type is "setting".
     * The cache is rewritten whenever the list is non-empty, even if no such entry exists, and
     * left alone when the list is empty or missing.
     */
    private void clearRedPoint() {
        RedPointResponse redPointResponse = GsonManager.getInstance().getGson().fromJson(prefs.readString("KEY_RED_POINT", ""), RedPointResponse.class);
        if (redPointResponse != null && redPointResponse.data != null && redPointResponse.data.list != null && redPointResponse.data.list.size() > 0) {
            RedPointResponse.RedDot redDot = null;
            for (RedPointResponse.RedDot red : redPointResponse.data.list) {
                if ("setting".equals(red.my_center_type)) {
                    redDot = red;
                    break;
                }
            }
            if (redDot != null){
                redPointResponse.data.list.remove(redDot);
            }
            prefs.setString("KEY_RED_POINT", GsonManager.getInstance().getGson().toJson(redPointResponse));
        }
    }

}
