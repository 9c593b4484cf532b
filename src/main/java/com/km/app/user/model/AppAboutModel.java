/*
 * Serves the about page. The QQ group key and id are read from the app cache and come back as ""
 * when absent. The four account links are passed through from UserRepository, with its default
 * URLs. The update state and the version check come from AppUpdateChecker, and checkUpdate returns
 * its Observable unchanged. Each getter reads its value at call time.
 */
package com.km.app.user.model;

import com.km.repository.common.RequestHelper;
import io.reactivex.Observable;

import com.km.app.app.entity.VersionUpdate;
import com.km.app.app.update.AppUpdateChecker;
import com.km.app.user.data.UserRepository;
import com.km.core.cache.Preferences;
import com.km.repository.common.BaseModel;

/**
 * The "about" page: the QQ group from the daily config, the account links and the version check.
 */
public class AppAboutModel extends BaseModel {

    private final UserRepository userRepository = new UserRepository();
    private final AppUpdateChecker updateChecker = new AppUpdateChecker();
    /**
     * The QQ group entries are read from the cache RequestHelper provides, not through
     * UserRepository.
     */
    private final Preferences preferences = RequestHelper.getInstance().getAppCache();

    public String getQQGroupKey() {
        return preferences.readString("KEY_QQ_GROUP_KEY", "");
    }

    public String getQQGroupId() {
        return preferences.readString("KEY_QQ_GROUP_ID", "");
    }

    public String getPrivacyProtocol() {
        return userRepository.getPrivacyProtocolUrl();
    }

    public String getUserProtocol() {
        return userRepository.getUserProtocolUrl();
    }

    public String getUserCopyright() {
        return userRepository.getUserCopyrightLink();
    }

    public String getUserPermission() {
        return userRepository.getPermissionUrl();
    }

    public boolean hasUpdate() {
        return updateChecker.hasUpdate();
    }

    public Observable<VersionUpdate> checkUpdate() {
        return updateChecker.fetchVersionUpdate();
    }
}
