/*
 * Shows the new-user bonus result: the coin amount, its value in yuan at the configured exchange
 * rate, and a button whose label and link can come from a JSON preference. showDialog fills the
 * views and caches the parsed button config in mNewPackageButton, which onClickKnown reads later.
 * Every dismissal, including the one after the button, logs a close page view.
 */
package com.dalsavel.reader.activities.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonSyntaxException;
import com.km.repository.cache.GsonManager;
import com.km.repository.cache.PrefsCacheManager;
import com.km.util.text.StringUtils;
import com.km.widget.button.KMMainButton;
import com.km.widget.dialog.BaseDialog;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.user.model.response.DailyConfigResponse;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;

import java.text.DecimalFormat;

public class NewUserBonusSuccessDialog extends BaseDialog {

    @BindView(R.id.tv_new_user_bonus)
    TextView tvNewUserBonus;
    @BindView(R.id.tv_new_user_bonus_sub)
    TextView tvNewUserBonusSub;
    @BindView(R.id.tv_exchange_rate)
    TextView tvExchangeRate;
    @BindView(R.id.btn_known)
    KMMainButton knownButton;

    protected View mDialogView;
    /**
     * Parsed button config from the last showDialog, or null when none was usable; read by
     * onClickKnown.
     */
    private DailyConfigResponse.NewPackageButton mNewPackageButton;

    public NewUserBonusSuccessDialog(Activity context) {
        super(context);
    }

    @Override
    protected View createDialogView(Activity context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialogView = li.inflate(R.layout.activities_dialog_new_user_bonus_success, null);
        return mDialogView;
    }


    @Override
    public void showDialog() {
        initView();

        if (mDialogView != null) {
            mDialogView.setVisibility(View.VISIBLE);

            tvNewUserBonus.setText(UserModel.getNewBonusCoins());
            try {
                //元
                float exchangeRMB = Float.valueOf(UserModel.getNewBonusCoins()) / (float) Integer.valueOf(CommonMethod.getExchangeRate());
                DecimalFormat df = new DecimalFormat("0.00");
                String bonusSub = StringUtils.format(mContext.getString(R.string.bonus_new_user_bonus_sub), new Object[]{UserModel.getNewBonusCoins(), df.format(exchangeRMB)});
                tvNewUserBonusSub.setText(bonusSub);
            } catch (Exception e) {
            }


            String newPackageButton = PrefsCacheManager.getInstance().getDefaultPrefs().getString("new_package_button", "");
            DailyConfigResponse.NewPackageButton cm = null;
            try {
                // Gson returns null for an empty string, and the catch leaves cm null for
                // malformed JSON, so cm is null whenever no parsable config is stored.
                cm = GsonManager.getInstance().getGson().fromJson(newPackageButton, DailyConfigResponse.NewPackageButton.class);
            } catch (JsonSyntaxException e) {
            }
            mNewPackageButton = cm;

            // Without a non-empty title, the button keeps the text from its layout.
            if (cm != null && !TextUtils.isEmpty(cm.title)) {
                knownButton.setText(cm.title);
            }
        }
    }


    @Override
    public void dismissDialog() {
        if (mDialogView != null) {
            mDialogView.setVisibility(View.GONE);
            // Sent on every dismissal, including the one that follows a tap on the known button,
            // using the application context.
            CommonMethod.sendPv(MainApplication.getContext(), "newuserredpacket_close");

        }
    }

    @OnClick({R.id.view_dialog_bonus})
    public void clickDialogBg() {
    }

    @OnClick({R.id.img_close_dialog})
    public void onClose() {
        dismissDialog();
    }

    @OnClick({R.id.btn_known})
    public void onClickKnown() {
        DailyConfigResponse.NewPackageButton cm = mNewPackageButton;
        // The button logs and opens a link only when the cached config has a title; the link
        // itself is optional, and the dialog is dismissed in every case.
        if (cm != null && !TextUtils.isEmpty(cm.title)) {
            // Sent when the configured button is tapped; its link is then opened.
            CommonMethod.sendPv(MainApplication.getContext(), "newuserredpacket_buttonclick");
            if (!TextUtils.isEmpty(cm.link_url)) {
                ChannelDispatcher.create(mContext, false, false).dispatchUrl(cm.link_url);
            }
        }
        dismissDialog();
    }
}
