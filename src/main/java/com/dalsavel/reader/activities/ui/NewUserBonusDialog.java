/*
 * Shows the new-user red-packet popup. Its image, rule text and rule link come from default
 * preferences, and a tap on the image starts a login flow. showDialog fills and reveals the view,
 * registers with EventBus and logs show events. dismissDialog hides the view, posts a home event
 * and unregisters, so a show and a dismiss are expected to pair up. While the dialog is
 * registered, a sync-info-success event closes it. Close, rule and image taps each log page-view
 * and aggregate events keyed by the tab HomeActivity currently shows.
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

import com.km.repository.cache.PrefsCacheManager;
import com.km.util.text.StringUtils;
import com.km.widget.dialog.BaseDialog;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.LoginInterceptor;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewUserBonusDialog extends BaseDialog {
    @BindView(R.id.tv_new_user_bonus_title3)
    TextView mTVBonusAmount;
    @BindView(R.id.rl_bonus_image)
    KMImageView mImageView;
    @BindView(R.id.tv_activity_rule)
    TextView mTextViewRule;

    /**
     * Root of the inflated layout, set by createDialogView; showDialog and dismissDialog do
     * nothing while it is null.
     */
    protected View mDialogView;

    public NewUserBonusDialog(Activity context) {
        super(context);
    }

    @Override
    protected View createDialogView(Activity context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout's root layout params are not resolved against a
        // container; the returned view goes to BaseDialog.
        mDialogView = li.inflate(R.layout.activities_dialog_new_user_bonus, null);
        return mDialogView;
    }


    @Override
    public void showDialog() {
        initView();

        if (mDialogView != null) {
            String imgUrl = PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_HOME_BONUS_IMG", "");
            // An empty image URL ends the show early. No rule text, listener, visibility change,
            // EventBus registration or show event happens, and the view's visibility is left as it
            // was.
            if (TextUtils.isEmpty(imgUrl)) {
                return;
            }
            String rulerText = PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_HOME_BONUS_RULER_TEXT", "");
            String activityRulerUrl = PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_HOME_BONUS_RULER_DESC", "");
            // The stored rule text is rendered as HTML before it is set on the rule view.
            mTextViewRule.setText(CommonMethod.fromHtml(StringUtils.orDefault(rulerText, "")));
            // The rule click listener is attached only when a rule URL is stored.
            if (StringUtils.isAvailable(activityRulerUrl))
                mTextViewRule.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged before the rapid-click check, so this all-pages page view counts
                        // every tap, even one that is then ignored.
                        CommonMethod.sendPv(mContext, "redpacket_rule_totalclick");//点击活动规则的次数-所有页面
                        if (CommonMethod.isRapidClick()) {
                            return;
                        }
                        // Opens the rule URL read when the dialog was shown; the preference is not
                        // read again at click time.
                        ChannelDispatcher.create(mContext, false, false).dispatchUrl(activityRulerUrl);
                        // The shelf and bookstore tabs each get their own aggregate event. Every
                        // click also gets the all-pages one below.
                        int currentTab = ((HomeActivity) mContext).getCurrentPage();
                        if (currentTab == HomeActivity.TAB_SHELF)
                            CommonMethod.aggregateMartialEvent("shelf_redpacket_rule_click");
                        else if (currentTab == HomeActivity.TAB_BOOKSTORE)
                            CommonMethod.aggregateMartialEvent("bs_redpacket_rule_click");
                        else if (currentTab == HomeActivity.taskTabIndex){

                        }else if (currentTab == HomeActivity.myTabIndex){

                        }
                        CommonMethod.aggregateMartialEvent("everypages_redpacket_rule_click");//点击活动规则的次数-所有页面(聚合)
                    }
                });
            mImageView.setImageURI(imgUrl);
            mDialogView.setVisibility(View.VISIBLE);

            // Guarded because greenrobot EventBus rejects registering the same subscriber twice,
            // which repeated showDialog calls would otherwise do.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            //事件上报
            if (mContext instanceof HomeActivity) {
                // Only the shelf and bookstore tabs get tab-specific show events; other tabs get
                // just the all-pages pair below.
                int currentTab = ((HomeActivity) mContext).getCurrentPage();
                if (currentTab == HomeActivity.TAB_SHELF) {
                    CommonMethod.sendPv(mContext, "shelf_redpacket_show");//书架红包-显示
                    CommonMethod.aggregateMartialEvent("shelf_redpacket_#_show");//书架红包聚合显示
                } else if (currentTab == HomeActivity.TAB_BOOKSTORE) {
                    CommonMethod.sendPv(mContext, "bookstore_redpacket_show");//书城红包-显示
                    CommonMethod.aggregateMartialEvent("bs_redpacket_#_show");//书城红包聚合显示
                }
            }
            // Sent on every show that passes the image check, even when the context is not a
            // HomeActivity.
            CommonMethod.sendPv(mContext, "redpacket_totalshow");//红包-显示-所有页面
            CommonMethod.aggregateMartialEvent("everypages_redpacket_#_show");//红包显示-所有页面(聚合)
        }
    }


    @Override
    public void dismissDialog() {
        // Does nothing if the view was never inflated; otherwise it hides the view and removes the
        // EventBus registration made by showDialog.
        if (mDialogView != null) {
            mDialogView.setVisibility(View.GONE);

            // HOME_CODE_SHOW_RED_BONUS_EVENT is posted on every dismiss that finds the view,
            // including a dismiss triggered by USER_EVENTBUS_CODE_SYNC_INFO_SUCCESS.
            EventBusManager.sendHomeEvent(EventBusManager.HomeEvent.HOME_CODE_SHOW_RED_BONUS_EVENT, null);

            // Checked so that a dialog which is not registered, for example on a second dismiss,
            // skips the unregister call.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @OnClick({R.id.img_close_dialog})
    public void closeDialog() {
        // Dismisses before logging, so the home event and unregister still happen when the context
        // is not a HomeActivity and nothing is logged.
        dismissDialog();
        if (mContext instanceof HomeActivity) {
            int currentTab = ((HomeActivity) mContext).getCurrentPage();
            if (currentTab == HomeActivity.TAB_SHELF) {
                CommonMethod.sendPv(mContext, "shelf_redpacket_close");//关闭书架红包
            } else if (currentTab == HomeActivity.TAB_BOOKSTORE) {
                CommonMethod.sendPv(mContext, "bookstore_redpacket_close");//关闭书城红包
                CommonMethod.aggregateMartialEvent("bs_redpacket_close_click");//关闭书城红包(聚合)
            } else if(currentTab == HomeActivity.taskTabIndex){
                CommonMethod.sendPv(mContext, "task_redpacket_close");//关闭任务红包
            }else if(currentTab == HomeActivity.myTabIndex){
                CommonMethod.sendPv(mContext, "my_redpacket_close");//关闭我的红包
            }
            // Unlike the show events, these all-pages close events are sent only from a
            // HomeActivity.
            CommonMethod.sendPv(mContext, "redpacket_totalclose");//关闭红包-所有页面
            CommonMethod.aggregateMartialEvent("everypages_redpacket_close_click");//关闭红包(聚合)
        }
    }

    /**
     * Background taps are bound to this empty handler, so a tap there does nothing in this class.
     */
    @OnClick({R.id.view_dialog_bonus})
    public void clickDialogBg() {
    }

    @OnClick({R.id.rl_bonus_image})
    public void login() {
        // Rapid repeat taps are dropped before any login or logging.
        if (CommonMethod.isRapidClick()) {
            return;
        }

        // When login red bonus is enabled, the interceptor reports whether the user is already
        // authenticated, and the login screen opens only if not. Otherwise the login screen always
        // opens. Both paths pass USER_EVENTBUS_CODE_GET_BONUS_FAIL.
        if (CommonMethod.isLoginRedBonusEnabled()) {
            boolean isAuthenticated = LoginInterceptor.create(null)
                    .intercept(NewUserBonusDialog.class.getName(), mContext, false);

            if (!isAuthenticated) {
                Router.startLoginActivity(mContext, EventBusManager.USER_EVENTBUS_CODE_GET_BONUS_FAIL, false);
            }
        } else {
            Router.startLoginActivity(mContext, EventBusManager.USER_EVENTBUS_CODE_GET_BONUS_FAIL, false);
        }
        if (mContext instanceof HomeActivity) {
            // The all-pages click code can be overridden through preferences and falls back to
            // redpacket_totallogin. This logging runs whether or not the login screen was started.
            String code = PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_HOME_BONUS_BACKDROP_STATISTICAL_CODE", "redpacket_totallogin");
            int currentTab = ((HomeActivity) mContext).getCurrentPage();
            if (currentTab == HomeActivity.TAB_SHELF) {
                CommonMethod.sendPv(mContext, "shelf_redpacket_login");//书架红包登录
                CommonMethod.aggregateMartialEvent("shelf_redpacket_login_click");//书架红包登录(聚合)
            } else if (currentTab == HomeActivity.TAB_BOOKSTORE) {
                CommonMethod.sendPv(mContext, "bookstore_redpacket_login");//书城红包登录
                CommonMethod.aggregateMartialEvent("bs_redpacket_login_click");//书城红包登录(聚合)
            } else if(currentTab == HomeActivity.taskTabIndex){
                CommonMethod.sendPv(mContext, "task_redpacket_login");//任务红包登录
            }else if(currentTab == HomeActivity.myTabIndex){
                CommonMethod.sendPv(mContext, "my_redpacket_login");//我的红包登录
            }
            CommonMethod.sendPv(mContext, code);//点击红包的次数 - 所有页面
            CommonMethod.aggregateMartialEvent("everypages_redpacket_login_click");//点击红包的次数 - 所有页面(聚合)
        }


    }

    @Subscribe
    public void onEventMainThread(EventBusManager eventBusManager) {
        int eventType = eventBusManager.getEventType();
        switch (eventType) {
            // Only USER_EVENTBUS_CODE_SYNC_INFO_SUCCESS dismisses the dialog. Every other event
            // type is ignored.
            case EventBusManager.USER_EVENTBUS_CODE_SYNC_INFO_SUCCESS:
                dismissDialog();
                break;
            default:
                break;
        }
    }
}
