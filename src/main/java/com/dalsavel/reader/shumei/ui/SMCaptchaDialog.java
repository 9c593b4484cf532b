/*
 * Slide-captcha dialog that inflates its layout, binds views, and hosts an SMCaptchaView whose web
 * widget reports to a ResultListener built in initView. A passed check shows a success message,
 * posts a user event carrying the token, dismisses the dialog and forwards the token to the
 * optional SmCaptchaWebViewListener. A failed check shows an error message and leaves the dialog
 * open. Show, close, change, result and drag are each reported through CommonMethod calls, with
 * extra page tags chosen by whether the context is a BindPhoneActivity or a BaseUserActivity.
 */
package com.dalsavel.reader.shumei.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ishumei.sdk.captcha.SmCaptchaWebView;
import com.km.widget.dialog.BaseDialog;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.user.ui.BaseUserActivity;
import com.dalsavel.reader.user.ui.BindPhoneActivity;

public class SMCaptchaDialog extends BaseDialog {

    protected View mDialogView;
    @BindView(R.id.view_shu_mei_captcha_bg)
    View mDialogViewBg;

    @BindView(R.id.shumei_sm_captcha_view)
    SMCaptchaView mSMCaptchaView;

    @BindView(R.id.tv_captcha_state)
    TextView mTVCaptchaState;
    /**
     * Optional: both uses are null-checked, so the dialog works without a listener.
     */
    SmCaptchaWebViewListener listener;
    /**
     * Set on the first showDialog so the delayed fade-in and extra reload happen only once per
     * dialog instance.
     */
    private boolean isShown = false;

    private Button btnSure;

    /**
     * Rebuilt by each initView call and passed to each reload, so a newly built widget reports to
     * the latest listener.
     */
    SmCaptchaWebView.ResultListener mResultListener;


    public SMCaptchaDialog(Activity activity) {
        super(activity);

    }

    public interface SmCaptchaWebViewListener {
        void onError();

        void onSuccess(CharSequence result);

    }

    public void setListener(SmCaptchaWebViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createDialogView(Activity activity) {
        mDialogView = LayoutInflater.from(activity).inflate(R.layout.shumei_ui_dialog_captcha, null);
        ButterKnife.bind(this, mDialogView);

        // Runs after bind because attaching a click listener during bind makes the view clickable;
        // this turns that off again.
        mDialogViewBg.setClickable(false);
        return mDialogView;
    }

    @Override
    public void initView() {
        super.initView();
        // A new listener is created on each call; its callbacks read mContext, listener and
        // mTVCaptchaState when a result arrives, not when it is built.
        mResultListener = new SmCaptchaWebView.ResultListener() {

            @Override
            public void onReady() {
                //驱动加载时调用
             }

            @Override
            public void onError(int code) {
                //调用initWithOption()加载出现异常时调用
                if(listener!=null) {
                    listener.onError();
                }
            }

            @Override
            public void onSuccess(CharSequence token, boolean success) {
                //success为true时，token为有效数据
                if (success) {

                    mTVCaptchaState.setText(mContext.getResources().getString(R.string.user_login_shumei_ccaptcha_success));
                    mTVCaptchaState.setTextColor(mContext.getResources().getColor(android.R.color.holo_green_dark));
                    //用户事件：滑块验证通过
                    EventBusManager.sendUserEvent(EventBusManager.UserEvent.USER_CODE_SEND_CAPTCHA_EVENT, token);
                    // Hides the view, reloads the widget and clears the status text before the
                    // caller's onSuccess runs, so the caller sees the dialog already hidden.
                    dismissDialog();
                    if(listener!=null){
                        listener.onSuccess(token);
                    }
                    CommonMethod.sendPv(mContext, "slider_succeed");
                    CommonMethod.aggregateMartialEvent("everypages_sliderverification_slider_succeed");
                    // BindPhoneActivity is tested first, so a context matching both types gets
                    // only the phone-binding tags.
                    if (mContext instanceof BindPhoneActivity) {
                        CommonMethod.sendPv(mContext, "phonebinding_slider_succeed");
                    } else if (mContext instanceof BaseUserActivity) {
                        CommonMethod.sendPv(mContext, "login_slider_succeed");
                        CommonMethod.aggregateMartialEvent("phonelogin_sliderverification_slider_succeed");
                    }

                } else {
                    // Failure keeps the dialog visible with an error message; the user can drag
                    // again or tap change to get a new puzzle.
                    mTVCaptchaState.setTextColor(mContext.getResources().getColor(R.color.color_ff4242));
                    mTVCaptchaState.setText(mContext.getResources().getString(R.string.user_login_shumei_captcha_state));
                    CommonMethod.sendPv(mContext, "slider_fail");
                    CommonMethod.aggregateMartialEvent("everypages_sliderverification_slider_fail");
                    if (mContext instanceof BindPhoneActivity) {
                        CommonMethod.sendPv(mContext, "phonebinding_slider_fail");
                    } else if (mContext instanceof BaseUserActivity) {
                        CommonMethod.sendPv(mContext, "login_slider_fail");
                        CommonMethod.aggregateMartialEvent("phonelogin_sliderverification_slider_fail");
                    }
                }
                // Reported after either branch, so each result also counts as one drag.
                CommonMethod.sendPv(mContext, "slider_drag");
                CommonMethod.aggregateMartialEvent("everypages_sliderverification_slider_drag");
                if (mContext instanceof BindPhoneActivity) {
                    CommonMethod.sendPv(mContext, "phonebinding_slider_drag");
                } else if (mContext instanceof BaseUserActivity) {
                    CommonMethod.sendPv(mContext, "login_slider_drag");
                    CommonMethod.aggregateMartialEvent("phonelogin_sliderverification_slider_drag");
                }
            }
        };
        // Builds a fresh widget right away; on the first show it is built again after the 300 ms
        // delay.
        mSMCaptchaView.reloadCaptchaView(mResultListener);
    }

    @Override
    public void showDialog() {
        // initView runs on each show, replacing the listener and reloading the widget before
        // visibility changes.
        initView();
        if (mDialogView != null) {

            mDialogView.setVisibility(View.VISIBLE);
            if (!isShown) {//第一次放宽动画效果
                // SMCaptchaView sizes the widget from the container's measured width, which is 0
                // before the first layout pass, so the first show stays transparent and rebuilds
                // the widget after the delay.
                mDialogView.setAlpha(0);
                // Handler() binds to the calling thread's looper, so showDialog must be called on
                // a looper thread, normally the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDialogView.setAlpha(1);
                        mSMCaptchaView.reloadCaptchaView(mResultListener);
                    }
                }, 300);
                isShown = true;
            }
            CommonMethod.sendPv(mContext, "slider_show");
            CommonMethod.aggregateMartialEvent("everypages_sliderverification_#_show");
            if (mContext instanceof BindPhoneActivity) {
                CommonMethod.sendPv(mContext, "phonebinding_slider_show");
            } else if (mContext instanceof BaseUserActivity) {
                CommonMethod.sendPv(mContext, "login_slider_show");
                CommonMethod.aggregateMartialEvent("phonelogin_sliderverification_#_show");
            }
        }
    }

    @Override
    public void dismissDialog() {
        // Null only before createDialogView has run; in that case dismissing does nothing.
        if (mDialogView != null) {
            mDialogView.setVisibility(View.GONE);

            // Reloading on dismiss means the next show starts with a new puzzle rather than the
            // solved or failed one.
            mSMCaptchaView.reloadCaptchaView(mResultListener);
            mTVCaptchaState.setText("");
        }
    }

    @OnClick(R.id.img_close_dialog)
    public void closeDialog() {
        dismissDialog();
        CommonMethod.sendPv(mContext, "slider_close");
        if (mContext instanceof BindPhoneActivity) {
            CommonMethod.sendPv(mContext, "phonebinding_slider_close");
        } else if (mContext instanceof BaseUserActivity) {
            CommonMethod.sendPv(mContext, "login_slider_close");
        }
    }


    @OnClick(R.id.tv_change_captcha)
    public void reloadCaptchaView() {
        // Swaps in a new widget while the dialog stays open.
        mSMCaptchaView.reloadCaptchaView(mResultListener);
        CommonMethod.sendPv(mContext, "slider_change");
        if (mContext instanceof BindPhoneActivity) {
            CommonMethod.sendPv(mContext, "phonebinding_slider_change");
        } else if (mContext instanceof BaseUserActivity) {
            CommonMethod.sendPv(mContext, "login_slider_change");
        }
    }

    /**
     * Empty, and the background is made non-clickable in createDialogView, so taps there trigger
     * nothing.
     */
    @OnClick(R.id.view_shu_mei_captcha_bg)
    public void onClickBg() {
    }

}
