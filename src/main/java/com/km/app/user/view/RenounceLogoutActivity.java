/*
 * Shows the page where a user abandons an account-cancellation request. It inflates the layout,
 * reads a token from the launching Intent and binds three LiveData streams from
 * RenounceLogoutViewModel. onLoadData passes that token to cancelLogout, and the response observer
 * either fills the avatar, nickname and two copy lines or sets a failure status. The confirm
 * button only reaches the view model when the network is up and the tap is not a rapid repeat; it
 * then shows a loading view and calls logoutAccount with the same token. A true logout result
 * finishes the activity.
 */
package com.km.app.user.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.user.viewmodel.RenounceLogoutViewModel;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.util.device.DensityUtil;
import com.km.widget.imageview.KMImageView;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.user.model.response.RenounceLogoutResponse;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import org.geometerplus.android.util.UIUtil;

/**
 * 注销放弃页面
 *
 */
public class RenounceLogoutActivity extends BaseActivity {
    /**
     * 用户头像
     */
    @BindView(R.id.iv_user_avatar)
    KMImageView mIVAvatar;
    /**
     * 用户昵称
     */
    @BindView(R.id.tv_nickname)
    TextView mTVNickname;
    /**
     * 第一行文案
     */
    @BindView(R.id.tv_first_copy)
    TextView mTVFirstCopy;
    /**
     * 第二行文案
     */
    @BindView(R.id.tv_second_copy)
    TextView mTVSecondCopy;
    /**
     * viewModel
     */
    RenounceLogoutViewModel mRenounceLogoutViewModel;

    /**
     * Read from the "token" Intent extra in createSuccessView and passed unchanged to both
     * cancelLogout and logoutAccount.
     */
    private String token;

    @Override
    protected void inject() {
    }

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected View createSuccessView() {
        View view = LayoutInflater.from(this).inflate(R.layout.setting_activity_renounce_logout, null);
        // Binding must happen before dataBinding, because the observers write into the @BindView
        // fields.
        ButterKnife.bind(this, view);
        token = getIntent().getStringExtra("token");
        dataBinding();
        return view;
    }

    /**
     * 绑定viewModel
     */
    private void dataBinding() {
        // The view model is scoped to this activity, and onLoadData and clickRenounceLogout both
        // call into this instance, so it must be assigned before either of them runs.
        mRenounceLogoutViewModel = ViewModelProviders.of(this).get(RenounceLogoutViewModel.class);
        mRenounceLogoutViewModel.getResponseData().observe(this, new Observer<RenounceLogoutResponse>() {
            @Override
            public void onChanged(@Nullable RenounceLogoutResponse response) {
                // There are three outcomes. Data shows content with success status. No data but
                // errors shows a toast and sets status 4. A null response sets status 4 with no
                // toast. If both data and errors are null, nothing changes.
                if (response != null) {
                    if (response.data != null) {//数据正确
                        notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                        RenounceLogoutResponse.Data data = response.data;
                        //第一行文案
                        mTVFirstCopy.setText(data.getFirstCopy());
                        //头像
                        mIVAvatar.setImageURI(data.avatar, DensityUtil.dpToPx(RenounceLogoutActivity.this, 40.0F), DensityUtil.dpToPx(RenounceLogoutActivity.this, 40.0F));
                        //昵称
                        mTVNickname.setText(data.getNickname());
                        //第二行文案
                        mTVSecondCopy.setText(data.getSecondCopy());

                    } else if (response.errors != null) {//数据错误
                        ToastUtil.showToast(response.errors.getDetail());
                        notifyLoadStatus(4);
                    }
                } else {//数据异常
                    notifyLoadStatus(4);
                }

            }
        });
        mRenounceLogoutViewModel.getLogoutResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean logoutResult) {
                // Only a true result closes the page; false leaves it open.
                if (logoutResult) {
                    finish();
                }
            }
        });
        mRenounceLogoutViewModel.getErrorCode().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer errorCode) {
                // Only error code 1 changes the load status; any other code is ignored.
                if (errorCode != null && errorCode == 1)
                    notifyLoadStatus(4);
            }
        });
    }

    @Override
    protected String getTitleBarName() {
        return getString(R.string.login_renounce_logout);
    }

    @Override
    protected void onLoadData() {
        // Results of this call arrive through the observers registered in dataBinding; a page view
        // and an open event are logged on each load.
        mRenounceLogoutViewModel.cancelLogout(token);
        CommonMethod.sendPv(this, "giveupcancelaccount_pv");
        CommonMethod.aggregateMartialEvent("giveupcancelaccount_#_#_open");
    }

    /**
     * 放弃注销
     */
    @OnClick(R.id.iv_renounce_logout)
    public void clickRenounceLogout() {
        // An offline tap shows only a retry toast and never reaches the view model. Online,
        // isRapidClick drops repeated taps, so each accepted tap adds one loading view and issues
        // one request.
        if (NetworkMonitor2.isNetworkAvailable()) {
            if (!CommonMethod.isRapidClick()) {//点击防抖动
                UIUtil.addLoadingView(this);
                mRenounceLogoutViewModel.logoutAccount(token);
                CommonMethod.sendPv(this, "giveupcancelaccount_confirm");
                CommonMethod.aggregateMartialEvent("giveupcancelaccount_#_confirm_click");
            }
        } else {
            ToastUtil.showToast(getString(R.string.net_request_error_retry));
        }
    }

}
