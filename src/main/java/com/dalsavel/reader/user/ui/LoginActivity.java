/*
 * Login screen offering WeChat login and phone verification-code login, with links to the user and
 * privacy agreements. initData records through LoginNavigator where to go after login, and
 * registers this activity on EventBus. A successful phone login saves the user info and posts
 * USER_EVENTBUS_CODE_SYNC_INFO_SUCCESS. onEventMainThread receives it and hands it to
 * LoginNavigator.handleAccountStatus, which runs the pending action and finishes the screen.
 * WeChat login shows a loading view, delegates to LoginInterceptor and relies on events to remove
 * the view. Back presses close open dialogs first; otherwise they mark the result canceled when
 * the user is not logged in.
 */
package com.dalsavel.reader.user.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.user.view.dialog.RenounceAccountLogoutDialog;
import com.km.core.cache.Preferences;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.net.entity.KMRequestBody;
import com.km.util.input.InputMethodHelper;
import com.km.widget.button.KMMainButton;
import com.km.widget.dialog.AbstractNormalDialog;
import com.km.widget.dialog.DialogHelper;
import com.km.widget.titlebar.KMBaseTitleBar;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.AppManager;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.network.ApiErrorConsumer;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.home.ui.ChangeTimeDialog;
import com.dalsavel.reader.shumei.ShumeiHelper;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.LoginInterceptor;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.user.model.entity.UserEntity;
import com.dalsavel.reader.user.model.response.UserInfoResponse;
import com.dalsavel.reader.user.ui.dialog.CancelReLoadDialog;
import com.dalsavel.reader.user.ui.dialog.LoginPolicyDialog;
import com.dalsavel.reader.user.viewmodel.LoginViewModel;
import com.dalsavel.reader.webview.handler.UriCallbacks;

import javax.net.ssl.SSLHandshakeException;

import org.geometerplus.android.util.UIUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseUserActivity {

    /**
     * Login-type codes. initData sets loginType to LOGIN_TYPE_ACCOUNT, and sendVerifyCode passes
     * it to UserModel.sendCaptchaEnable.
     */
    public static final String LOGIN_TYPE_PHONE = "1";
    public static final String LOGIN_TYPE_ACCOUNT = "0";

    /**
     * Default preferences, set in inject and read in initView for the server-configurable texts.
     */
    protected Preferences configRepository;
    /**
     * Kept from initDialog so the title-bar back handler and onKeyDown can check for and dismiss
     * open dialogs.
     */
    protected DialogHelper dialogHelper;
    @BindView(R.id.tv_app_user_policy)
    TextView mTVUserPolicy;
    @BindView(R.id.tv_app_privacy_policy)
    TextView mTVPrivacyPolicy;
    @BindView(R.id.login_msg_btn)
    KMMainButton mButtonPhoneLogin;
    @BindView(R.id.login_msg_vercode_et)
    EditText mEditTextVercode;
    @BindView(R.id.login_msg_phone_et)
    EditText mEditTextPhone;
    @BindView(R.id.tv_login_msg_phone_vercode)
    TextView mTVSendVercode;
    @BindView(R.id.login_msg_phone_clear)
    ImageView mPhoneClear;
    @BindView(R.id.login_msg_captcha_clear)
    ImageView mCaptchaClear;
    @BindView(R.id.iv_app_user_policy_select)
    ImageView mPolicySelectIv;
    @BindView(R.id.iv_app_phone_user_policy_select)
    ImageView mPolicyPhoneSelectIv;
    @BindView(R.id.tv_login_title)
    TextView mTVSlogan;
    @BindView(R.id.tv_login_earning)
    TextView mLoginEarning;
    @BindView(R.id.tv_login_slogan)
    TextView mLoginSlogan;
    @BindView(R.id.tv_wechat_login_tips)
    TextView tvWechatLoginTips;
    @BindView(R.id.tv_wechat_user_lite)
    TextView tvWechatLoginSubTips;
    @BindView(R.id.tv_phone_user_lite)
    TextView tvPhoneSubTips;
    @BindView(R.id.tv_phone_login_tips)
    TextView tvPhoneLoginTips;
    @BindView(R.id.rl_sub_wechat_login)
    RelativeLayout mWechatLoginLayout;
    @BindView(R.id.rl_sub_phone_login)
    RelativeLayout mPhoneLoginLayout;
    @BindView(R.id.tv_wechat_login)
    TextView mWechatLoginTextView;
    /**
     * Created in the constructor, so it exists before initData calls prepareTarget.
     */
    protected LoginNavigator navigator;
    protected LoginViewModel loginViewModel;
    protected final String logTag = LoginActivity.class.getSimpleName();

    public LoginActivity() {
        navigator = new LoginNavigator();
    }

    @Override
    protected View createSuccessView() {
        // With a null parent the root's layout params are not applied. Binding must precede
        // initView, which uses the bound views.
        View successView = LayoutInflater.from(this).inflate(R.layout.user_activity_main_login_account, null);
        ButterKnife.bind(this, successView);
        initView();
        return successView;
    }

    @Override
    protected String getTitleBarName() {
        return getString(R.string.login);
    }

    @Override
    protected void setTitleBtnListener() {
        getTitleBarView().setOnClickListener(new KMBaseTitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick(View v) {
                // A back click first closes any open dialog. Only when no dialog is open does it
                // set RESULT_CANCELED (if not logged in) and hide the keyboard.
                if(dialogHelper.isDialogShowing()){
                    dialogHelper.dismissAllDialogs();
                }else {
                    finishIfNotLoggedIn();
                    setExitSwichLayout();
                    InputMethodHelper.getInstance().hideKeyboard(LoginActivity.this, mEditTextPhone);
                }
            }

            @Override
            public void onRightClick(View v, int tag) {

            }
        });
    }

    @Override
    protected void initDialog(DialogHelper dialogHelper) {
        super.initDialog(dialogHelper);
        // Stored after the base setup so the back handlers can use the same helper.
        this.dialogHelper =dialogHelper ;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Must run before any login can finish, because handleAccountStatus acts on the target and
        // event code recorded here.
        navigator.prepareTarget(this, intent);
        // The login result arrives as event USER_EVENTBUS_CODE_SYNC_INFO_SUCCESS (onEventMainThread), which finishes this screen.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loginType = LOGIN_TYPE_ACCOUNT;
        CommonMethod.sendPv(this, "mainlogin_pv");
        CommonMethod.aggregateMartialEvent("wechatlogin_#_#_open");
        ShumeiHelper.refreshToken();

    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the activity stops receiving login events
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public EditText getPhoneEditText() {
        return mEditTextPhone;
    }

    @Override
    public EditText getVerCodeEditText() {
        return mEditTextVercode;
    }

    @Override
    public TextView getSendVerCodeView() {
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
    public KMMainButton getPhoneLoginButton() {
        return mButtonPhoneLogin;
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
    protected void inject() {
        loginViewModel = ViewModelProviders.of(this, null).get(LoginViewModel.class);
        configRepository = PrefsCacheManager.getInstance().getDefaultPrefs();
    }

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        // INVISIBLE hides the slogan but keeps its space in the layout.
        if(!CommonMethod.isNetProfitCacheOpen()) {
            mTVSlogan.setVisibility(View.INVISIBLE);
        }
        // Each readString call takes a preference key and a fallback; these two texts are also
        // parsed as HTML before display.
        mLoginEarning.setText(CommonMethod.fromHtml(configRepository.readString("LOGIN_EARNING_TXT", getString(R.string.login_guide_earning))));
        mLoginSlogan.setText(CommonMethod.fromHtml(configRepository.readString("KEY_LOGIN_SLOGAN_TXT", getString(R.string.login_slogan))));
        //默认选择了User protocols
        mPolicySelectIv.setSelected(true);
        mWechatLoginTextView.setText(configRepository.readString("KEY_LOGIN_GUIDE_WX_LOGIN", getString(R.string.login_guide_bonus)));
        // Tip lines fall back to an empty string, so they show nothing until configured.
        tvWechatLoginTips.setText(configRepository.readString("KEY_LOGIN_GUIDE_WX_TIPS", ""));
        tvWechatLoginSubTips.setText(configRepository.readString("KEY_LOGIN_GUIDE_WX_SUB_TIPS", ""));
        tvPhoneLoginTips.setText(configRepository.readString("KEY_LOGIN_GUIDE_PHONE_TIPS", ""));
        tvPhoneSubTips.setText(configRepository.readString("KEY_LOGIN_GUIDE_PHONE_SUB_TIPS", ""));
        mButtonPhoneLogin.setText(configRepository.readString("KEY_LOGIN_GUIDE_PHONE_LOGIN", getString(R.string.login_guide_bonus)));
    }

    @OnClick(R.id.login_msg_phone_clear)
    public void clearPhone() {
        mEditTextPhone.setText("");
        mPhoneClear.setVisibility(View.GONE);
    }

    @OnClick({R.id.iv_app_phone_user_policy_select, R.id.iv_app_user_policy_select})
    public void policySelect() {
        // Either policy icon toggles mPolicySelectIv, the flag that clickWeixinLogin checks.
        mPolicySelectIv.setSelected(!mPolicySelectIv.isSelected());
        CommonMethod.statisticsEvent("mainlogin_agreementradio_click");
    }

    @OnClick(R.id.login_msg_captcha_clear)
    public void clearCaptcha() {
        mEditTextVercode.setText("");
        mCaptchaClear.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_login_msg_phone_vercode)
    public void sendVerifyCode() {
        InputMethodHelper.getInstance().hideKeyboard(LoginActivity.this, mEditTextPhone);
        // UserModel.sendCaptchaEnable decides from the login type and the phone text. When it
        // refuses, the user sees the login_have_sent_captcha toast and no countdown starts.
        if (UserModel.sendCaptchaEnable(loginType, mEditTextPhone.getText().toString())) {
            // The countdown and the code request run in the base class, using the view model and
            // the phone field.
            startCountdown(loginViewModel, mEditTextPhone);
            CommonMethod.sendPv(this, "login_getverification");
            CommonMethod.aggregateMartialEvent("phonelogin_#_getverification_click");
        } else {
            ToastUtil.show(getString(R.string.login_have_sent_captcha));
        }
    }

    @OnClick(R.id.rl_sub_wechat_login)
    public void clickWeixinLogin() {
        CommonMethod.sendPv(this, "mainlogin_wechat");
        CommonMethod.aggregateMartialEvent("wechatlogin_#_wechatlogin_click");
        // Checks run in order: agreement accepted, network available, not a rapid repeat click.
        // Only when all three pass does login start.
        if (!mPolicySelectIv.isSelected()) {
            getDialogHelper().showDialog(LoginPolicyDialog.class);
        } else if (!NetworkMonitor2.isNetworkAvailable()) {
            ToastUtil.show(getString(R.string.net_request_error_retry));

        } else if (!CommonMethod.isRapidClick()) {

            // In this class, the loading view is removed only in onEventMainThread, for events
            // USER_EVENTBUS_CODE_SYNC_INFO_SUCCESS and USER_LOADING_EVENTBUS_CODE_VIEW_REMOVE.
            UIUtil.addLoadingView(this);
            // Passes a null callback and this class name.
            LoginInterceptor.create((UriCallbacks.AdCallback) null).intercept(LoginActivity.class.getName(), LoginActivity.this, true);
        }
    }

    @OnClick(2131296538)
    public void jumpPhoneLogin() {
        CommonMethod.sendPv(this, "mainlogin_phone");
        CommonMethod.aggregateMartialEvent("wechatlogin_#_phonelogin_click");
        if (!CommonMethod.isRapidClick()) {
            // Forwards this screen's launching intent to the secondary login screen.
            Router.startSubLoginActivity(this, getIntent());
        }
    }

    @OnClick(R.id.tv_app_user_policy)
    public void showUserPolicy() {
        CommonMethod.sendPv(this, "mainlogin_useragreement");
        if (!CommonMethod.isRapidClick()) {
            // Opens the agreement URL supplied by UserModel in a web screen; rapid repeat clicks
            // are ignored.
            Router.startWebActivity(this, UserModel.getUserProtocolUrl());
        }
    }

    @OnClick(R.id.tv_app_privacy_policy)
    public void showPrivacyPolicy() {
        CommonMethod.sendPv(this, "mainlogin_privacyagreement");
        if (!CommonMethod.isRapidClick()) {
            Router.startWebActivity(this, UserModel.getPrivacyProtocolUrl());
        }
    }

    @SuppressLint("CheckResult")
    @OnClick(R.id.login_msg_btn)
    public void clickPhoneLogin() {
        CommonMethod.sendPv(this, "login_phoneloginclick");
        CommonMethod.aggregateMartialEvent("phonelogin_#_phonelogin_click");
        // Phone login checks mPolicyPhoneSelectIv, not the flag that policySelect toggles.
        if (!mPolicyPhoneSelectIv.isSelected()) {
            getDialogHelper().showDialog(LoginPolicyDialog.class);
        } else if (!NetworkMonitor2.isNetworkAvailable()) {
            ToastUtil.show(getString(R.string.net_request_error_retry));

        } else if (!CommonMethod.isRapidClick()) {
            // "1" is the first-attempt value of cancell_check. The cancel-relogin dialog later
            // resubmits with "0".
            submitPhoneLogin("1");

        }
    }

    /**
     * Sends the phone number and verification code as a login request of type "1" with an empty
     * state. The server's answer is routed to error handling, the account-renounce dialog or the
     * saving of the new login.
     */
    private void submitPhoneLogin(String cancelReLogin) {
        // The loading view added here is removed in onError, in handleUserInfoError, before the
        // renounce dialog, and after a successful login.
        UIUtil.addLoadingView(LoginActivity.this);
        UserEntity user = createUserEntity("1", "", mEditTextVercode.getText().toString());
        // A null or empty value falls back to "1", so cancell_check is always set.
        if(TextUtils.isEmpty(cancelReLogin)){
            cancelReLogin = "1";
        }
        user.oaid = CommonMethod.getDeviceOaid();
        user.cancell_check = cancelReLogin;
        KMRequestBody requestBodyObj = new KMRequestBody();
        // The request body is built from the filled UserEntity.
        requestBodyObj.create(user);
        addSubscription(loginViewModel.phoneLogin(requestBodyObj)
                .subscribe(new ApiResponseConsumer() {
                    @Override
                    public void onErrors(BaseResponse baseResponse) {
                        // Both casts assume phoneLogin emits UserInfoResponse.
                        handleUserInfoError((UserInfoResponse) baseResponse);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        handleUserInfo((UserInfoResponse) baseResponse);
                    }

                    public void handleUserInfoError(UserInfoResponse result) {
                        UIUtil.removeLoadingView();
                        // Code 11010102 is only logged. Code 24010116 opens the cancel-relogin
                        // dialog with the server's details text, and any other code just removes
                        // the loading view.
                        if (11010102 == result.errors.code) {
                            CommonMethod.sendPv(LoginActivity.this, "login_invalidverification");
                        }else  if (24010116 == result.getErrors().getCode()) {
                            showCancelReloginDialog(result.errors.details);
                        }
                    }

                    public void handleUserInfo(UserInfoResponse result) {
                        if (result.data!=null) {
                            // Even a successful response can carry error code "24010114" in its
                            // data. It then shows the renounce dialog with the server's detail and
                            // token instead of logging in.
                            if("24010114".equals(result.data.getErrorCode())){
                                UIUtil.removeLoadingView();
                                showRenounceDialog(result.data.getDetail(), result.data.getToken());
                            }else {
                                ToastUtil.showLong(result.data.title);
                                // User info is saved before USER_EVENTBUS_CODE_SYNC_INFO_SUCCESS
                                // and USER_EVENTBUS_CODE_LOGIN_SUCCESS are posted, so subscribers
                                // see the new login state. In this activity, the first leads to
                                // handleAccountStatus, which finishes it.
                                UserModel.saveUserInfo(result, true);
                                UserModel.updatePartitionQualification(result.data.user_qualification);
                                CommonMethod.refreshCrashUserId();
                                EventBus.getDefault().post(new EventBusManager(EventBusManager.USER_EVENTBUS_CODE_SYNC_INFO_SUCCESS));
                                EventBus.getDefault().post(new EventBusManager(EventBusManager.USER_EVENTBUS_CODE_LOGIN_SUCCESS));
                                UIUtil.removeLoadingView();
                                // send_event == 1 logs an extra registration event in addition to
                                // the login event below.
                                if (result.data. send_event==1){
                                    CommonMethod.sendPv(MainApplication.getContext(), "register_succeed");

                                }
                                CommonMethod.sendPv(MainApplication.getContext(), "login_phoneloginsucceed");

                            }
                        }
                    }

                }, new ApiErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) {
                        UIUtil.removeLoadingView();
                        // Only an SSL handshake failure shows ChangeTimeDialog, and only when a
                        // dialog helper exists. Other errors just remove the loading view.
                        if (throwable instanceof SSLHandshakeException) {
                            if(getDialogHelper()!=null){
                                getDialogHelper().showDialog(ChangeTimeDialog.class);
                            }
                        }
                    }
                }));
    }
    /**
     * The dialog is shown first and then fetched from the helper. The null check guards against
     * the helper returning no instance.
     */
    protected void showRenounceDialog(String errDetail, String token) {
        getDialogHelper().showDialog(RenounceAccountLogoutDialog.class);
        RenounceAccountLogoutDialog renounceAccountLogoutDialog = (RenounceAccountLogoutDialog) getDialogHelper().getDialog(RenounceAccountLogoutDialog.class);
        if (null!=renounceAccountLogoutDialog) {
            renounceAccountLogoutDialog.setContent(errDetail);
            renounceAccountLogoutDialog.setToken(token);
        }
    }
    /**
     * Shows the cancel-relogin dialog with the server's text. The left button only dismisses it,
     * and the right button dismisses it and resubmits the login with cancell_check "0".
     */
    private void showCancelReloginDialog(String errDetail) {
        CommonMethod.statisticsEvent("login_cancelphone_show");
        getDialogHelper().showDialog(CancelReLoadDialog.class);
        ((CancelReLoadDialog)getDialogHelper().getDialog(CancelReLoadDialog.class)).setContent(errDetail);
        ((CancelReLoadDialog)getDialogHelper().getDialog(CancelReLoadDialog.class)).setOnClickListener(new AbstractNormalDialog.DialogClickListener() {
            @Override
            public void onLeftClick(View view) {
                getDialogHelper().dismissDialog(CancelReLoadDialog.class);
                CommonMethod.statisticsEvent("login_cancelphone_cancel");
            }

            @Override
            public void onRightClick(View view) {
                getDialogHelper().dismissDialog(CancelReLoadDialog.class);
                // Resubmitting adds a new loading view, and the whole success or error handling
                // runs again.
                submitPhoneLogin("0");
                CommonMethod.statisticsEvent("login_cancelphone_login");
            }
        });
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(EventBusManager eventManager) {
        switch (eventManager.getEventType()) {
            case EventBusManager.USER_EVENTBUS_CODE_SYNC_INFO_SUCCESS:
                UIUtil.removeLoadingView();
                // The local class name lets the navigator act only when this activity is on top.
                navigator.handleAccountStatus(this, getLocalClassName());
                break;
            case EventBusManager.USER_LOADING_EVENTBUS_CODE_VIEW_REMOVE:
                UIUtil.removeLoadingView();
                break;
            case EventBusManager.USER_LOADING_EVENTBUS_CODE_VIEW_SHOW:
                UIUtil.addLoadingView(this);
                break;
            default:
                break;
        }

    }

    /**
     * Builds the login payload. A gender other than "1" is sent as "2" (e.g. "0" or null becomes
     * "2"), and state is set only when type is "0". open_push is "1" or "0" depending on whether
     * notifications are enabled.
     */
    protected UserEntity createUserEntity(String type, String state, String verify) {
        UserEntity userEntity = new UserEntity();
        userEntity.gender = UserModel.getGender();
        if (! "1".equals(userEntity.gender)) {
            userEntity.gender = "2";
        }
        userEntity.phone = mEditTextPhone.getText().toString();
        userEntity.verify = verify;
        userEntity.type = type;
        if ("0".equals(type)) {
            userEntity.state = state;
        }
        if (com.km.c.permission.PermissionUtils.areNotificationsEnabled( MainApplication.getContext() )) {
            userEntity.open_push = "1";
        } else {
            userEntity.open_push = "0";
        }
        return userEntity;
    }


    /**
     * Remembers what to do after login, using the launching intent's extras, and does it once the
     * account status is known.
     */
    public static class LoginNavigator {
        /**
         * From EXTRA_GOTO_BIND_IF_NOT. When no target is pending and the user has no phone, it
         * opens phone binding.
         */
        private boolean gotoBindIfNot = false;
        /**
         * From EXTRA_EVENT_BUS_CODE, where 0 means no event. It is posted after the target starts.
         */
        private int eventCode;
        /**
         * The launching intent itself, redirected to the target class.
         */
        private Intent targetIntent;
        private static final int ACTION_START_TARGET = 1;
        private static final int ACTION_NONE = -1;
        // Shared across instances so the action survives until login completes
        private static int pendingAction = ACTION_NONE;

        /**
         * When activityName is not the top activity's local class name, the result, pendingAction
         * and targetIntent are left as they are and the activity only finishes. last_pendingAction
         * is copied first, so the action runs before the static field is reset.
         */
        private void handleAccountStatus(Activity pActivity, String activityName) {
            if (activityName.equals(AppManager.getInstance().getTopActivity().getLocalClassName())) {
                int last_pendingAction = pendingAction;
                // Status "00" runs the pending action only when eventCode is
                // WEB_EVENTBUS_CODE_TARGET_WEB_RELOAD; otherwise it returns home and sends home
                // event HOME_CODE_GET_BONUS_SUCCEED_EVENT. "01" always runs it. "10" and "11" first
                // rewrite USER_EVENTBUS_CODE_GET_BONUS_FAIL to 196615. Any other status does
                // nothing but still gets RESULT_OK.
                switch (UserModel.getAccountDeviceStatus()) {
                    case "00":
                        if (EventBusManager.WEB_EVENTBUS_CODE_TARGET_WEB_RELOAD == eventCode) {
                            performPendingAction(pActivity, last_pendingAction);
                        } else {
                            Router.returnHomeActivity();
                            EventBusManager.sendHomeEvent(EventBusManager.HomeEvent.HOME_CODE_GET_BONUS_SUCCEED_EVENT, null);
                        }
                        break;
                    case "01":
                        performPendingAction(pActivity, last_pendingAction);
                        break;
                    case "10":
                    case "11":
                        if (EventBusManager.USER_EVENTBUS_CODE_GET_BONUS_FAIL == eventCode ) {
                            eventCode = 196615;
                        }
                        performPendingAction(pActivity, last_pendingAction);
                }
                // Clearing the static action afterwards keeps it from running again on a later
                // login.
                pActivity.setResult(RESULT_OK);
                pendingAction = ACTION_NONE;
                targetIntent = null;
            }
            // Runs in both branches, so this call always closes the screen.
            pActivity.finish();
        }

        /**
         * ACTION_START_TARGET starts targetIntent when set, then posts eventCode when it is
         * nonzero. ACTION_NONE only opens phone binding, when gotoBindIfNot is set and the stored
         * phone is empty.
         */
        private void performPendingAction(Activity pActivity, int last_pendingAction) {
            switch (last_pendingAction) {
                case ACTION_START_TARGET:
                    if (targetIntent != null) {
                        pActivity.startActivity(targetIntent);
                    }
                    if (eventCode != 0) {
                        EventBus.getDefault().post(new EventBusManager(eventCode));
                    }
                    break;
                case ACTION_NONE:
                    if (gotoBindIfNot && TextUtils.isEmpty(UserModel.getUserPhone())) {
                        Router.startBindPhoneActivity(pActivity, "1", false);
                    }
                default:
                    break;
            }
        }

        /**
         * Example: an intent with EXTRA_TARGET_ACTIVITY set becomes targetIntent with
         * ACTION_START_TARGET. An intent with only a nonzero event code also gets
         * ACTION_START_TARGET but no intent. Anything else gets ACTION_NONE. With a null intent,
         * eventCode and gotoBindIfNot keep their earlier values.
         */
        public void prepareTarget(Activity pActivity, Intent intent) {
            if (intent != null) {
                Class<?> target = (Class<?>) intent.getSerializableExtra("EXTRA_TARGET_ACTIVITY");
                eventCode = intent.getIntExtra("EXTRA_EVENT_BUS_CODE", 0);
                gotoBindIfNot = intent.getBooleanExtra("EXTRA_GOTO_BIND_IF_NOT", false);
                if (target != null) {
                    targetIntent = intent;
                    // setClass changes the launching intent in place, so every extra it carries
                    // reaches the target.
                    targetIntent.setClass(pActivity, target);
                    pendingAction = ACTION_START_TARGET;
                } else if (eventCode != 0) {
                    pendingAction = ACTION_START_TARGET;
                } else {
                    pendingAction = ACTION_NONE;
                }
            } else {
                pendingAction = ACTION_NONE;
            }
        }
    }

    /**
     * Back with a dialog open only dismisses all dialogs and reports the key handled. Any other
     * key, or back with no dialog, calls finishIfNotLoggedIn and then defers to the superclass.
     */
    @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if(keyCode == KeyEvent.KEYCODE_BACK && dialogHelper.isDialogShowing()){
            dialogHelper.dismissAllDialogs();
        }else {
            finishIfNotLoggedIn();
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Sets RESULT_CANCELED only when no user is logged in; the activity is not finished here.
     */
    public void finishIfNotLoggedIn() {
        if (!CommonMethod.isLogin()) {
            setResult(RESULT_CANCELED);
        }
    }
}
