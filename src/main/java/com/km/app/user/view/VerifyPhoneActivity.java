/*
 * Verifies the user's currently bound phone before a rebind. The number comes from the view model
 * and is shown but not editable, so only the verification code is typed. Confirm sends the stored
 * phone and the typed code through onPhoneInputChanged and shows a loading view. When the view
 * model's verify result turns true, the activity routes to the rebind screen and passes the same
 * code on. Event-bus messages trigger the captcha request and close the screen once a bind
 * succeeds.
 */
package com.km.app.user.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.user.viewmodel.PhoneViewModel;
import com.km.app.user.viewmodel.VerifyPhoneViewModel;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.util.input.InputMethodHelper;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.AppManager;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import org.geometerplus.android.util.UIUtil;
import org.greenrobot.eventbus.Subscribe;

/**
 * 【绑定手机】验证
 *
 */

public class VerifyPhoneActivity extends PhoneActivity {

    /**
     * Set in initViewModel; getPhoneViewModel and dataBinding both read it, so it must be assigned
     * before either runs.
     */
    VerifyPhoneViewModel phoneViewModel;

    @Override
    protected View createSuccessView() {
        View view = LayoutInflater.from(this).inflate(R.layout.user_activity_verify_phone, null);
        // initView reads mEditTextPhone and mPhoneClear, so the views are bound before it is
        // called.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    protected void initViewModel() {
        phoneViewModel = ViewModelProviders.of(this).get(VerifyPhoneViewModel.class);
    }

    @Override
    protected void initView() {
        super.initView();
        sendCaptchaType = "2";
        // The field shows the view model's hint phone while getCheckedPhone returns getUserPhone.
        // The field is disabled and its clear button hidden, so the number cannot be changed on
        // this screen.
        mEditTextPhone.setText(getPhoneViewModel().getUserHintPhone());
        mEditTextPhone.setEnabled(false);
        mPhoneClear.setVisibility(View.GONE);
        setEnableVerCodeStatus(true);
        CommonMethod.sendPv(this, "changephone_pv1");
        CommonMethod.aggregateMartialEvent("changephone1_#_#_open");
    }

    @Override
    protected String getCheckedPhone() {
        return getPhoneViewModel().getUserPhone();
    }

    @Override
    protected void dataBinding() {
        super.dataBinding();

        phoneViewModel.getVerifyResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isVerify) {
                // A null or false result does nothing. A true result passes the code currently in
                // the input field on to the rebind screen.
                if (isVerify != null && isVerify) {
                    Router.startRebindPhoneActivity(VerifyPhoneActivity.this, mEditTextVercode.getText().toString());
                }
            }
        });
    }

    @Override
    protected PhoneViewModel getPhoneViewModel() {
        return phoneViewModel;
    }

    @OnClick(R.id.confirm_bind_btn)
    public void onConfirmClicked() {
        // A rapid repeat tap returns here, so a double tap does not submit twice.
        if (CommonMethod.isRapidClick()) {
            return;
        }
        InputMethodHelper.getInstance().hideKeyboard(this, mEditTextPhone);
        if (!NetworkMonitor2.isNetworkAvailable()) {
            ToastUtil.showToast(getString(R.string.net_request_error_retry));
        } else {
            PhoneViewModel phoneViewModel = getPhoneViewModel();
            // The phone argument is the stored number, not the disabled field's text. The loading
            // view is added only on this online branch; offline just shows a retry toast.
            phoneViewModel.onPhoneInputChanged(phoneViewModel.getUserPhone(), mEditTextVercode.getText().toString());
            UIUtil.addLoadingView(this);
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusManager.UserEvent userEvent) {
        switch (userEvent.getEventType()) {
            case EventBusManager.UserEvent.USER_CODE_SEND_CAPTCHA_EVENT:
                // Acts only when this activity is the top one, compared by local class name. The
                // event's object becomes the ticket string for the captcha request.
                if (getLocalClassName() != null && getLocalClassName().equals(AppManager.getInstance().getTopActivity().getLocalClassName())) {
                    String sigTicket = userEvent.getObject().toString();
                    getPhoneViewModel().sendCaptcha(getCheckedPhone(), sigTicket, sendCaptchaType, "0");
                }
                break;
            case EventBusManager.UserEvent.USER_CODE_BIND_PHONE_SUCCESS_EVENT:
                finish();
                break;
            default:
                break;
        }
    }
}
