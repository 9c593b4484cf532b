/*
 * Title-bar view that inflates its layout into itself and binds views with ButterKnife. Taps on
 * the back and close buttons go to an optional OnTitlebarClickListener. When the view is attached,
 * the status-bar strip is colored white through StatusBarUtils. The close button starts out in
 * whatever state the layout gives it; showCloseButton makes it visible and moves the title to its
 * right, and hideLeftButton hides both left buttons.
 */
package com.dalsavel.reader.webview.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.util.device.StatusBarUtils;
import com.km.util.text.StringUtils;
import com.km.widget.titlebar.KMBaseTitleBar;
import com.dalsavel.reader.R;

public class WebViewTitleBar extends KMBaseTitleBar {

    /**
     * 状态栏
     */
    @BindView(R.id.tb_status_bar)
    View tbStatusBar;

    @BindView(R.id.tb_left_button)
    ImageButton tbLeftButton;

    @BindView(R.id.tb_center_name)
    TextView tbCenterName;

    /**
     * 关闭按钮
     */
    @BindView(R.id.tb_left_button_close)
    ImageButton tbLeftButtonClose;

    /**
     * While this is null, button taps are ignored.
     */
    private OnTitlebarClickListener onTitlebarClickListener;

    public WebViewTitleBar(Context context) {
        super(context);
    }

    public WebViewTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTitlebarClickListener(OnTitlebarClickListener listener) {
        this.onTitlebarClickListener = listener;
    }

    @Override
    public void onInit(Context context) {
        // Passing this as the root attaches the inflated layout directly to the title bar, so
        // @BindView fields resolve inside it.
        View inflate = LayoutInflater.from(context).inflate(R.layout.web_webview_titlebar, this);
        ButterKnife.bind(this, inflate);
    }

    /**
     * 隐藏左边按钮和 关闭按钮
     */
    public void hideLeftButton() {
        tbLeftButton.setVisibility(GONE);
        tbLeftButtonClose.setVisibility(GONE);
    }

    /**
     * 显示关闭按钮
     */
    public void showCloseButton() {
        tbLeftButtonClose.setVisibility(VISIBLE);
        // Assumes the title's parent is a RelativeLayout, since the cast would fail otherwise.
        // Anchoring the title right of the close button keeps the two from overlapping once it is
        // visible.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tbCenterName.getLayoutParams();
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tb_left_button_close);
        tbCenterName.setLayoutParams(layoutParams);
    }

    public void setTitleNameMax(int maxWidth) {
        // The value is applied as a maximum in ems, not pixels: 10 caps the title at about ten
        // characters' width.
        tbCenterName.setMaxEms(maxWidth);
    }

    public interface OnTitlebarClickListener {
        void onBackClick();

        void onCloseClick();
    }

    @Override
    public void setTitleBarName(String name) {
        // A null name becomes an empty title rather than the text "null".
        tbCenterName.setText(StringUtils.valueOrDefault(name, ""));
    }

    @Override
    public void setIsRemind(boolean isRemind) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow();
    }

    @Override
    protected void onSupportTextTypeFaceChange() {
        // Bold is applied only when the custom-typeface flag is off. Otherwise the inherited
        // typeface handling is left as it is.
        if (!mSupportTextTypeFace) {
            tbCenterName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    protected void attachedToWindow() {
        // The context must be an Activity, or the cast throws. The status-bar view is colored
        // white for that activity.
        Activity activity = (Activity) getContext();
        StatusBarUtils.setStatusBarColor(activity, tbStatusBar, activity.getResources().getColor(android.R.color.white));
    }

    @OnClick({R.id.tb_left_button, R.id.tb_left_button_close})
    public void onViewClicked(View view) {
        if (onTitlebarClickListener != null) {
            switch (view.getId()) {
                case R.id.tb_left_button:
                    onTitlebarClickListener.onBackClick();
                    break;
                case R.id.tb_left_button_close:
                    onTitlebarClickListener.onCloseClick();
                    break;
                default:
                    break;
            }
        }
    }
}
