/*
 * A full-screen dialog where the user types a red-packet code; submitting sends it to bindFriend
 * and, on success, replaces the input row with a result layout for cash, coins or both. onCreate
 * inflates and binds the layout and disposes any pending request when the dialog closes. show
 * skips finishing or destroyed activities, runs the entry animations and can raise the keyboard
 * after 500 ms. openEnvelope runs the request on an io thread and handles results on the main
 * thread; success goes through showSuccess, which sets isSuccess and isNewBonus for the close
 * handler and wires the details button. type picks which of two analytics keys eventstatistic
 * sends.
 */
package com.dalsavel.reader.user.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonSyntaxException;
import com.km.repository.cache.GsonManager;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.net.config.ServiceProvider;
import com.km.util.input.InputMethodHelper;
import com.km.widget.loading.KMFloatingLoadingView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.network.ApiService;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.user.model.response.DailyConfigResponse;
import com.dalsavel.reader.user.model.response.InviteCodeResponse;

import java.util.HashMap;

/**
 * Description：输入邀请码抽奖.
 */


public class InviteCodeDialog extends Dialog {

    /**
     * The host activity, used for the show guard, string lookups and URL dispatch.
     */
    private Activity mContext;
    @BindView(R.id.view_dialog_km_red_gift)
    View view_dialog_km_red_gift;
    @BindView(R.id.input_linearlayout)
    LinearLayout input_linearlayout;
    @BindView(R.id.tv_open_envelope)
    TextView tv_open_envelope;
    @BindView(R.id.loading_view)
    KMFloatingLoadingView loading_view;
    @BindView(R.id.et_invite_code_input)
    EditText et_invite_code_input;
    /**
     * Opened by the details button after success unless the result is a new bonus.
     */
    private String url;
    /**
     * Read only when show's delayed runnable fires, so setShowInput must be called before then.
     */
    private boolean isShowInput = false;
    View view;
    //查看详情布局
    private LinearLayout mViewStub;
    /**
     * Container for the combined cash-and-coin result; mViewStub holds the single-amount result.
     */
    private LinearLayout mViewStub2;
    //入口类型
    private String type;
    //是否已领取成功
    private boolean isSuccess = false;
    //是否新版输入红包码
    private boolean isNewBonus = false;
    //请求事件源
    private Disposable disposable;
    //成功头部标题
    TextView get_bonus_dialog_title;
    //跳转链接 部分场景需要
    String link_url;
    //显示红包金额
    TextView invite_code_success_input,invite_code_success_input2;
    //显示message
    TextView invite_code_success_info;
    //显示查看详情
    TextView invite_code_success_envelope;

    /**
     * 默认对话框
     */
    public InviteCodeDialog(@NonNull Activity context, String url) {
        // Full-screen theme; onCreate also stretches the window and clears its background so only
        // the layout's own shade shows.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.mContext = context;
        this.url = url;
    }

    /**
     * "invite" makes eventstatistic send its first key and "taskCenter" its second; null, empty or
     * any other value sends nothing.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setShowInput(boolean showInput) {
        this.isShowInput = showInput;
    }


    public void exitCancle(View view) {
        dismiss();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and bound before setContentView, so the annotated fields are
        // filled from this view tree.
        view = LayoutInflater.from(getContext()).inflate(R.layout.user_invite_code_dialog_layout, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        // Back presses and outside taps do not close the dialog; it closes through the close
        // button, the details button or a network error.
        setCancelable(false);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Disposing on dismiss stops a pending response from updating views after the dialog has
        // closed.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        });

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        });
    }

    /**
     * 统计事件
     *
     * @param invite  邀请新人
     * @param taskNew 新人红包
     */
    private void eventstatistic(String invite, String taskNew) {
        // Example: with type "invite", eventstatistic("a", "b") sends "a"; with "taskCenter" it
        // sends "b".
        if (!TextUtils.isEmpty(type)) {
            if ("invite".equals(type)) {
                CommonMethod.sendPv(mContext, invite);
            } else if ("taskCenter".equals(type)) {
                CommonMethod.sendPv(mContext, taskNew);
            }
        }
    }

    /**
     * java 设置 这个dialog 的效果
     */
    @Override
    public void show() {
        // Showing a dialog over an activity that is finishing or destroyed fails, so the call is
        // ignored and no event is sent.
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        super.show();
        // Sent after super.show so it is recorded only when the dialog actually appears.
        eventstatistic("my_redpacketcode_fillingpage_fillin", "task_newuser_redpacketcode_fillinpage_fillin");
        // The shade fades in over 300 ms while the whole view runs the show animation.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1f);
        alphaAnimation.setDuration(300);
        view_dialog_km_red_gift.startAnimation(alphaAnimation);
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.km_util_permission_dialog_show_anim);
        view.startAnimation(anim);
        // The Handler posts to the calling thread's looper; the 500 ms delay lets the entry
        // animation play before focus and the keyboard are requested.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowInput) {
                    showKeyboard();
                }
            }
        }, 500);
    }


    /**
     * 关闭对话框
     */
    public void closeDialog(View view) {
        dismiss();
    }


    /**
     * 关闭按钮
     */
    @OnClick(R.id.img_close_dialog)
    public void viewDismiss() {


        // While a request is running (loading visible), the close button does nothing, so the
        // result always has a dialog to land in.
        if (loading_view.getVisibility() == View.VISIBLE) {
            return;
        }

        // isNewBonus is set only in showSuccess, so before a successful claim this event is never
        // sent.
        if (isNewBonus) {
            //埋点自有事件-邀请入口新人红包关闭按钮点击事件
            CommonMethod.sendPv(MainApplication.getContext(), "newuserredpacket_close");
        }
        // The success page passes an empty second key, so for type "taskCenter" eventstatistic
        // sends an empty event name.
        if (isSuccess) {
            //埋点-查看详情页关闭按钮点击事件
            eventstatistic("my_redpacketcode_successpage_close", "");
        } else {
            eventstatistic("task_newuser_redpacketcode_fillingpage_close", "task_newuser_redpacketcode_fillingpage_close");
        }
        dismiss();

    }





    /**
     * 领取红包的api请求
     */
    @OnClick(R.id.tv_open_envelope)
    public void openEnvelope() {
        // Trimmed, so input made only of spaces counts as empty and triggers the toast instead of
        // a request.
        String inviteCode = et_invite_code_input.getText().toString().trim();
        if (TextUtils.isEmpty(inviteCode)) {
            ToastUtil.show("请输入红包码");
            return;
        }
        //请求抽奖
        eventstatistic("my_redpacketcode_fillingpage_get", "task_newuser_redpacketcode_fillingpage_get");
        // Showing the loading view also blocks viewDismiss until the response arrives.
        loading_view.setVisibility(View.VISIBLE);

        // Each submit replaces disposable; the dismiss and cancel listeners dispose only the
        // latest request.
        disposable = ServiceProvider.getInstance().getService(ApiService.class)
                .bindFriend(defaultURLFormat(inviteCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiResponseConsumer<InviteCodeResponse>() {
                    @Override
                    public void onSuccess(InviteCodeResponse baseResponse) {
                        loading_view.setVisibility(View.GONE);
                        // A response without data only hides the loading view; the dialog stays on
                        // the input page.
                        if (baseResponse.getData() != null) {
                            isSuccess = true;
                            eventstatistic("my_redpacketcode_successpage", "task_newuser_redpacketcode_successpage");
                            showSuccess(baseResponse.getData().getMeta());
                            EventBusManager.sendUserEvent(EventBusManager.UserEvent.USER_CODE_ENTER_REFRESH_MINE_EVENT, null);
                            EventBusManager.sendWebReloadEvent();

                        }

                    }


                    @Override
                    public void onErrors(InviteCodeResponse baseResponse) {
                        loading_view.setVisibility(View.GONE);
                        // Only codes 10101001 and 10101003 send a failure event; other error codes
                        // just hide the loading view and show no message.
                        if (baseResponse.getErrors().getCode() == 10101001) {
                            eventstatistic("redpacketcode_fail_wrongcode", "redpacketcode_fail_wrongcode");

                        } else if (baseResponse.getErrors().getCode() == 10101003) {
                            eventstatistic("redpacketcode_fail_notoriginal", "redpacketcode_fail_notoriginal");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A transport or parse failure closes the dialog outright and shows a
                        // network-error toast.
                        Logger.log(throwable);
                        loading_view.setVisibility(View.GONE);
                        dismiss();
                        ToastUtil.show("网络错误");
                    }
                });

    }


    /**
     * Request body for bindFriend with the single key invite_code.
     */
    public HashMap<String, String> defaultURLFormat(String inviteCode) {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("invite_code", inviteCode);
        return params;
    }


    /**
     * 成功红包金额 分段设置字号
     *
     * @param str 输入的红包金额
     * @return Spannable
     */
    private Spannable setText(String str, int antherIndex, int maxSize, int minSize) {
        // Splits str into a large head and a small tail: the first len - antherIndex characters
        // get maxSize dp and the last antherIndex get minSize dp. Example: a 6-character string
        // with antherIndex 2, 40 and 20 puts characters 0–3 at 40 dp and 4–5 at 20 dp. antherIndex
        // must lie between 0 and the string length.
        Spannable spn = new SpannableString(str);
        int len = str.length();
        //设置字号
        spn.setSpan(new AbsoluteSizeSpan(maxSize, true), 0, len - antherIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spn.setSpan(new AbsoluteSizeSpan(minSize, true), len - antherIndex, len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spn;
    }

    /**
     * 请求抽奖 领取红包 领取喜币成功回调
     *
     * @param meta 领取红包 领取喜币 所含数据
     */
    public void showSuccess(InviteCodeResponse.Meta meta) {
        // Both containers are looked up from the inflated view on every call, independent of the
        // ButterKnife bindings.
        mViewStub = view.findViewById(R.id.invite_viewstub);
        mViewStub2 = view.findViewById(R.id.invite_viewstub2);
        // Any exception in building the result, such as a null meta, lands in the catch below,
        // which just shows the single-amount container.
        try {
            input_linearlayout.setVisibility(View.GONE);
            String amount = meta.getAmount();
            String coin = meta.getCoin();
            // Each amount counts as present only when CommonMethod.isPositiveNumber accepts it;
            // the pair chooses one of three layouts.
            boolean isAmount = CommonMethod.isPositiveNumber(amount);
            boolean isCoin = CommonMethod.isPositiveNumber(coin);
            // Both present: the cash line keeps its last character small and the coin line its
            // last two, at 40 dp against 20 dp.
            if (isAmount && isCoin) {
                // 显示红包加金币
                mViewStub2.setVisibility(View.VISIBLE);
                mViewStub.setVisibility(View.GONE);
                invite_code_success_input = mViewStub2.findViewById(R.id.invite_code_success_input);
                invite_code_success_input2 = mViewStub2.findViewById(R.id.invite_code_success_input2);
                invite_code_success_envelope = mViewStub2.findViewById(R.id.invite_code_success_envelope);
                invite_code_success_input.setText(setText(mContext.getString(R.string.user_invite_amount, amount), 1, 40, 20));
                invite_code_success_input2.setText(setText(mContext.getString(R.string.user_invite_coin, coin), 2, 40, 20));
                // 添加成功标题
                if (!TextUtils.isEmpty(meta.title)) {
                    get_bonus_dialog_title = mViewStub2.findViewById(R.id.get_bonus_dialog_title);
                    get_bonus_dialog_title.setText(meta.title);
                }

            } else {
                //显示红包或金币
                mViewStub.setVisibility(View.VISIBLE);
                mViewStub2.setVisibility(View.GONE);
                invite_code_success_input = mViewStub.findViewById(R.id.invite_code_success_input);
                invite_code_success_info = mViewStub.findViewById(R.id.invite_code_success_info);
                invite_code_success_envelope = mViewStub.findViewById(R.id.invite_code_success_envelope);

                // Only cash: a formatted yuan amount. Only coins: the coin string at 50 dp against
                // 30 dp. Neither: the single layout is shown with its input and info text left
                // unchanged.
                if (isAmount && !isCoin) {
                    invite_code_success_input.setText(CommonMethod.formatYuan(amount));
                    invite_code_success_info.setText(mContext.getString(R.string.user_login_amount));

                } else if (!isAmount && isCoin) {
                    invite_code_success_input.setText(setText(mContext.getString(R.string.user_invite_coin, coin), 2, 50, 30));
                    invite_code_success_info.setText(mContext.getString(R.string.user_login_coin));
                }


                //添加成功标题
                if (!TextUtils.isEmpty(meta.title)) {
                    get_bonus_dialog_title = mViewStub.findViewById(R.id.get_bonus_dialog_title);
                    get_bonus_dialog_title.setText(meta.title);
                }
            }

            //判断点入口是不是新视图
            isNewBonus = meta.isNewBonus;
            // The cached button config is JSON; an empty value makes Gson return null, and
            // malformed JSON throws and is ignored, so in both cases the default button is kept.
            String string = PrefsCacheManager.getInstance().getDefaultPrefs().getString("new_package_button", "");
            DailyConfigResponse.NewPackageButton newPackageButton = null;
            try {
                newPackageButton = GsonManager.getInstance().getGson().fromJson(string, DailyConfigResponse.NewPackageButton.class);
            } catch (JsonSyntaxException e1) {
                // ignore
            }

            // Text and link are replaced only for a new bonus with a non-empty configured title;
            // otherwise link_url keeps whatever value it already had.
            if (isNewBonus && newPackageButton != null && !TextUtils.isEmpty(newPackageButton.title)) {
                invite_code_success_envelope.setText(newPackageButton.title);
                link_url = newPackageButton.link_url;
            }
            // The dialog is dismissed before the events are sent. A new bonus opens link_url only
            // when it is non-empty; otherwise the constructor's url is opened.
            invite_code_success_envelope.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //记录统计
                    dismiss();
                    eventstatistic("my_redpacketcode_successpage_findmore", "task_newuser_redpacketcode_successpage_findmore");
                    if (isNewBonus) {
                        //邀请入口新人红包查看详情点击事件
                        CommonMethod.sendPv(MainApplication.getContext(), "newuserredpacket_buttonclick");
                        if (!TextUtils.isEmpty(link_url)) {
                            ChannelDispatcher.create(mContext, false, false).dispatchUrl(link_url);
                        }
                    } else {
                        ChannelDispatcher.create(mContext, false, false).dispatchUrl(url);

                    }
                }
            });

            //隐藏输入法
            hideKeyboard();

        } catch (Exception e) {
            // Fallback when building the result failed: the input row may already be hidden, so
            // the single container is shown to keep the dialog from appearing empty.
            if (mViewStub != null) {
                mViewStub.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The null check covers fields cleared by unbind.
     */
    private void showKeyboard() {
        if (et_invite_code_input != null) {
            // The field is made focusable and focused first, because the input method shows only
            // for the focused view.
            et_invite_code_input.setFocusable(true);
            et_invite_code_input.setFocusableInTouchMode(true);
            et_invite_code_input.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) et_invite_code_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(et_invite_code_input, 0);
        }
    }

    private void hideKeyboard() {
        // Called after success so the keyboard does not stay over the result layout.
        if (et_invite_code_input != null) {
            InputMethodHelper.getInstance().hideSoftInput(et_invite_code_input.getContext(), et_invite_code_input);
        }
    }

}
