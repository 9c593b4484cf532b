package com.dalsavel.reader.user;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;

import com.dalsavel.reader.R;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.webview.handler.UriCallbacks;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Guards actions that need a signed-in user. A logged-out user is sent to login first; a web
 * page's callback waiting on the login is called once the login succeeds. WeChat sign-in has no
 * WeChat client here: those requests say so and clear the waiting view.
 */
public class LoginInterceptor implements LifecycleObserver {
    private final UriCallbacks.AdCallback callback;
    private String pendingCallBack;
    private boolean pageLeft;

    private LoginInterceptor(UriCallbacks.AdCallback callback) {
        this.callback = callback;
    }

    public static LoginInterceptor create(UriCallbacks.AdCallback callback) {
        return new LoginInterceptor(callback);
    }

    public static LoginInterceptor from(UriCallbacks.AdCallback callback) {
        return create(callback);
    }

    /**
     * @param startLogin start the WeChat sign-in when the user is logged out
     * @return whether the user is logged in
     */
    public boolean intercept(String from, Context context, boolean startLogin) {
        if (CommonMethod.isLogin()) {
            return true;
        }
        if (startLogin) {
            startWechat(context);
        }
        return false;
    }

    public void bindWechat(String from, Context context) {
        startWechat(context);
    }

    public void bindWechat(String from, Context context, String staticsFrom) {
        startWechat(context);
    }

    public void authWechat(Context context) {
        startWechat(context);
    }

    private void startWechat(Context context) {
        if (context != null) {
            ToastUtil.show(context.getString(R.string.user_wechat_unavailable));
        }
        EventBusManager.sendRemoveLoadingViewEvent();
    }

    public void logout() {
        UserModel.clearUserInfo();
        EventBusManager.sendUserExitAppEvent();
    }

    /**
     * Calls the page's callBack with "1" at once for a logged-in user; otherwise opens login and
     * calls it after the login succeeds. The wait ends when the page is back in front without one.
     */
    public void callBack(String callBack, Context context) {
        if (CommonMethod.isLogin()) {
            if (callback != null && callBack != null) {
                callback.onJsCallback(callBack, "1");
            }
            return;
        }
        pendingCallBack = callBack;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            if (context instanceof LifecycleOwner) {
                ((LifecycleOwner) context).getLifecycle().addObserver(this);
            }
        }
        Router.startLoginActivity(context);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPagePause() {
        pageLeft = true;
    }

    /**
     * Back in front after the login screen: a successful login has called back already, a left one
     * ends the wait.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onPageResume(LifecycleOwner page) {
        if (pageLeft) {
            pageLeft = false;
            page.getLifecycle().removeObserver(this);
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            pendingCallBack = null;
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusManager event) {
        if (event.getEventType() == EventBusManager.USER_EVENTBUS_CODE_SYNC_INFO_SUCCESS) {
            EventBus.getDefault().unregister(this);
            if (callback != null && pendingCallBack != null) {
                callback.onJsCallback(pendingCallBack, "1");
            }
            pendingCallBack = null;
        }
    }
}
