/*
 * Shows the privacy-policy prompt as a view inside the page, through BaseDialog, and hides it by
 * switching the view to GONE. The prompt text has two ranges marked with 《》 that open a web page
 * for the privacy policy and for the user agreement. The update flag switches the title, the text
 * resource and the names of the statistics events between the first-launch form and the
 * policy-update form. createDialogView inflates the layout and binds the annotated views with
 * ButterKnife. showDialog then fills in the content each time it is shown. Agree and disagree taps
 * are passed to the optional PrivacyDecisionListener.
 */
package com.dalsavel.reader.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.core.cache.Preferences;
import com.km.repository.cache.PrefsCacheManager;
import com.km.util.device.ScreenUtil;
import com.km.widget.button.KMMainButton;
import com.km.widget.dialog.BaseDialog;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.webview.ui.DefaultX5WebActivity;

/**
 * 隐私政策提示对话框
 */
public class PrivacyTipsDialog extends BaseDialog {

    /**
     * May be null; both click handlers check for that before calling it.
     */
    PrivacyDecisionListener listener;

    /**
     * True for the policy-update form, false for the first-launch form. It is read on every show
     * and every click.
     */
    private boolean update;

    @Override
    protected View createDialogView(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent. ButterKnife binds the fields to this view before it is
        // returned, so they are set before setupContent uses them.
        dialogView = inflater.inflate(R.layout.privacy_tips_dialog_layout, null);
        ButterKnife.bind(PrivacyTipsDialog.this, dialogView);
        return dialogView;
    }

    public PrivacyTipsDialog(Activity activity, PrivacyDecisionListener listener, boolean update) {
        super(activity);
        this.listener = listener;
        // The stored preferences supply the two protocol URLs that are read when a link is tapped.
        config = PrefsCacheManager.getInstance().getDefaultPrefs();
        this.update = update;
    }

    @BindView(R.id.view_dialog_km_framelayout) public FrameLayout view_dialog_km_framelayout;
    @BindView(R.id.view_dialog_km_red_gift) public View mViewShade;//黑色透明遮罩


    @BindView(R.id.network_tips_textview) public TextView tips;
    @BindView(R.id.title_tv) public TextView tipsTitle;
    @BindView(R.id.submit) public KMMainButton submit;
    @BindView(R.id.cancel) public TextView cancel;

    /**
     * When false, a cancel tap still notifies the listener but leaves the dialog visible.
     */
    private boolean cancelable = true;

    private Preferences config;

    @Override
    public void showDialog() {
        initView();
        // If the view was not created, nothing is shown and no show event is sent.
        if (dialogView != null) {
            setupContent();
            dialogView.setVisibility(View.VISIBLE);
            if (update) {
                CommonMethod.statisticsEvent("bookstore_privacyupdate_show");
            } else {
                CommonMethod.statisticsEvent("launch_privacypolicy_show");
                CommonMethod.aggregateMartialEvent("launch_privacywindow_#_show");
            }
        }
    }

    @Override
    public void dismissDialog() {
        if (dialogView != null) {
            dialogView.setVisibility(View.GONE);
        }
    }

    private void setupContent() {
        ScreenUtil.refresh(mContext);
        // Making the shade clickable lets it take taps on the dimmed area, so they do not reach
        // the views behind it.
        mViewShade.setClickable(true);
        tipsTitle.setText(update ? "隐私政策更新提示" : "隐私政策提示");
        submit.setTypeface(Typeface.DEFAULT_BOLD);
        String tipsText = mContext.getResources().getString(update ? R.string.privacy_update_tips : R.string.privacy_default_tips);
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(tipsText);

        // 第一个《》之间为隐私政策
        int privateStart = tipsText.indexOf("《") + 1;
        int prvateEnd = tipsText.indexOf("》");
        privateStart = privateStart < 0 ? 0 : privateStart;
        // A missing 》 gives -1, which is clamped to 0.
        prvateEnd = prvateEnd < 0 ? 0 : prvateEnd;

        span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.standard_font_fca000)),
                Math.max(privateStart - 1, 0),
                prvateEnd + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//前景色(文字颜色)

        span.setSpan(new UnderlineSpan(),
                privateStart,
                prvateEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The stored URL is used when present, otherwise the built-in default.
                String url = config.readString("KEY_PRIVACY_PROTOCOL_URL", "https://reader.example/app-h5/freebook/article/protocol-privacy");
                Intent intent = new Intent();
                intent.setClass(mContext, DefaultX5WebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("WEB_ACTIVITY_FINISH_IMMED", true);
                // The page is started only if something can handle the intent. The click statistic
                // is sent either way.
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intent);
                }
                if (update) {
                    CommonMethod.statisticsEvent("bookstore_privacypolicy_privacypolicyclick");
                } else {
                    CommonMethod.statisticsEvent("launch_privacypolicy_privacypolicyclick");
                }
            }
        }, privateStart, prvateEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // 最后一个《》之间为用户协议
        int userStart = tipsText.lastIndexOf("《") + 1;
        // Uses the last pair of brackets. If the text has only one pair, both links cover the same
        // range.
        int userEnd = tipsText.lastIndexOf("》");
        userStart = userStart < 0 ? 0 : userStart;
        userEnd = userEnd < 0 ? 0 : userEnd;

        span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.standard_font_fca000)),
                Math.max(userStart - 1, 0),
                userEnd + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//前景色(文字颜色)

        span.setSpan(new UnderlineSpan(),
                userStart,
                userEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String url = config.readString("KEY_USER_PROTOCOL_URL", "https://reader.example/app-h5/freebook/article/protocol-user");
                Intent intent = new Intent();
                intent.setClass(mContext, DefaultX5WebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("WEB_ACTIVITY_FINISH_IMMED", true);
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intent);
                }
                if (update) {
                    CommonMethod.statisticsEvent("bookstore_privacypolicy_useragreementclick");
                } else {
                    CommonMethod.statisticsEvent("launch_privacypolicy_useragreementclick");
                }
            }
        }, userStart, userEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // A transparent highlight hides the pressed background on a link. LinkMovementMethod is
        // what lets the ClickableSpans receive taps.
        tips.setHighlightColor(Color.TRANSPARENT);
        tips.setText(span);
        tips.setMovementMethod(LinkMovementMethod.getInstance());

    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @OnClick(R.id.cancel)
    void cancel() {
        // The listener is told first. The dialog is hidden after that, and only when cancelable is
        // true.
        if (listener != null) {
            listener.onCancel();
        }
        if (update) {
            CommonMethod.statisticsEvent("bookstore_privacyupdate_disagree");
        } else {
            CommonMethod.statisticsEvent("launch_privacypolicy_disagree");
            CommonMethod.aggregateMartialEvent("launch_privacywindow_cancel_click");
        } if (cancelable) {
            dismissDialog();
        }
    }

    @OnClick(R.id.submit)
    void submit() {
        // Agreeing always hides the dialog, before the listener runs, whatever cancelable is set
        // to.
        dismissDialog();
        if (listener != null) {
            listener.onAgree();
        }
        if (update) {
            CommonMethod.statisticsEvent("bookstore_privacyupdate_agree");
        } else {
            CommonMethod.statisticsEvent("launch_privacypolicy_agree");
            CommonMethod.aggregateMartialEvent("launch_privacywindow_confirm_click");
        }
    }

    /**
     * The inflated root. showDialog and dismissDialog do nothing while it is null.
     */
    protected View dialogView;


    /**
     * Receives the user's choice: onAgree after the dialog is hidden, and onCancel before any
     * hiding.
     */
    public interface PrivacyDecisionListener{
        void onAgree();

        void onCancel();
    }
}
