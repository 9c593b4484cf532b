/*
 * Changes the bound phone number. It reuses PhoneActivity's form with its own layout and a
 * RebindPhoneViewModel, and getCheckedPhone returns the typed number. Sending a code refuses the
 * account's current number; otherwise the base captcha flow runs. When
 * USER_CODE_SEND_CAPTCHA_EVENT arrives, this activity requests the SMS with the scene the event
 * carries. Confirming passes the new number, the code and the EXTRA_ORI_VERIFY value to the view
 * model; a true result finishes the activity through a success event, and merge data opens
 * BindAccountMergeDialog instead.
 */
package com.km.app.user.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.user.viewmodel.MergeAccountDataEntity;
import com.km.app.user.viewmodel.PhoneViewModel;
import com.km.app.user.viewmodel.RebindPhoneViewModel;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.repository.common.StatusLiveData;
import com.km.util.input.InputMethodHelper;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.AppManager;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.user.ui.dialog.BindAccountMergeDialog;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import org.geometerplus.android.util.UIUtil;
import org.greenrobot.eventbus.Subscribe;

public class RebindPhoneActivity extends PhoneActivity {

    /**
     * Hides the base field. getPhoneViewModel and initViewModel are overridden, so base code works
     * on this instance and the base field stays unset.
     */
    RebindPhoneViewModel phoneViewModel;

    /**
     * Empty unless the starting intent carries EXTRA_ORI_VERIFY; passed unchanged to
     * onCaptchaCompleted.
     */
    private String ori_verify = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("EXTRA_ORI_VERIFY")) {
            ori_verify = intent.getStringExtra("EXTRA_ORI_VERIFY");
        }
    }

    @Override
    protected View createSuccessView() {
        // Same bind-then-initView order as the base, with this screen's layout, which must hold
        // every id that both bindings require.
        View childrenView = LayoutInflater.from(this).inflate(R.layout.user_activity_rebind_phone, null);
        ButterKnife.bind(this, childrenView);
        initView();
        return childrenView;
    }

    @Override
    protected PhoneViewModel getPhoneViewModel() {
        return phoneViewModel;
    }

    @Override
    protected void initViewModel() {
        phoneViewModel = ViewModelProviders.of(this).get(RebindPhoneViewModel.class);
    }

    @Override
    protected void initView() {
        super.initView();
        // Set after super.initView, before any click can reach sendVercode.
        sendCaptchaType = "1";
        CommonMethod.onEvent(this, "changephone_pv2");
        CommonMethod.reportEvent("changephone2_#_#_open");
    }

    @Override
    protected String getCheckedPhone() {
        // Returns the typed text unchecked; checkPhoneStatus does the validation.
        return mEditTextPhone.getText().toString();
    }

    @Override
    protected void dataBinding() {
        super.dataBinding();
        // A true result posts USER_CODE_BIND_PHONE_SUCCESS_EVENT, which this activity's subscriber
        // handles by finishing.
        phoneViewModel.getResultData().observeWithStatus(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isReBind) {
                if (isReBind != null && isReBind) {
                    EventBusManager.sendUserEvent(EventBusManager.UserEvent.USER_CODE_BIND_PHONE_SUCCESS_EVENT, null);
                }
            }
        }, new StatusLiveData.StatusObserver() {
            @Override
            public void doSuccess() {
                UIUtil.removeLoadingView();
            }

            @Override
            public void doError() {
                UIUtil.removeLoadingView();
            }
        });

        phoneViewModel.getMergeAccountData().observe(this, new Observer<MergeAccountDataEntity>() {
            @Override
            public void onChanged(@Nullable MergeAccountDataEntity mergeAccountDataEntity) {
                // Shows the dialog first, because getDialog is then expected to return that
                // instance so the entity can be handed to it.
                getDialogHelper().showDialog(BindAccountMergeDialog.class);
                getDialogHelper().getDialog(BindAccountMergeDialog.class).setData(mergeAccountDataEntity);
            }
        });
    }


    @Override
    @OnClick({R.id.tv_bind_msg_phone_vercode})
    public void sendVercode() {
        if (!NetworkMonitor2.isNetworkAvailable()) {
            ToastUtil.show(getString(R.string.net_error));
        } else {
            InputMethodHelper.getInstance().hideKeyboard(this, mEditTextPhone);
            // Exact text comparison with the account's current phone: typing the same digits gives
            // the same-phone toast, sends fail events and stops before any captcha check. An empty
            // stored phone skips this check.
            if (!TextUtils.isEmpty(getPhoneViewModel().getUserPhone()) && getPhoneViewModel().getUserPhone().equals(mEditTextPhone.getText().toString())) {
                ToastUtil.showMessage(getString(R.string.user_rebind_same_phone));
                CommonMethod.onEvent(this, "changephone_fail_samephone");
                CommonMethod.onEvent(this, "changephone_fail");
                CommonMethod.reportEvent("changephone2_#_#_fail");
                return;
            }
            if (UserModel.sendCaptchaEnable(sendCaptchaType, getCheckedPhone())) {
                checkPhoneStatus(getCheckedPhone());
                CommonMethod.onEvent(this, "phonebinding_getverification");
                CommonMethod.reportEvent("bindphone_#_getverification_click");
            } else {
                ToastUtil.show(getString(R.string.login_have_sent_captcha));
            }
        }
    }

    @OnClick(R.id.confirm_bind_btn)
    public void onConfirmRebind() {
        // isRapidClick guards against repeated confirms, on top of the debounced listener.
        if (CommonMethod.isRapidClick()) return;
        InputMethodHelper.getInstance().hideKeyboard(this, mEditTextPhone);
        if (!NetworkMonitor2.isNetworkAvailable()) {
            ToastUtil.show(getString(R.string.net_request_error_retry));
        } else {
            // Passes the new number, the code, two fixed flags, the current account phone and the
            // original verification value; the resultData status observer removes the loading
            // overlay added next.
            getPhoneViewModel().onCaptchaCompleted(mEditTextPhone.getText().toString(), mEditTextVercode.getText().toString(), "1", "0", getPhoneViewModel().getUserPhone(), ori_verify);
            UIUtil.addLoadingView(this);
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusManager.UserEvent userEvent) {
        // Handles events only while this activity is on top, compared by local class name, so it
        // ignores events while another activity is in front.
        if (this.getLocalClassName() == null || !this.getLocalClassName().equals(AppManager.getInstance().getTopActivity().getLocalClassName())) {
            return;
        }
        switch (userEvent.getEventType()) {
            case EventBusManager.UserEvent.USER_CODE_SEND_CAPTCHA_EVENT: //验证通过，发送验证码
                // The event object's string form is the captcha scene, sent with the typed number
                // and sendCaptchaType.
                String captchaScene = userEvent.getObject().toString();
                getPhoneViewModel().sendCaptcha(getCheckedPhone(), captchaScene, sendCaptchaType, "1");
                break;
            case EventBusManager.UserEvent.USER_CODE_BIND_PHONE_SUCCESS_EVENT:
                finish();
                break;
            default:
                break;
        }
    }
}
