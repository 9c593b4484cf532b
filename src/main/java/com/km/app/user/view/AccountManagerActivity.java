/*
 * Account management screen. It shows the account id, the bound phone or a bind prompt, and the
 * Wechat bind state, and it routes taps to phone binding or verification, Wechat binding or the
 * rebind dialog, and account security. createSuccessView inflates the layout and binds views, then
 * initView fills them and registers this activity with EventBus; onDestroy unregisters it. Two
 * main-thread subscribers react to events: one shows or removes the loading view, and the other
 * switches the phone or Wechat row to its bound state after a successful bind.
 */
package com.km.app.user.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.user.ui.dialog.RebindWechatRemindDialog;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import org.geometerplus.android.util.UIUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号管理
 */
public class AccountManagerActivity extends BaseActivity {
    @BindView(R.id.tv_account_id)
    TextView mTvAccountId;
    @BindView(R.id.tv_phone_number)
    TextView mTvPhoneNumber;
    @BindView(R.id.tv_user_wechat_nickname)
    TextView mTvWechatNickname;
    @BindView(R.id.tv_bind_phone)
    TextView mTvBindPhone;
    @BindView(R.id.tv_bind_weixin)
    TextView mTvBindWeiXin;

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected void inject() {

    }

    @Override
    protected View createSuccessView() {
        // Inflated with no parent. ButterKnife.bind must run before initView, because initView
        // reads the bound TextViews.
        View rootView = LayoutInflater.from(this).inflate(R.layout.setting_activity_account_manager, null);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        // Only the hint phone is shown in the phone row; clickPhoneNumber decides between binding
        // and verifying by the full phone.
        mTvAccountId.setText(UserModel.getUserAccountID());
        String phone = UserModel.getUserHintPhone();
        // With no hint phone, the number is hidden and the bind prompt is shown;
        // USER_CODE_BIND_PHONE_SUCCESS_EVENT reverses this.
        if (!TextUtils.isEmpty(phone)) {
            mTvPhoneNumber.setText(phone);
        } else {
            mTvPhoneNumber.setVisibility(View.GONE);
            mTvBindPhone.setVisibility(View.VISIBLE);
        }
        // A bound account shows the fixed is_binding label, not the nickname itself.
        if (!TextUtils.isEmpty(UserModel.getWechatNickname())) {
            mTvWechatNickname.setText(getString(R.string.is_binding));
        } else {
            mTvWechatNickname.setVisibility(View.GONE);
            mTvBindWeiXin.setVisibility(View.VISIBLE);
        }
        // Guarded so a repeated initView does not register twice, which EventBus would reject by
        // throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded register in initView, so onDestroy is harmless if registration never
        // happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected boolean isActivityLoadingEnable() {
        return false;
    }

    @Override
    protected String getTitleBarName() {
        return this.getString(R.string.setting_account_manage);
    }

    @Override
    protected void onLoadData() {
        // Only reports the open event; this screen loads no data of its own.
        CommonMethod.aggregateMartialEvent("account_#_#_open");
    }

    @OnClick(R.id.ll_user_phone_number)
    public void clickPhoneNumber() {
        // Repeated taps within the rapid-click window do nothing, including sending no page view.
        if (!CommonMethod.isRapidClick()) {
            // An empty full phone opens binding with the arguments "1" and false; otherwise
            // verification comes first, before the phone can be changed.
            if (TextUtils.isEmpty(UserModel.getUserPhone())) {
                Router.startBindPhoneActivity(this, "1",false);
                CommonMethod.sendPv(this, "settingss_account_phone");
                CommonMethod.aggregateMartialEvent("account_#_bindphone_click");
            } else {
                Router.startVerifyPhoneActivity(this);
                CommonMethod.sendPv(this, "settingss_account_changephone");
                CommonMethod.aggregateMartialEvent("account_#_changephone_click");
            }
        }
    }

    @SuppressLint("CheckResult")
    @OnClick(R.id.ll_user_weixin_nickname)
    public void clickWeixinNickname() {
        // The network check runs before the rapid-click check, so an offline tap always shows the
        // error toast.
        if (!NetworkMonitor2.isConnected()) {
            ToastUtil.showErrorToast(getString(R.string.net_request_error_retry));
            return;
        }
        if (!CommonMethod.isRapidClick()) {
            if (TextUtils.isEmpty(UserModel.getWechatNickname())) {
                // The loading view shown here is removed by
                // USER_LOADING_EVENTBUS_CODE_VIEW_REMOVE or by user event
                // USER_CODE_WEIXIN_BIND_SUCCESS_EVENT.
                UIUtil.addLoadingView(this);
                Router.startWechatBind("1", this);
                CommonMethod.sendPv(this, "settingss_account_wechat");
                CommonMethod.aggregateMartialEvent("account_#_bindwechat_click");
            } else {
                // The dialog is shown first so that getDialog can return the instance for
                // setContent; the cast relies on the helper keying dialogs by class.
                getDialogHelper().showDialog(RebindWechatRemindDialog.class);
                ((RebindWechatRemindDialog) getDialogHelper().getDialog(RebindWechatRemindDialog.class)).setContent();
                CommonMethod.sendPv(this, "settingss_account_changewechat");
                CommonMethod.aggregateMartialEvent("account_#_changewechat_click");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusManager eventBusManager) {
        switch (eventBusManager.getEventType()) {
            case EventBusManager.USER_LOADING_EVENTBUS_CODE_VIEW_REMOVE:
                // 延后到下一次消息循环再移除加载框
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.removeLoadingView();
                    }
                });
                break;
            case EventBusManager.USER_LOADING_EVENTBUS_CODE_VIEW_SHOW:
                // Another screen can ask for the loading view through this event, and the remove
                // event or a Wechat bind success takes it down.
                UIUtil.addLoadingView(this);
                break;

            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusManager.UserEvent userEvent) {
        switch (userEvent.getEventType()) {
            case EventBusManager.UserEvent.USER_CODE_BIND_PHONE_SUCCESS_EVENT:
                mTvBindPhone.setVisibility(View.GONE);
                mTvPhoneNumber.setVisibility(View.VISIBLE);
                // Reads the hint phone again, since the bind has just changed it.
                mTvPhoneNumber.setText(UserModel.getUserHintPhone());
                break;
            case EventBusManager.UserEvent.USER_CODE_WEIXIN_BIND_SUCCESS_EVENT:
                mTvBindWeiXin.setVisibility(View.GONE);
                mTvWechatNickname.setVisibility(View.VISIBLE);
                mTvWechatNickname.setText(getString(R.string.is_binding));
                // Clears the loading view that clickWeixinNickname added before starting the bind.
                UIUtil.removeLoadingView();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.ll_account_security)
    public void clickAccountSecurity() {
        // Same order as the Wechat row: offline taps stop here before the rapid-click check, so no
        // page view or event is sent.
        if (!NetworkMonitor2.isConnected()) {
            ToastUtil.showErrorToast(getString(R.string.net_request_error_retry));
            return;
        }
        if (!CommonMethod.isRapidClick()) {
            Router.startAccountSecurity(this);
            CommonMethod.sendPv(this, "settingss_account_safety");
            CommonMethod.aggregateMartialEvent("account_#_security_click");
        }
    }
}
