/*
 * Shows a centered, toast-like message for a task response. createControlPanel, called with the
 * response as its first argument, builds the window, fills in the message and the optional button,
 * and schedules an automatic hide after the response's duration. The button opens the response's
 * schema as an ACTION_VIEW intent. hide_ cancels any pending automatic hide so it cannot fire
 * later.
 */
package org.geometerplus.android.fbreader;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.reader.book.entity.BaiduTaskResponse;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

/**
 * 百度任务接口成功返回弹窗
 */

public class BaiduTaskToastPopup extends ButtonsPopupPanel {

    /**
     * Key under which this panel is registered; getId returns it.
     */
    static final String ID = "BaiduTaskToastPopup";

    @BindView(R.id.toast_msg)
    TextView toast_msg;
    @BindView(R.id.toask_btn)
    TextView toask_btn;

    BaiduTaskToastPopup(FBReaderApp fbreader) {
        super(fbreader);
    }

    /**
     * Without a response there is nothing to show, so this form does nothing.
     */
    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root) {
    }

    @Override
    public void createControlPanel(final FBReader activity, RelativeLayout root, Object... agrs) {
        // Built only on first use or for a new activity; a later call for the same activity
        // ignores the new response and keeps the old text and timer.
        if (myWindow == null || activity != myWindow.getActivity()) {
            // Any other first argument, or none at all, leaves the popup unbuilt.
            if (agrs.length > 0 && agrs[0] instanceof BaiduTaskResponse.DATA) {
                final BaiduTaskResponse.DATA response = (BaiduTaskResponse.DATA) agrs[0];
                mActivity = activity;

                myWindow = new CustomPopupWindow(activity, root, CustomPopupWindow.Location.BottomTopMenu);
                View inflate = activity.getLayoutInflater().inflate(R.layout.task_custom_center_toast, myWindow, false);
                ButterKnife.bind(this, inflate);
                toast_msg.setText(response.message);
                // The button is hidden only when both schema and btnText are empty; if either one
                // is set, the button is shown.
                if (TextUtils.isEmpty(response.schema) && TextUtils.isEmpty(response.btnText)) {
                    toask_btn.setVisibility(View.GONE);
                } else {
                    toask_btn.setVisibility(View.VISIBLE);
                    toask_btn.setText(response.btnText);
                }
                toask_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Parse or launch failures, such as no activity handling the URI, are
                        // caught and printed so a tap cannot crash the reader.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.schema));
                            mActivity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The duration arrives as seconds in a string: "5" gives 5000 ms. A non-numeric or
                // null value keeps the 3000 ms default.
                long time = 3000;
                try {
                    time = Long.parseLong(response.toastDuration) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The timer starts when the panel is created, so the duration counts from
                // creation.
                MainApplication.getUiThreadHandler().postDelayed(runnable, time);
                myWindow.addView(inflate);
            }
        }
    }

    @Override
    protected void hide_() {
        super.hide_();
        // Removing the callback stops a pending automatic hide from running after an earlier hide.
        MainApplication.getUiThreadHandler().removeCallbacks(runnable);
    }

    /**
     * The runnable is created once per popup, so the instance that is posted is the same one
     * removeCallbacks removes.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            hide_();
        }
    };

    @Override
    public String getId() {
        return ID;
    }

}
