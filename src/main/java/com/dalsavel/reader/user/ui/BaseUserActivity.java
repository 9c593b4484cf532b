package com.dalsavel.reader.user.ui;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.km.repository.net.entity.KMRequestBody;
import com.km.widget.button.KMMainButton;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.shumei.ui.SMCaptchaDialog;
import com.dalsavel.reader.user.model.entity.UserEntity;
import com.dalsavel.reader.user.model.response.CaptchaResponse;
import com.dalsavel.reader.user.model.response.SendCaptchaResponse;
import com.dalsavel.reader.user.viewmodel.LoginViewModel;
import com.dalsavel.reader.util.ToastUtil;

/**
 * Base of the screens that take a phone number and a verification code (login, phone binding):
 * the input fields' clear buttons and main button state, the code request (after the slider
 * captcha when the server asks for it) and the 60 second resend countdown.
 */
public abstract class BaseUserActivity extends BaseActivity {
    private static final long COUNTDOWN_MILLIS = 60 * 1000L;

    /**
     * Code type of the login screens; captchaType is that of the other screens and wins when set.
     */
    protected String loginType;
    protected String captchaType;
    protected String mRenounceSource;
    private CountDownTimer countdownTimer;

    public EditText getPhoneEditText() {
        return null;
    }

    public EditText getVerCodeEditText() {
        return null;
    }

    public EditText getVercodeEditText() {
        return null;
    }

    public TextView getSendVerCodeView() {
        return null;
    }

    public TextView getSendVercodeView() {
        return null;
    }

    public ImageView getPhoneClearView() {
        return null;
    }

    public ImageView getCaptchaClearView() {
        return null;
    }

    public KMMainButton getPhoneLoginButton() {
        return null;
    }

    public KMMainButton getBindButton() {
        return null;
    }

    private EditText codeEditText() {
        return getVerCodeEditText() != null ? getVerCodeEditText() : getVercodeEditText();
    }

    private TextView sendCodeView() {
        return getSendVerCodeView() != null ? getSendVerCodeView() : getSendVercodeView();
    }

    private KMMainButton mainButton() {
        return getPhoneLoginButton() != null ? getPhoneLoginButton() : getBindButton();
    }

    private String codeType() {
        return captchaType != null ? captchaType : loginType;
    }

    public CountDownTimer getCountdownTimer() {
        return countdownTimer;
    }

    /**
     * Wires the phone and code fields: clear buttons follow their text; the send button needs an
     * eleven-digit phone unless counting down; the main button needs both.
     */
    protected void initView() {
        final EditText phoneEdit = getPhoneEditText();
        final EditText codeEdit = codeEditText();
        if (phoneEdit == null || codeEdit == null) {
            return;
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateInputState();
            }
        };
        phoneEdit.addTextChangedListener(watcher);
        codeEdit.addTextChangedListener(watcher);
        updateInputState();
    }

    protected void initViews() {
        initView();
    }

    private void updateInputState() {
        String phone = getPhoneEditText().getText().toString();
        String code = codeEditText().getText().toString();
        if (getPhoneClearView() != null) {
            getPhoneClearView().setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
        }
        if (getCaptchaClearView() != null) {
            getCaptchaClearView().setVisibility(TextUtils.isEmpty(code) ? View.GONE : View.VISIBLE);
        }
        boolean phoneValid = phone.length() == 11 && TextUtils.isDigitsOnly(phone);
        if (sendCodeView() != null && countdownTimer == null) {
            sendCodeView().setEnabled(phoneValid);
        }
        if (mainButton() != null) {
            mainButton().setEnabled(phoneValid && !TextUtils.isEmpty(code));
        }
    }

    /**
     * Requests a code for the phone at once and starts the countdown.
     */
    protected void startCountdown(LoginViewModel viewModel, EditText phoneEdit) {
        startCaptchaCountdown(viewModel, "");
    }

    /**
     * Asks whether the slider captcha is on: if so the captcha dialog shows and its success
     * (user event USER_CODE_SEND_CAPTCHA_EVENT with the captcha id) calls startCaptchaCountdown; else the code is
     * requested at once.
     */
    protected void sendCaptcha(final LoginViewModel viewModel, EditText phoneEdit) {
        UserEntity entity = new UserEntity();
        entity.phone = phoneEdit.getText().toString();
        KMRequestBody body = new KMRequestBody();
        body.create(entity);
        addSubscription(viewModel.checkCaptchaOpen(body).subscribe(new Consumer<CaptchaResponse>() {
            @Override
            public void accept(CaptchaResponse response) throws Exception {
                if (response.getData() != null && "1".equals(response.getData().getIsOpen())) {
                    getDialogHelper().showDialog(SMCaptchaDialog.class);
                } else {
                    startCaptchaCountdown(viewModel, "");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtil.show(getString(R.string.net_request_error_retry));
            }
        }));
    }

    /**
     * Requests the code with the slider captcha's id (empty without one) and counts down 60
     * seconds before another code can be requested.
     */
    protected void startCaptchaCountdown(LoginViewModel viewModel, String captchaToken) {
        String phone = getPhoneEditText().getText().toString();
        addSubscription(viewModel.sendCaptcha(phone, captchaToken, codeType()).subscribe(new Consumer<SendCaptchaResponse>() {
            @Override
            public void accept(SendCaptchaResponse response) throws Exception {
                if (response.getData() != null && !TextUtils.isEmpty(response.getData().getTitle())) {
                    ToastUtil.show(response.getData().getTitle());
                } else if (response.getErrors() != null && !TextUtils.isEmpty(response.getErrors().title)) {
                    ToastUtil.show(response.getErrors().title);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtil.show(getString(R.string.net_request_error_retry));
            }
        }));
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        final TextView sendView = sendCodeView();
        if (sendView != null) {
            sendView.setEnabled(false);
        }
        countdownTimer = new CountDownTimer(COUNTDOWN_MILLIS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (sendView != null) {
                    sendView.setText(String.format(getString(R.string.login_send_next), (int) (millisUntilFinished / 1000L)));
                }
            }

            @Override
            public void onFinish() {
                countdownTimer = null;
                if (sendView != null) {
                    sendView.setText(getString(R.string.login_send_verify_code));
                }
                updateInputState();
            }
        };
        countdownTimer.start();
    }
}
