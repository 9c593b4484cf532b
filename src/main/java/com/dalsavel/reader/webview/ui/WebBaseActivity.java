/*
 * Abstract activity that hosts one WebActivityFragment in R.id.base_webview_content and sends back
 * presses, activity results, new intents and bridge callbacks to it. A subclass supplies the URI
 * handler through createWebPresenter and the login rule through isLoginRequired. The fragment
 * reads both through its host field, so the bridge it builds calls back into the ActionCallback
 * and AdCallback made here, which forward to the fragment again. The activity and the fragment
 * each register with the default EventBus during onCreate and unregister in onDestroy. The
 * fragment's events can toggle back-key handling, reload the page, finish the host or answer JS
 * callbacks.
 */
package com.dalsavel.reader.webview.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.km.app.home.view.HomeYoungActivity;
import com.km.repository.net.config.RequestHeaders;
import com.km.widget.titlebar.KMBaseTitleBar;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.app.AppManager;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.AppUtils;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.webview.handler.UriCallbacks;
import com.dalsavel.reader.webview.opener.UriHandler;

import org.geometerplus.android.util.UIUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Web基类，封装WebFragment
 *
 */
public abstract class WebBaseActivity extends BaseActivity {

    /**
     * Assigned in onLoadData and null before that. Every forwarding method checks for null, so
     * calls that arrive early are ignored.
     */
    private WebActivityFragment webFragment;

    @Override
    protected void inject() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null){
            // The extra defaults to true. Passing false turns off both the back key and the
            // sliding-pane close until an event turns them back on.
            boolean isBackEnable = intent.getBooleanExtra("EXTRA_KEY_BACK_ENABLE", true);
            if (!isBackEnable){
                setKeycodeBackDownEnable(false);
                setCloseSlidingPane(false);
            }
        }
        // EventBus throws if an object registers twice, so registration is checked first.
        // onDestroy makes the same check in reverse.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected View createSuccessView() {
        return LayoutInflater.from(this).inflate(R.layout.web_base_activity, null);
    }

    @Override
    protected boolean isNeedLoadCreateView() {
        return false;
    }

    @Override
    protected String getTitleBarName() {
        return "";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // super is not called, so getIntent() keeps returning the intent the activity was started
        // with. Only the fragment sees the new intent.
        if(webFragment != null){
            webFragment.handleIntent(intent);
        }
    }

    public void setWebRefreshEnable(boolean enable) {
        if(webFragment != null){
            webFragment.setRefreshEnabled(enable);
        }
    }

    public void reloadWebPage() {
        if (webFragment != null) {
            webFragment.loadPage(true);
        }
    }

    /**
     * Override point. Subclasses return their own fragment subclass, which onLoadData adds only
     * when no restored fragment is already present.
     */
    protected WebActivityFragment createFragment() {
        return new WebActivityFragment();
    }

    public void close() {
        finish();
    }

    @Override
    protected void onLoadData() {
        // After a configuration change the FragmentManager restores the old fragment into the
        // container. It is reused rather than replaced, and the isAdded check below stops a second
        // copy from being attached.
        if(webFragment == null){
            if (getSupportFragmentManager().findFragmentById(R.id.base_webview_content) instanceof WebActivityFragment) {
                webFragment = (WebActivityFragment) getSupportFragmentManager().findFragmentById(R.id.base_webview_content);
            } else {
                webFragment = createFragment();
            }
        }
        if(!webFragment.isAdded()){
            getSupportFragmentManager().beginTransaction().add(R.id.base_webview_content, webFragment).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-press order: (1) if back handling is disabled, the press is swallowed; (2) a
        // visible loading view is removed; (3) the page gets a JS call if its URL asks to ignore
        // back; (4) the activity finishes if it is marked or its URL asks for that; (5) the
        // fragment's own back handling runs. If none of these applies, the press falls through to
        // the superclass when HomeYoungActivity is already on the stack, and otherwise opens home
        // and finishes.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!getKeycodeBackDownEnable()) { //网页返回键处理
                    return true;
                }
                if (AppUtils.isLoadingViewShowing()){
                    UIUtil.removeLoadingView();
                }else{
                    // Short-circuit evaluation means each handler runs only if the earlier ones
                    // returned false. Its side effects, a JS call or finish(), therefore happen at
                    // most once per press.
                    boolean webViewBackEnabled = handleIgnoreKeycodeBack() || handleKeycodeBackFinish() || (webFragment!= null && webFragment.handleBackPress());
                    if (!webViewBackEnabled) {
                        if (isHomeYoungOnStack()) {
                            // break leaves the switch and skips the return true, so the superclass
                            // gets this key event.
                            break;
                        } else {
                            backToHome();
                        }
                    }
                }
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean handleIgnoreKeycodeBack() {
        boolean handled = false;
        // All three checks must pass: a non-empty current URL, a domain accepted by
        // RequestHeaders, and the marker "ignore_keycode_back_down" in the URL. The page then gets
        // onKeycodeBackDown() and the back press is treated as handled.
        if (webFragment != null && !TextUtils.isEmpty(webFragment.getCurrentUrl()) && RequestHeaders.getInstance().isAllowedWebDomain(webFragment.getCurrentUrl()) && webFragment.getCurrentUrl().contains("ignore_keycode_back_down")) {
            webFragment.loadUrlInWebView("javascript:onKeycodeBackDown()");
            handled = true;
        }
        return handled;
    }

    private boolean shouldFinishImmediately() {
        return webFragment != null && webFragment.isFinishImmediately();
    }

    private boolean handleKeycodeBackFinish() {
        // The fragment's finish-immediately flag wins before any URL check. Otherwise the current
        // URL must be on an allowed domain and contain "keycode_back_finish" for the activity to
        // finish.
        if (shouldFinishImmediately()) {
            finish();
            return true;
        } else if (webFragment != null && !TextUtils.isEmpty(webFragment.getCurrentUrl()) && RequestHeaders.getInstance().isAllowedWebDomain(webFragment.getCurrentUrl())) {
            if (webFragment.getCurrentUrl().contains("keycode_back_finish")) {
                finish();
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean isSlidingPaneBackEnable() {
        // Gesture back is allowed only when HomeYoungActivity is on the stack. This matches
        // onKeyDown, which sends the user home when it is not.
        return isHomeYoungOnStack();
    }

    /**
     * Always returns true, and callers ignore the value. The activity is finished after the home
     * activity has been started.
     */
    private boolean backToHome() {
        Router.startHomeActivity(this);
        finish();
        return true;
    }

    private boolean isHomeYoungOnStack() {
        return AppManager.getInstance().hasActivityOf(HomeYoungActivity.class);
    }

    protected abstract UriHandler createWebPresenter();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called. Every result goes to the fragment whatever its request code, and is
        // dropped while the fragment is null.
        if (webFragment != null){
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public UriCallbacks.ActionCallback createWebCallback() {
        // A new adapter is created on each call. Every method forwards to this activity or to its
        // current fragment, so bridge calls made before onLoadData do nothing.
        return new UriCallbacks.ActionCallback() {
            @Override
            public void onWebSlideXToggle(boolean isOpen) {
                // The flag is inverted: opening the web's horizontal slide means the sliding-pane
                // close must be turned off, and the reverse.
                setCloseSlidingPane(!isOpen);
            }

            @Override
            public void onSwipeRefreshToggle(boolean isRefreshEnable) {
                setWebRefreshEnable(isRefreshEnable);
            }

            @Override
            public void onReloadPage() {
                reloadWebPage();
            }

            @Override
            public void onFinish() {
                close();
            }

            @Override
            public void onKeycodeBackDown() {
                // Turns swipe-back on again, then leaves the activity only if the fragment has no
                // back step left to take.
                setSwipeBackEnable(true);
                finishIfNoBackHistory();
            }

            @Override
            public void onSaveImage(int type, String fileName, String data) {
                saveImage(type, fileName, data);

            }

            @Override
            public void onPendingJsCallback(int type, String callbackName, String data) {
                setJsCallback(type, callbackName, data);
            }

            @Override
            public void onPay(String payType, String orderInfo, int callbackType, String callbackName) {
                if (webFragment != null) {
                    webFragment.startPay(payType, orderInfo, callbackType, callbackName);
                }
            }

            @Override
            public void onCallBack(String bindCallback) {
                if (webFragment != null) {
                    webFragment.callJsFunction(bindCallback, "1");
                }
            }

            @Override
            public void onRefreshUserInfo(String isUpdate) {
                if (webFragment != null) {
                    webFragment.refreshUserInfo(isUpdate);
                }
            }

            @Override
            public void onCheckAppInstalled(String callbackName, String packageName) {
                if (webFragment != null) {
                    webFragment.invokeJsCallback(callbackName, packageName);
                }
            }

            @Override
            public void onCheckAlipayActivate(String callbackName) {
                if (webFragment != null) {
                    webFragment.checkAlipayActivate(callbackName);
                }
            }

            @Override
            public void onSaveAlipayActivate(String status) {
                if (webFragment != null) {
                    webFragment.saveAlipayActivate(status);
                }
            }

            @Override
            public void onCoinActivate(String status) {
                if (webFragment != null) {
                    webFragment.handleCoinActivate(status);
                }
            }

            @Override
            public void onEventStatistic(String content) {
                if (webFragment != null){
                    webFragment.onJsNoop(content);
                }
            }

            @Override
            public void onAddBooksResult(String callbackName, String result) {
                if (webFragment != null){
                    webFragment.checkAppInstalled(callbackName, result);
                }
            }

            @Override
            public void onReportInfo(String callbackName) {
                // Reads the extra from the launch intent. It may be null, and null is passed to
                // the JS callback as is.
                String illegal = getIntent().getStringExtra("EXTRA_REPORT_ILLEGAL");
                if (webFragment != null){
                    webFragment.invokeJsCallbackWithArg(callbackName, illegal);
                }
            }
        };
    }

    public void finishIfNoBackHistory() {
        // Finishes when no fragment exists yet, or when the fragment's back handling reports that
        // it had nothing to go back to.
        if (webFragment == null || !webFragment.handleBackPress()) {
            finish();
        }
    }

    public void saveImage(int type, String fileName, String data) {
        if (webFragment != null) {
            webFragment.saveImage(type, fileName, data);
        }
    }

    public void setJsCallback(int type, String callbackName, String data) {
        if (webFragment != null) {
            webFragment.setJsCallback(type, callbackName, data);
        }
    }

    public void showAdResponse(ReaderAdResponse readerAdResponse) {
        if (webFragment != null) {
            webFragment.playRewardVideo(readerAdResponse);
        }
    }

    /**
     * Read by WebActivityFragment.isCacheEnabled, where preview mode overrides it to false.
     */
    protected abstract boolean isLoginRequired();

    /**
     * The first argument of onJsCallback is used as the name of the JS function to call.
     */
    public UriCallbacks.AdCallback createAdCallback() {
        return new UriCallbacks.AdCallback() {
            @Override
            public void onJsCallback(String callbackName, String status) {
                callJsCallback(callbackName, status);
            }

            @Override
            public void onReaderAd(ReaderAdResponse readerAdResponse) {
                showAdResponse(readerAdResponse);
            }
        };
    }

    private void callJsCallback(String callback, String desc) {
        if (webFragment != null) {
            webFragment.callJsFunction(callback, desc);
        }
    }

    /**
     * Default hosted fragment. host is set in onAttach only for a WebBaseActivity. The bridge,
     * cache rule, title-bar clicks and EventBus handler all use host without a null check, so this
     * fragment must be attached to a WebBaseActivity.
     */
    public static class WebActivityFragment extends BaseWebFragment {

        private WebBaseActivity host;

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            if(activity instanceof WebBaseActivity){
                host = (WebBaseActivity) activity;
            }
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }

        @Override
        protected boolean needInject() {
            return false;
        }

        @Override
        protected UriHandler getWebViewBridge() {
            return host.createWebPresenter();
        }

        @Override
        protected boolean isCacheEnabled() {
            // Preview mode always turns caching off. Otherwise the host decides; ZKWebviewActivity
            // returns true outside preview mode, so caching is on there.
            return CommonMethod.isPreviewMode() ? false : host.isLoginRequired();
        }

        @Subscribe
        public void schemeCallBack(EventBusManager.SchemeCallBackEvent event) {
            // Only the ID-card upload event is handled. The event object is cast to String, stored
            // as the inherited upload callback name and followed by the chooser dialog. Other
            // types are ignored.
            switch (event.getEventType()) {
                case EventBusManager.SchemeCallBackEvent.SCHEME_UPLOAD_ID_CARD_EVENT:
                    uploadCallbackName = (String) event.getObject();
                    showChooseDialog();
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void initTitleBar() {
            super.initTitleBar();
            getTitleBarView().setOnClickListener(new KMBaseTitleBar.TitleBarClickListener() {
                @Override
                public void onLeftClick(View view) {
                    // Mirrors the back-key order, except that there is no loading-view check and
                    // the final fallback finishes the activity instead of calling the superclass.
                    // Nothing happens while back handling is disabled.
                    if (host.getKeycodeBackDownEnable()) {
                        if (host.shouldFinishImmediately()) {
                            getActivity().finish();
                        } else if (!host.shouldFinishImmediately() && !host.handleIgnoreKeycodeBack() && !host.handleKeycodeBackFinish() && !handleBackPress()) {
                            if (!host.isHomeYoungOnStack()) {
                                host.backToHome();
                            } else {
                                getActivity().finish();
                            }
                        }
                    }
                }

                @Override
                public void onRightClick(View view, int index) {

                }
            });
        }

        /**
         * Delivered on the main thread, so each case can touch views and the WebView directly.
         * Event types not listed are ignored.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(EventBusManager message) {
            switch (message.getEventType()) {
                case EventBusManager.WEB_EVENTBUS_CODE_RELOAD:
                case EventBusManager.WEB_EVENTBUS_CODE_TARGET_WEB_RELOAD:
                    loadPage(true);
                    break;
                case EventBusManager.WEB_EVENTBUS_CODE_FINISH:
                    // When back handling is enabled and the WebView cannot go forward, the host
                    // stays open. In every other case it finishes. Either way both back controls
                    // are turned on again afterwards.
                    if (host.getKeycodeBackDownEnable() && !canWebViewGoForward()) {
                    } else {
                        host.finish();
                    }
                    host.setKeycodeBackDownEnable(true);
                    host.setCloseSlidingPane(true);
                    break;
                case EventBusManager.WEB_EVENTBUS_CODE_CALLBACK:
                    Bundle callbackBundle = message.getBundle();
                    if (callbackBundle != null) {
                        // A missing key gives -1, which is passed on to setJsCallback together
                        // with the inherited pay callback name.
                        int result = callbackBundle.getInt("callback_key", -1);
                        String desc = callbackBundle.getString("callback_status");
                        setJsCallback(result, payCallbackName, desc);
                    }
                    break;
                case EventBusManager.CLICK_EVENTBUS_CODE_KEYCODE_BACK_DISABLE:
                    host.setKeycodeBackDownEnable(false);
                    host.setCloseSlidingPane(false);
                    break;
                case EventBusManager.CLICK_EVENTBUS_CODE_KEYCODE_BACK_ENABLE:
                    host.setKeycodeBackDownEnable(true);
                    host.setCloseSlidingPane(true);
                    break;
                case EventBusManager.CLICK_EVENTBUS_CODE_BIND_PHONE_CALLBACK:
                case EventBusManager.CLICK_EVENTBUS_CODE_BIND_WEIXIN_CALLBACK: {
                    Bundle bundle = message.getBundle();
                    if (bundle != null) {
                        // Both bind flows deliver the JS function name and its status in the
                        // bundle. A missing bundle means no JS call is made.
                        String callbackName = bundle.getString("EXTRA_BIND_CALLBACK");
                        String status = bundle.getString("EXTRA_BIND_STATUS");
                        callJsFunction(callbackName, status);
                    }
                    break;
                }
            }
        }
    }
}
