package com.km.app.user.model;

import com.km.app.user.data.UserRepository;
import com.km.core.cache.Preferences;
import com.km.repository.common.BaseModel;

public class YoungModelModel extends BaseModel {

    UserRepository userRepository = new UserRepository();

    Preferences spCache = mModelManager.getCache("com.qimao.readerfast");

    public YoungModelModel() {
    }

    public void switchToYoungModel() {
        // Writes 1 to KEY_APP_RUN_MODEL in the same preferences file that SettingModel uses.
        // YoungModelExitViewModel.exitYoungModel reverts it.
        spCache.setInt("KEY_APP_RUN_MODEL", 1);
    }

    //隐私协议
    public String getPrivacyProtocol() {
        return userRepository.getPrivacyProtocolUrl();
    }

    //协议链接
    public String getUserProtocol() {
        return userRepository.getUserProtocolUrl();
    }

    //版权信息链接
    public String getUserCopyright() {
        return userRepository.getUserCopyrightLink();
    }

    //权限信息链接
    public String getUserPermission() {
        // getPermissionUrl is read only here; SettingModel offers the other three links but not
        // this one.
        return userRepository.getPermissionUrl();
    }

}
