package com.km.app.user.viewmodel;

import com.km.core.cache.Preferences;
import com.dalsavel.reader.user.model.UserModel;

public class YoungModelExitViewModel extends VerifyPhoneViewModel {
    Preferences appClient = requestManager.getPreferences("com.qimao.readerfast");

    public void exitYoungModel() {
        // Clears what YoungModelModel.switchToYoungModel records, so the next start opens the normal home.
        appClient.setInt("KEY_APP_RUN_MODEL", 0);
    }

    /**
     * Passes "3" and the phone from getUserPhone. The answer is not cached, so each call asks
     * again.
     */
    public boolean isCaptchaEnabled() {
        String phone = getUserPhone();
        return UserModel.sendCaptchaEnable("3", phone);
    }
}
