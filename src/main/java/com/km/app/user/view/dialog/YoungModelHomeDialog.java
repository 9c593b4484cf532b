/*
 * Shows the young-mode prompt on the home screen and hands the user's choice to a Callback
 * supplied by the caller. Opening calls onEnter, and closing goes through close() to call onClose;
 * both then dismiss the dialog. showDialog and each button tap also log an event to Logger and
 * CommonMethod.
 */
package com.km.app.user.view.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.km.core.log.Logger;
import com.km.widget.dialog.BaseDialog;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;

/**
 * 青少年模式，首页进入弹框
 */
public class YoungModelHomeDialog extends BaseDialog {

    @BindView(R.id.young_dialog_open)
    LinearLayout youngDialogOpen;
    @BindView(R.id.young_dialog_close)
    TextView youngDialogClose;
    /**
     * May be null. Every use checks for null, so in that case the dialog just dismisses.
     */
    Callback callback;

    public YoungModelHomeDialog(Activity activity, Callback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    protected View createDialogView(Activity context) {
        return LayoutInflater.from(context).inflate(R.layout.young_model_home_dialog_layout, null);
    }

    @Override
    public void showDialog() {
        super.showDialog();
        Logger.log("bookstore_teenager_box");

        CommonMethod.aggregateMartialEvent("bs_teensmode_#_show");
    }

    @OnClick({R.id.young_dialog_open, R.id.young_dialog_close})
    protected void onClickBtn(View view) {
        switch (view.getId()) {
            case R.id.young_dialog_open:
                if (callback != null) {
                    callback.onEnter();
                }
                this.dismissDialog();
                Logger.log("bookstore_teenager_box_open");
                CommonMethod.aggregateMartialEvent("bs_teensmode_open_click");
                break;
            case R.id.young_dialog_close:
                this.close();
                Logger.log("bookstore_teenager_box_ok");

                CommonMethod.aggregateMartialEvent("bs_teensmode_gotit_click");

                break;
        }
    }

    /**
     * Public so code outside the dialog can close it with the same onClose notification that a tap
     * on the close button gives, though without the tap's log events.
     */
    public void close() {
        if (callback != null) {
            callback.onClose();
        }
        this.dismissDialog();
    }

    public interface Callback {
        void onEnter();

        void onClose();
    }
}
