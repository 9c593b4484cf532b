/*
 * Turns teen mode off after the user proves control of their stored phone. It reuses
 * PhoneActivity's phone-and-code screen with YoungModelExitViewModel as the phone model. The
 * send-code tap checks the network and captcha state before calling checkPhoneStatus. The confirm
 * tap passes the stored phone and the typed code to onPhoneInputChanged. A verified result exits
 * teen mode, finishes any YoungModelEntranceActivity and opens the normal home. Event-bus messages
 * send the captcha when this screen is on top and close it after a bind-success event.
 */
package com.km.app.user.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.user.viewmodel.PhoneViewModel;
import com.km.app.user.viewmodel.YoungModelExitViewModel;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.util.input.InputMethodHelper;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.AppManager;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 青少年关闭页
 */
public class YoungModelExitActivity extends PhoneActivity {

    /**
     * Assigned in initViewModel; initView, both click handlers and getCheckedPhone read it.
     */
    private YoungModelExitViewModel youngModelExitViewModel;

    @Override
    protected void inject() {

    }

    @Override
    protected void initViewModel() {
        youngModelExitViewModel = ViewModelProviders.of(this).get(YoungModelExitViewModel.class);
    }

    @Override
    protected PhoneViewModel getPhoneViewModel() {
        return youngModelExitViewModel;
    }

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        // Every change to the phone field hides the clear button, so the prefilled number is never
        // offered for clearing.
        mEditTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getClearPhoneImageView().setVisibility(View.GONE);

            }
        });
        mEditTextVercode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the confirm button enabled only while the code field holds text. For
                // example, deleting the last digit (length 0) disables it again.
                if (s.length() == 0) {
                    mMainButton.setEnabled(false);
                } else {
                    mMainButton.setEnabled(true);
                }
            }
        });
        // Observed with this activity as lifecycle owner, so verify results are delivered only
        // while it is active.
        youngModelExitViewModel.getVerifyResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean verified) {
                // A verified code leaves teen mode, with its close entrance, for the normal home.
                if (verified != null && verified) {
                    youngModelExitViewModel.exitYoungModel();
                    AppManager.getInstance().finishActivitiesOf(YoungModelEntranceActivity.class);
                    Router.startHomeActivityFromYoung(YoungModelExitActivity.this);
                }
            }
        });
        // Filling the hint phone after the phone watcher is attached means this fill also passes
        // through afterTextChanged and hides the clear button.
        mEditTextPhone.setText(youngModelExitViewModel.getUserHintPhone());
    }

    @OnClick(R.id.tv_bind_msg_phone_vercode)
    protected void sendMessageVerifyCode(){
        if(checkNetWorkEnable()){
            InputMethodHelper.getInstance().hideKeyboard(this, mEditTextPhone);
            // When the view model reports sending as not currently allowed, the user is told a
            // code was already sent instead of a new request being started.
            if (youngModelExitViewModel.isCaptchaEnabled()) {
                checkPhoneStatus(getCheckedPhone());
            } else {
                ToastUtil.showToast(getString(R.string.login_have_sent_captcha));
            }
        }
    }

    @OnClick(R.id.confirm_bind_btn)
    protected void onCheckVerifyCode() {
        if (checkNetWorkEnable()){
            // The phone comes from the view model, while the code is read from the input field's
            // current text.
            youngModelExitViewModel.onPhoneInputChanged(getCheckedPhone(), mEditTextVercode.getEditableText().toString());
        }
    }

    /**
     * Shows a retry toast and returns false when offline, so both click handlers stop before doing
     * anything else.
     */
    private boolean checkNetWorkEnable() {
        if (!NetworkMonitor2.isNetworkAvailable()) {
            ToastUtil.showToast(getString(R.string.net_request_error_retry));
            return false;
        }
        return true;
    }
    @Override
    protected View createSuccessView() {
        View view = LayoutInflater.from(this).inflate(R.layout.young_model_exit_activity, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    protected String getCheckedPhone() {
        return youngModelExitViewModel.getUserPhone();
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected String getTitleBarName() {
        return null;
    }

    @Override
    protected boolean isActivityLoadingEnable() {
        return false;
    }

    @Subscribe
    public void onEventMainThread(EventBusManager.UserEvent userEvent) {
        switch (userEvent.getEventType()) {
            case EventBusManager.UserEvent.USER_CODE_SEND_CAPTCHA_EVENT:
                // Reacts only when this activity is on top, comparing local class names. The
                // event's object is passed on as the ticket string.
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
