package com.km.app.user.viewmodel;

import com.km.app.user.model.YoungModelModel;
import com.km.repository.common.KMBaseViewModel;

/**
 * Every method forwards to YoungModelModel, and this class holds no state of its own.
 * enterYoungModel returns nothing, so callers get no result back.
 */
public class YoungModelViewModel extends KMBaseViewModel {

    private YoungModelModel model = new YoungModelModel();

    public void enterYoungModel() {
        model.switchToYoungModel();
    }

    public String getPrivacyProtocol() {
        return model.getPrivacyProtocol();
    }
    public String getUserProtocol() {
        return model.getUserProtocol();
    }
    public String getUserCopyright() {
        return model.getUserCopyright();
    }
    public String getUserPermission() {
        return model.getUserPermission();
    }
}
