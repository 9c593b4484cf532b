/*
 * Shows a dialog where the user types a code, sends it through the bindFriend API, and then
 * replaces the input area with a reward panel built from the response. showDialog runs initView,
 * fades the views in and may raise the keyboard. openEnvelope starts the request and keeps its
 * Disposable so dismissDialog can cancel it, and onSuccess passes the response meta to
 * showSuccess, which fills one of two layouts and wires a follow-up link. The type field, set by
 * setType before showing, picks which name of each analytics pair eventStatistic sends. isSuccess
 * and isNewBonus, set on success, change what the close button reports.
 */
package com.dalsavel.reader.user.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonSyntaxException;
import com.km.repository.cache.GsonManager;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.net.config.ServiceProvider;
import com.km.util.input.InputMethodHelper;
import com.km.widget.dialog.BaseDialog;
import com.km.widget.loading.KMFloatingLoadingView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.network.ApiService;
import com.dalsavel.reader.user.model.response.DailyConfigResponse;
import com.dalsavel.reader.user.model.response.InviteCodeResponse;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * @Description 邀请码
 */

public class InviteCodesDialog extends BaseDialog {
    @BindView(R.id.et_invite_code_input)
    EditText mEtInviteCodeInput;
    @BindView(R.id.loading_view)
    KMFloatingLoadingView loadingView;
    @BindView(R.id.tv_open_envelope)
    TextView mTvOpenEnvelope;
    @BindView(R.id.input_linearlayout)
    LinearLayout inputLayout;
    /**
     * Analytics channel: "invite" or "taskCenter" selects an event name in eventStatistic; any
     * other value, or null, sends nothing.
     */
    private String type;
    /**
     * Link opened from the success panel when the reward is not a new bonus; setUrl must set it
     * before the user taps the follow-up text.
     */
    private String url;
    /**
     * Link read from the cached new-package button config; it is filled and used only when the
     * response marks a new bonus.
     */
    private String mLinkUrl;
    @BindView(R.id.view_dialog_km_red_gift)
    View mDialogRedGift;
    /**
     * Pending bindFriend request, kept so dismissDialog can dispose it and its callbacks stop
     * touching the hidden views.
     */
    private Disposable disposable;

    /**
     * isShowInput makes showDialog raise the keyboard; isSuccess switches the close event to the
     * success-page name; isNewBonus, copied from the response meta, adds the new-bonus close and
     * click page views.
     */
    private boolean isShowInput = false;
    private boolean isSuccess = false;
    private boolean isNewBonus = false;

    public void setType(String type) {
        this.type = type;
    }

    public void setShowInput(boolean showInput) {
        isShowInput = showInput;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public InviteCodesDialog(Activity context) {
        super(context);
    }

    @Override
    protected View createDialogView(Activity activity) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialogView = layoutInflater.inflate(R.layout.user_invite_code_dialog_layout, null);
        ButterKnife.bind(this, mDialogView);
        // A clickable backdrop handles taps itself instead of letting them fall through to views
        // behind the dialog.
        mDialogRedGift.setClickable(true);
        return mDialogView;
    }

    @Override
    public void showDialog() {
        // Showing is done here by making mDialogView visible and animating it, not through
        // super.showDialog.
        initView();
        if (mDialogView != null) {
            mDialogView.setVisibility(View.VISIBLE);
            eventStatistic("my_redpacketcode_fillingpage_fillin", "task_newuser_redpacketcode_fillinpage_fillin");

            // The backdrop fades from transparent to opaque over 300 ms while the dialog body
            // plays its own show animation.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(300);

            mDialogRedGift.startAnimation(alphaAnimation);
            Animation showAnimation = AnimationUtils.loadAnimation(mContext, R.anim.km_util_permission_dialog_show_anim);
            mDialogView.startAnimation(showAnimation);
            // The keyboard is requested 500 ms after the animations start, and only if
            // setShowInput(true) was called before showing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowInput) {
                        showKeyboard();
                    }
                }
            }, 500);
        }
    }

    @Override
    public void dismissDialog() {
        if (mDialogView != null) {
            mDialogView.setVisibility(View.GONE);
            // Disposing a live request means neither result callback runs after hiding, so a late
            // response can't open the success panel on a closed dialog.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }

        }
    }

    @OnClick(R.id.img_close_dialog)
    public void viewDismiss() {
        // Taps on close are ignored while the loading view is visible, that is, while a bindFriend
        // request is in flight.
        if (loadingView.getVisibility() != View.VISIBLE) {
            if (isNewBonus) {
                CommonMethod.sendPv(MainApplication.getContext(), "newuserredpacket_close");
            }
            // The close event depends on whether a code has already been accepted in this dialog.
            if (isSuccess) {
                eventStatistic("my_redpacketcode_successpage_close", "");
            } else {
                eventStatistic("task_newuser_redpacketcode_fillingpage_close", "task_newuser_redpacketcode_fillingpage_close");
            }
            dismissDialog();
        }
    }

    @OnClick(R.id.tv_open_envelope)
    public void openEnvelope() {
        // Surrounding whitespace is trimmed, so input made only of spaces counts as empty and
        // shows the prompt toast instead of sending a request.
        String inviteCode = mEtInviteCodeInput.getText().toString().trim();
        if (!TextUtils.isEmpty(inviteCode)) {
            eventStatistic("my_redpacketcode_fillingpage_get", "task_newuser_redpacketcode_fillingpage_get");
            loadingView.setVisibility(View.VISIBLE);
            // The request runs on the io scheduler and its callbacks on the main thread, because
            // they change views.
            disposable = ServiceProvider.getInstance().getService(ApiService.class)
                    .bindFriend(defaultUrlFormat(inviteCode))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiResponseConsumer<InviteCodeResponse>() {
                        @Override
                        public void onSuccess(InviteCodeResponse response) {
                            loadingView.setVisibility(View.GONE);
                            // The loading view is hidden in every outcome, but the panel, the
                            // refresh event and the web reload happen only when data is present;
                            // otherwise the input stays as it was.
                            if (response.getData() != null) {
                                isSuccess = true;
                                eventStatistic("my_redpacketcode_successpage", "task_newuser_redpacketcode_successpage");
                                showSuccess(response.getData().getMeta());
                                // After a success, a user event asks listeners to refresh their
                                // user data, and web views are told to reload.
                                EventBusManager.sendUserEvent(EventBusManager.UserEvent.USER_CODE_ENTER_REFRESH_MINE_EVENT, null);
                                EventBusManager.sendWebReloadEvent();
                            }
                        }

                        @Override
                        public void onErrors(InviteCodeResponse response) {
                            loadingView.setVisibility(View.GONE);
                            // Only codes 10101001 and 10101003 send an analytics event; every
                            // server error leaves the dialog open with the input intact and shows
                            // no toast.
                            if (response.getErrors().getCode() == 10101001) {
                                eventStatistic("redpacketcode_fail_wrongcode", "redpacketcode_fail_wrongcode");
                            } else if (response.getErrors().getCode() == 10101003) {
                                eventStatistic("redpacketcode_fail_notoriginal", "redpacketcode_fail_notoriginal");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A transport failure, unlike a server error, closes the dialog and
                            // shows a network-error toast.
                            Logger.log(throwable);
                            loadingView.setVisibility(View.GONE);
                            dismissDialog();
                            ToastUtil.show("网络错误");
                        }
                    });

        } else {
            ToastUtil.show("请输入红包码");
        }
    }

    /**
     * Builds the request parameters: a map whose only entry maps invite_code to the trimmed code.
     */
    private HashMap<String, String> defaultUrlFormat(String inviteCode) {
        HashMap<String, String> urlMap = new HashMap<>(2);
        urlMap.put("invite_code", inviteCode);
        return urlMap;
    }

    /**
     * Splits source into a body at baseSize and a trailing suffix of suffixSize characters at
     * suffixBaseSize, both in dp. For a 5-character source with suffixSize 1, characters 0–3 get
     * 40 dp and character 4 gets 20 dp. suffixSize must not exceed the source length.
     */
    private Spannable setText(String source, int suffixSize, int baseSize, int suffixBaseSize) {
        Spannable span = new SpannableString(source);
        int length = source.length();
        span.setSpan(new AbsoluteSizeSpan(baseSize, true), 0, length
                        - suffixSize, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(suffixBaseSize, true),
                length - suffixSize, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return span;
    }


    /**
     * Hides the input and shows the reward. If both amount and coin are positive numbers,
     * invite_viewstub2 shows both; otherwise invite_viewstub shows whichever is positive and
     * leaves its texts unset when neither is. Any exception while building the panel leaves
     * invite_viewstub visible.
     */
    private void showSuccess(InviteCodeResponse.Meta meta) {
        LinearLayout invite_viewstub = mDialogView.findViewById(R.id.invite_viewstub);
        LinearLayout invite_viewstub2 = mDialogView.findViewById(R.id.invite_viewstub2);
        try {
            inputLayout.setVisibility(View.GONE);
            String amount = meta.getAmount();
            String coin = meta.getCoin();
            boolean isAmount = CommonMethod.isPositiveNumber(amount);
            boolean isCoin = CommonMethod.isPositiveNumber(coin);
            TextView envelope_low;
            if (isAmount && isCoin) {
                invite_viewstub2.setVisibility(View.VISIBLE);
                invite_viewstub.setVisibility(View.GONE);
                TextView input_money = invite_viewstub2.findViewById(R.id.invite_code_success_input);
                TextView input_coin = invite_viewstub2.findViewById(R.id.invite_code_success_input2);
                envelope_low = invite_viewstub2.findViewById(R.id.invite_code_success_envelope);
                // The amount keeps a one-character suffix and the coin a two-character suffix,
                // each at 20 dp after a 40 dp body.
                input_money.setText(setText(mContext.getString(R.string.user_invite_amount, amount), 1, 40, 20));
                input_coin.setText(setText(mContext.getString(R.string.user_invite_coin, coin), 2, 40, 20));
                if (!TextUtils.isEmpty(meta.title)) {
                    TextView title = invite_viewstub2.findViewById(R.id.get_bonus_dialog_title);
                    title.setText(meta.title);
                }

            } else {
                invite_viewstub.setVisibility(View.VISIBLE);
                invite_viewstub2.setVisibility(View.GONE);
                TextView input_money = invite_viewstub.findViewById(R.id.invite_code_success_input);
                TextView input_tip = invite_viewstub.findViewById(R.id.invite_code_success_info);
                envelope_low = invite_viewstub.findViewById(R.id.invite_code_success_envelope);
                if (isAmount && !isCoin) {
                    input_money.setText(CommonMethod.formatYuan(amount));
                    input_tip.setText(mContext.getString(R.string.user_login_amount));
                } else if (!isAmount && isCoin) {
                    // A coin-only reward is drawn larger: a 50 dp body and 30 dp for its
                    // two-character suffix.
                    input_money.setText(setText(mContext.getString(R.string.user_invite_coin, coin), 2, 50, 30));
                    input_tip.setText(mContext.getString(R.string.user_login_coin));
                }
                if (!TextUtils.isEmpty(meta.title)) {
                    TextView title = invite_viewstub.findViewById(R.id.get_bonus_dialog_title);
                    title.setText(meta.title);
                }
            }
            // Set here so the click listener below and a later close can both read it.
            isNewBonus = meta.isNewBonus;

            // The new-package button comes from JSON cached in the default preferences; malformed
            // JSON is printed and treated as absent, which keeps the layout's own label.
            String newPackageJson = PrefsCacheManager.getInstance().getDefaultPrefs().getString("new_package_button", "");
            DailyConfigResponse.NewPackageButton newPackageButton = null;
            try {
                newPackageButton = GsonManager.getInstance().getGson().fromJson(newPackageJson, DailyConfigResponse.NewPackageButton.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // The label and mLinkUrl change only for a new bonus whose cached config has a
            // non-empty title.
            if (isNewBonus && newPackageButton != null && !TextUtils.isEmpty(newPackageButton.title)) {
                envelope_low.setText(newPackageButton.title);
                mLinkUrl = newPackageButton.link_url;
            }
            // The dialog is dismissed before any event is sent. A new bonus opens mLinkUrl; any
            // other reward opens url from setUrl.
            envelope_low.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    eventStatistic("my_redpacketcode_successpage_findmore", "task_newuser_redpacketcode_successpage_findmore");
                    if (isNewBonus) {
                        CommonMethod.sendPv(MainApplication.getContext(), "newuserredpacket_buttonclick");
                        // Without a cached link, a new-bonus tap only closes the dialog and
                        // records its events.
                        if (!TextUtils.isEmpty(mLinkUrl)) {
                            ChannelDispatcher.create(mContext, false, false).dispatchUrl(mLinkUrl);
                        }
                    } else {
                        ChannelDispatcher.create(mContext, false, false).dispatchUrl(url);
                    }
                }
            });
            // The keyboard is hidden once the input area is gone.
            hideKeyboard();
        } catch (Exception e) {
            if (invite_viewstub != null) {
                invite_viewstub.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends inviteEvent when type is "invite" and taskEvent when it is "taskCenter", so each call
     * site passes both names and the dialog's type chooses.
     */
    private void eventStatistic(String inviteEvent, String taskEvent) {
        if (!TextUtils.isEmpty(type)) {
            if ("invite".equals(type)) {
                CommonMethod.sendPv(mContext, inviteEvent);
            } else if ("taskCenter".equals(type)) {
                CommonMethod.sendPv(mContext, taskEvent);
            }
        }
    }

    /**
     * The field is made focusable in touch mode and focused before the input method is asked to
     * show, with no flags.
     */
    private void showKeyboard() {
        if (mEtInviteCodeInput != null) {
            mEtInviteCodeInput.setFocusable(true);
            mEtInviteCodeInput.setFocusableInTouchMode(true);
            mEtInviteCodeInput.requestFocus();
            InputMethodManager imm =
                    (InputMethodManager) mEtInviteCodeInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEtInviteCodeInput, 0);
        }

    }

    private void hideKeyboard() {
        if (mEtInviteCodeInput != null) {
            InputMethodHelper.getInstance().hideSoftInput(mEtInviteCodeInput.getContext(), mEtInviteCodeInput);
        }
    }
}
