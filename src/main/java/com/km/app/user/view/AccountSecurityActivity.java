/*
 * Account security screen whose one action opens account cancellation. createSuccessView inflates
 * the layout and binds it with ButterKnife, so a tap on the ll_setting_account_logout row reaches
 * clickAccountSecurity. There is no data to load, and the base loading view is turned off.
 */
package com.km.app.user.view;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

/**
 * 账户安全，提供账户注销入口
 */
public class AccountSecurityActivity extends BaseActivity {

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected void inject() {

    }

    @Override
    protected boolean isActivityLoadingEnable() {
        return false;
    }

    @Override
    protected View createSuccessView() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.setting_activity_account_security, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected String getTitleBarName() {
        return getString(R.string.setting_account_security);
    }

    @Override
    protected void onLoadData() {

    }

    @OnClick(R.id.ll_setting_account_logout)
    public void clickAccountSecurity() {
        // Offline taps show an error and stop before the rapid-click check, so they send no page
        // view.
        if (!NetworkMonitor2.isConnected()) {
            ToastUtil.showErrorToast(getString(R.string.net_request_error_retry));
            return;
        }
        if (!CommonMethod.isRapidClick()) {
            // The route opens first, and the page view is sent only after it, for taps that pass
            // both checks.
            Router.startAccountLogout(this);
            CommonMethod.sendPv(this, "settingss_account_safety_cancelaccount");
        }
    }

}
