/*
 * Shows a "my friends" screen with two tabs in a ViewPager and a sliding tab strip, plus an invite
 * button. The invite share data comes from outside through setInviteShareEntity; until it is set,
 * the button only sends a page-view event. Tab clicks and the chosen share platform are reported
 * with CommonMethod.sendPv. The title bar's back action and the back key both start the home
 * screen when HomeActivity is not in the stack.
 */
package com.dalsavel.reader.user.ui;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.social.ShareHelper;
import com.km.social.entity.KMInviteShareEntity;
import com.km.social.entity.KMShareEntity;
import com.km.widget.KMViewPagerSlidingTabStrip;
import com.km.widget.loading.KMLoadStatusView;
import com.km.widget.titlebar.KMBaseTitleBar;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.AppManager;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.user.ui.adapters.UserPagerAdapter;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

/**
 * @desc 我的好友
 */
public class FriendActivity extends BaseActivity {

    @BindView(R.id.vp_my_friend)
    ViewPager vp_my_friend;
    @BindView(R.id.friend_navigation)
    KMViewPagerSlidingTabStrip friend_navigation;


    // 邀请分享信息
    private KMInviteShareEntity inviteShareEntity;

    @OnClick(R.id.tv_invite_more_friend)
    public void inviteMoreFriend() {
        // A rapid click returns before the page-view event, so only the accepted click is counted.
        if (CommonMethod.isRapidClick()) {
            return;
        }
        CommonMethod.sendPv(this, "my_myfriends_invite");
        if (inviteShareEntity != null) {
            ShareHelper.getInstance().share(this, inviteShareEntity, new ShareHelper.ShareListener() {
                @Override
                public void onPlatformSelected(String platform_type) {
                    if (!TextUtils.isEmpty(platform_type)) {
                        // Only these four platform strings send an event; any other value, and an
                        // empty one, sends nothing.
                        switch (platform_type) {

                            case "QQ":
                                CommonMethod.sendPv(FriendActivity.this, "my_myfriends_invite_qq");
                                break;
                            case "QZONE":
                                CommonMethod.sendPv(FriendActivity.this, "my_myfriends_invite_qqzone");
                                break;
                            case "WEIXIN":
                                CommonMethod.sendPv(FriendActivity.this, "my_myfriends_invite_wechat");
                                break;
                            case "WEIXIN_CIRCLE":
                                CommonMethod.sendPv(FriendActivity.this, "my_myfriends_invite_moments");
                                break;
                        }
                    }
                }

                @Override
                public void onShareFinished(String platform_type) {

                }

                @Override
                public void onShareError(String platform_type, String errorMessage, Throwable throwable) {
                    // The error text from the share helper is shown as is.
                    ToastUtil.showToast(errorMessage);
                }

                @Override
                public void onCancel(String platform_type) {
                }

                @Override
                public void onShareQrCode(KMShareEntity shareEntity) {
                    // The QR-code option opens the shared link in a web screen and sends its own
                    // event.
                    Router.startWebActivity(FriendActivity.this, shareEntity.getLink(), false, false);
                    CommonMethod.sendPv(FriendActivity.this, "my_myfriends_invite_qrcode");
                }


            }, AppNightModeObservable.getInstance().isNightMode());
        }
    }

    @Override
    protected View createSuccessView() {
        View view = LayoutInflater.from(this).inflate(R.layout.user_activity_my_friend, null);
        ButterKnife.bind(this, view);
        // The pager and tabs are built before the view is returned, on the ButterKnife-bound
        // fields.
        initViewPager();

        return view;
    }

    @Override
    protected void inject() {

    }

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected boolean isSlidingPaneBackEnable() {
        return false;
    }

    @Override
    protected String getTitleBarName() {
        return getResources().getString(R.string.user_my_friend_title_bar_name);
    }

    public void setInviteShareEntity(KMInviteShareEntity inviteShareEntity) {
        this.inviteShareEntity = inviteShareEntity;
    }

    @Override
    protected void onLoadData() {
        // Nothing is fetched here, so STATUS_SUCCESS is notified right away.
        notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
    }

    private void initViewPager() {
        UserPagerAdapter adapter = new UserPagerAdapter(getSupportFragmentManager());
        // The friend list is added first and the wake-up list second, so they sit at tab indexes 0
        // and 1.
        adapter.addFragment(FriendListFragment.newInstance(), getString(R.string.user_my_friend_list_title));
        adapter.addFragment(WakeUpFriendListFragment.newInstance(), getString(R.string.user_my_friend_wake_title));
        vp_my_friend.setAdapter(adapter);
        friend_navigation.setViewPager(vp_my_friend);
        friend_navigation.setOnItemClickCallBack(new KMViewPagerSlidingTabStrip.OnItemClickCallBack() {
            @Override
            public void onItemClick(int index) {
                // Index 0 sends the friend-list event, and every other index sends the
                // activate-list event.
                if (index == 0) {
                    CommonMethod.sendPv(FriendActivity.this, "my_myfriends_friendslist");
                } else {
                    CommonMethod.sendPv(FriendActivity.this, "my_myfriends_activatelist");
                }
            }
        });
    }

    @Override
    protected void setTitleBtnListener() {
        // Listeners are set only when a title bar exists.
        if (getTitleBarView() != null) {
            getTitleBarView().setOnClickListener(new KMBaseTitleBar.TitleBarClickListener() {
                @Override
                public void onLeftClick(View view) {
                    // Without HomeActivity in the stack, this starts home and finishes the screen,
                    // so back does not leave the app; otherwise the inherited exit layout runs.
                    if (!isHomeActivityInStack()) {
                        goHome();
                    } else {
                        setExitSwichLayout();
                    }
                }

                @Override
                public void onRightClick(View view, int i) {

                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // When HomeActivity is in the stack, this case has no return, so it falls through
                // to default and super.onKeyDown.
                if (!isHomeActivityInStack()) {
                    goHome();
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 返回到首页
     */
    private boolean goHome() {
        // Always returns true; onKeyDown returns true itself, and onLeftClick ignores the value.
        Router.startHomeActivity(this);
        finish();
        return true;
    }

    /**
     * 首页是否在栈中
     */
    private boolean isHomeActivityInStack() {
        // AppManager reports whether any HomeActivity instance is currently tracked.
        return AppManager.getInstance().hasActivityOf(HomeActivity.class);
    }
}
