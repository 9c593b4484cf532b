/*
 * Shows a modal prompt about network state. With a connection it asks the user to confirm
 * continuing a download off Wi-Fi and offers submit and cancel; without one it shows a network
 * error with cancel only. Each button runs its optional listener and then dismisses the dialog,
 * and the back key cannot close it. show does nothing once the owning activity is finishing or
 * destroyed.
 */
package com.dalsavel.reader.ad.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.dalsavel.reader.R;

/**
 * 网络提示弹窗
 */
public class NetWorkTipsDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.network_tips_textview)
    public TextView tips;
    @BindView(R.id.submit)
    public TextView submit;
    private ActionListener submitListener;
    @BindView(R.id.cancel)
    public TextView cancel;
    private ActionListener cancelListener;
    Activity activity;

    public interface ActionListener {

        void onAction();

    }

    public NetWorkTipsDialog(@NonNull Activity activity) {
        // Theme 0 selects the default dialog theme; the other constructor has already stored the
        // activity, so this assignment repeats it.
        this(activity, 0);
        this.activity = activity;
    }

    public NetWorkTipsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        if (context instanceof Activity) {
            // Only an Activity context is kept; with any other context activity stays null, and
            // show will then never display the dialog.
            this.activity = (Activity) context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题栏
        Window window = getWindow();
        if (window != null) {
            // The feature request must come before setContentView, which is why it precedes it
            // here.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        setContentView(R.layout.loading_dialog_network_tips);
        // Binding happens after setContentView so the annotated views already exist.
        ButterKnife.bind(this);

        if (NetworkMonitor2.isConnected()) {
            tips.setText("当前为非WIFI环境，确定继续下载");
            submit.setVisibility(View.VISIBLE);
            submit.setOnClickListener(this);
        } else {
            // This branch reads the string through activity, so activity must be set.
            tips.setText(activity.getString(R.string.km_ui_empty_remind_network_error));
            submit.setVisibility(View.GONE);
        }
        cancel.setOnClickListener(this);
        // Back key and outside touches cannot close the dialog; only the buttons do.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // A missing listener is allowed; the dialog still dismisses.
                if (submitListener != null) {
                    submitListener.onAction();
                }
                dismiss();
                break;
            case R.id.cancel:
                if (cancelListener != null) {
                    cancelListener.onAction();
                }
                dismiss();
                break;
        }
    }

    /**
     * 继续加载按钮的监听事件
     */
    public void setSubmitListener(ActionListener submitListener) {
        this.submitListener = submitListener;
    }

    /**
     * 取消按钮的监听事件
     */
    public void setCancelListener(ActionListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void show() {
        // Skips showing when the activity's window is going away.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            super.show();
        }
    }

}
