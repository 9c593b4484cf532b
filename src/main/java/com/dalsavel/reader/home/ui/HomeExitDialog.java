/*
 * Shows a confirmation dialog when leaving the home screen, whose title and optional promo row
 * depend on logoutSetting.showStyle. Callers set logoutSetting before showDialog, which calls
 * initView and then applyStyle to choose text, colour and title height. The dialog is shown and
 * hidden by switching dialogView's visibility, not by removing it. Tapping the promo row opens a
 * configured link, confirm writes 0 to the CRT preference and exits the app, and cancel only hides
 * the dialog; each path records a click event through CommonMethod.sendClick.
 */
package com.dalsavel.reader.home.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.app.safemode.SafeModeManager;
import com.km.core.cache.Preferences;
import com.km.repository.cache.SharedPrefsManager;
import com.km.util.device.DensityUtil;
import com.km.widget.dialog.BaseDialog;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.AppManager;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.user.model.response.DelayConfigResponse;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;

public class HomeExitDialog extends BaseDialog {
    @BindView(R.id.exit_title)
    TextView exit_title;
    @BindView(R.id.join_ok)
    TextView join_ok;
    @BindView(R.id.join_cancel)
    TextView join_cancel;
    @BindView(R.id.user_fragment_title)
    TextView user_fragment_title;
    @BindView(R.id.user_fragment_icon)
    KMImageView user_fragment_icon;
    @BindView(R.id.view_dialog_bonus)
    View mLLBackground;
    @BindView(R.id.home_activity_exit_content)
    RelativeLayout home_activity_exit_content;
    /**
     * showStyle selects the branch in both applyStyle and jump, so this must be set before
     * showDialog or a promo click.
     */
    DelayConfigResponse.LogoutSetting logoutSetting;
    /**
     * Null until createDialogView runs; showDialog and dismissDialog only change visibility once
     * it exists.
     */
    protected View dialogView;
    private ExitDialogListener listener;
    /**
     * Fetched on the first confirm and reused by later calls to clearCrtFlag.
     */
    private Preferences configStore;
    private SharedPreferences.Editor editor;

    public HomeExitDialog(Activity activity){
        super(activity);
    }

    public void setLogoutSetting(DelayConfigResponse.LogoutSetting logoutSetting){
        this.logoutSetting=logoutSetting;
    }

    @Override
    protected View createDialogView(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; ButterKnife.bind then fills the annotated fields and attaches
        // the click handlers to this dialog.
        dialogView = inflater.inflate(R.layout.home_activity_exit_dialog, null);
        ButterKnife.bind(this,dialogView);

        // Done after binding, because attaching a click listener during binding marks the view
        // clickable again.
        mLLBackground.setClickable(false);

        return dialogView;
    }


    @Override
    public void showDialog() {
        initView();
        if (dialogView != null) {
            // Styling runs on every show, so a logoutSetting changed between shows takes effect
            // the next time.
            applyStyle();
            dialogView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissDialog() {
        if (dialogView != null) {
            dialogView.setVisibility(View.GONE);
        }
    }

    private void applyStyle(){

        // Style 0 hides the promo row and uses a 90dp title; styles 1 and 2 use a 45dp title.
        // Those two show the row only when their own title text is non-empty, and otherwise fall
        // back to the default title in the darker colour. Any other value changes nothing and
        // keeps the previous styling.
        switch (logoutSetting.showStyle) {
            case 0:
                home_activity_exit_content.setVisibility(View.GONE);
                // params is declared here and reused by cases 1 and 2; the cast assumes exit_title
                // sits inside a LinearLayout.
                LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)exit_title.getLayoutParams();
                params.height= DensityUtil.dpToPx(mContext,90f);
                exit_title.setLayoutParams(params);
                if (logoutSetting!=null && !TextUtils.isEmpty(logoutSetting.title)){
                    exit_title.setText(logoutSetting.title);
                }else {
                    exit_title.setText(mContext.getResources().getString(R.string.home_activity_default_title));
                }
                exit_title.setTextColor(mContext.getResources().getColor(R.color.color_222222));
                break;
            case 1:
                params=(LinearLayout.LayoutParams)exit_title.getLayoutParams();
                params.height=DensityUtil.dpToPx(mContext,45f);
                exit_title.setLayoutParams(params);
                if (logoutSetting!=null && !TextUtils.isEmpty(logoutSetting.new_device_nologin_title)){
                    home_activity_exit_content.setVisibility(View.VISIBLE);
                    user_fragment_icon.setImageURI(logoutSetting.new_device_nologin_icon);
                    user_fragment_title.setText(logoutSetting.new_device_nologin_info);
                    exit_title.setText(logoutSetting.new_device_nologin_title);
                    // The promo variant uses the lighter 666666 colour, while the default title
                    // uses 222222.
                    exit_title.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                }else {
                    home_activity_exit_content.setVisibility(View.GONE);
                    exit_title.setText(mContext.getResources().getString(R.string.home_activity_default_title));
                    exit_title.setTextColor(mContext.getResources().getColor(R.color.color_222222));
                }
                break;
            case 2:
                params=(LinearLayout.LayoutParams)exit_title.getLayoutParams();
                params.height=DensityUtil.dpToPx(mContext,45f);
                exit_title.setLayoutParams(params);
                if (logoutSetting!=null && !TextUtils.isEmpty(logoutSetting.login_nocheckin_title)){
                    home_activity_exit_content.setVisibility(View.VISIBLE);
                    user_fragment_icon.setImageURI(logoutSetting.login_nocheckin_icon);
                    user_fragment_title.setText(logoutSetting.login_nocheckin_info);
                    exit_title.setText(logoutSetting.login_nocheckin_title);
                    exit_title.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                }else {
                    home_activity_exit_content.setVisibility(View.GONE);
                    exit_title.setText(mContext.getResources().getString(R.string.home_activity_default_title));
                    exit_title.setTextColor(mContext.getResources().getColor(R.color.color_222222));
                }
                break;
        }
    }

    public void setListener(ExitDialogListener listener){
        this.listener=listener;
    }

    @OnClick(R.id.home_activity_exit_content)
    public void jump() {
        // The dialog hides first; then the generic link click is recorded ahead of the
        // style-specific one.
        dismissDialog();
        CommonMethod.sendClick(mContext,"shelf_exitconfirm_link");
        // Only styles 1 and 2 carry a link URL; for any other value, only the generic click is
        // recorded.
        switch (logoutSetting.showStyle) {
            case 1:
                ChannelDispatcher.create(mContext,false,false).dispatchUrl(logoutSetting.new_device_nologin_link_url);
                CommonMethod.sendClick(mContext,"shelf_exitconfirm_login");
                break;
            case 2:
                ChannelDispatcher.create(mContext,false,false).dispatchUrl(logoutSetting.login_nocheckin_link_url);
                CommonMethod.sendClick(mContext,"shelf_exitconfirm_signin");
                break;
        }
    }

    @OnClick(R.id.join_ok)
    public void exits() {
        // The CRT write comes before exitApp, and commit is synchronous (hence the lint
        // suppression), so the value is stored before the app exits.
        clearCrtFlag();
        dismissDialog();
        AppManager.getInstance().exitApp(mContext);
        CommonMethod.sendClick(mContext,"shelf_exitconfirm_exit");
    }

    /**
     * Resets the flags and writes 0 to "CRT" in the sdk-config preferences before exiting.
     */
    @SuppressLint("ApplySharedPref")
    private void clearCrtFlag(){
        SafeModeManager.getInstance().resetFlags(2,false);
        // Both are created together and then cached; unwrap yields the object whose edit()
        // supplies the Editor.
        if (configStore == null || editor == null) {
            configStore = SharedPrefsManager.getInstance().getPrefs(MainApplication.getContext(), "sdk-config");
            editor = configStore.unwrap().edit();
        }
        editor.putInt("CRT", 0).commit();
    }

    @OnClick(R.id.join_cancel)
    public void canceled() {
        // Only hides the dialog; the app keeps running.
        dismissDialog();
        CommonMethod.sendClick(mContext,"shelf_exitconfirm_cancel");
    }

    @OnClick(R.id.view_dialog_bonus)
    public void onBgClicked() {
    }

    public interface ExitDialogListener {
        void onConfirm(View view);
        void onCancel(View view);
    }
}
