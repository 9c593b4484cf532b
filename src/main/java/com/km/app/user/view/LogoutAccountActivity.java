/*
 * Runs the account-cancellation screen. It shows an HTML notice loaded through
 * LogoutAccountViewModel and, on confirm, starts verification through either the phone path or the
 * startWechatAuth path. createSuccessView binds the layout, registers with the default EventBus
 * and attaches the observers; onLoadData logs the page and requests the config. A
 * USER_CODE_WEIXIN_AUTH_SUCCESS_EVENT hands its code to applyLogoutAccount. The getLogoutResult
 * observer then clears local user data when the status is "1" and opens the result screen in every
 * case. The EventBus registration is released in onDestroy.
 */
package com.km.app.user.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.user.viewmodel.LogoutAccountViewModel;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.user.model.response.LogoutAccountResponse;
import com.dalsavel.reader.user.model.response.LogoutResultResponse;

import org.geometerplus.android.util.UIUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LogoutAccountActivity extends BaseActivity {
    /**
     * Assigned in dataBinding, so onLoadData and the event handler need createSuccessView to have
     * run first.
     */
    LogoutAccountViewModel mLogoutAccountViewModel;

    @BindView(R.id.tv_account_logout_content)
    TextView mTVAccountLogoutContent;

    @Override
    protected void inject() {

    }

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected View createSuccessView() {
        View view = LayoutInflater.from(this).inflate(R.layout.setting_activity_account_logout, null);
        ButterKnife.bind(this, view);
        // The isRegistered check stops a second createSuccessView call from registering twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        dataBinding();
        return view;
    }

    private void dataBinding() {
        mLogoutAccountViewModel = ViewModelProviders.of(this).get(LogoutAccountViewModel.class);
        // Config observer: when data is present, its template is rendered through fromHtml and the
        // page is marked successful. When the response is null, or only errors are set, the status
        // becomes 4, and an errors response also shows a toast. When both data and errors are
        // null, no status is set.
        mLogoutAccountViewModel.getAccountConfig().observe(this, new Observer<LogoutAccountResponse>() {
            @Override
            public void onChanged(@Nullable LogoutAccountResponse response) {
                if (response != null) {
                    if (response.data != null) {
                        mTVAccountLogoutContent.setText(CommonMethod.fromHtml(response.data.getTemplate()));
                        notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                    } else if (response.errors != null) {
                        ToastUtil.showToast(response.errors.getDetail());
                        notifyLoadStatus(4);
                    }
                } else {
                    notifyLoadStatus(4);
                }
            }
        });
        // Result observer: a status of "1" sends the success page view and event, then calls
        // onAppInit and clearUserInfo. Any other status reports the errorCode instead. The result
        // screen opens in both cases with isSuccess, info and detail. A response carrying only
        // errors shows a toast, and a null response does nothing.
        mLogoutAccountViewModel.getLogoutResult().observe(this, new Observer<LogoutResultResponse>() {
            @Override
            public void onChanged(@Nullable LogoutResultResponse logoutResultResponse) {
                if (logoutResultResponse != null) {
                    if (logoutResultResponse.data != null) {
                        LogoutResultResponse.Data data = logoutResultResponse.getData();
                        boolean isSuccess = "1".equals(data.getStatus());
                        if (isSuccess) {
                            CommonMethod.sendPv(LogoutAccountActivity.this, "cancelaccount_succeed");
                            CommonMethod.aggregateMartialEvent("cancelaccount_#_confirm_succeed");
                            CommonMethod.onAppInit(LogoutAccountActivity.this);
                            UserModel.clearUserInfo();
                        } else {
                            CommonMethod.reportCancelAccountFail(LogoutAccountActivity.this, data.getErrorCode());
                        }
                        Router.startApplyAccountLogoutResult(LogoutAccountActivity.this,
                                isSuccess, data.getInfo(), data.getDetail());
                    } else if (logoutResultResponse.errors != null) {
                        ToastUtil.showToast(logoutResultResponse.errors.getDetail());
                    }
                }
            }
        });
        // An error state of 1 puts the page into the same status 4 as a failed config load; other
        // values are ignored.
        mLogoutAccountViewModel.getErrorState().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (integer != null && integer == 1) {
                    notifyLoadStatus(4);
                }
            }
        });
    }

    @Override
    protected String getTitleBarName() {
        return getString(R.string.setting_account_logout_apply);
    }

    @Override
    protected void onLoadData() {
        // The page view and event are sent before the request, so they are logged even when
        // loading fails.
        CommonMethod.sendPv(this, "cancelaccount_pv");
        CommonMethod.aggregateMartialEvent("cancelaccount_#_#_open");
        mLogoutAccountViewModel.loadAccountConfig();
    }

    @OnClick(R.id.apply_logout_account)
    public void clickApplyLogoutAccount() {
        // The network check comes first and shows a toast; the rapid-click guard after it returns
        // without feedback. Analytics run only once both checks pass.
        if (!NetworkMonitor2.isNetworkAvailable()) {
            ToastUtil.showToast(getString(R.string.net_request_error_retry));
            return;
        }
        if (CommonMethod.isRapidClick()) {
            return;
        }
        CommonMethod.sendPv(this, "cancelaccount_agree");
        CommonMethod.aggregateMartialEvent("cancelaccount_#_confirm_click");
        // A bound phone takes precedence over WeChat. For WeChat, the loading view is removed
        // later by the USER_LOADING_EVENTBUS_CODE_VIEW_REMOVE event.
        if (!TextUtils.isEmpty(UserModel.getUserHintPhone())) {
            Router.startApplyAccountLogout(this);
        } else if (!TextUtils.isEmpty(UserModel.getWechatNickname())) {
            // The loading view is added before auth starts, and onEventMainThread removes it only
            // when it receives the REMOVE event.
            UIUtil.addLoadingView(this);
            Router.startWechatAuth(this);
        } else {
            // Reached when neither a phone hint nor a nickname is stored; the code shows a toast
            // and starts nothing.
            ToastUtil.showToast("error");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in createSuccessView, so the destroyed activity no longer
        // receives events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Handles three event types: two add or remove the loading view, and the auth event submits
     * the cancellation. All other types are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventBusManager manager) {

        switch (manager.getEventType()) {

            case EventBusManager.USER_LOADING_EVENTBUS_CODE_VIEW_REMOVE:
                UIUtil.removeLoadingView();
                break;
            case EventBusManager.USER_LOADING_EVENTBUS_CODE_VIEW_SHOW:
                UIUtil.addLoadingView(this);
                break;
            case EventBusManager.USER_CODE_WEIXIN_AUTH_SUCCESS_EVENT:
                // The auth code arrives as the event's object and becomes the third argument, with
                // an empty string and "1" as the first two.
                String code = manager.getObject().toString();
                mLogoutAccountViewModel.applyLogoutAccount("", "1", code);
                break;
        }
    }
}
