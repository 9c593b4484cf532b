/*
 * Shows the login agreement notice: a title, a single button, and body text whose user-agreement
 * and privacy-policy phrases open their web pages when tapped. createDialogView inflates the
 * shared normal-dialog layout and binds the views. initView hides the right button and the
 * divider, restyles the left button as the only action, and builds the clickable text, while
 * showDialog also records a show event. Either bottom button only dismisses.
 */
package com.dalsavel.reader.user.ui.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.widget.dialog.BaseDialog;
import com.dalsavel.reader.R;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.util.CommonMethod;

public class LoginPolicyDialog extends BaseDialog {

    @BindView(R.id.common_ui_dialog_title_tv)
    protected TextView mTVTitle;

    @BindView(R.id.common_ui_dialog_content_tv)
    protected TextView mTVContent;

    @BindView(R.id.ll_dialog_normal_view_bg)
    View mLLBackground;

    @BindView(R.id.common_ui_dialog_btn_tv_left)
    TextView mTVLeft;

    @BindView(R.id.common_ui_dialog_btn_tv_right)
    TextView mTVRight;

    @BindView(R.id.common_ui_dialog_vertical_line)
    View mVerticalLine;

    public LoginPolicyDialog(Activity context) {
        super(context);
    }

    @Override
    protected View createDialogView(Activity activity) {
        mDialogView = activity.getLayoutInflater().inflate(R.layout.km_ui_dialog_normal_view, null);
        ButterKnife.bind(this, mDialogView);
        // The background handles taps itself so they don't fall through to views behind the
        // dialog.
        mLLBackground.setClickable(true);
        return mDialogView;
    }

    @Override
    public void showDialog() {
        super.showDialog();
        CommonMethod.statisticsEvent("login_agreementalert_show");
    }

    @Override
    public void initView() {
        super.initView();
        // With the right button and the divider hidden, the left button is the only one, so it
        // gets the primary text color and the bottom-edge background.
        mVerticalLine.setVisibility(View.GONE);
        mTVRight.setVisibility(View.GONE);
        mTVLeft.setTextColor(mContext.getResources().getColor(R.color.km_ui_app_color_primary));
        mTVLeft.setBackground(mContext.getResources().getDrawable(R.drawable.km_ui_dialog_shape_bottom_selector));


        mTVTitle.setText(mContext.getString(R.string.login_policy_dialog_title));
        mTVLeft.setText(mContext.getString(R.string.login_policy_dialog_agree));

        String content = mContext.getString(R.string.login_policy_dialog_content);




        // The content string must contain both bracketed phrases. Each marker is 6 characters
        // long, 《, four characters and 》, which is why every span below ends at index + 6.
        int userIndex = content.indexOf("《用户协议》");
        int privacyIndex = content.indexOf("《隐私政策》");


        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        spannableBuilder.append(content);
        ClickableSpan userProtocolListener = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Router.startWebActivity(mContext, UserModel.getUserProtocolUrl());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privacyListener = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Router.startWebActivity(mContext, UserModel.getPrivacyProtocolUrl());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        spannableBuilder.setSpan(userProtocolListener, userIndex, userIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(privacyListener, privacyIndex, privacyIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // A color span set over the same ranges draws both phrases in the fixed opaque color
        // 0xFFFCA000.
        ForegroundColorSpan userProtocolSpan = new ForegroundColorSpan(0xFFFCA000);
        ForegroundColorSpan privacySpan = new ForegroundColorSpan(0xFFFCA000);
        spannableBuilder.setSpan(userProtocolSpan, userIndex, userIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.setSpan(privacySpan, privacyIndex, privacyIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A highlight color of 0 removes the tap highlight, and LinkMovementMethod lets the
        // ClickableSpans receive taps.
        mTVContent.setHighlightColor(0);
        mTVContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTVContent.setText(spannableBuilder);
    }


    /**
     * Both ids only dismiss; the right button is hidden by initView.
     */
    @OnClick({R.id.common_ui_dialog_btn_tv_left, R.id.common_ui_dialog_btn_tv_right})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.common_ui_dialog_btn_tv_left:
                dismissDialog();
                break;
            case R.id.common_ui_dialog_btn_tv_right:
                dismissDialog();
                break;
            default:
                break;
        }
    }
}
