/*
 * Hosts a web page inside a fragment and bridges it to native features: a photo-taking and gallery
 * upload flow, two payment creators, reward video playback, app-installed checks, stored
 * activation flags and user-info refresh, with results sent back to the page by loading
 * "javascript:name(args)" URLs. onCreate builds the WebViewManager, onViewCreated posts
 * MSG_INIT_VIEW after 10 ms, initContentView builds the web view, wires pull-to-refresh and parses
 * the launch intent, and that posts MSG_LOAD_DATA so loadPage runs. Results from other screens are
 * stored by setJsCallback and delivered by dispatchJsCallback on the next onResume. Subclasses
 * supply isCacheEnabled and getWebViewBridge, which decides URL overrides.
 */
package com.dalsavel.reader.webview.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.km.app.home.view.HomeYoungActivity;
import com.km.format.StringUtils;
import com.km.c.permission.ApkInstallUtil;
import com.km.c.permission.PermissionTipsDialog;
import com.km.c.permission.PermissionUtils;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.core.webview.WebViewListener;
import com.km.core.webview.WebViewManager;
import com.km.pay.KMPayManager;
import com.km.pay.PayCreator;
import com.km.pay.ali.AliPayCreator;
import com.km.pay.weixin.WeixinCreator;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.net.config.RequestHeaders;
import com.km.repository.net.config.ServiceProvider;
import com.km.util.device.SdCardUtils;
import com.km.widget.button.KMMainButton;
import com.km.widget.loading.KMLoadStatusView;
import com.km.widget.titlebar.KMBaseTitleBar;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.app.AppManager;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.base.activity.BaseFragment;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.network.ApiService;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.user.model.response.UserInfoResponse;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.FileUtils;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.util.RewardVideoHelper;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.webview.handler.NativeViewUriHandler;
import com.dalsavel.reader.webview.handler.UriCallbacks;
import com.dalsavel.reader.webview.opener.DownloadUtil;
import com.dalsavel.reader.webview.opener.UriHandler;
import com.dalsavel.reader.webview.upload.AwardUploadApi;
import com.dalsavel.reader.widget.BaseSwipeRefreshLayout;

import retrofit2.Response;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.geometerplus.android.util.UIUtil;
import org.json.JSONObject;

/**
 * Web容器
 */
public abstract class BaseWebFragment extends BaseFragment implements PermissionUtils.PermissionCallbacks, WebViewListener {
    /**
     * Request code handed to requestSettingsPermission when the denial dialog sends the user to
     * system settings for the camera permission.
     */
    private static final int PERMISSION_REQUEST_CODE = 0xed; //去设置权限

    public static final int SAVE_IMAGE_TYPE = 1000;                     //保存图片的类型
    /**
     * Callback type values are compared in dispatchJsCallback: this one reports whether
     * notifications are enabled as 1 or 0. The string, id and pay result types pass the stored
     * parameter through unchanged, and the video type triggers a server-time check instead of a
     * direct JS call.
     */
    public static final int CHECK_NOTIFICATION_TYPE = 2000;
    public static final int
            CALLBACK_TYPE_STRING_RESULT = 2001;
    public static final int CALLBACK_TYPE_RESERVED = 2002;
    public static final int PLAY_VIDEO_CALLBACK_TYPE = 2003; //播放视频回调js类型
    public static final int CALLBACK_TYPE_ID_RESULT = 2004;
    public static final int CALLBACK_TYPE_PAY_RESULT = 2005;
    /**
     * Searched for in a Content-Disposition header by onDownloadStart, and everything after it
     * becomes the file name, so "attachment; filename=app.apk" yields "app.apk".
     */
    public static final String FILENAME_PREFIX = "filename=";

    /**
     * Created in onCreate through the overridable createWebView, but its actual view is only built
     * later in initContentView, which is why most callers null-check it.
     */
    protected WebViewManager webView;
    protected BaseSwipeRefreshLayout swipeRefreshLayout;
    /**
     * The view returned by webView.createWebView. It is placed inside swipeRefreshLayout and is
     * detached from its parent in onDestroyView before the manager is destroyed.
     */
    protected View contentView;
    /**
     * Taken from the "url" query parameter of a data URI or from the "url" extra, and replaced by
     * getDefaultUrl when empty. loadPage(false) always loads this value rather than the web view's
     * current address.
     */
    protected String url; //页面加载的url
    /**
     * Read from an intent extra and consumed once: onResume clears it before reloading, so only
     * the first resume after it is set causes a reload.
     */
    protected boolean reloadOnResume = false; //页面在resume的时是否需要刷新
    public WebViewTitleBar titleBar;
    /**
     * When true, a title-bar back press that the page history cannot absorb finishes the activity
     * without first making sure the home activity exists.
     */
    private boolean finishImmediately;    //页面关闭时是否需要立即结束

    protected String titleBarName = ""; //设置WebView的标题
    /**
     * Set just before goBack by handleBackPress or goBackIfPossible. onVisitedHistoryUpdated reads
     * it to reload cache-mode URLs reached by going back, then clears it on every history update.
     */
    protected boolean historyBackPending =
            false;  //Flag used to check if need to go back webview history while upadting
    private AwardUploadApi uploadService;
    /**
     * Delivers the delayed MSG_INIT_VIEW, MSG_LOAD_DATA and MSG_TIMEOUT messages through
     * WebFragmentHandler, which holds this fragment only weakly.
     */
    protected Handler handler = new WebFragmentHandler(this);
    protected boolean
            resumed = true;               //标识当前页面的可见性，resume或pause时控制
    protected String jsCallbackName;             //回调js的方法名
    /**
     * The pending callback fields are written together by setJsCallback. dispatchJsCallback fires
     * only when this flag is set, the type is positive and the name is non-empty, and it clears
     * the flag, type and parameter afterwards.
     */
    protected boolean jsCallbackPending = false; //标志完成其他操作后需要回调js
    protected int jsCallbackType = 0;            //完成其他操作后的回调类型
    protected String jsCallbackParam;            //完成其他操作后的回调参数

    private ChangePhotoDialog chooseDialog;            //照片选择Dialog
    /**
     * Camera output file, created lazily in launchCamera with a fixed name and reused, so each
     * capture overwrites the previous one. It is uploaded when the request-code 1 result arrives.
     */
    private File tempPhotoFile;
    private static final String TEMP_PHOTO_FILE_NAME = "temp_id_card_photo.jpg";    //temp name
    /**
     * Defaults to true from the intent extra. The title-bar back handler does nothing while it is
     * false; page errors and each reward video callback set it back to true.
     */
    private boolean backEnabled = true;
    /**
     * Set true by onPermissionsError and false on grant or denial. The denial dialog's confirm
     * button reads it at click time to choose between opening settings and asking again.
     */
    private boolean permissionDenied = false;
    /**
     * Recorded only for pay type "2" in startPay and reset to empty whenever dispatchJsCallback
     * delivers a pending callback.
     */
    public String payCallbackName;          //微信支付回调js的方法名
    /**
     * JS function that receives upload results. While it is empty, camera and gallery results are
     * ignored and nothing is uploaded.
     */
    public String uploadCallbackName;       //js上传文件回调结果使用的js函数名

    @Override
    protected void inject() {

    }

    /**
     * 处理intent，解析url等信息
     *
     * @param intent intent
     */
    protected void handleIntent(Intent intent) {
        // With no intent, nothing is parsed and no load is posted, so url keeps whatever value it
        // already had.
        if (intent == null) {
            return;
        }

        // A data URI supplies only the "url" query parameter. The reload, back-enable and finish
        // extras are read only in the else branch, so deep links keep those fields at their
        // current values.
        Uri data = intent.getData();
        if (data != null) {
            url = data.getQueryParameter("url");
            // A URL outside the allowed web domains is handed to an external app and cleared, so
            // this fragment falls through to getDefaultUrl instead of loading it.
            if (!TextUtils.isEmpty(url) && !RequestHeaders.getInstance().isAllowedWebDomain(url)) {
                openExternalUrl(url);
                url = null;
            }
        } else {
            url = intent.getStringExtra("url");
            reloadOnResume = intent.getBooleanExtra("WEB_ACTIVITY_RELOAD", false);
            backEnabled = intent.getBooleanExtra("EXTRA_KEY_BACK_ENABLE", true);
            finishImmediately = intent.getBooleanExtra("WEB_ACTIVITY_FINISH_IMMED", false);
        }

        if (TextUtils.isEmpty(url)) {
            url = getDefaultUrl();
        }

        if (!TextUtils.isEmpty(url)) {
            // The load is posted 10 ms later as MSG_LOAD_DATA rather than run directly, so it
            // executes after this method and the flag handling below have finished.
            handler.sendEmptyMessageDelayed(WebFragmentHandler.MSG_LOAD_DATA, 10);
        }

        // Guards the substring checks below against a null url, which is possible when a
        // subclass's getDefaultUrl returns null or empty.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        //判断是否禁止swipeRefreshLayout刷新
        if (url.contains("disable_swipe_refresh=1")) {
            setRefreshEnabled(false);
        }
        if (url.contains("close_sliding_pane=1")) {
            if (mActivity != null && mActivity instanceof BaseActivity) {
                ((BaseActivity) mActivity).setCloseSlidingPane(true);
            }
        }
        // The close button appears when the URL asks for it or a subclass overrides
        // shouldShowCloseButton, but only if the title bar has already been created.
        if ((url.contains("enable_close=1") || shouldShowCloseButton()) && titleBar != null) {
            titleBar.showCloseButton();
        }
    }

    /**
     * 获取默认url
     *
     * @return string
     */
    protected String getDefaultUrl() {
        return "about:blank";
    }

    @Override
    protected void onLoadData() {
        // Loads the stored url field rather than reloading the web view's current address, because
        // newThread is false.
        loadPage(false);
    }

    protected void createWebView() {
        webView = new WebViewManager();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is created before the activity and window checks so that webView exists even
        // when this method returns early.
        createWebView();
        if (getActivity() == null || getActivity().getWindow() == null) {
            return;
        }

        // A translucent window format and hardware acceleration are requested for the hosting
        // window. Any exception from setting the flags is swallowed so fragment creation
        // continues.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getActivity().getWindow()
                        .setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected KMBaseTitleBar createTitleBar() {
        // Kept in a field so handleIntent and the click listener can reach the same title bar
        // instance.
        titleBar = new WebViewTitleBar(getActivity());
        titleBar.setSupportTextTypeFace(false);
        return titleBar;
    }

    /**
     * 是否显示关闭按钮
     *
     * @return boolean
     */
    public boolean shouldShowCloseButton() {
        return false;
    }

    @Override
    protected void setTitleBtnListener() {
        if (titleBar != null) {
            titleBar.setOnTitlebarClickListener(new WebViewTitleBar.OnTitlebarClickListener() {
                @Override
                public void onBackClick() {
                    // Back first tries to step back in page history. Only when there is no
                    // history, the activity exists and backEnabled is true does it close the
                    // screen.
                    if (!handleBackPress() && getActivity() != null && backEnabled) {

                        if (isFinishImmediately()) {
                            getActivity().finish();
                        } else {
                            // Before finishing, the home activity is launched if the app manager
                            // has no instance of it, so the user lands somewhere instead of
                            // leaving the app.
                            if (!AppManager.getInstance().hasActivityOf(HomeYoungActivity.class)) {
                                Router.startHomeYoungActivity(getActivity(), false, 0);
                            }
                            getActivity().finish();
                        }

                    }
                }

                @Override
                public void onCloseClick() {
                    // Close ignores page history and backEnabled: it always ensures the home
                    // activity exists and finishes when an activity is attached.
                    if (getActivity() != null) {
                        if (!AppManager.getInstance().hasActivityOf(HomeYoungActivity.class)) {
                            Router.startHomeYoungActivity(getActivity(), false, 0);
                        }
                        getActivity().finish();
                    }
                }
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses returning true from shouldSkipDelayedInit stop MSG_INIT_VIEW from being
        // posted here, so initContentView, swipe setup and intent parsing are not started by this
        // method.
        if (!shouldSkipDelayedInit()) {
            //延迟10ms初始化webview
            handler.sendEmptyMessageDelayed(WebFragmentHandler.MSG_INIT_VIEW, 10);
        }
    }

    /**
     * 是否跳过延迟初始化
     *
     * @return boolean
     * @see #onViewCreated
     */
    public boolean shouldSkipDelayedInit() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (webView != null) {
            webView.onResume();
        }

        // Pending callbacks run before the reload below, so the javascript: call is issued to the
        // page that is currently loaded before any new load replaces it.
        dispatchJsCallback();

        // The flag is cleared before loading so a later resume does not reload again; an empty url
        // skips the reload and leaves the flag set.
        if (reloadOnResume && !TextUtils.isEmpty(url)) {
            reloadOnResume = false;
            loadPage(false);
        }

        resumed = true;
        // A photo chooser still showing when the fragment comes back, for example after returning
        // from the camera or gallery, is dismissed.
        if (chooseDialog != null && chooseDialog.isShowing()) {
            chooseDialog.cancel();
        }
    }

    /**
     * 调用js函数
     */
    private void dispatchJsCallback() {
        // The pending flag is cleared first, making each stored callback one-shot even if the
        // branches below fail to match the type.
        if (jsCallbackPending && jsCallbackType > 0 && !TextUtils.isEmpty(jsCallbackName)) {
            jsCallbackPending = false;
            String jsFun;
            if (jsCallbackType == CHECK_NOTIFICATION_TYPE) {
                //检测消息通知是否关闭
                final String result = PermissionUtils.isNotificationEnabled(getActivity()) ? "1" : "0";
                jsFun = "javascript:" + jsCallbackName + "(" + result + ")";
                webView.loadUrl(jsFun);
            } else if (jsCallbackType == CALLBACK_TYPE_STRING_RESULT
                    || jsCallbackType == CALLBACK_TYPE_PAY_RESULT
                    || jsCallbackType == CALLBACK_TYPE_ID_RESULT) {
                // The stored parameter is inserted without quoting, so
                // setJsCallback(CALLBACK_TYPE_PAY_RESULT, "cb", "1") produces "javascript:cb(1)".
                // A null parameter would appear as the text null.
                jsFun = "javascript:" + jsCallbackName + "(" + jsCallbackParam + ")";
                webView.loadUrl(jsFun);
            } else if (jsCallbackType == PLAY_VIDEO_CALLBACK_TYPE) {
                Logger.withTag("PlayVideo").d("PlayVideo %s", "WebView Callback " + jsCallbackParam);
                // For video callbacks the stored parameter is the duration string, which
                // checkServerTimeAndReward parses as an integer before calling the page.
                checkServerTimeAndReward(jsCallbackName, jsCallbackParam);
            }

            // Type and parameter are reset, but jsCallbackName is kept; a new setJsCallback is
            // still needed because jsCallbackPending is now false.
            payCallbackName = "";
            jsCallbackType = 0;
            jsCallbackParam = null;
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onWebPause();
        }
        resumed = false;
        super.onPause();
    }

    @Override
    protected boolean isExecuteOnLoadDataOnCreateViewEnable() {
        // Returning false stops the base class from loading during view creation; loading instead
        // starts from the MSG_LOAD_DATA posted by handleIntent.
        return false;
    }

    /**
     * 展示加载用户添加照片dialog
     */
    protected void showChooseDialog() {
        FragmentActivity activity = getActivity();
        // The chooser is only available when hosted by WebBaseActivity, and it is built once and
        // reused on later calls.
        if (!(activity instanceof WebBaseActivity)) {
            return;
        }
        if (chooseDialog == null) {
            chooseDialog = new ChangePhotoDialog.Builder((WebBaseActivity) activity)
                    .setTakePictureListener(new ChangePhotoDialog.ChangePhotoListener() {
                        @Override
                        public void onSelected() {
                            takePhoto();
                        }
                    }).setAlbumListener(new ChangePhotoDialog.ChangePhotoListener() {
                        @Override
                        public void onSelected() {
                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                // onActivityResult treats request code 2 as a gallery pick and
                                // uploads the chosen file from there.
                                Router.openGallery(activity);
                            }
                        }
                    }).create();
        }
        chooseDialog.show();
    }


    @Override
    protected View createSuccessView(@Nullable ViewGroup container) {
        return inflateWebLayout(container);
    }

    /**
     * 填充页面布局
     * @param container
     * @return
     */
    protected View inflateWebLayout(@Nullable ViewGroup container) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.web_base_fragment,
                container, false);
        // Only the refresh container is looked up here; the web view itself is added to it later
        // in setupSwipeRefresh.
        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        return view;
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The SD card is checked before the permission, so a missing card produces a toast without
        // any permission prompt.
        if (!SdCardUtils.isSdCardMounted()) {
            ToastUtil.showError(getString(R.string.setting_photo_not_found_sdcard));
            return;
        }

        boolean hasCameraPermission = hasCameraPermission(activity);
        if (hasCameraPermission) {
            launchCamera(activity);
        } else {
            requestCameraPermission(activity);
        }
    }

    private void launchCamera(@NonNull Activity activity) {
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        // The capture file sits under the app storage root with a fixed name and is created only
        // on the first capture.
        if (tempPhotoFile == null) {
            tempPhotoFile = new File(AppConstants.StoragePaths.ROOT_DIR + "/KmxsReader",
                    TEMP_PHOTO_FILE_NAME);
        }
        Uri photoUri = Uri.fromFile(tempPhotoFile);

        //Android N version or new needs file provider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                    tempPhotoFile);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // The capture intent is started only when some app can handle it, using request code 1,
        // which onActivityResult treats as a camera result.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, 1);
        }
    }

    private void requestCameraPermission(@NonNull Activity activity) {
        PermissionUtils.requestPermissions(this, activity, Manifest.permission.CAMERA);
    }

    private boolean hasCameraPermission(@NonNull Activity activity) {
        return PermissionUtils.hasPermissions(activity, new String[]{Manifest.permission.CAMERA});
    }

    @Override
    public void onPermissionsGranted(List<String> grantedPermissions) {
        // Granting the permission goes straight to launching the camera, finishing the capture the
        // user first asked for.
        permissionDenied = false;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            launchCamera(activity);
        }
    }

    @Override
    public void onPermissionsDenied(List<String> includePermissionDenied) {
        permissionDenied = false;

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        showPermissionDeniedDialog(activity, includePermissionDenied);
    }

    private void showPermissionDeniedDialog(@NonNull final Activity activity, List<String> includePermissionDenied) {
        final String permissionTips = PermissionUtils.getPermissionTips(activity, includePermissionDenied);
        String guideTips;
        final String permissionGuideButtonText;
        final PermissionUtils.GuideConfig guideConfig;

        // Both branches build the same configuration; the difference in behaviour comes from the
        // confirm callback, which checks permissionDenied when clicked.
        if (permissionDenied) {
            permissionGuideButtonText = "去设置";
            guideTips = permissionTips;
            guideConfig = new PermissionUtils.GuideConfig(-1, guideTips, permissionGuideButtonText, false, false);
        } else {
            permissionGuideButtonText = "去设置";
            guideTips = permissionTips;
            guideConfig = new PermissionUtils.GuideConfig(-1, guideTips, permissionGuideButtonText, false, false);
        }

        PermissionTipsDialog dialog = new PermissionTipsDialog.Builder(activity).
                setTipsInfo(guideConfig)
                .setConfirmCallback(new PermissionTipsDialog.ClickCallback() {
                    @Override
                    public void onClick() {
                        Logger.log("ok");
                        if (permissionDenied) {
                            // When permissionDenied is true at click time the user is sent to
                            // settings with PERMISSION_REQUEST_CODE; otherwise the camera
                            // permission is requested again.
                            PermissionUtils.requestSettingsPermission(null, activity, PERMISSION_REQUEST_CODE);
                        } else {
                            requestCameraPermission(activity);
                        }
                    }
                })
                .setCancelCallback(new PermissionTipsDialog.ClickCallback() {
                    @Override
                    public void onClick() {
                    }
                }).build();
        dialog.show();
    }

    @Override
    public void onPermissionsError(List<String> includePermissionError) {
        // Only records the error state; the flag takes effect when a denial dialog's confirm
        // button is clicked.
        permissionDenied = true;
    }

    @Override
    public void onDestroyView() {
        // Disables the keyboard height helper that initContentView enabled, then detaches
        // contentView before destroying the manager.
        KeyboardHeightHelper.getInstance(getActivity()).disable();
        if (contentView != null) {
            ViewParent parent = contentView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(contentView);
            }
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroyView();
    }

    /**
     * 获取contentView
     *
     * @return view
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * 子类覆写为true，表示使用Fragment的统一标题栏
     */
    @Override
    protected boolean isFragmentTitleBarEnable() {
        return true;
    }

    @Override
    protected String getTitleBarName() {
        return titleBarName;
    }

    protected void setPageTitle(String name) {
        // The title is stored for getTitleBarName and pushed to the current title bar. The custom
        // typeface is only ever switched off here, for URLs that are empty or outside the allowed
        // domains.
        titleBarName = name;
        if (getTitleBarView() != null) {
            String currentUrl = getCurrentUrl();
            if (!isCustomTypefaceUrl(currentUrl)) {
                getTitleBarView().setSupportTextTypeFace(false);
            }
            getTitleBarView().setTitleBarName(titleBarName);
        }
    }

    public boolean isFinishImmediately() {
        return finishImmediately;
    }

    /**
     * 初始化webview和其他相关视图
     */
    private void initContentView() {
        // The manager builds its view with the subclass's cache setting and this fragment as
        // listener, receiving page, title, error and download events.
        contentView = webView.createWebView(mActivity, isCacheEnabled(), this);

        setupSwipeRefresh();
        KeyboardHeightHelper.getInstance(mActivity).enable();
        // Intent parsing runs only after the web view and refresh container exist, so the swipe
        // and close-button flags apply to real views and the posted load has a target.
        handleIntent(mActivity.getIntent());
    }

    /**
     * 是否使用自定义字体
     *
     * @return true使用，false不使用
     */
    private boolean isCustomTypefaceUrl(String url) {
        // An empty URL counts as not allowed, so the typeface is not enabled for blank pages.
        return !TextUtils.isEmpty(url) ? RequestHeaders.getInstance().isAllowedWebDomain(url) : false;
    }

    /**
     * 配置swipeRefresh自定义刷新
     */
    protected void setupSwipeRefresh() {
        if (swipeRefreshLayout != null) {
            // The web view is added filling the refresh container; a subclass layout lacking that
            // container skips the whole pull-to-refresh setup.
            swipeRefreshLayout.addView(
                    contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            swipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // A pull reloads the web view's current address with history cleared,
                            // then gives subclasses the onPullRefresh hook.
                            refreshPage(true, true);
                            onPullRefresh();
                        }
                    });
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setOnChildScrollUpCallback(
                    new SwipeRefreshLayout.OnChildScrollUpCallback() {
                        @Override
                        public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                            // The pull gesture starts only when the page is scrolled to the top,
                            // meaning a vertical scroll of 0; otherwise it scrolls the page.
                            return webView != null && webView.getWebScrollY() > 0;
                        }
                    });
        }

    }

    /**
     * 是否需要在页面加载之前清空浏览历史
     * @return boolean
     */
    protected boolean shouldClearHistoryOnLoad() {
        return false;
    }

    /**
     * 刷新页面
     *
     * @param newThread       true重新加载webview当前的url
     * @param clearOldHistory true 清除网页历史记录
     */
    private void refreshPage(boolean newThread, boolean clearOldHistory) {
        // Clearing history before the load means the back button will not return to pages visited
        // before the refresh.
        if (clearOldHistory) {
            //刷新之前，清除历史
            webView.clearHistory();
        }
        loadPage(newThread);
    }

    /**
     * 在Fragment中加载Url
     *
     * @param newThread true重新加载webview当前的url，false加载页面的url
     */
    protected void loadPage(boolean newThread) {
        // The status view is set to success before loading so the page is visible; failures arrive
        // later through onReceivedError or the 15-second timeout.
        notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
        if (webView == null) {
            ToastUtil.show(R.string.webview_error_null);
        } else {
            if (shouldClearHistoryOnLoad()) {
                webView.clearHistory();
            }

            // With newThread true and a non-empty current address, the page the user navigated to
            // is reloaded; otherwise the stored url is loaded. Either way, request headers are
            // chosen for the URL being loaded.
            if (newThread && !TextUtils.isEmpty(webView.getUrl())) {
                webView.loadUrl(webView.getUrl(), RequestHeaders.getInstance().getHeadersForUrl(webView.getUrl()));
            } else {
                webView.loadUrl(url, RequestHeaders.getInstance().getHeadersForUrl(url));
            }
        }
    }

    protected boolean canWebViewGoBack() {
        return webView != null ? webView.hasAutoFinishFlag() : false;
    }

    protected boolean canWebViewGoForward() {
        return webView != null ? webView.hasNoAdFlag() : false;
    }

    /**
     * 获取当前加载的url
     *
     * @return string
     */
    public String getCurrentUrl() {
        // Before the manager exists, the stored url is reported instead.
        return webView != null ? webView.getUrl() : url;
    }

    /**
     * 加载url，在js通信中需要
     *
     * @param newUrl
     */
    public void loadUrlInWebView(String newUrl) {
        // No null check is made, so it only works after onCreate has created the manager.
        webView.loadUrl(newUrl);
    }

    /**
     * 处理返回，webview可后退时后退
     */
    public boolean handleBackPress() {
        // Marks historyBackPending so the following history update can reload cache-mode pages;
        // returns false when the page has no history to go back to.
        if (webView != null && webView.canGoBack()) {
            historyBackPending = true;
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // Without a bridge the method returns false, so the web view loads the URL itself.
        return webView != null && getWebViewBridge() != null ? getWebViewBridge().dispatchUrl(url) : false;
    }

    @Override
    public void onPageFinished() {
        // Cancels the 15-second timeout posted by onPageStarted, then stops the refresh spinner.
        if (handler.hasMessages(WebFragmentHandler.MSG_TIMEOUT)) {
            handler.removeMessages(WebFragmentHandler.MSG_TIMEOUT);
        }
        setRefreshing(false);
        // A finished page still shows status 4 when the network is down, the same status the
        // timeout uses.
        if (NetworkMonitor2.isNetworkAvailable()) {
            notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
        } else {
            notifyLoadStatus(4);
        }

    }

    @Override
    public void onPageStarted() {
        //重置一个超时时间
        handler.sendEmptyMessageDelayed(WebFragmentHandler.MSG_TIMEOUT, 15000);
    }

    @Override
    public void onReceivedTitle(String title) {
        if (!TextUtils.isEmpty(title) && mActivity != null) {
            // A page whose title matches the built-in failure-page title gets the app's error
            // title instead.
            if (MainApplication.getContext().getString(R.string.online_error_fail_page).equals(title)) {
                setPageTitle(MainApplication.getContext().getResources().getString(R.string.online_error_fail));
            } else {
                setPageTitle(title);
            }
        }
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        // After an error, back is re-enabled and an event is sent to re-enable the hardware back
        // key, so a failed page cannot trap the user.
        backEnabled = true;
        EventBusManager.sendEnableKeycodeBackEvent();
        setPageTitle(MainApplication.getContext().getString(R.string.online_error_fail));
        notifyLoadStatus(5);
    }

    @Override
    public void onVisitedHistoryUpdated(String url, boolean isReload) {
        // Only cache-mode URLs reached by going back are reloaded from the network; the flag is
        // cleared after any history update.
        if (historyBackPending && CommonMethod.isCacheModeUrl(url)) {
            loadPage(true);
        }
        historyBackPending = false;
    }

    public boolean goBackIfPossible() {
        if (webView != null && webView.canGoBack()) {
            historyBackPending = true;
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        String fileName = "";

        // The file name is everything after "filename=", so "attachment; filename=app.apk" gives
        // "app.apk". Without the marker the name stays empty and DownloadUtil receives an empty
        // string.
        if (!TextUtils.isEmpty(contentDisposition) && contentDisposition.contains(FILENAME_PREFIX)) {
            contentDisposition = contentDisposition.substring(contentDisposition.indexOf(FILENAME_PREFIX) + FILENAME_PREFIX.length());
            fileName = contentDisposition;
        }
        Logger.print("jdoe onDownloadStart ", url);
        // URLs containing one particular host fragment also show a downloading toast at the bottom
        // of the screen.
        if (url.contains(".pddpic.com")) {
            ToastUtil.show(R.string.ad_downloading, Gravity.BOTTOM);
        }
        DownloadUtil.downloadApk(mActivity, fileName, url, false);
    }

    protected abstract boolean isCacheEnabled();

    protected void setRefreshEnabled(boolean enabled) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enabled);
        }
    }

    protected void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    /**
     * Notify load error if visible, note: judge visible by 'resumed'.
     */
    public void notifyLoadErrorIfVisible() {
        if (resumed) {
            notifyLoadStatus(4);
        }
    }

    /**
     * 触发下拉刷新
     */
    protected void onPullRefresh() {}

    public UriCallbacks.ActionCallback createWebViewCallback() {
        return new UriCallbacks.ActionCallback() {

            @Override
            public void onWebSlideXToggle(boolean enabled) {
                // The page's value is inverted: enabling horizontal slide means the sliding pane
                // is not closed.
                if (mActivity instanceof BaseActivity) {
                    ((BaseActivity) mActivity).setCloseSlidingPane(!enabled);
                }
            }

            @Override
            public void onSwipeRefreshToggle(boolean isEnable) {
                BaseWebFragment.this.setRefreshEnabled(isEnable);
            }

            @Override
            public void onReloadPage() {
                loadPage(true);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onKeycodeBackDown() {
            }

            @Override
            public void onSaveImage(int jumpType, String name, String jsData) {
                saveImage(jumpType, name, jsData);
            }

            @Override
            public void onPendingJsCallback(int type, String jsName, String jsDataSource) {
                setJsCallback(type, jsName, jsDataSource);
            }

            @Override
            public void onPay(String payType, String orderInfo, int callbackType, String jsDataSource) {
                startPay(payType, orderInfo, callbackType, jsDataSource);
            }

            @Override
            public void onCallBack(String callback) {
                // The generic callback always receives the literal 1.
                callJsFunction(callback, "1");
            }

            @Override
            public void onRefreshUserInfo(String isUpdate) {
                refreshUserInfo(isUpdate);
            }

            /**
             * 检测某个应用是否安装
             */
            @Override
            public void onCheckAppInstalled(String callbackName, String pkgName) {
                checkAppInstalled(callbackName, pkgName);
            }

            @Override
            public void onCheckAlipayActivate(String callback) {
                checkAlipayActivate(callback);
            }

            @Override
            public void onSaveAlipayActivate(String status) {
                saveAlipayActivate(status);
            }

            @Override
            public void onCoinActivate(String status) {
                handleCoinActivate(status);
            }

            @Override
            public void onEventStatistic(String content) {
                onJsNoop(content);
            }

            /**
             * 举报类型选择
             */
            @Override
            public void onReportInfo(String callback) {
                Activity activity = getActivity();
                if (activity != null && activity instanceof WebBaseActivity) {
                    // The report type comes from an extra on the hosting WebBaseActivity's intent
                    // and may be null, which becomes an empty argument.
                    String reportType = activity.getIntent().getStringExtra("EXTRA_REPORT_ILLEGAL");
                    BaseWebFragment.this.invokeJsCallbackWithArg(callback, reportType);
                }
            }

            @Override
            public void onAddBooksResult(String callbackName, String result) {
                BaseWebFragment.this.invokeJsCallback(callbackName, result);
            }

        };
    }

    /**
     * 调用js回调函数
     *
     * @param name callback name
     * @param data result data
     */
    public void invokeJsCallback(String name, String data) {
        this.callJsFunction(name, data);
    }

    public void onJsNoop(String from) {

    }

    public void invokeJsCallbackWithArg(String name, String arg) {
        this.callJsFunction(name, arg);
    }

    /**
     * 保存图片
     *
     * @param jumpType 为SAVE_IMAGE_TYPE时保存
     * @param name     文件名
     * @param jsData   图片数据
     */
    public void saveImage(int jumpType, String name, String jsData) {
        if (jumpType == SAVE_IMAGE_TYPE) {
            CommonMethod.saveImage(mActivity, name, jsData);
        }
    }

    /**
     * 记录js回调，在onResume时执行
     *
     * @param callbackType 回调类型
     * @param callbackName 回调的js名称
     * @param callbackData 回调参数
     */
    public void setJsCallback(int callbackType, String callbackName, String callbackData) {
        // Only one pending callback is kept; a second call before the next onResume overwrites the
        // first.
        jsCallbackPending = true;
        jsCallbackType = callbackType;
        jsCallbackName = callbackName;
        jsCallbackParam = callbackData;
    }

    public UriCallbacks.AdCallback createAdCallback() {
        return new UriCallbacks.AdCallback() {
            @Override
            public void onJsCallback(String callbackName, String data) {
                callJsFunction(callbackName, data);
            }

            @Override
            public void onReaderAd(final ReaderAdResponse readerAdResponse) {
                try {
                    // Playback is posted to the UI thread; any exception from the post, including
                    // a missing activity, is swallowed.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playRewardVideo(readerAdResponse);
                        }
                    });
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * 前端回调
     *
     * @param callback callback name
     * @param data     callback data
     */
    public void callJsFunction(String callback, String data) {
        if (webView != null && !TextUtils.isEmpty(callback)) {
            // Null or empty data produces a call with no arguments, for example "javascript:cb()".
            if(TextUtils.isEmpty(data)) {
                data = "";
            }

            // Data is inserted as raw script, so callers pass literals such as 1 or already quoted
            // JSON.
            String loadUrl = "javascript:" + callback + "(" + data + ")";
            webView.loadUrl(loadUrl);
        }
    }

    @Override
    protected void setEmptyViewListener(KMMainButton kmMainButton) {
        kmMainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying shows the loading state and reloads the stored url with history
                // cleared.
                notifyLoadStatus(KMLoadStatusView.STATUS_LOADING);
                refreshPage(false, true);
            }
        });
    }

    protected void openExternalUrl(final String url) {
        // The URL is launched in another app only when something resolves the view intent;
        // otherwise it is silently dropped.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager packageManager = mActivity.getPackageManager();
        if (packageManager != null) {
            ComponentName componentName = intent.resolveActivity(packageManager);
            if (componentName != null) {
                mActivity.startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling the login screen finishes the activity when canWebViewGoBack reports false.
        if (requestCode == NativeViewUriHandler.REQUEST_LOGIN) {
            if (resultCode == Activity.RESULT_CANCELED) {
                if (!canWebViewGoBack()) {
                    mActivity.finish();
                }
            }
        } else if (requestCode == 1) { //拍照返回
            FragmentActivity activity = getActivity();
            if (resultCode == Activity.RESULT_CANCELED || activity == null) {
                return;
            }

            // The capture is uploaded only when the card is still mounted and the file reference
            // exists; the empty-callback check means no upload without a receiver.
            if (SdCardUtils.isSdCardMounted() && tempPhotoFile != null) {
                //上传文件
                if (!TextUtils.isEmpty(uploadCallbackName)) {
                    uploadFile(tempPhotoFile.getAbsolutePath(), uploadCallbackName);
                }
            } else {
                ToastUtil.showError(getString(R.string.setting_photo_not_found_sdcard));
            }
        } else if (requestCode == 2) { //选择照片返回
            FragmentActivity activity = getActivity();
            if (resultCode == Activity.RESULT_CANCELED || activity == null) {
                return;
            }

            if (data != null && data.getData() != null) {
                try {
                    // Gallery URIs are converted to a file path; any failure, including a
                    // conversion error, shows the photo-change failure toast.
                    String photoPath = FileUtils.getPath(activity, data.getData());
                    //上传文件
                    if (!TextUtils.isEmpty(uploadCallbackName)) {
                        uploadFile(photoPath, uploadCallbackName);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    ToastUtil.show(R.string.setting_photo_change_fail);
                }
            }
        }
    }

    /**
     * 上传文件
     */
    private void uploadFile(String filePath, final String callbackName) {
        try {
            File file = new File(filePath);
            // The whole file is sent as a multipart part named "file" under its own file name.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

            // MultipartBody.Part is used to send also the actual file name
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            if (uploadService == null) {
                // The upload service is looked up once and reused for later uploads.
                uploadService = ServiceProvider.getInstance().getService(AwardUploadApi.class);
            }
            uploadService.uploadFile(body).subscribe(new KMDisposableObserver<ResponseBody>() {
                @Override
                public void doOnNext(ResponseBody responseBody) {
                    try {
                        if (responseBody != null) {
                            String result = responseBody.string();
                            // Status 1 passes the server body unquoted, so a JSON body arrives as
                            // an object, for example cb(1, {...}).
                            invokeUploadCallback(callbackName, "1", result);
                        }
                    } catch (Exception e) {
                        // Reading the body failed, so status 2 is sent with the message quoted as
                        // a JSON string; the loading view is removed either way.
                        invokeUploadCallback(callbackName, "2", JSONObject.quote(e.getMessage()));
                    } finally {
                        UIUtil.removeLoadingView();
                    }

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Network errors report status 0 with the quoted message after the base
                    // observer's own handling.
                    invokeUploadCallback(callbackName, "0", JSONObject.quote(e.getMessage()));
                    UIUtil.removeLoadingView();
                }

                /**
                 * 上传文件状态: 1成功、0失败、2异常
                 */
                private void invokeUploadCallback(String callback, String status, String msg) {
                    if (webView != null && !TextUtils.isEmpty(callback)) {
                        String loadUrl = "javascript:" + callback + "(" + status
                                + ", " + msg + ")";
                        webView.loadUrl(loadUrl);
                    }
                }
            });
            // The loading overlay is added after subscribing; both observer paths remove it when
            // the call ends.
            UIUtil.addLoadingView(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(R.string.setting_photo_change_fail);
        }
    }

    /**
     * 支付操作.
     *
     * @param payType      2：微信支付；3：支付宝支付
     * @param orderInfo    订单信息
     * @param callbackType 回调类型
     * @param callbackName js回调的函数名
     */
    public void startPay(String payType, String orderInfo, final int callbackType, final String callbackName) {
        PayCreator payCreator = null;
        // Pay type "2" uses WeixinCreator and records payCallbackName, "3" uses AliPayCreator, and
        // any other value makes no payment and sends no callback.
        switch (payType) {
            case "2":
                payCallbackName = callbackName;
                payCreator = new WeixinCreator(mActivity);
                break;

            case "3":
                payCreator = new AliPayCreator(mActivity);
                break;

            default:
                break;
        }

        if (payCreator != null) {
            KMPayManager kmPayManager = new KMPayManager();
            kmPayManager.payCreator(payCreator).order(orderInfo).callback(new KMPayManager.PayCallback() {
                @Override
                public void payStart() {
                }

                @Override
                public void paySuccess() {
                    // Results are not sent immediately: they are stored as pending callbacks and
                    // delivered with 1 or 0 on the next onResume, typically after the payment
                    // screen closes.
                    setJsCallback(callbackType, callbackName, "1");
                }

                @Override
                public void payError(String msg) {
                    ToastUtil.show(msg);
                    // Only an error message equal to the pay-cancel string produces a 0 callback;
                    // other errors show a toast and leave the page without a result.
                    if (MainApplication.getContext().getString(R.string.pay_cancel).equals(msg)) {
                        setJsCallback(callbackType, callbackName, "0");
                    }
                }
            }).pay();
        }
    }

    /**
     * 刷新用户信息
     *
     * @param isUpdate
     */
    public void refreshUserInfo(String isUpdate) {
        //1代表刷新用户信息
        if ("1".equals(isUpdate)) {
            // Only "1" triggers the request, fetched on the IO scheduler and handled on the main
            // thread; user info is saved only when the response has data.
            ServiceProvider.getInstance().getService(ApiService.class).getUserInfo()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new KMDisposableObserver<UserInfoResponse>() {
                        @Override
                        public void doOnNext(UserInfoResponse userInfoResponse) {
                            handleUserInfo(userInfoResponse);
                        }

                        public void handleUserInfo(UserInfoResponse userInfoResponse) {
                            if (userInfoResponse.data != null) {
                                UserModel.saveUserInfo(userInfoResponse, false);
                            }
                        }
                    });
        }

    }

    /**
     * 检测某个应用是否安装
     */
    public void checkAppInstalled(String callback, String pkg) {
        try {
            // Any exception during the check counts as not installed, reported as 0.
            boolean isAppInstalled = ApkInstallUtil.isAppInstalled(MainApplication.getContext(), pkg);
            if (isAppInstalled) {
                callJsFunction(callback, "1");
            } else {
                callJsFunction(callback, "0");
            }
        } catch (Exception e) {
            callJsFunction(callback, "0");
        }
    }

    public void checkAlipayActivate(String callback) {
        // The stored value has the form "<date>_<status>" from saveAlipayActivate. Status 0 is
        // returned whatever the date, status 1 only if the stored date is today, and anything
        // else, including a missing or malformed value, returns 2.
        String alipayActivateStr = PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_ALIPAY_ACTIVATE", "");
        if (!"".equals(alipayActivateStr)) {
            String[] arr = alipayActivateStr.split("_");
            if (arr != null && arr.length == 2) {
                String lastDateStr = arr[0];
                if ("0".equals(arr[1])) {
                    callJsFunction(callback, arr[1]);
                    return;
                } else if ("1".equals(arr[1]) && lastDateStr.equals(CommonMethod.getTodayDate())) {
                    callJsFunction(callback, arr[1]);
                    return;
                }
            }
        }
        //其他情况下，回调2
        callJsFunction(callback, "2");
    }

    public void saveAlipayActivate(String status) {
        // Today's date is stored with the status, so a status of 1 saved today reads back as 1
        // only until the date changes. A status containing "_" splits into more than two parts and
        // reads back as 2.
        String formAlipayStatus = CommonMethod.getTodayDate() + "_" + status;
        PrefsCacheManager.getInstance().getDefaultPrefs().putString("KEY_ALIPAY_ACTIVATE", formAlipayStatus);
    }

    public void handleCoinActivate(String status) {
        // Status 1 stores the coin flag and sends the home reminder event; status 2 only sends the
        // event; any other status is ignored.
        if ("1".equals(status)) {
            PrefsCacheManager.getInstance().getDefaultPrefs().putString("KEY_COIN_ACTIVATE", "1");
            EventBusManager.sendHomeEvent(EventBusManager.HomeEvent.HOME_EVENTBUS_CODE_PUSH_HAS_REMIND, null);
        } else if ("2".equals(status)) {
            EventBusManager.sendHomeEvent(EventBusManager.HomeEvent.HOME_EVENTBUS_CODE_PUSH_HAS_REMIND, null);
        }
    }

    public void playRewardVideo(ReaderAdResponse readerAdResponse) {
        // Missing data or an empty ad list only logs and plays nothing.
        if (readerAdResponse == null || readerAdResponse.getData() == null
                || readerAdResponse.getData().getList() == null ||
                readerAdResponse.getData().getList().size() == 0) {
            System.out.println("showPlayRewardVideo data is null");
        } else {
            playRewardVideoNow(readerAdResponse);
        }
    }

    public void playRewardVideoNow(final ReaderAdResponse readerAdResponse) {
        // Duration defaults to "0". When content is present, it is decrypted into segments and the
        // second one is used, which must be a decimal integer string for Integer.valueOf.
        String parseString = "0";
        if (!StringUtils.isEmpty(readerAdResponse.getData().getContent())) {
            String[] data = CommonMethod.decryptSegments(readerAdResponse.getData().getContent());
            if (data != null && data.length > 1) {
                parseString = data[1];
            }
        }
        final int duration = Integer.valueOf(parseString);
        final String callback = readerAdResponse.getData().getCall_back();

        RewardVideoHelper rewardVideoHelper = new RewardVideoHelper();
        rewardVideoHelper.play(mActivity, readerAdResponse.getData().getList(), new RewardVideoHelper.RewardVideoCallback() {
            @Override
            public void onSuccess() {
                backEnabled = true;
                EventBusManager.sendEnableKeycodeBackEvent();

                // A play status of 1 in preferences means the reward counts. A positive duration
                // goes through the server-time check; otherwise the page is called with the quoted
                // string "1".
                if ("1".equals(PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_REWARD_VIDEO_PLAY_STATUS", "0"))) {
                    Logger.print("PlayVideo", "BaseWebFragment PlayVideo success ");
                    if (duration > 0) {
                        Logger.withTag("PlayVideo").d("PlayVideo %s", "PlayVideo Callback duration > 0");
                        checkServerTimeAndReward(callback, String.valueOf(duration));
                    } else {
                        Logger.withTag("PlayVideo").d("PlayVideo %s", "PlayVideo Callback duration <= 0");
                        String loadUrl = "javascript:" + callback + "(\"1\")";
                        webView.loadUrl(loadUrl);
                    }
                } else {
                    Logger.print("PlayVideo", "BaseWebFragment PlayVideo success, but cache is 0 ");
                    // When the reward did not count and the skip status is 1, the web view is
                    // closed as well as the stop toast being shown.
                    if ("1".equals(PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_REWARD_VIDEO_PLAY_SKIP_STATUS", "0"))) {
                        EventBusManager.sendCloseWebView();
                    }
                    ToastUtil.show(mActivity.getResources().getString(R.string.ad_play_reward_video_stop));
                }
            }

            @Override
            public void onFail() {
                backEnabled = true;
                // A failed video re-enables back and closes the web view.
                EventBusManager.sendCloseWebView();
            }

            @Override
            public void onVideoLoadSuccess() {
                backEnabled = true;
                EventBusManager.sendEnableKeycodeBackEvent();
            }
        });

    }

    private void checkServerTimeAndReward(final String callback, final String duration) {
        // The request is registered through addSubscription, and the server time comes from the
        // HTTP Date header of the response.
        addSubscription(ServiceProvider.getInstance()
                .getService(ApiService.class)
                .getServerTime()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleServerTime((Response) o);
                    }

                    public void handleServerTime(Response response) throws Exception {
                        Headers header = response.headers();
                        if (header != null) {
                            Date dateTime = header.getDate("Date");
                            if (dateTime != null) {
                                long serverTime = dateTime.getTime();
                                // A positive duration such as "30" calls cb("1","<remaining free
                                // ad count>") and starts the free-read timer from server time. A
                                // missing header, missing date or duration of 0 or less falls
                                // through to the retry toast.
                                int aftertime = Integer.parseInt(duration);
                                if (aftertime > 0) {
                                    if (webView != null) {
                                        int freeAdCount = CommonMethod.getRemainingFreeAdCount();
                                        String loadUrl = "javascript:" + callback + "(\"1\",\"" + freeAdCount + "\")";
                                        webView.loadUrl(loadUrl);
                                        Logger.withTag("PlayVideo").d("PlayVideo %s", "WebView Callback do Js Function");
                                    }
                                    CommonMethod.startFreeReadTimer(serverTime, aftertime);
                                    CommonMethod.increaseWatchVideoCount();
                                    return;
                                }
                            }
                        }
                        if (getContext() != null) {
                            ToastUtil.show(getContext().getString(R.string.net_connect_error_retry));
                        }
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        if (getContext() != null) {
                            ToastUtil.show(getContext().getString(R.string.net_connect_error_retry));
                        }
                    }
                }));
    }

    protected abstract UriHandler getWebViewBridge();

    /**
     * Static and holding only a weak reference, so delayed messages do not keep the fragment
     * alive; messages arriving after it has been collected are ignored.
     */
    public static class WebFragmentHandler extends Handler {
        public static final int MSG_INIT_VIEW = 0;
        public static final int MSG_LOAD_DATA = 1;
        public static final int MSG_TIMEOUT = 2;

        private WeakReference<BaseWebFragment> fragmentRef;

        /**
         * @param fragment the fragment
         */
        public WebFragmentHandler(BaseWebFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef.get() != null) {
                switch (msg.what) {
                    case MSG_INIT_VIEW:
                        // Initialisation errors are caught and shown as a toast. Because
                        // handleIntent runs inside initContentView, a failure there means no load
                        // is posted.
                        try {
                            fragmentRef.get().initContentView();
                        } catch (Exception e) {
                            ToastUtil.showError(MainApplication.getContext().getResources().getString(R.string.webview_error));
                        }
                        break;

                    case MSG_LOAD_DATA:
                        fragmentRef.get().loadPage(false);
                        break;

                    case MSG_TIMEOUT:
                        //time out, notify load error
                        fragmentRef.get().notifyLoadErrorIfVisible();
                        break;

                    default:
                        break;
                }
            }
        }
    }
}
