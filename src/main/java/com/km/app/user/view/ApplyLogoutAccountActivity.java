/*
 * 申请注销账号 screen, built on the phone verification screen. It shows the user's phone number locked
 * and sends captchas with type "2". On confirm, it submits the phone number, "0" and the typed
 * code through LogoutAccountViewModel. The observed result decides the outcome. Status "1" reports
 * success, runs the logout-success hook and clears stored user info. Any other status passes the
 * error code to CommonMethod, and both cases then open the result screen. A request-level error
 * only shows a toast. A captcha is sent when a UserEvent of the captcha type arrives while this
 * screen is on top.
 */
package com.km.app.user.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.user.viewmodel.LogoutAccountViewModel;
import com.km.app.user.viewmodel.PhoneViewModel;
import com.km.app.user.viewmodel.VerifyPhoneViewModel;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.util.input.InputMethodHelper;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.AppManager;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.user.model.response.LogoutResultResponse;

import org.greenrobot.eventbus.Subscribe;

/**
 * des:申请注销账号
 */
public class ApplyLogoutAccountActivity extends PhoneActivity {

    /**
     * Assigned in dataBinding; onConfirmClicked needs it to be set before the button can be used.
     */
    LogoutAccountViewModel mLogoutAccountViewModel;
    /**
     * Assigned in initViewModel and returned by getPhoneViewModel, so the parent's captcha and
     * phone logic runs on the verify-phone view model.
     */
    VerifyPhoneViewModel phoneViewModel;

    @Override
    protected View createSuccessView() {
        // Binds the views and the confirm click before initView uses fields such as mMainButton
        // and mEditTextPhone.
        final View rootView = LayoutInflater.from(this).inflate(R.layout.user_activity_verify_phone, null);
        ButterKnife.bind(this,rootView);
        initView();
        return rootView;
    }

    @Override
    protected String getTitleBarName() {
        return getString(R.string.setting_account_logout_apply);
    }

    @Override
    protected void initViewModel() {
        phoneViewModel = ViewModelProviders.of(this).get(VerifyPhoneViewModel.class);
    }

    @Override
    protected void initView() {
        super.initView();
        CommonMethod.reportEvent(this,"cancelaccount_phoneverification_pv");
        CommonMethod.reportStatEvent("cancelaccountphone_#_#_open");
        mMainButton.setText(getString(R.string.setting_account_logout_btn_tips));
        // The captcha type that onEventMainThread later passes to sendCaptcha.
        sendCaptchaType = "2";
        // The field shows the hint form of the number and is locked with its clear button hidden,
        // so the user cannot change which phone is verified.
        mEditTextPhone.setText(getPhoneViewModel().getUserHintPhone());
        mEditTextPhone.setEnabled(false);
        mPhoneClear.setVisibility(View.GONE);
        setEnableVerCodeStatus(true);
    }

    @Override
    protected String getCheckedPhone() {
        // Returns the full number rather than the hint shown in the field, so captcha requests use
        // the real phone.
        return getPhoneViewModel().getUserPhone();
    }

    @Override
    protected void dataBinding() {
        super.dataBinding();
        // Scoped to this activity through ViewModelProviders, so the same instance and its pending
        // result survive a configuration change.
        mLogoutAccountViewModel = ViewModelProviders.of(this).get(LogoutAccountViewModel.class);

        mLogoutAccountViewModel.getLogoutResult().observe(this, new Observer<LogoutResultResponse>() {
            @Override
            public void onChanged(@Nullable LogoutResultResponse logoutResultResponse) {
                if (logoutResultResponse != null){
                    if (logoutResultResponse.data != null) {
                        LogoutResultResponse.Data data = logoutResultResponse.getData();
                        // Only the exact string "1" counts as success; any other value, including
                        // null, takes the error branch.
                        boolean status = "1".equals(data.getStatus());
                        if (status) {
                            CommonMethod.reportEvent(ApplyLogoutAccountActivity.this,"cancelaccount_succeed");
                            CommonMethod.reportStatEvent("cancelaccount_#_confirm_succeed");
                            // The success hook runs before the stored user info is cleared.
                            CommonMethod.onLogoutSucceed(ApplyLogoutAccountActivity.this);
                            ///退出账号
                            UserModel.clearUserInfo();
                        } else {
                            CommonMethod.handleLogoutError(ApplyLogoutAccountActivity.this,data.getErrorCode());
                        }
                        // Opened for both outcomes, with the status flag and the server's info and
                        // detail texts.
                        Router.startApplyAccountLogoutResult(ApplyLogoutAccountActivity.this,status,data.getInfo(),data.getDetail());
                    } else if (logoutResultResponse.errors != null) {
                        //请求失败
                        ToastUtil.show(logoutResultResponse.errors.getDetail());
                    }
                }
            }
        });
    }

    @Override
    protected PhoneViewModel getPhoneViewModel(){
        return phoneViewModel;
    }


    @OnClick(R.id.confirm_bind_btn)
    public void onConfirmClicked() {
        // Drops a second tap that comes right after the first.
        if (CommonMethod.isFastDoubleClick()) {
            return;
        }
        InputMethodHelper.getInstance()
                .hideKeyboard(this, mEditTextPhone);//关闭键盘

        // Stops before the request when offline and shows a retry toast instead.
        if (!NetworkMonitor2.isNetworkConnected()) {
            ToastUtil.show(getString(R.string.net_request_error_retry));
            return;
        }
        CommonMethod.reportEvent(this,"cancelaccount_phoneverification_verify");
        // Sends the full phone number, a fixed "0" and the typed code exactly as entered, with no
        // trimming.
        mLogoutAccountViewModel.applyLogoutAccount(getPhoneViewModel().getUserPhone(),"0",mEditTextVercode.getText().toString());
    }

    @Subscribe
    public void onEventMainThread(EventBusManager.UserEvent event) {
        // Acts only on event type USER_CODE_SEND_CAPTCHA_EVENT, and only while this activity is on
        // top, so other open screens ignore the same event.
        if (EventBusManager.UserEvent.USER_CODE_SEND_CAPTCHA_EVENT == event.getEventType()
                && getLocalClassName().equals(AppManager.getInstance().getTopActivity().getLocalClassName())) {
            //获取验证码
            Object data = event.getObject();
            // Whatever object the event carries is turned into the captcha string with toString.
            String newCaptcha = data.toString();
            // Uses the full number and the type "2" set in initView, plus a fixed "0".
            getPhoneViewModel().sendCaptcha(getCheckedPhone(),newCaptcha,sendCaptchaType,"0");
        }
    }
}
