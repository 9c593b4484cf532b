package com.km.app.user.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.widget.button.KMMainButton;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

public class LogoutAccountResultActivity extends BaseActivity {

    @BindView(R.id.iv_result_icon)
    ImageView mIVResult;

    @BindView(R.id.tv_result_title)
    TextView mTVResultTitle;

    @BindView(R.id.tv_result_reason)
    TextView mTVResultReason;

    @BindView(R.id.i_know)
    KMMainButton mBtnIKnow;

    /**
     * Set only in initView, from the "isSuccess" extra; a missing extra reads as false, so the
     * failure layout is shown.
     */
    boolean isSuccess;

    @Override
    protected void inject() {

    }

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected boolean isActivityLoadingEnable() {
        return false;
    }

    @Override
    protected View createSuccessView() {
        // Inflated without a parent and then bound, so the @BindView fields are filled only after
        // this returns.
        View rootView = LayoutInflater.from(this).inflate(R.layout.setting_activity_account_logout_result, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * 获取传递的参数并显示
     */
    private void initView() {
        Intent intent = getIntent();
        isSuccess = intent.getBooleanExtra("isSuccess", false);
        mIVResult.setImageResource(isSuccess ? R.drawable.user_logout_success : R.drawable.user_logout_fail);
        mTVResultTitle.setText(intent.getStringExtra("resultTitle"));
        mTVResultReason.setText(CommonMethod.fromHtml(intent.getStringExtra("resultReason")));
        // Only success offers the button; on failure the user leaves through the normal back path.
        mBtnIKnow.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getTitleBarName() {
        // initView fills the bound views and sets isSuccess before the title is picked, so the
        // views must already be bound when this is called.
        initView();
        return getString(isSuccess ? R.string.setting_account_logout_apply : R.string.setting_account_not_logout);
    }

    @Override
    protected void onLoadData() {

    }

    @OnClick({R.id.i_know})
    public void clickIKnow() {
        // Offline, a retry toast is shown and the screen stays, so on success back and exit are
        // blocked until the network returns.
        if (!NetworkMonitor2.isNetworkConnected()) {
            ToastUtil.show(getString(R.string.net_request_error_retry));
            return;
        }

        // Repeated taps in quick succession are dropped so the home screen is opened once.
        if (!CommonMethod.isRapidClick()) {
            Router.startHomeActivity(LogoutAccountResultActivity.this, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // On success, back does not just finish; it must pass the network check and open home.
        if (isSuccess) {
            clickIKnow();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setExitSwichLayout() {
        if (isSuccess) {
            clickIKnow();
        } else {
            super.setExitSwichLayout();
        }
    }
}
