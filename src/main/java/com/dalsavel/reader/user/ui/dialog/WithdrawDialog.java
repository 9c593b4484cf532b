/*
 * Full-screen, non-cancelable dialog for the withdrawal flow, whose texts, visible panel and
 * button actions depend on an integer dialogType. Callers construct it, set the type and
 * optionally a title, message and listener, then call show. The first show triggers onCreate,
 * which inflates and binds the layout; show then fades the dialog in and fills one of three panels
 * by type. Type 1 shows a confirmation with a nickname line, types 2 and 3 ask the user to bind a
 * phone or WeChat, and types 4 and 5 display the caller's title and message. The close and main
 * buttons log a type-specific event and dismiss.
 */
package com.dalsavel.reader.user.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;

/**
 * 绑定提现相关dialog
 */
public class WithdrawDialog extends Dialog {

    /**
     * Host activity, used for inflation, resources and analytics, and checked in show so nothing
     * appears once it is finishing or destroyed.
     */
    private Activity mContext;

    /**
     * Defaults to 0, which matches no case: show then only fades in the inflated layout, and both
     * buttons just dismiss.
     */
    private int dialogType;

    @BindView(R.id.view_dialog_km_red_gift)
    View view_dialog_km_red_gift;

    @BindView(R.id.user_tips_title)
    TextView user_tips_title;

    @BindView(R.id.user_tips_title_close)
    ImageButton user_tips_title_close;

    /**
     * user_tips_linear, user_tips_linear1 and user_tips_error_linear1 are alternative panels; each
     * handled type in show makes exactly one of them visible.
     */
    @BindView(R.id.user_tips_linear)
    LinearLayout user_tips_linear;

    @BindView(R.id.user_tips)
    TextView user_tips;

    @BindView(R.id.user_tips_image)
    ImageView user_tips_image;


    @BindView(R.id.user_tips_linear1)
    LinearLayout user_tips_linear1;

    @BindView(R.id.user_tips_error_linear1)
    LinearLayout user_tips_error_linear1;


    @BindView(R.id.user_tips1)
    TextView user_tips1;

    @BindView(R.id.user_tips_wx)
    TextView user_tips_wx;



    @BindView(R.id.user_tipserror_wx)
    TextView user_tipserror_wx;



    @BindView(R.id.tv_open_envelope)
    TextView tv_open_envelope;

    private View mDialogView;

    /**
     * For type 1, title is the format argument of the info string and message is appended after
     * the nickname label; for types 4 and 5 both are shown as given.
     */
    private String title;
    private String message;


    public WithdrawDialog(Activity context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mContext = context;
    }
  /**
   * Same as the one-argument constructor followed by setTitle and setMessage.
   */
  public WithdrawDialog(Activity context,String title,String message) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mContext = context;
        this.title=title;
        this.message=message;
    }
    /**
     * Invoked only by the type 1 main button, and only when it is not null.
     */
    OnclickListener listener;
    public void setListener(OnclickListener listener) {
        this.listener = listener;
    }
    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }
    /**
     * This overload takes String, so it only stores the text for show and leaves the window title
     * set by Dialog.setTitle(CharSequence) untouched.
     */
    public void setTitle(String title){
        this.title=title;
    }
    public void setMessage(String message){
        this.message=message;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs on the first show, inside super.show, so the bound fields exist by the time show
        // fills them.
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialogView = inflater.inflate(R.layout.user_bind_tips_dialog_layout, null);
        // Binding must happen before any @BindView field is used; because the layout is inflated
        // without a parent, its root layout params are dropped and the window size is set
        // explicitly below.
        ButterKnife.bind(WithdrawDialog.this,mDialogView);
        setContentView(mDialogView);
        // The back key and outside touches cannot close the dialog, so the close and main buttons
        // are the ways this class dismisses it.
        setCancelable(false);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // A transparent background replaces the black theme window, so the layout's own backdrop
        // is what shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void show() {
        // 如果activity为null或者activity已经finish掉，不显示dialog
        if (mContext != null && !mContext.isFinishing()) {
            // Showing a dialog on a finishing or destroyed activity fails because its window token
            // is gone, so both states are checked first.
            if (!mContext.isDestroyed()) {

                super.show();
                // A 300 ms fade from fully transparent to opaque runs on the backdrop, while the
                // whole dialog view plays the show animation resource.
                AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(300);
                view_dialog_km_red_gift.startAnimation(animation);

                Animation localAnimation = AnimationUtils.loadAnimation(mContext, R.anim.km_util_permission_dialog_show_anim);
                mDialogView.startAnimation(localAnimation);
                if (mDialogView != null) {
                    mDialogView.setVisibility(View.VISIBLE);
                    // Each case sets every panel's visibility, so a dialog shown again with a
                    // different type does not keep the previous panel visible.
                    switch (dialogType) {
                        case 1:
                            CommonMethod.sendPv(mContext, "my_withdraw1_confirmationpage");
                            user_tips_title.setText(R.string.user_weichat_exchange);

                            // The formatted string passes through fromHtml, so the resource text
                            // may carry markup around the inserted title.
                            user_tips1.setText(
                                    CommonMethod.fromHtml(mContext.getResources().getString(R.string.user_activities_time_money_wheel_info,
                                            title))
                            );
                            user_tips_wx.setText(mContext.getResources().getString(R.string.user_weichat_nickname)+message);
                            tv_open_envelope.setText(R.string.ok);
                            user_tips_linear.setVisibility(View.GONE);
                            user_tips_error_linear1.setVisibility(View.GONE);
                            user_tips_linear1.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            CommonMethod.sendPv(mContext, "my_withdraw1_phone");
                            user_tips_title.setText(R.string.user_withdraw_bind_phone);
                            user_tips.setText(R.string.user_withdraw_bind_tips);
                            tv_open_envelope.setText(R.string.setting_bind);
                            user_tips_image.setBackground(ContextCompat.getDrawable(mContext, R.drawable.user_phone_icon_default));
                            user_tips_linear1.setVisibility(View.GONE);
                            user_tips_error_linear1.setVisibility(View.GONE);
                            user_tips_linear.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            CommonMethod.sendPv(mContext, "my_withdraw1_wechat");
                            user_tips_title.setText(R.string.user_withdraw_bind_weichat);
                            user_tips.setText(R.string.user_withdraw_exchange_tips);
                            tv_open_envelope.setText(R.string.setting_bind);
                            user_tips_image.setBackground(ContextCompat.getDrawable(mContext, R.drawable.user_wechat_icon_default));
                            user_tips_linear1.setVisibility(View.GONE);
                            user_tips_error_linear1.setVisibility(View.GONE);
                            user_tips_linear.setVisibility(View.VISIBLE);
                            break;
                        // Types 4 and 5 share the error panel and show title and message
                        // unformatted; they differ only in the events logged, and type 5 logs
                        // none.
                        case 4://4 提现成功
                        case 5:
                            user_tips_title.setText(title);
                            user_tipserror_wx.setText(message);
                            tv_open_envelope.setText(R.string.ok);
                            user_tips_linear1.setVisibility(View.GONE);
                            user_tips_error_linear1.setVisibility(View.VISIBLE);
                            user_tips_linear.setVisibility(View.GONE);
                            break;
                    }


                }

            }
        }
    }

    @OnClick(R.id.view_dialog_km_red_gift)
    public void view_dialog_km_red_gift() {
    }

    @OnClick(R.id.user_tips_title_close)
    public void user_tips_title_close() {
        // Logs a close event for types 1 to 4; any other type only dismisses.
        switch (dialogType) {
            case 1:
                CommonMethod.sendPv(mContext, "my_withdraw1_confirmationpage_close");
                break;
            case 2:
                CommonMethod.sendPv(mContext, "my_withdraw1_phone_close");

                break;
            case 3:
                CommonMethod.sendPv(mContext, "my_withdraw1_wechat_close");
                break;
            case 4:
                CommonMethod.sendPv(mContext, "my_withdraw1_successpage_close");
                break;
        }
        dismiss();

    }

    @OnClick(R.id.tv_open_envelope)
    public void openEnvelope() {
        // Type 1 defers to the listener, types 2 and 3 open a bind settings page through a
        // freereader link, and type 4 only logs; every path then dismisses.
        switch (dialogType) {
            case 1:
                if (listener!=null){
                    listener.onClick();
                }
                break;
            case 2:
                CommonMethod.sendPv(mContext, "my_withdraw1_phone_bind");
                ChannelDispatcher.create(mContext, false, false).dispatchUrl("freereader://settings_bindphone");
                break;
            case 3:
                CommonMethod.sendPv(mContext, "my_withdraw1_wechat_bind");
                ChannelDispatcher.create(mContext, false, false).dispatchUrl("freereader://settings_bindwechat");
                break;
            case 4:
                CommonMethod.sendPv(mContext, "my_withdraw1_successpage_confirm");
                break;
        }
        dismiss();
    }

    /**
     * Callback for the type 1 main button, fired before the dialog dismisses.
     */
    public interface OnclickListener{
        void onClick();
    }

}
