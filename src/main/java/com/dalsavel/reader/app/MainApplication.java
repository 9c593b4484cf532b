/*
 * Serves as the application entry point on top of TinkerApplication. onCreate stores the instance
 * and application context in statics, initializes the safe-mode and config managers, clears the
 * remote-config listener, records the version code and channel, and then runs initTask. initTask
 * registers the startup tasks with StartupScheduler and starts it. Only in the main process does
 * it then mark the screen helper for reset, run AppInitHelper and register
 * ActivityLifecycleTracker. The screen-timeout and idle-timer methods all delegate to one lazily
 * created ScreenTimeoutHelper.
 */
package com.dalsavel.reader.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;

import com.km.app.app.safemode.SafeModeManager;
import com.km.app.app.manager.config.ConfigManager;
import com.km.app.app.manager.remote.RemoteConfigManager;
import com.km.app.app.startup.scheduler.StartupScheduler;
import com.km.app.app.startup.BuglyInitTask;
import com.km.app.app.startup.task.CommonInitTask;
import com.km.app.app.startup.DataMigrationInitTask;
import com.km.app.app.startup.DeviceLevelInitTask;
import com.km.app.app.startup.EncryptionInitTask;
import com.km.app.app.startup.FbReaderInitTask;
import com.km.app.app.startup.FrescoInitTask;
import com.km.app.app.startup.LogInitTask;
import com.km.app.app.startup.MmkvInitTask;
import com.km.app.app.startup.NetworkMonitorInitTask;
import com.km.app.app.startup.OaidInitTask;
import com.km.app.app.startup.PlaceholderInitTask;
import com.km.app.app.startup.StatisticsInitTask;
import com.km.app.app.startup.StorageInitTask;
import com.km.app.app.startup.TrustedIdInitTask;
import com.km.app.app.startup.UmengInitTask;
import com.km.core.cache.Preferences;
import com.km.performance.annotations.DebugLog;
import com.km.repository.cache.PrefsCacheManager;
import com.dalsavel.reader.AppConfig;
import com.dalsavel.reader.util.AppInitHelper;
import com.dalsavel.reader.util.CommonMethod;
import com.tencent.tinker.loader.app.TinkerApplication;

import org.geometerplus.android.fbreader.libraryService.SQLiteBooksDatabase;

public class MainApplication extends TinkerApplication {

    public MainApplication() {
        // Passes the Tinker flags, the delegate application class name, the loader class name and
        // the verify flag to TinkerApplication.
        super(15, "com.dalsavel.reader.app.MainApplicationLike", "com.tencent.tinker.loader.TinkerLoader", false);
    }

    private static MainApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static MainApplication getInstance() {
        return instance;
    }

    private static Context mContext;
    public static final String DEFAULT_CHANNEL = "unknown";
    public static volatile SQLiteBooksDatabase FBReaderDataProvider;
    public static int INNER_VERSION_CODE;
    public static String UMENG_CHANNEL;

    /**
     * Also null before onCreate; afterwards it holds the application context rather than an
     * activity.
     */
    public static Context getContext() {
        return mContext;
    }


    private static Handler mMainThreadHandler = null;

    /**
     * Created on first use and bound to the main looper, whichever thread makes the call.
     */
    public static Handler getUiThreadHandler() {
        if (null == mMainThreadHandler) {
            mMainThreadHandler = new Handler(Looper.getMainLooper());
        }
        return mMainThreadHandler;
    }

    //production
    public static boolean isLogDebug = false;
    /**
     * Evaluated once at class initialization, so changing isLogDebug later does not update this
     * value.
     */
    public static boolean isOpenStatic = !isLogDebug;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that code run by the init steps below can already use getInstance and
        // getContext.
        instance = this;
        mContext = getApplicationContext();

        SafeModeManager.getInstance().init(mContext);

        ConfigManager.getInstance().init(mContext);

        RemoteConfigManager.getInstance().setListener(null);
        INNER_VERSION_CODE = AppConfig.CONFIG_VERSION_CODE;
        // Must be read before initTask, because the statistics, Bugly and trusted-id tasks take
        // the channel in their constructors.
        UMENG_CHANNEL = CommonMethod.getChannel();
        initTask();
    }


    @DebugLog
    private void initTask() {
        StartupScheduler.init(this);
        StartupScheduler scheduler = StartupScheduler.getInstance();
        // Tasks are registered in the listed order, and only PlaceholderInitTask goes through
        // addSyncTask; execute is called on the chain before the scheduler is started.
        scheduler.addTask(new MmkvInitTask(this))
                .addTask(new NetworkMonitorInitTask(this))
                .addSyncTask(new PlaceholderInitTask(this))
                .addTask(new CommonInitTask())
                .addTask(new DataMigrationInitTask(this))
                .addTask(new DeviceLevelInitTask())
                .addTask(new FrescoInitTask())
                .addTask(new EncryptionInitTask())
                .addTask(new LogInitTask())
                .addTask(new FbReaderInitTask(this))
                .addTask(new StorageInitTask(this))
                .addTask(new StatisticsInitTask(UMENG_CHANNEL))
                .addTask(new BuglyInitTask(UMENG_CHANNEL))
                .addTask(new TrustedIdInitTask(UMENG_CHANNEL))
                .addTask(new OaidInitTask(this))
                .addTask(new UmengInitTask())
                .execute();
        scheduler.start();

        // Secondary processes get only the scheduled tasks, with no lifecycle tracking and no
        // AppInitHelper.
        if (StartupScheduler.isMainProcess()) {
            // The pending reset makes the first stopIdleTimer call reread the timeout and post the
            // foreground event even though the idle timer never fired.
            getApplicationScreenHelper().setPendingReset(true);
            AppInitHelper.init(this);
            registerActivityLifecycleCallback();
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    protected void setStrictMode() {
        // Permits every thread-policy violation, while the VM policy detects all checks and only
        // logs them.
        StrictMode.setThreadPolicy(
                new StrictMode.ThreadPolicy.Builder().permitAll()
                        .build());
        StrictMode.setVmPolicy(
                new StrictMode.VmPolicy.Builder()
                        .detectAll()
                        .penaltyLog()//日志
                        .build());

    }

    /**
     * TargetApi(14) 以上使用该方法注册Activity生命周期
     *
     * @param callback
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        // Lets callers register their own callbacks in addition to the tracker registered below.
        registerActivityLifecycleCallbacks(callback);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback() {
        Preferences preferences = PrefsCacheManager.getInstance().getDefaultPrefs();
        // The tracker reads first-open statistics settings from these default preferences when the
        // app goes to the background.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(getApplicationContext(), preferences));
    }

    /**
     * @return 返回当前手机屏幕未操作熄屏时间
     */
    public int getSystemScreenOffTime() {
        // Returns the value cached when the helper was created or last refreshed by stopIdleTimer,
        // not a live read of the setting.
        return getApplicationScreenHelper().getScreenOffTimeout();
    }

    public void stopActivityTransitionTimer() {
        getApplicationScreenHelper().stopIdleTimer();
    }

    public void startActivityTransitionTimer() {
        getApplicationScreenHelper().startIdleTimer();
    }

    /**
     * Public and created lazily by the getter below, so code that reads the field directly can see
     * null.
     */
    public ScreenTimeoutHelper applicationScreenHelper;

    public ScreenTimeoutHelper getApplicationScreenHelper() {
        if (null == applicationScreenHelper) {
            applicationScreenHelper = new ScreenTimeoutHelper(this);
        }
        return applicationScreenHelper;
    }
}
