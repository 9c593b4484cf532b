/*
 * Shows a full-screen, non-cancelable permission tips dialog whose text, title and buttons come
 * from a PermissionUtils.GuideConfig passed in through the nested Builder. The Builder copies the
 * two callbacks and the config into a new dialog. show checks that the activity is alive, lets
 * onCreate inflate and bind the views, runs the entry animations and fills in the text. A confirm
 * or cancel tap runs its callback and then dismisses. The dismiss listener installed by show
 * restores the activity's status bar or full-screen state according to the config's dismiss mode.
 */
package com.km.c.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.km.util.device.FullScreenUtils;
import com.km.util.device.ScreenUtil;
import com.km.util.device.StatusBarUtils;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;

public class PermissionTipsDialog extends Dialog implements View.OnClickListener {

    /**
     * Fades in on every show. Like the other public view fields, it is set in bindViews, so all of
     * them are null until onCreate has run.
     */
    public View redGiftView;
    public View submitLine;
    public TextView networkTipsView;
    public TextView submitButton;
    public TextView cancelButton;
    public TextView titleView;
    public FrameLayout dialogFrame;
    public View contentView;
    /**
     * Either callback may be null; onClick skips a null one but still dismisses.
     */
    private ClickCallback confirmCallback;
    private ClickCallback cancelCallback;
    /**
     * Optional. When it is null, show keeps the layout's default texts and buttons, and the
     * dismiss listener uses mode 0.
     */
    private PermissionUtils.GuideConfig tipsInfo;
    private Activity activity;

    public PermissionTipsDialog(@NonNull Activity activity) {
        // The full-screen theme, the MATCH_PARENT window size and the transparent background set
        // in onCreate make the window cover the screen, so the inflated layout draws its own
        // dialog frame.
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Callbacks run before dismiss, so they see the dialog still showing; dismiss then fires
        // the listener registered in show.
        if (view.getId() == R.id.submit) {
            if (confirmCallback != null) {
                confirmCallback.onClick();
            }
            dismiss();
        } else if (view.getId() == R.id.cancel) {
            if (cancelCallback != null) {
                cancelCallback.onClick();
            }
            dismiss();
        } else if (view.getId() == R.id.view_dialog_km_red_gift) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.km_util_permission_tips_dialog_layout, null);
        setContentView(contentView);
        bindViews(contentView);
        // With cancel disabled, the back key and outside touches do nothing. The dialog closes
        // only through the buttons, onCloseClick or an explicit dismiss.
        setCancelable(false);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setLayout(width, height);
        //设置窗口背景透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show() {
        // When the activity is missing, finishing or destroyed, nothing is shown and no animation
        // or dismiss listener is set up.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The first super.show runs onCreate, which binds the views that the animations and text
        // setup below use, so these steps must come after it.
        super.show();
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);

        redGiftView.startAnimation(alphaAnimation);

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.km_util_permission_dialog_show_anim);
        contentView.startAnimation(animation);

        if (tipsInfo != null) {
            // Single-button mode hides cancel and its divider and gives submit a different
            // background. Two-button mode only makes cancel visible and leaves the divider as the
            // layout has it.
            boolean readyProvideTime = tipsInfo.isSingleButton();
            if (readyProvideTime) {
                submitLine.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                submitButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.km_util_permission_selector_round_rb_white_right));
            }else {
                cancelButton.setVisibility(View.VISIBLE);
            }

            applyTipsText();
            submitButton.setText(tipsInfo.getConfirmText());
            if (!TextUtils.isEmpty(tipsInfo.getTitle())) {
                titleView.setText(tipsInfo.getTitle());
            }
        }

        ScreenUtil.setupDialog(this);
        // The mode is read once here and captured by the listener; each show replaces the previous
        // listener.
        int tipsType = tipsInfo != null ? tipsInfo.getDismissMode() : 0;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (activity != null) {
                    // Mode 1 turns full screen off, and mode 2 reapplies it to the activity
                    // window. Mode 0 or any other value resets the status bar.
                    switch (tipsType) {
                        case 0:
                            StatusBarUtils.resetStatusBar(activity);
                            break;
                        case 1:
                            FullScreenUtils.setFullScreen(activity, false);
                            break;
                        case 2:
                            FullScreenUtils.applyFullScreen(activity.getWindow(), activity);
                            break;
                        default:
                            StatusBarUtils.resetStatusBar(activity);
                            break;
                    }
                }
            }
        });
    }


    /**
     * Type 1 uses buildEyeTipsText and type 4 uses buildSysTipsText. Otherwise, content with links
     * gets styled spans, and anything else is shown as plain content.
     */
    private void applyTipsText() {
        if (tipsInfo.getTipsType() == 1) {
            networkTipsView.setText(buildEyeTipsText());
        } else if (tipsInfo.getTipsType() == 4) {
            networkTipsView.setText(buildSysTipsText());
        } else if (tipsInfo.hasLinks()) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String desc = tipsInfo.getContent();
            builder.append(desc);
            // Styles the first 《…》 pair. The color span covers only the text inside the brackets,
            // while the underline and link spans include them. For content 读《A》和《B》, start is 1
            // and end is 4, so the color span runs from 2 to 3 and the underline and link spans
            // from 1 to 4.
            int start = desc.indexOf("《");
            int end = desc.indexOf("》") + 1;
            start = start < 0 ? 0 : start;
            end = end < 0 ? 0 : end;

            builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.standard_font_fca000)), start + 1, end - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(tipsInfo.getFirstLinkSpan(), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // The second pair is found with lastIndexOf, so in the same example start is 5 and end
            // is 8. With a single pair, both searches find the same brackets and the two link
            // spans share one range.
            start = desc.lastIndexOf("《");
            end = desc.lastIndexOf("》") + 1;
            start = start < 0 ? 0 : start;
            end = end < 0 ? 0 : end;
            builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.standard_font_fca000)), start + 1, end - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(tipsInfo.getSecondLinkSpan(), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            networkTipsView.setText(builder);
            // Needed so that taps reach clickable spans in the text.
            networkTipsView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            networkTipsView.setText(tipsInfo.getContent());
        }
    }

    /**
     * Must run after setContentView. Only submit and cancel get this dialog as their click
     * listener here.
     */
    private void bindViews(View view) {
        redGiftView = view.findViewById(R.id.view_dialog_km_red_gift);
        submitLine = view.findViewById(R.id.submit_line);
        networkTipsView = view.findViewById(R.id.network_tips_textview);
        submitButton = view.findViewById(R.id.submit);
        cancelButton = view.findViewById(R.id.cancel);
        titleView = view.findViewById(R.id.title_tv);

        dialogFrame = view.findViewById(R.id.view_dialog_km_framelayout);

        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Dismisses without running either callback; the View parameter fits a click-handler
     * signature.
     */
    public void onCloseClick(View view) {
        dismiss();
    }

    private String buildEyeTipsText() {
        String eyeTips;
        //1.判断品牌是否是小米，否的话取相对应的提示语
        String manufacturer = Build.MANUFACTURER;
        // By default the app name sits between two string resources, each passed through
        // CommonMethod.fromHtml. The manufacturer comparison is exact and case-sensitive. Two
        // specific values swap in their own resource pairs, while the value excluded first, an
        // empty value and all others keep the default.
        eyeTips = CommonMethod.fromHtml(activity.getResources().getString(R.string.km_util_permission_eye_tips_settings_default)) + getAppName(activity) + CommonMethod.fromHtml(activity.getResources().getString(R.string.km_util_permission_eye_tips_settings));

        if (!TextUtils.isEmpty(manufacturer)) {
            if (!manufacturer.equals("Xiaomi")) {
                if (manufacturer.equals("360")) {
                    eyeTips = CommonMethod.fromHtml(activity.getResources().getString(R.string.km_util_permission_eye_tips_settings_360)) + getAppName(activity) + CommonMethod.fromHtml(activity.getResources().getString(R.string.km_util_permission_eye_tips_settings_360d));
                } else if (manufacturer.equals("OPPO")) {
                    eyeTips = CommonMethod.fromHtml(activity.getResources().getString(R.string.km_util_permission_eye_tips_settings_oppo1)) + getAppName(activity) + CommonMethod.fromHtml(activity.getResources().getString(R.string.km_util_permission_eye_tips_settings_oppo));
                }
            }
        }
        return eyeTips;
    }

    private String buildSysTipsText() {
        return CommonMethod.fromHtml(activity.getResources().getString(R.string.km_util_permission_sys_tips_settings_default)) + getAppName(activity) + CommonMethod.fromHtml(activity.getResources().getString(R.string.km_util_permission_sys_tips_settings));
    }

    /**
     * 获取某个应用的名称
     */
    public synchronized String getAppName(Context context) {
        // Reads the label resource id from this app's own PackageInfo. Any exception returns null,
        // including a label not declared as a resource, where labelRes is 0 and getString throws.
        try {

            PackageManager pckMan = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = pckMan.getPackageInfo(packageName, 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception ex) {
        }
        return null;
    }

    public interface ClickCallback {
        void onClick();
    }

    public static class Builder {
        private Activity activity;
        private ClickCallback confirmCallback;
        private ClickCallback cancelCallback;
        private PermissionUtils.GuideConfig tipsInfo;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Each call returns a new, unshown dialog holding the values set so far. Only this method
         * fills the dialog's private callback and config fields.
         */
        public PermissionTipsDialog build() {
            PermissionTipsDialog dialog = new PermissionTipsDialog(activity);
            dialog.confirmCallback = confirmCallback;
            dialog.cancelCallback = cancelCallback;
            dialog.tipsInfo = tipsInfo;
            return dialog;
        }

        public Builder setTipsInfo(PermissionUtils.GuideConfig tipsInfo) {
            this.tipsInfo = tipsInfo;
            return this;
        }

        public Builder setConfirmCallback(ClickCallback confirmCallback) {
            this.confirmCallback = confirmCallback;
            return this;
        }

        public Builder setCancelCallback(ClickCallback cancelCallback) {
            this.cancelCallback = cancelCallback;
            return this;
        }
    }
}
