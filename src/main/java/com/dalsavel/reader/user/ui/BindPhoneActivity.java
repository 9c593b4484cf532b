/*
 * Binds a phone number to the current account. The user types a phone number and asks for a
 * captcha; a USER_CODE_SEND_CAPTCHA_EVENT then starts the countdown. The user then submits the
 * code, and bindPhone posts it to bindAccount. A result with status "1" stores the phone and posts
 * USER_CODE_BIND_PHONE_SUCCESS_EVENT, which finishes the screen; any other status opens the
 * account-merge dialog. Every outcome goes through notifyBindStatus, which reports only for
 * launches with bindFrom "0" and a callback id. inject must run before any click, because it sets
 * loginViewModel and userServerApi.
 */
package com.dalsavel.reader.user.ui;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.user.viewmodel.MergeAccountDataEntity;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.net.config.ServiceProvider;
import com.km.repository.net.entity.KMRequestBody;
import com.km.util.input.InputMethodHelper;
import com.km.widget.button.KMMainButton;
import com.km.widget.dialog.DialogHelper;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.network.ApiErrorConsumer;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.user.ReadTimeListener;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.shumei.ui.SMCaptchaDialog;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.user.model.api.UserServerApi;
import com.dalsavel.reader.user.model.entity.UserEntity;
import com.dalsavel.reader.user.model.response.BindResponse;
import com.dalsavel.reader.user.ui.dialog.BindAccountMergeDialog;
import com.dalsavel.reader.user.viewmodel.LoginViewModel;

import org.geometerplus.android.util.UIUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BindPhoneActivity extends BaseUserActivity {

    @BindView(R.id.et_input_phone_number)
    EditText mEditTextPhone;
    @BindView(R.id.img_phone_number_clear)
    ImageView mPhoneClear;
    @BindView(R.id.login_msg_captcha_clear)
    ImageView mCaptchaClear;
    @BindView(R.id.et_bind_msg_vercode)
    EditText mEditTextVercode;
    @BindView(R.id.tv_bind_msg_phone_vercode)
    TextView mTVSendVercode;
    @BindView(R.id.confirm_bind_btn)
    KMMainButton mButtonBind;
    @BindView(R.id.tv_bind_phone_tips)
    TextView mTextViewBindTips;

    /**
     * Both are overwritten in initData by getStringExtra, which yields null for a missing extra.
     * notifyBindStatus compares them null-tolerantly, so a missing extra only turns reporting off.
     */
    private String bindFrom = "";
    private String bindCallback = "";

    /**
     * Stays null until inject runs; bindPhone calls bindAccount on it.
     */
    private UserServerApi userServerApi;
    private LoginViewModel loginViewModel;


    @Override
    protected View createSuccessView() {
        // The layout is inflated without a parent, and ButterKnife fills the @BindView fields
        // before initViews. The overridden view getters below return these fields, so the binding
        // must come first.
        View view = LayoutInflater.from(this).inflate(R.layout.user_activity_bind_phone, null);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    protected boolean needInject() {
        return true;
    }


    @Override
    protected String getTitleBarName() {
        return getString(R.string.setting_bind_phone);
    }

    @Override
    protected void onLoadData() {
        // captchaType is inherited, and sendVercode passes it to UserModel.sendCaptchaEnable.
        captchaType = "1";
    }

    /**
     * This getter and the five after it hand this screen's bound views to the inherited
     * BaseUserActivity logic.
     */
    @Override
    public EditText getPhoneEditText() {
        return mEditTextPhone;
    }

    @Override
    public EditText getVercodeEditText() {
        return mEditTextVercode;
    }

    @Override
    public TextView getSendVercodeView() {
        return mTVSendVercode;
    }

    @Override
    public ImageView getPhoneClearView() {
        return mPhoneClear;
    }

    @Override
    public ImageView getCaptchaClearView() {
        return mCaptchaClear;
    }

    @Override
    public KMMainButton getBindButton() {
        return mButtonBind;
    }

    @Override
    protected boolean isSlidingPaneBackEnable() {
        return false;
    }

    @Override
    protected boolean isActivityLoadingEnable() {
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        // The two extras drive notifyBindStatus: bindFrom must be "0" and bindCallback non-empty
        // for a status to be posted.
        bindFrom = getIntent().getStringExtra("EXTRA_BIND_FROM");
        bindCallback = getIntent().getStringExtra("EXTRA_BIND_CALLBACK");

        CommonMethod.sendPv(this, "phonebinding_pv");
        CommonMethod.aggregateMartialEvent("bindphone_#_#_open");
        // The tip text comes from the default prefs and is empty when the key was never stored.
        mTextViewBindTips.setText(PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_LOGIN_GUIDE_BIND_PHONE_TXT", ""));
    }

    @Override
    protected void inject() {
        // A null factory makes ViewModelProviders use its default factory for LoginViewModel.
        loginViewModel = ViewModelProviders.of(this, null).get(LoginViewModel.class);
        userServerApi = ServiceProvider.getInstance().getService(UserServerApi.class);

    }

    @Override
    protected void initDialog(DialogHelper helper) {
        super.initDialog(helper);
        // Registering the dialog class lets DialogHelper show SMCaptchaDialog by class later.
        helper.registerDialog(SMCaptchaDialog.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled so the timer does not keep ticking against a destroyed
        // screen.
        if (getCountdownTimer() != null) {
            getCountdownTimer().cancel();
        }
        // The isRegistered check keeps unregister from running for a subscriber that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

    }

    @OnClick(R.id.img_phone_number_clear)
    public void clearPhoneNumber() {
        mEditTextPhone.setText("");
        CommonMethod.sendPv(this, "phonebinding_clearphonenumber");
    }

    @OnClick(R.id.login_msg_captcha_clear)
    public void clearCaptcha() {
        mEditTextVercode.setText("");
        // Only the captcha clear icon is hidden here; clearPhoneNumber leaves its own icon as it
        // is.
        mCaptchaClear.setVisibility(View.GONE);
        CommonMethod.sendPv(this, "phonebinding_clearverification");
    }

    @OnClick(R.id.tv_bind_msg_phone_vercode)
    public void sendVercode() {
        // The keyboard is hidden before the check, so it closes whether or not a captcha is sent.
        InputMethodHelper.getInstance().hideSoftInput(this, mEditTextPhone);
        // Sends only when UserModel.sendCaptchaEnable allows it for this captchaType and phone;
        // otherwise a toast says a captcha was already sent.
        if (UserModel.sendCaptchaEnable(captchaType, mEditTextPhone.getText().toString())) {
            sendCaptcha(loginViewModel, mEditTextPhone);
            CommonMethod.sendPv(this, "phonebinding_getverification");
            CommonMethod.aggregateMartialEvent("bindphone_#_getverification_click");
        } else {
            ToastUtil.showToast(getString(R.string.login_have_sent_captcha));
        }
    }

    @SuppressLint("CheckResult")
    @OnClick(R.id.confirm_bind_btn)
    public void bindPhone() {
        // The offline check returns before the loading view is added, so there is nothing to
        // remove.
        if (!NetworkMonitor2.isNetworkAvailable()) {
            ToastUtil.showToast(getString(R.string.net_request_error_retry));
            return;
        }
        UserEntity userEntity = new UserEntity();
        userEntity.phone = mEditTextPhone.getText().toString();
        userEntity.verify = mEditTextVercode.getText().toString();
        // type and bind_type are both "1"; the merge entity below also uses bind_type "1", and the
        // error analytics prefix uses getLoginType("1").
        userEntity.type = "1";
        userEntity.bind_type = "1";

        KMRequestBody requestBody = new KMRequestBody();
        // Serializes the phone, code and type fields into the request body.
        requestBody.create(userEntity);

        // The error and failure callbacks remove the loading view added below. Success removes it
        // too, whether or not data is present.
        addSubscription(userServerApi.bindAccount(requestBody).subscribe(new ApiResponseConsumer() {
            @Override
            public void onErrors(BaseResponse baseResponse) {
                // Both callbacks cast to BindResponse, so the response for this call must be of
                // that type.
                handleBindError((BindResponse) baseResponse);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                handleBindSuccess((BindResponse) baseResponse);
            }

            public void handleBindSuccess(BindResponse response) {
                UIUtil.removeLoadingView();
                // With no data the call counts as a failure: status "0" is reported, and there is
                // no toast and no phone update.
                if (response.data == null) {
                    notifyBindStatus("0");
                    return;
                }
                // Only the exact string "1" takes the direct-success path; any other status, null
                // included, opens the merge dialog.
                if ("1".equals(response.getData().getStatus())) {
                    ToastUtil.showSuccessToast(response.data.title);
                    // The phone is read from the input again when the response arrives, not from
                    // the value that was submitted.
                    UserModel.updateUserPhone(mEditTextPhone.getText().toString());
                    notifyBindStatus("1");
                    // USER_CODE_BIND_PHONE_SUCCESS_EVENT is the event type onEventMainThread handles by finishing this screen.
                    EventBusManager.sendUserEvent(EventBusManager.UserEvent.USER_CODE_BIND_PHONE_SUCCESS_EVENT, null);

                    CommonMethod.sendPv(BindPhoneActivity.this, "phonebinding_succeed");
                    CommonMethod.aggregateMartialEvent("bindphone_#_bind_succeed");
                } else {
                    // The dialog is shown first. Then the same instance, fetched again from
                    // DialogHelper, receives its data and listener. This path neither stores the
                    // phone nor posts the success event, so the screen stays open.
                    getDialogHelper().showDialog(BindAccountMergeDialog.class);
                    // The merge data carries the server's warning_info, countdown, type, bind_code
                    // and bind_uid, with bind_type fixed at "1".
                    MergeAccountDataEntity entity = new MergeAccountDataEntity(response.getData().getWarning_info(),
                            response.getData().getCountdown());
                    entity.setType(response.getData().getType());
                    entity.setBind_type("1");
                    entity.setBind_code(response.getData().getBind_code());
                    entity.setBind_uid(response.getData().getBind_uid());
                    getDialogHelper().getDialog(BindAccountMergeDialog.class).setData(entity);
                    ((BindAccountMergeDialog) getDialogHelper().getDialog(BindAccountMergeDialog.class))
                            .setBindAccountListener(new ReadTimeListener() {
                                @Override
                                public void onReadStart() {
                                    // 绑定成功
                                    notifyBindStatus("1");
                                    CommonMethod.sendPv(BindPhoneActivity.this, "phonebinding_succeed");
                                    CommonMethod.aggregateMartialEvent("bindphone_#_bind_succeed");
                                }

                                @Override
                                public void onReadEnd() {
                                    // 绑定失败
                                    notifyBindStatus("0");
                                    CommonMethod.sendPv(BindPhoneActivity.this, "phonebinding_fail");
                                    CommonMethod.sendPv(BindPhoneActivity.this, "phonebinding_fail_total");
                                }
                            });
                }
            }

            public void handleBindError(BindResponse response) {
                // A failure status is reported before any analytics, whatever the error code.
                notifyBindStatus("0");

                // Each known code picks its own analytics suffix, and unknown codes fall back to
                // "binding_fail". For example, code 11010102 sends the prefix plus
                // "binding_invalidverification" and then the prefix plus "binding_fail_total".
                if (23010134 == response.errors.code) {
                    CommonMethod.sendPv(MainApplication.getContext(), CommonMethod.getLoginType("1") + "binding_fail_completeaccount");
                } else if (23010128 == response.errors.code) {
                    CommonMethod.sendPv(MainApplication.getContext(), CommonMethod.getLoginType("1") + "binding_fail_invitation");
                } else if (23010129 == response.errors.code) {
                    CommonMethod.sendPv(MainApplication.getContext(), CommonMethod.getLoginType("1") + "binding_fail_disabled");
                } else if (23010130 == response.errors.code) {
                    CommonMethod.sendPv(MainApplication.getContext(), CommonMethod.getLoginType("1") + "binding_fail_gfjb");
                } else if (11010102 == response.errors.code) {
                    CommonMethod.sendPv(MainApplication.getContext(), CommonMethod.getLoginType("1") + "binding_invalidverification");
                } else {
                    CommonMethod.sendPv(MainApplication.getContext(), CommonMethod.getLoginType("1") + "binding_fail");
                }
                // The total-failure event is sent for every error code, in addition to the
                // specific one.
                CommonMethod.sendPv(MainApplication.getContext(), CommonMethod.getLoginType("1") + "binding_fail_total");

                UIUtil.removeLoadingView();
            }
        }, new ApiErrorConsumer() {
            @Override
            public void onError(Throwable throwable) {
                // Throwable failures report "0" and remove the loading view, like server errors,
                // but they send the phonebinding_ events.
                notifyBindStatus("0");
                UIUtil.removeLoadingView();
                CommonMethod.sendPv(BindPhoneActivity.this, "phonebinding_fail");
                CommonMethod.sendPv(BindPhoneActivity.this, "phonebinding_fail_total");
            }
        }));
        // The loading view is added right after the request is subscribed; every callback path
        // above removes it.
        UIUtil.addLoadingView(this);
        CommonMethod.sendPv(this, "phonebinding_confirm");
        CommonMethod.aggregateMartialEvent("bindphone_#_bind_click");
    }

    @Subscribe
    public void onEventMainThread(EventBusManager.UserEvent event) {
        // Event types other than these two are ignored.
        switch (event.getEventType()) {
            case EventBusManager.UserEvent.USER_CODE_SEND_CAPTCHA_EVENT:
                // The event object is turned into the phone token that starts the captcha
                // countdown.
                String phoneToken = event.getObject().toString();
                startCaptchaCountdown(loginViewModel, phoneToken);
                break;
            case EventBusManager.UserEvent.USER_CODE_BIND_PHONE_SUCCESS_EVENT:
                // handleBindSuccess posts this event on the direct-success path, which closes the
                // screen.
                finish();
                break;

        }
    }

    /**
     * 通知绑定状态
     *
     * @param status 绑定状态
     */
    private void notifyBindStatus(String status) {
        // Posts only when bindFrom is "0" and a callback id was passed. The bundle carries that id
        // and the "1"/"0" status under CLICK_EVENTBUS_CODE_BIND_PHONE_CALLBACK. Otherwise nothing is reported.
        if ("0".equals(bindFrom) && !TextUtils.isEmpty(bindCallback)) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_BIND_CALLBACK", bindCallback);
            bundle.putString("EXTRA_BIND_STATUS", status);

            EventBus.getDefault().post(new EventBusManager(EventBusManager.CLICK_EVENTBUS_CODE_BIND_PHONE_CALLBACK, bundle));
        }
    }

}
