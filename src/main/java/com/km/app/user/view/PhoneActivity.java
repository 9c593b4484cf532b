/*
 * Hosts a form for a phone number and an SMS code. Two text watchers keep the clear icons, the
 * send-code link and the confirm button in step with what is typed, and a TimerUtil listener
 * drives the resend countdown text. Tapping the send-code link runs a network check and a resend
 * check, then asks the PhoneViewModel whether a captcha is needed; its LiveData then either opens
 * SMCaptchaDialog or posts USER_CODE_SEND_CAPTCHA_EVENT over EventBus. createSuccessView binds the
 * views before initView, and initView runs dataBinding, so the view model exists before anything
 * observes it. Subclasses swap in their own layout, view model and checked phone through the
 * protected hooks.
 */
package com.km.app.user.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.user.viewmodel.PhoneViewModel;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.repository.common.StatusLiveData;
import com.km.util.input.InputMethodHelper;
import com.km.util.common.TimerUtil;
import com.km.util.text.StringUtils;
import com.km.widget.button.KMMainButton;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.shumei.ui.SMCaptchaDialog;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import org.geometerplus.android.util.UIUtil;
import org.greenrobot.eventbus.EventBus;

public class PhoneActivity extends BaseActivity {

    @BindView(R.id.et_input_phone_number)
    EditText mEditTextPhone;

    @BindView(R.id.img_phone_number_clear)
    protected ImageView mPhoneClear;

    @BindView(R.id.login_msg_captcha_clear)
    ImageView mCaptchaClear;

    @BindView(R.id.et_bind_msg_vercode)
    EditText mEditTextVercode;

    @BindView(R.id.tv_bind_msg_phone_vercode)
    TextView mTVSendVercode;

    @BindView(R.id.confirm_bind_btn)
    KMMainButton mMainButton;

    /**
     * Base view model, set by initViewModel; a subclass that keeps its own field must also
     * override getPhoneViewModel so that dataBinding observes its instance.
     */
    PhoneViewModel phoneViewModel;

    /**
     * Countdown for the resend link: created in initView and reset in onDestroy. It is null until
     * initView runs, which is why callers of getTimer check for null.
     */
    private TimerUtil mTimerUtil;

    /**
     * Passed to UserModel.sendCaptchaEnable; empty here, and RebindPhoneActivity sets it to "1"
     * after initView.
     */
    protected String sendCaptchaType = "";

    @Override
    protected void inject() {

    }

    @Override
    protected boolean isActivityLoadingEnable() {
        return false;
    }

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected View createSuccessView() {
        View childrenView = LayoutInflater.from(this).inflate(R.layout.user_activity_verify_phone, null);
        // Binding must come before initView, which adds watchers to the bound EditTexts and would
        // hit null fields otherwise.
        ButterKnife.bind(this, childrenView);
        initView();
        return childrenView;
    }

    @Override
    protected boolean isSlidingPaneBackEnable() {
        return false;
    }

    @Override
    protected String getTitleBarName() {
        return getString(R.string.user_verify_phone);
    }

    /**
     * Hook for subclasses to return their own view model; every read of the view model in this
     * class goes through it rather than the field.
     */
    protected PhoneViewModel getPhoneViewModel() {
        return phoneViewModel;
    }

    protected void initViewModel() {
        phoneViewModel = ViewModelProviders.of(this).get(PhoneViewModel.class);
    }

    /**
     * Number used for the resend check and for checkPhoneStatus; empty here, while
     * RebindPhoneActivity returns the typed text.
     */
    protected String getCheckedPhone() {
        return "";
    }

    /**
     * Runs dataBinding first so the view model observers exist, then builds the timer and both
     * text watchers, and registers for EventBus last; the isRegistered guard keeps a repeated call
     * from registering twice.
     */
    protected void initView() {
        dataBinding();
        mTimerUtil = new TimerUtil();
        mTimerUtil.setTimerListener(new TimerUtil.TimerListener() {
            @Override
            public void onStartTime(int time) {
                if (getSendVercodeTV() != null) {
                    setPhoneVerCodeEnable(false);
                    getSendVercodeTV().setTextColor(getResources().getColor(R.color.color_bbbbbb));
                    String text = String.format(getResources().getString(R.string.login_send_next), time);
                    getSendVercodeTV().setText(text);
                }
            }

            @Override
            public void onStopTime() {
                if (getSendVercodeTV() != null) {
                    setPhoneVerCodeEnable(true);
                    getSendVercodeTV().setText(getResources().getString(R.string.login_send_repeate));
                }
            }

            @Override
            public void onUpdateTime(int time) {
                if (getSendVercodeTV() != null) {
                    String text = String.format(getResources().getString(R.string.login_send_next), time);
                    getSendVercodeTV().setText(text);
                }
            }

            @Override
            public void onReset() {
                if (getSendVercodeTV() != null) {
                    if (getPhoneEditText() != null) {
                        boolean isPhoneOneKeyEnable = StringUtils.isPhoneNumber(getPhoneEditText().getText().toString());
                        getSendVercodeTV().setEnabled(isPhoneOneKeyEnable);
                        setPhoneVerCodeEnable(isPhoneOneKeyEnable);
                    } else {
                        setPhoneVerCodeEnable(false);
                    }
                    getSendVercodeTV().setText(getResources().getString(R.string.login_send_verify_code));
                }
            }
        });

        //手机输入框
        getPhoneEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows whenever there is any text, even an invalid number.
                setClearPhoneNumberEnable(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button needs both a valid phone and a non-empty code; for example, a
                // valid number with an empty code field leaves it disabled until a digit is typed
                // into the code field.
                boolean isPhoneVCodeEnable = !TextUtils.isEmpty(s) && s.length() > 0 && StringUtils.isPhoneNumber(s.toString());
                setEnableVerCodeStatus(isPhoneVCodeEnable);
                String code = getVercodeEditText().getText().toString();
                if (isPhoneVCodeEnable && !TextUtils.isEmpty(code)) {
                    setMainBtnEnable(true);
                } else {
                    setMainBtnEnable(false);
                }
            }
        });

        //验证码输入框
        getVercodeEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the phone field: any text shows the captcha clear icon.
                setClearCaptchaEnable(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the phone watcher from the other side, so the button state is right
                // whichever field changes last.
                boolean isVerCodeEnable = !TextUtils.isEmpty(s) && s.length() > 0;
                String phone = getPhoneEditText().getText().toString();
                if (isVerCodeEnable && !TextUtils.isEmpty(phone) && StringUtils.isPhoneNumber(phone)) {
                    setMainBtnEnable(true);
                } else {
                    setMainBtnEnable(false);
                }
            }
        });

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onLoadData() {

    }

    protected void dataBinding() {
        initViewModel();
        // A true value opens the captcha dialog. False or null posts USER_CODE_SEND_CAPTCHA_EVENT
        // directly, which RebindPhoneActivity answers by sending the SMS code.
        getPhoneViewModel().getCaptchaOpenState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isCaptchaOpen) {
                if (isCaptchaOpen != null && isCaptchaOpen) {
                    showDialog(SMCaptchaDialog.class);
                } else {
                    EventBusManager.sendUserEvent(EventBusManager.UserEvent.USER_CODE_SEND_CAPTCHA_EVENT, "20180817160958967672365a4t3bf655");
                }
            }
        });

        getPhoneViewModel().getCaptchaMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String msg) {
                // Any captcha message stops the countdown before it is shown as a toast.
                if (getTimer() != null) {
                    getTimer().stop();
                }
                ToastUtil.showMessage(msg);
            }
        });

        // The phone result only surfaces as a toast; both status callbacks clear the loading
        // overlay, so it goes away after errors as well as successes.
        getPhoneViewModel().getPhoneSubject().observeWithStatus(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String msg) {
                ToastUtil.showMessage(msg);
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
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected TimerUtil getTimer() {
        return mTimerUtil;
    }

    public EditText getPhoneEditText() {
        return mEditTextPhone;
    }

    public EditText getVercodeEditText() {
        return mEditTextVercode;
    }

    public TextView getSendVercodeTV() {
        return mTVSendVercode;
    }

    public ImageView getClearPhoneImageView() {
        return mPhoneClear;
    }

    public ImageView getClearCaptchaImageView() {
        return mCaptchaClear;
    }

    public KMMainButton getMainButton() {
        return mMainButton;
    }

    /**
     * Called with the validity of the phone field. A valid number enables the link only when no
     * countdown is running, so editing the number during a countdown leaves the link as it is;
     * without a timer it is enabled directly, and an invalid number disables it.
     */
    protected void setEnableVerCodeStatus(boolean enable) {
        if (enable) {
            if (getTimer() != null) {
                if (!getTimer().isRunning()) {
                    getTimer().reset();
                    setPhoneVerCodeEnable(true);
                }
            } else {
                setPhoneVerCodeEnable(true);
            }
        } else {
            setPhoneVerCodeEnable(false);
        }

    }

    /**
     * Colour and enabled state change together, so a greyed link is never clickable and a coloured
     * one always is.
     */
    private void setPhoneVerCodeEnable(boolean enable) {
        if (enable) {
            getSendVercodeTV().setTextColor(getResources().getColor(R.color.app_main_color));
        } else {
            getSendVercodeTV().setTextColor(getResources().getColor(R.color.color_bbbbbb));
        }
        getSendVercodeTV().setEnabled(enable);
    }

    private void setClearPhoneNumberEnable(boolean enable) {
        if (enable) {
            getClearPhoneImageView().setVisibility(View.VISIBLE);
        } else {
            getClearPhoneImageView().setVisibility(View.GONE);
        }
    }

    private void setClearCaptchaEnable(boolean enable) {
        if (enable) {
            getClearCaptchaImageView().setVisibility(View.VISIBLE);
        } else {
            getClearCaptchaImageView().setVisibility(View.GONE);
        }
    }

    /**
     * Same pairing of text colour and enabled state for the confirm button.
     */
    protected void setMainBtnEnable(boolean enable) {
        if (enable) {
            getMainButton().setTextColor(getResources().getColor(R.color.standard_font_222));
        } else {
            getMainButton().setTextColor(getResources().getColor(R.color.color_bbbbbb));
        }
        getMainButton().setEnabled(enable);
    }

    @OnClick(R.id.img_phone_number_clear)
    public void clearPhoneNumber() {
        // Setting empty text fires the phone watcher, which hides this icon and disables both the
        // link and the confirm button.
        mEditTextPhone.setText("");
    }

    @OnClick(R.id.login_msg_captcha_clear)
    public void clearCaptcha() {
        mEditTextVercode.setText("");
        // The captcha watcher also hides the icon when the text empties; this call hides it
        // directly.
        mCaptchaClear.setVisibility(View.GONE);
    }

    /**
     * Offline, this only shows a toast. Otherwise it only starts the phone check; the SMS itself
     * is sent later through USER_CODE_SEND_CAPTCHA_EVENT.
     */
    @OnClick(R.id.tv_bind_msg_phone_vercode)
    public void sendVercode() {
        if (!NetworkMonitor2.isNetworkAvailable()) {
            ToastUtil.show(getString(R.string.net_error));
        } else {
            InputMethodHelper.getInstance().hideKeyboard(this, mEditTextPhone);
            // sendCaptchaEnable decides from the type and number whether a new code may be
            // requested now; if not, the user is told a code was already sent.
            if (UserModel.sendCaptchaEnable(sendCaptchaType, getCheckedPhone())) {
                // Results come back through the captchaOpenState observer set up in dataBinding.
                checkPhoneStatus(getCheckedPhone());
                CommonMethod.onEvent(this, "phonebinding_getverification");
                CommonMethod.reportEvent("bindphone_#_getverification_click");
            } else {
                ToastUtil.show(getString(R.string.login_have_sent_captcha));
            }
        }
    }

    /**
     * Only a number accepted by StringUtils.isPhoneNumber reaches the view model; anything else
     * gets a prompt to enter a phone.
     */
    protected void checkPhoneStatus(String phone) {
        if (StringUtils.isPhoneNumber(phone)) {
            getPhoneViewModel().checkCaptchaOpen(phone);
        } else {
            ToastUtil.show(getString(R.string.login_please_enter_phone));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting the timer and unregistering from EventBus pair with their setup in initView.
        if (mTimerUtil != null) {
            mTimerUtil.reset();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
