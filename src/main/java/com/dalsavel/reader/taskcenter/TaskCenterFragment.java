/*
 * Hosts the task-center web page inside a pull-to-refresh layout and decides, on each visibility
 * change, refresh or event, whether to reload the whole page or only call a JavaScript init
 * function in it. The first load is lazy: it runs only once the view exists and the fragment is
 * visible to the user, and dataLoaded keeps it from repeating. Two flags steer later reloads.
 * loadFinished is set when the page reports load_finished through onJsNoop, and refreshRequested
 * forces a full reload on the next initContentView call, which then clears it. EventBus
 * subscriptions, registered in onCreate and removed in onDestroy, feed reload requests and bind
 * callbacks into the same path.
 */
package com.dalsavel.reader.taskcenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.km.c.permission.PermissionUtils;
import com.km.widget.titlebar.KMBaseTitleBar;
import com.dalsavel.reader.R;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.user.model.ConfigModel;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.webview.opener.NativeDispatcher;
import com.dalsavel.reader.webview.opener.UriHandler;
import com.dalsavel.reader.webview.ui.BaseWebFragment;
import com.dalsavel.reader.webview.ui.WebViewTitleBar;
import com.dalsavel.reader.widget.BaseSwipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskCenterFragment extends BaseWebFragment implements View.OnTouchListener {

    public static final String KEY_AN = "AN";
    private static final String LOAD_FINISHED_MSG = "load_finished";
    private static final String REFRESH_FINISHED_MSG = "refresh_finished";
    /**
     * Argument key read in onCreate; when the argument is absent, cacheEnabled keeps its initial
     * true.
     */
    public static final String ARG_CACHE_ENABLED = "WT";
    private HomeActivity homeActivity;
    private BaseSwipeRefreshLayout taskSwipeRefreshLayout;
    /**
     * Set once the lazy first load has run and never reset in this class, so dispatchJsCallback
     * loads at most once per instance.
     */
    protected boolean dataLoaded = false;
    /**
     * When true, the next initContentView reloads the whole page instead of calling the JS init
     * function, and then clears the flag.
     */
    private boolean refreshRequested = false;
    private boolean cacheEnabled = true;
    /**
     * Becomes true the first time the fragment is made visible. Until then setUserVisibleHint does
     * not forward to onHiddenChanged, so the first visibility change only triggers the lazy load.
     */
    private boolean userVisibleHintSet = false;
    /**
     * Set only by the page's load_finished message. Once true, later initContentView calls can
     * take the lighter JS init path.
     */
    private boolean loadFinished;

    /**
     * Stores the cache flag in the fragment arguments, so it is restored when the framework
     * recreates the fragment.
     */
    public static TaskCenterFragment newInstance(boolean cacheEnabled) {
        TaskCenterFragment taskCenterFragment = new TaskCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_CACHE_ENABLED, cacheEnabled);
        taskCenterFragment.setArguments(bundle);
        return taskCenterFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // homeActivity stays null under any other host, and the uses below are guarded against
        // that.
        if (activity instanceof HomeActivity) {
            homeActivity = (HomeActivity) activity;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lazy load is also attempted here, because setUserVisibleHint may have fired before
        // the view existed.
        dispatchJsCallback();
    }

    @Override
    protected View inflateWebLayout(@Nullable ViewGroup container) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.web_task_center_fragment, container, false);
        // Kept so that setupSwipeRefresh can wrap the web content and the refresh setters can
        // toggle it.
        taskSwipeRefreshLayout = view.findViewById(R.id.task_swipe_container);
        return view;
    }

    @Override
    public boolean shouldSkipDelayedInit() {
        return true;
    }

    @Override
    protected void setupSwipeRefresh() {
        // Places the inherited contentView inside the refresh layout and fills it, so a pull
        // gesture over the page reaches onRefresh.
        taskSwipeRefreshLayout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        taskSwipeRefreshLayout.setNestedScrollingEnabled(false);
        taskSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Forces initContentView down the full-reload branch, even when the page had
                // already finished loading.
                refreshRequested = true;
                initContentView();
                onPullRefresh();
            }
        });
        taskSwipeRefreshLayout.setEnabled(true);
    }

    /**
     * 设置是否生效下拉刷新
     */
    @Override
    protected void setRefreshEnabled(boolean enabled) {
        // The null guard makes calls that arrive before inflateWebLayout has assigned the layout
        // do nothing.
        if (taskSwipeRefreshLayout != null) {
            taskSwipeRefreshLayout.setEnabled(enabled);
        }
    }

    /**
     * 设置swipeRefreshLayout刷新状态
     *
     * @param refreshing 刷新状态
     */
    @Override
    protected void setRefreshing(boolean refreshing) {
        if (taskSwipeRefreshLayout != null) {
            taskSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected void createWebView() {
        super.createWebView();
        // Registers this fragment as the web view's listener so it receives the listener
        // callbacks.
        webView.setWebViewListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            // Defaults to true when the key is missing, matching the field's initial value.
            cacheEnabled = getArguments().getBoolean(ARG_CACHE_ENABLED, true);
        }
    }

    /**
     * Handles plain string messages from the page. refresh_finished only stops the spinner;
     * load_finished also marks the page as loaded. Both then run takePhoto to deliver any pending
     * script held by HomeActivity. Any other message, and null or empty ones, is only logged.
     */
    @Override
    public void onJsNoop(String msg) {
        Logger.log("XK", msg == null ? " MSG = NULL" : msg);
        if (!TextUtils.isEmpty(msg)) {
            if (REFRESH_FINISHED_MSG.equals(msg)) {
                taskSwipeRefreshLayout.setRefreshing(false);
                takePhoto();
            } else if (LOAD_FINISHED_MSG.equals(msg)) {
                loadFinished = true;
                taskSwipeRefreshLayout.setRefreshing(false);
                takePhoto();
            }
        }
    }

    /**
     * All three conditions must hold: view created, visible to the user and not yet loaded. For
     * example, a visible hint that arrives before onViewCreated does nothing here, and the later
     * call from onViewCreated performs the load.
     */
    private void dispatchJsCallback() {
        // 延迟加载
        if (isViewCreated && getUserVisibleHint() && !dataLoaded) {
            onLoadData();
            dataLoaded = true;
        }
    }

    @Override
    protected boolean isExecuteOnLoadDataOnCreateViewEnable() {
        return false;
    }

    @Override
    protected void onLoadData() {
        // With no content view yet, an empty message goes to the inherited handler after 10 ms
        // instead of the page being loaded now.
        if (contentView == null) {
            handler.sendEmptyMessageDelayed(0, 10);
        } else {
            // The first load passes false, while the reload branch of initContentView passes true.
            loadPage(false);
        }
        trackPageView();
    }

    /**
     * When HomeActivity holds a pending script and the web view exists, the script runs as a
     * javascript: URL, posted so that it runs after the current callback returns. It is then
     * cleared in HomeActivity, so it runs only once.
     */
    private void takePhoto() {
        final String anParam = homeActivity != null ? homeActivity.getPendingAnParam() : null;
        if (webView != null && !TextUtils.isEmpty(anParam)){
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    String jsString = "javascript:" + anParam;
                    webView.loadUrl(jsString);
                    homeActivity.clearPendingAnParam();
                }
            });
        }
    }

    @Override
    protected String getDefaultUrl() {
        // Appends open_push=1 when notifications are enabled and 0 otherwise. It picks & or ? by
        // whether the URL already has a query; for example, a configured URL ending in ?a=b
        // becomes ?a=b&open_push=1.
        String param = "0";
        if (PermissionUtils.isNotificationEnabled(getActivity())) {
            param = "1";
        }
        String taskUrl = ConfigModel.getTaskUrl();
        if (taskUrl.contains("?")) {
            taskUrl += "&open_push=" + param;
        } else {
            taskUrl += "?open_push=" + param;
        }
        return taskUrl;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * On becoming visible, HomeActivity's isHomeReady flag makes the page scroll to the top before
     * it re-initialises, and the flag is then cleared so the scroll happens only once. Otherwise
     * the page re-initialises directly. Being hidden does nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.log(String.format("TaskCenterFragment onHiddenChanged = %1s", hidden));
        if (!hidden) {
            if (homeActivity != null && homeActivity.isHomeReady) {
                if (webView != null && webView.getWebView() != null) {
                    // Posted to the web view, so the scroll and re-initialisation run on a later
                    // turn of the UI thread.
                    webView.getWebView().post(new Runnable() {
                        @Override
                        public void run() {
                            webView.getWebView().scrollTo(0, 0);
                            initContentView();
                        }
                    });
                }
                // Cleared even when no web view exists, so the scroll is skipped rather than
                // retried later.
                homeActivity.isHomeReady = false;
            } else {
                initContentView();
            }
        }
    }

    /**
     * Maps pager-style visibility onto onHiddenChanged with the flag inverted, but only once the
     * fragment has been visible before and its view exists. The lazy first load is attempted on
     * every call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.log(String.format("TaskCenterFragment setUserVisibleHint = %1s", isVisibleToUser));
        dispatchJsCallback();
        if (userVisibleHintSet && isViewCreated) {
            onHiddenChanged(!isVisibleToUser);
        }
        if (isVisibleToUser) {
            userVisibleHintSet = true;
        }
    }

    /**
     * Chooses between a light refresh and a full reload. After load_finished with no refresh
     * requested, it calls initWelfareCenterData in the page. Otherwise it reloads through
     * loadPage(true) and clears refreshRequested; this covers a page that never finished loading,
     * a pull-to-refresh, or an event that set the flag. In both cases a page view is reported.
     */
    private void initContentView() {
        if (loadFinished && !refreshRequested) {
            if (webView != null) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:initWelfareCenterData()");
                    }
                });
            }
        } else {
            Logger.log("TaskCenterFragment loadUrlWithTokenHeader");
            loadPage(true);
            refreshRequested = false;
        }
        trackPageView();
    }

    /**
     * Sends task_pv on every call, and task_pv_loggedout as well when no user is logged in, so a
     * logged-out view counts under both.
     */
    private void trackPageView() {
        CommonMethod.sendPv(getActivity(), "task_pv");
        if (!CommonMethod.isLogin()) {
            CommonMethod.sendPv(getActivity(), "task_pv_loggedout");
        }
    }

    @Override
    protected void onPullRefresh() {
        super.onPullRefresh();
        // After the base refresh work, posts a home event asking for the float ad, tagged
        // welfare_center.
        EventBusManager.sendHomeEvent(EventBusManager.HomeEvent.HOME_EVENTBUS_CODE_SHOW_FLOAT_AD, "welfare_center");
    }

    @Override
    protected String getTitleBarName() {
        return getString(R.string.title_bar_taskcenter);
    }

    @Override
    protected KMBaseTitleBar createTitleBar() {
        titleBar = new WebViewTitleBar(getActivity());
        titleBar.setSupportTextTypeFace(true);
        return titleBar;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.hideLeftButton();
    }

    @Override
    protected UriHandler getWebViewBridge() {
        return new NativeDispatcher(getActivity(), false, createWebViewCallback(), createAdCallback());
    }

    @Override
    protected boolean isCacheEnabled() {
        // Preview mode always turns the cache off, overriding the flag passed to newInstance.
        if (CommonMethod.isPreviewMode()) {
            return false;
        }
        return cacheEnabled;
    }

    /**
     * Main-thread handler for app events. Reload events re-initialise the page without any
     * condition. User sync success and a task-center reload set refreshRequested, so the next
     * initContentView does a full reload, but they reload at once only while the fragment shows;
     * for sync, the task tab must also be selected. Bookshelf additions re-initialise when the
     * fragment is not hidden. Bind callbacks forward the callback name and status from the bundle
     * to the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHandler(EventBusManager event) {
        switch (event.getEventType()) {
            case EventBusManager.WEB_EVENTBUS_CODE_RELOAD:
            case EventBusManager.WEB_EVENTBUS_CODE_TARGET_WEB_RELOAD:
                initContentView();
                break;
            case EventBusManager.USER_EVENTBUS_CODE_SYNC_INFO_SUCCESS:
                // Set even when the fragment is not visible, so the full reload still happens on
                // the next initContentView, for example when the tab is shown.
                refreshRequested = true;
                Logger.log(String.format("TaskCenterFragment isVisible = %1s isHidden = %2s", isVisible(), isHidden()));
                if (isVisible() && homeActivity != null && homeActivity.getTaskTabSelected()) {
                    initContentView();
                }
                break;
            case EventBusManager.USER_ADD_TO_BOOKSHELF:
                if (!isHidden()) {
                    initContentView();
                }
                break;
            case EventBusManager.HOME_CODE_RELOAD_TASKCENTER_EVENT:
                refreshRequested = true;
                if (!isHidden()) {
                    initContentView();
                }
                break;
            case EventBusManager.CLICK_EVENTBUS_CODE_BIND_PHONE_CALLBACK:
            case EventBusManager.CLICK_EVENTBUS_CODE_BIND_WEIXIN_CALLBACK:
                Bundle bundle = event.getBundle();
                if (bundle != null) {
                    String callback = bundle.getString("EXTRA_BIND_CALLBACK");
                    String status = bundle.getString("EXTRA_BIND_STATUS");
                    // Either value is null when the bundle lacks its key, and it is passed on as
                    // it is.
                    this.callJsFunction(callback, status);
                }
                break;
            default:
                break;
        }
    }

    /**
     * HomeEvent refresh requests re-initialise with no visibility check, like the reload cases
     * above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusManager.HomeEvent event) {
        switch (event.getEventType()) {
            case EventBusManager.HomeEvent.HOME_CODE_REFRESH_TASKCENTER_EVENT:
                initContentView();
                break;
            default:
                break;
        }
    }

    /**
     * Returning false means touches are never consumed here, so they pass on to other handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
