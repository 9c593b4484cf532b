/*
 * Drives the launch screen: it logs launch page views, reads an optional "param" query value from
 * the launch URI and finishes at once in several re-entry cases. After a preferences migration,
 * which goes on after success or error alike, it asks for privacy consent or proceeds directly.
 * Consent first runs a batch of SDK init tasks off the main thread. The permission check then
 * ends, whether granted, denied or failed, in initSdks and startInitTasks, which add the first
 * fragment and start the storage and reader SDK tasks. isBackgroundLaunch and isReady are hooks a
 * subclass overrides to drop UI-only steps.
 */
package com.km.app.home.view;

import android.Manifest;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.km.app.app.startup.scheduler.StartupScheduler;
import com.km.app.app.startup.BuglyInitTask;
import com.km.app.app.startup.OaidInitTask;
import com.km.app.app.startup.PreloadInitTask;
import com.km.app.app.startup.ReaderSdkInitTask;
import com.km.app.app.startup.ShumeiInitTask;
import com.km.app.app.startup.StorageDirInitTask;
import com.km.app.app.startup.TrustedIdInitTask;
import com.km.app.app.startup.UmengInitTask;
import com.km.app.home.model.HomeConfigModel;
import com.km.app.home.viewmodel.LoadingViewModel;
import com.km.c.permission.PermissionTipsDialog;
import com.km.c.permission.PermissionUtils;
import com.km.core.cache.Preferences;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.repository.cache.MemoryCacheStore;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.database.entity.KMBook;
import com.km.util.device.ScreenUtil;
import com.lorvelix.MartialAgent;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.AppManager;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.home.ui.PrivacyTipsDialog;
import com.dalsavel.reader.readerspeech.manager.ReaderSpeechManager;
import com.dalsavel.reader.util.CommonMethod;
import com.km.webview.WebViewUtils;
import com.statistic2345.common.IExternalStatistics;
import com.statistic2345.log.Statistics;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class LoadingActivity extends BaseActivity implements PermissionUtils.PermissionCallbacks,
        PrivacyTipsDialog.PrivacyDecisionListener, IExternalStatistics {
    /**
     * Key under which this activity registers itself for external statistics in onCreate;
     * onSendSuccess clears it.
     */
    private static final String MARKET_ATTRIBUTION_KEY = "key_market_attribution";
    private PermissionTipsDialog permissionDialog;

    private List<String> deniedPermissions;
    public static final String PARAM_NAME = "param";
    /**
     * True when the launch URI carries a non-empty param other than "startapp", which onCreate
     * resets to false. It is passed to the gender-choice fragment.
     */
    private boolean hasParam;
    private String paramValue = "";

    private LoadingViewModel viewModel;
    private Preferences dataSource;
    /**
     * Keeps the immediate statistics send to at most once per instance, across the permission
     * callbacks and statisticsOnResume.
     */
    private boolean statsSent;
    private boolean permissionDenied = false;
    /**
     * Set only by onPermissionsError and cleared by the other permission outcomes. It picks which
     * permission-statement event is logged.
     */
    private boolean permissionError = false;
    private PrivacyTipsDialog privacyDialog;

    @Override
    protected String getTitleBarName() {
        return null;
    }

    /**
     * Holds the activity weakly so a queued message does not keep a finished activity in memory.
     * Any message, whatever its contents, only logs the permission-statement event.
     */
    static private class ActivityHandler extends Handler {
        private WeakReference<LoadingActivity> activityRef;

        public ActivityHandler(LoadingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoadingActivity activity = activityRef.get();
            if (activity != null) {
                super.handleMessage(msg);
                activity.sendPermissionStatementShow();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        Statistics.setExternalStatistics(MARKET_ATTRIBUTION_KEY, this);
        CommonMethod.sendPv(this, "launchapp");
        CommonMethod.aggregateMartialEvent("launch_#_#_open");
        if (NetworkMonitor2.isNetworkAvailable()) {
            CommonMethod.sendPv(this, "launchapp_network");
            CommonMethod.aggregateMartialEvent("launch_online_#_open");
        } else {
            CommonMethod.sendPv(this, "launchapp_nonetwork");
            CommonMethod.aggregateMartialEvent("launch_offline_#_open");
        }

        dataSource = PrefsCacheManager.getInstance().getDefaultPrefs();
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(LoadingViewModel.class);
        }

        // getQueryParameter returns null when the key is absent. TextUtils.isEmpty treats null as
        // empty, so hasParam stays false.
        if (getIntent() != null && getIntent().getData() != null) {
            paramValue = getIntent().getData().getQueryParameter(PARAM_NAME);
            if (!TextUtils.isEmpty(paramValue)) {
                hasParam = true;
            }
        }

        // A plain launch with no URI that only brings the existing task to the front finishes here
        // and leaves the open screens as they are.
        if (!hasParam && getIntent() != null && getIntent().getData() == null) {
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                return;
            }
        }

        // While speech mode is active, a foreground launch that is not an ACTION_VIEW intent
        // finishes if more than one activity is alive. This keeps the loading flow from restarting
        // over the screens already open.
        if (!hasParam && ReaderSpeechManager.getInstance().isInSpeechMode()) {
            if (!isBackgroundLaunch()) {
                Intent intent = getIntent();
                if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
                    int activityCount = AppManager.getInstance().getActivityCount();
                    if (activityCount > 1) {
                        finish();
                        return;
                    }
                }
            }
        }

        // "startapp" counts as having no param. If other activities are alive the launch ends
        // here; otherwise startup goes on as a plain launch.
        if (!TextUtils.isEmpty(paramValue) && "startapp".equals(paramValue) && !isBackgroundLaunch()) {
            hasParam = false;
            int activityCount = AppManager.getInstance().getActivityCount();
            if (activityCount > 1) {
                finish();
                return;
            }
        }

        // Both the success and the error consumer lead to the privacy check, so a failed migration
        // never blocks startup.
        addSubscription(viewModel.migrateMmkvData().subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object aBoolean) throws Exception {
                checkPrivacyAgreement();
            }
        }, new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object throwable) throws Exception {
                checkPrivacyAgreement();
            }
        }));

        // Below Android Q the channel data is read at once. From Q on it is read later, in
        // checkPermissionsAndStart.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            handleChannelIntent();
        }
    }

    /**
     * Check privacy policy acceptance status
     */
    private void checkPrivacyAgreement() {
        // Background launches skip the consent dialog entirely. The dialog cannot be cancelled, so
        // the flow continues only through onAgree; onCancel just shows a hint.
        if (isBackgroundLaunch()) {
            // Background launch - execute initialization
            checkPermissionsAndStart();
        } else {
            // Check if privacy policy has been accepted
            if (viewModel.isFirstRun()) {
                // Not accepted - show privacy policy dialog
                privacyDialog = new PrivacyTipsDialog(this, this, false);
                privacyDialog.setCancelable(false);
                privacyDialog.showDialog();
            } else {
                // Accepted - execute initialization directly
                checkPermissionsAndStart();
            }
        }
    }

    /**
     * Consent is recorded before the init tasks run. The six tasks run one after another on the io
     * scheduler. A task that throws stops the rest, but checkPermissionsAndStart still runs on the
     * main thread in both outcomes.
     */
    @Override
    public void onAgree() {
        // User agreed to privacy policy
        viewModel.agreePrivacy();

        // 在后台线程运行初始化任务
        io.reactivex.Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                new TrustedIdInitTask(MainApplication.UMENG_CHANNEL).run();
                new BuglyInitTask(MainApplication.UMENG_CHANNEL).run();
                new ShumeiInitTask(MainApplication.UMENG_CHANNEL).run();
                new OaidInitTask(MainApplication.getInstance()).run();
                new UmengInitTask().run();
                new PreloadInitTask().run();
                return true;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new KMDisposableObserver() {
            @Override
            public void doOnNext(Object o) {
                // 初始化完成后，执行权限检查
                checkPermissionsAndStart();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // 初始化失败也继续流程
                checkPermissionsAndStart();
            }
        });
    }

    @Override
    public void onCancel() {
        // User disagreed - show a hint
        Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        toast.setText("仅在征得您的同意后，小说阅读大全才能为您提供服务");
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Permissions are requested only when they are missing and hasNewUser() is false; that path
     * continues in the PermissionCallbacks methods. Otherwise startup begins here. Screen init and
     * the reports below run on both paths.
     */
    private void checkPermissionsAndStart() {
        // Check permissions
        if (!hasPermissions() && !viewModel.hasNewUser()) {
            PermissionUtils.requestPermissions(this, this, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            CommonMethod.statisticsEvent("permission_ask");
            CommonMethod.aggregateMartialEvent("launch_permission_#_show");
        } else {
            initSdks();
            startInitTasks();
        }
        ScreenUtil.initScreen(this);
        if (!isBackgroundLaunch()) {
            // From Q on, channel handling and reportOaid are posted to the main view's queue, so
            // they run after the current main-thread work instead of inside this call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                findViewById(R.id.loading_activity_main_view).post(new Runnable() {
                    @Override
                    public void run() {
                        handleChannelIntent();
                        viewModel.reportOaid();
                    }
                });
            } else {
                viewModel.reportOaid();
            }
            viewModel.reportPushStatus();
        }
    }

    @Override
    public boolean isSetActivityBackground() {
        return false;
    }

    /**
     * The first screen (the gender choice on a first start, else the splash) is added before the
     * dispatcher starts the storage and reader SDK tasks.
     */
    private void startInitTasks() {
        MartialAgent.uploadByPermissions();

        showSplashAd();

        new StartupScheduler()
                .addTask(new StorageDirInitTask())
                .addTask(new ReaderSdkInitTask(getApplication()))
                .start();
    }

    private void showSplashAd() {
        viewModel.resetUpdateFlags();
        // This can run from an asynchronous callback after the state is saved.
        // commitAllowingStateLoss avoids the IllegalStateException that commit() would throw then.
        // Until the gender choice has been made (is_first_guide_km), it comes instead of the splash.
        // The splash opens the teen home while teen mode is recorded (KEY_APP_RUN_MODEL 1).
        getSupportFragmentManager().beginTransaction()
                .add(R.id.loading_activity_main_view, isReady() ? GenderChooseFragment.newInstance(hasParam, paramValue)
                        : SplashAdFragment.newInstance(viewModel.getSettingInt("KEY_APP_RUN_MODEL") == 1, paramValue, isBackgroundLaunch()), "SplashAdFragment")
                .commitAllowingStateLoss();
        // push_turnon is logged only when notifications are enabled, each time the first fragment
        // is added.
        if (PermissionUtils.isNotificationEnabled(this)) {
            CommonMethod.sendPv(this, "push_turnon");
        }
    }

    /**
     * True selects the gender-choice fragment in showSplashAd. The background subclass returns
     * false, so it always gets the splash.
     */
    public boolean isReady() {
        return viewModel.isFirstGuide();
    }

    private boolean hasPermissions() {
        return PermissionUtils.hasPermissions(this, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    protected void initSubStatusBar() {

    }

    /**
     * Statistics consent is read as acceptance of the privacy tips.
     */
    private boolean hasStatisticsConsent() {
        return CommonMethod.isPrivacyTipsAccepted();
    }

    /**
     * A grant logs a total event plus one event for each listed phone-state or storage permission.
     * Below Q it sends the attribution statistics once when consent exists, then saves settings
     * and goes on to startup.
     */
    @Override
    public void onPermissionsGranted(List<String> perms) {
        permissionError = false;
        CommonMethod.statisticsEvent("permission_agree");
        CommonMethod.aggregateMartialEvent("launch_permission_confirm_click");
        if (!statsSent && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (hasStatisticsConsent()) {
                Statistics.sendEventImmediate(this, true, false);
                statsSent = true;
            }
        }
        if (perms != null) {
            if (perms.contains(Manifest.permission.READ_PHONE_STATE)) {
                CommonMethod.statisticsEvent("permission_agree_imei");
                CommonMethod.aggregateMartialEvent("launch_imeipermission_confirm_click");
            }
        }
        if (perms != null) {
            if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                CommonMethod.statisticsEvent("permission_agree_storage ");
                CommonMethod.aggregateMartialEvent("launch_storagepermission_confirm_click");
            }
        }

        viewModel.commitSettings();
        proceedAfterPermission();
    }

    /**
     * The shared end of all three permission outcomes, so a denial or an error never halts
     * startup.
     */
    private void proceedAfterPermission() {
        initSdks();
        startInitTasks();
    }

    /**
     * The denied list is stored and the same once-only statistics send as on grant is tried.
     * Refusal events are logged before startup continues as usual.
     */
    @Override
    public void onPermissionsDenied(List<String> perms) {
        deniedPermissions = perms;
        permissionError = false;
        if (!statsSent && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (hasStatisticsConsent()) {
                Statistics.sendEventImmediate(this, true, false);
                statsSent = true;
            }
        }

        CommonMethod.statisticsEvent("permission_refuse_total");
        CommonMethod.aggregateMartialEvent("launch_permission_cancel_click");
        if (perms != null) {
            if (perms.contains(Manifest.permission.READ_PHONE_STATE)) {
                CommonMethod.statisticsEvent("permission_refuse_imei");
                CommonMethod.aggregateMartialEvent("launch_imeipermission_cancel_click");
            }
        }

        if (perms != null) {
            if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                CommonMethod.statisticsEvent("permission_refuse_storage ");
                CommonMethod.aggregateMartialEvent("launch_storagepermission_cancel_click");
            }
        }

        viewModel.commitSettings();
        proceedAfterPermission();
    }

    @Override
    public void onPermissionsError(List<String> perms) {
        // Marking the error makes later permission-statement events use the no-ask variant.
        permissionError = true;
        viewModel.commitSettings();
        proceedAfterPermission();
    }

    public void sendPermissionStatementShow() {
        if (permissionError) {
            CommonMethod.statisticsEvent("permissionstatement_noask_show");
        } else {
            CommonMethod.statisticsEvent("permissionstatement_show");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 2, if permissions are still missing, only the statement event is logged
        // and startup is not triggered from here. Once they are held, the tips dialog is closed
        // and startup runs.
        if (requestCode == 2) {
            if (!hasPermissions()) {
                sendPermissionStatementShow();
            } else {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                permissionError = false;
                initSdks();
                startInitTasks();
            }
        }
    }

    @Override
    protected View createSuccessView() {
        return LayoutInflater.from(this).inflate(R.layout.loading_activity, null);
    }

    /**
     * False here. The background subclass returns true, which skips the consent dialog, the
     * re-entry checks, the UI reports, the clipboard check and the initSdks steps.
     */
    public boolean isBackgroundLaunch() {
        return false;
    }

    @Override
    protected boolean isShowAdLoading() {
        return false;
    }

    @Override
    protected boolean isNeedLoadCreateView() {
        return false;
    }

    @Override
    protected boolean isPushStartEnable() {
        return false;
    }

    @Override
    protected void initKMNightShadow() {
        if (CommonMethod.getBgIndex() == 3) {
            super.initKMNightShadow();
        }
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void inject() {

    }

    @Override
    protected boolean needInject() {
        return false;
    }

    /**
     * The first back press is consumed so the user cannot leave the launch screen. Repeat events
     * from a held key still reach the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isNavBarInterestedToDayNight() {
        return false;
    }

    /**
     * Sends attribution statistics at most once, only with consent and on foreground launches
     * below Android Q. It also needs the permissions to be held, or the device to be below Android
     * M, where runtime permissions do not apply.
     */
    @Override
    protected void statisticsOnResume() {
        if (hasStatisticsConsent()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasPermissions() && hasStatisticsConsent()) {
                if (!statsSent) {
                    if (!isBackgroundLaunch() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        Statistics.sendEventImmediate(this, true, false);
                        statsSent = true;
                    }
                }
            }
        }
    }

    /**
     * Background launches skip all three steps.
     */
    private void initSdks() {
        if (!isBackgroundLaunch()) {
            WebViewUtils.initWebEnvironment(this);
            viewModel.checkDataMigration();
            viewModel.initAds();
        }
    }

    public KMBook getLaunchBook() {
        return viewModel.getBook();
    }

    /**
     * A non-empty channel value is logged as an event name. If a token is present too, the whole
     * URI string is kept in the memory cache under a fixed key. A channel value returns early, so
     * the clipboard is parsed only when there is no URI or no channel.
     */
    private void handleChannelIntent() {
        if (getIntent() != null && getIntent().getData() != null) {
            //获取渠道id
            String channelID = getIntent().getData().getQueryParameter("channel");
            String token = getIntent().getData().getQueryParameter("token");
            if (!TextUtils.isEmpty(channelID)) {
                CommonMethod.statisticsEvent(channelID);
                if (!TextUtils.isEmpty(token)) {
                    MemoryCacheStore.getInstance().getMap().put("KM_BAIDU_TASK_TOKEN", getIntent().getData().toString());
                }
                return;
            }
        }
        HomeConfigModel.parseClipboardToken();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain in the foreground, not only the first.
        if (hasFocus) {
            if (!isBackgroundLaunch()) {
                HomeConfigModel.checkClipboardInBackground();
            }
        }
    }

    /**
     * Adds no extra values to the attribution send.
     */
    @Override
    public Map<String, Object> obtianSendValue() {
        return null;
    }

    /**
     * An exception while building the view model is swallowed, so the attribution registration is
     * still cleared.
     */
    @Override
    public void onSendSuccess() {
        try {
            if (viewModel == null) {
                viewModel = new LoadingViewModel();
            }
        } catch (Exception e) {
        }
        Statistics.clearExternalStatistics(MARKET_ATTRIBUTION_KEY);
    }

    @Override
    public void onSendFailed() {

    }
}
