/*
 * Phone-only variant of the login screen. It reuses LoginActivity's fields and logic but inflates
 * its own layout, shows the phone section, hides the WeChat one and starts with the phone-policy
 * checkbox selected. WeChat login, user policy and privacy policy are overridden, so the handlers
 * bound to both the parent's views and this layout's views log this screen's events. WeChat login
 * goes ahead only when the policy is accepted, the network is up and the tap is not rapid.
 */
package com.dalsavel.reader.user.ui;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.dalsavel.reader.R;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.LoginInterceptor;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.user.ui.dialog.LoginPolicyDialog;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.webview.handler.UriCallbacks;

import org.geometerplus.android.util.UIUtil;
import org.greenrobot.eventbus.Subscribe;

public class SubLoginActivity extends LoginActivity {
    @Override
    protected View createSuccessView() {
        View layout = LayoutInflater.from(this).inflate(R.layout.user_activity_main_login_account, null);
        // Binding uses SubLoginActivity_ViewBinding, which runs the parent binding first, so this
        // layout must contain every view ID that LoginActivity's binding requires.
        ButterKnife.bind(this, layout);
        initView();
        mPhoneLoginLayout.setVisibility(View.VISIBLE);
        mWechatLoginLayout.setVisibility(View.GONE);
        // Preselected, so clickWeixinLogin gets past the policy check unless the user unticks it.
        mPolicyPhoneSelectIv.setSelected(true);
        return layout;
    }

    @OnClick({R.id.iv_app_phone_user_policy_select, R.id.iv_app_phone_user_policy_start})
    public void phonePolicySelect() {
        // Each tap flips the state, whether it comes from the checkbox or from its companion view.
        mPolicyPhoneSelectIv.setSelected(!mPolicyPhoneSelectIv.isSelected());
        CommonMethod.statisticsEvent("login_agreementradio_click");
    }

    @Override
    @OnClick({R.id.bt_login_weixin})
    public void clickWeixinLogin() {
        CommonMethod.sendPv(this, "login_wechatloginclick");
        CommonMethod.aggregateMartialEvent("phonelogin_#_wechatlogin_click");
        // The events above are sent before any check, so they record taps even when login does not
        // start.
        if (!mPolicyPhoneSelectIv.isSelected()) {
            getDialogHelper().show(LoginPolicyDialog.class);
        } else {
            if (!NetworkMonitor2.isNetworkConnected()) {
                ToastUtil.show(getString(R.string.net_request_error_retry));
                // Returns before the loading view is added, so nothing needs removing on this
                // path.
                return;
            }
            if (!CommonMethod.isRapidClick()) {
                UIUtil.addLoadingView(this);
                // Casting null to AdCallback selects that overload of create.
                LoginInterceptor.create((UriCallbacks.AdCallback) null).intercept(SubLoginActivity.class.getName(), this, true);
            }
        }
    }

    @Override
    @OnClick(R.id.tv_app_phone_user_policy)
    public void showUserPolicy() {
        CommonMethod.sendPv(this, "login_useragreement");
        // A rapid repeat is dropped only after its page view event has already been sent.
        if (!CommonMethod.isRapidClick()) {
            Router.startWebActivity(this, UserModel.getUserProtocolUrl());
        }
    }

    @Override
    @OnClick(R.id.tv_app_phone_privacy_policy)
    public void showPrivacyPolicy() {
        CommonMethod.sendPv(this, "login_privacyagreement");
        if (!CommonMethod.isRapidClick()) {
            Router.startWebActivity(this, UserModel.getPrivacyProtocolUrl());
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusManager.UserEvent event) {
        switch (event.getEventType()) {
            // this event's payload is passed on as a string to showRenounceDialog
            case EventBusManager.UserEvent.USER_CODE_SEND_CAPTCHA_EVENT:
                // toString needs getObject to be non-null for this event type; a null payload
                // would throw NullPointerException.
                String token = event.getObject().toString();
                showRenounceDialog(mRenounceSource, token);
                break;
            default:
                break;
        }
    }

}
