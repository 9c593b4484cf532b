/*
 * Guards the app against repeated failed starts. init() runs once per main-process launch and
 * reads a persisted "started normally" flag and a stored abnormal-start count; when the flag shows
 * the last launch never reached a reset, it picks a recovery step by the count. It then stores the
 * flag as false and schedules resetFlags on a single-thread scheduler after 10 seconds. resetFlags
 * can also be called for a normal exit or a move to the background; it stores the flag as true,
 * zeroes the count and reports which recovery level the app survived. The flag and count live both
 * in fields and in the "sdk-config" preferences, and every write updates both.
 */
package com.km.app.app.safemode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.km.app.app.config.sdk.SdkSwitchManager;
import com.km.app.app.safemode.report.EventReporter;
import com.km.app.app.sdk.SdkConfigSync;
import com.km.app.app.sdk.SdkNetConfigWaiter;
import com.km.app.app.util.Logger;
import com.km.app.app.startup.task.util.ProcessUtils;
import com.km.core.cache.Preferences;
import com.km.core.convert.ThreadPoolManager;
import com.km.format.TextHelper;
import com.km.repository.cache.SharedPrefsManager;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.CommonMethod;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 安全模式管理
 */
public class SafeModeManager {

    /**
     * Returned by getReportType when a count/level pair has no report code; resetFlags sends no
     * event for it.
     */
    private static final String NO_TYPE = "-1";
    /**
     * A stored count of exactly this value makes init wait for network config.
     */
    private static final int LEVEL_SELF_REPAIR = 2;
    /**
     * A stored count of this value or more makes init sync the SDK config, but getReportType only
     * maps exactly this value.
     */
    private static final int LEVEL_RESET = 3;

    private SharedPreferences.Editor editor;
    private Preferences preferences;
    private ScheduledExecutorService scheduler;
    /**
     * Launch time in milliseconds, set by init only after every guard passes; stays 0 when init
     * returns early.
     */
    public static long startTime = 0;
    private Context context;
    /**
     * Holds -1 until init reads the stored count. If resetFlags runs first, -1 is non-zero, so it
     * stores 0 without a report because getReportType returns NO_TYPE for -1.
     */
    private int crashCount = -1;
    /**
     * Starts true, so a resetFlags call before init writes no flag.
     */
    private boolean normalStartFlag = true;
    private static volatile SafeModeManager instance;

    @SuppressLint("CommitPrefEdits")
    private SafeModeManager() {

        // Logging stays off until setSafeMode(true) turns it on.
        Logger.setEnabled(false);

        if (preferences == null) {
            preferences = SharedPrefsManager.getInstance().getPrefs(MainApplication.getContext(), "sdk-config");
            // resetFlags commits through this editor, while init and markNormalStartAndSchedule
            // write through the Preferences wrapper.
            editor = preferences.unwrap().edit();
        }
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static SafeModeManager getInstance() {
        if (instance == null) {
            synchronized (SafeModeManager.class) {
                if (instance == null) {
                    instance = new SafeModeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 安全模式初始化时间戳等
     *
     * @param application 使用安全模式的宿主程序Application对象
     */
    @SuppressLint("CommitPrefEdits")
    public void init(Context application) {


        if (application == null) {
            Logger.error("error: param application is null");
            return;
        }

        // Each early return leaves startTime at 0 and schedules no reset timer.
        if (!ProcessUtils.isMainProcess(application)) {
            Logger.error("error: only for MainProcess");
            return;
        }

        if (!CommonMethod.isPrivacyTipsAccepted()){
            return;
        }

        //安全模式是否开启
        if (!SdkSwitchManager.getInstance().isEnabled("15")) {
            Logger.error("Safe Mode is closed!");
            return;
        }

        context = application;
        //记录启动时间（毫秒级别）
        startTime = System.currentTimeMillis();

        if (preferences == null) {
            preferences = SharedPrefsManager.getInstance().getPrefs(context, "sdk-config");
        }

        // 获取正常启动flag
        normalStartFlag = preferences.getBoolean("", true);
        // 0正常启动   非0，标记非正常启动的次数（可根据这个值做相应降级）
        crashCount = preferences.getInt("", 0);
        Logger.info(TextHelper.concatNonNull(new String[]{
                "执行前：正常启动flag：", String.valueOf(normalStartFlag), ""
                        + crashCount})
        );

        //是否上次退出为非正常启动
        if (!normalStartFlag) {

            // Example: a stored count of 2 shows a toast, waits for network config and reports; 3,
            // 4 or more take the config-sync branch; 0 or 1 take no action here.
            if (crashCount == LEVEL_SELF_REPAIR) {
                Toast.makeText(context, "安全模式APP自修复，请稍后", Toast.LENGTH_LONG).show();
                Logger.info("");

                new SdkNetConfigWaiter().waitForNetConfig();
                reportEvent("");
            } else if (crashCount >= LEVEL_RESET) {
                Toast.makeText(context, "", Toast.LENGTH_LONG).show();
                Logger.info("");
                new SdkConfigSync().syncSdkConfig(context);
                reportEvent("");
            }
        }
        // Runs on every launch that passes the guards, whether or not a recovery branch ran.
        markNormalStartAndSchedule();
    }

    private void markNormalStartAndSchedule() {
        if (preferences == null) {
            preferences = SharedPrefsManager.getInstance().getPrefs(context, "sdk-config");
        }
        // Until resetFlags runs, a crash or kill leaves this false on disk, and the next init
        // reads that as an abnormal start.
        normalStartFlag = false;
        preferences.setBoolean("", false);
        Logger.info("执行完：正常启动flag置false，并启动10s计时器");
        scheduleReset();
    }


    /**
     * 定时任务，10秒后执行
     */
    public void scheduleReset() {

        // Created once and reused; each call schedules one more 10-second reset task.
        if (scheduler == null) {
            scheduler = new ScheduledThreadPoolExecutor(1, ThreadPoolManager.getInstance().getThreadFactory());
        }
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // Runs on the scheduler thread with level 1 (timer) and isUnanticipated false.
                resetFlags(1, false);
            }
        }, 10, TimeUnit.SECONDS);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns this so the call can be chained after getInstance().
     */
    public SafeModeManager setSafeMode(boolean isDebug) {
        Logger.setEnabled(isDebug);
        Logger.info("safeMode Mode : " + (isDebug ? "Debug" : "Release"));
        return this;
    }

    /**
     * 重置crash次数和当前正常的状态
     *
     * @param level 重置因子
     *              1，10s 后重置
     *              2，用户正常退出的时候重置
     *              3，切后台的时候重置
     */
    @SuppressLint("ApplySharedPref")
    public void resetFlags(int level, boolean isUnanticipated) {

        // Reopens storage if either handle is missing, using context, which is null if init never
        // got past its guards.
        if (preferences == null || editor == null) {
            preferences = SharedPrefsManager.getInstance().getPrefs(context, "sdk-config");
            editor = preferences.unwrap().edit();
        }

        //正常启动未置true的话
        if (!normalStartFlag) {
            editor.putBoolean("", true).commit();
            normalStartFlag = true;

            switch (level) {
                case 1:
                    Logger.info("重置：正常启动flag置true--计时器");
                    break;
                case 2:
                    Logger.info("重置：正常启动flag置true--用户正常退出");
                    break;
                case 3:
                    Logger.info("重置：正常启动flag置true--用户主动切到后台");
                    break;
                default:
                    break;
            }
        }

        //非正常启动规定时间内不崩溃
        if (crashCount != 0) {
            editor.putInt("", 0).commit();
            long time = System.currentTimeMillis();
            String type = getReportType(crashCount, level);
            //埋点
            crashCount = 0;
            // Example: count 3 reset by the timer (level 1) gives type "6" and a report; count 4
            // gives NO_TYPE, so the count is cleared without a report.
            if (!NO_TYPE.equals(type)) {
                Map<String, String> parameter = new HashMap<>(2);
                parameter.put("type", type);
                parameter.put("", String.valueOf(time));
                EventReporter.getInstance().report(parameter, isUnanticipated);
            }

            switch (level) {
                case 1:
                    Logger.info("");
                    break;
                case 2:
                    Logger.info("重置：标记数置0--用户正常退出");
                    break;
                case 3:
                    Logger.info("重置：标记数置0--用户主动切到后台");
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Maps the survived count and the reset trigger to a report code. Only counts of exactly 2 or
     * 3 with levels 1 to 3 yield a code, e.g. (2, 3) gives "3" and (3, 2) gives "10"; everything
     * else gives NO_TYPE.
     */
    private String getReportType(int crash, int level) {

        String ret = NO_TYPE;
        switch (level) {
            case 1: //计时器
                if (crash == LEVEL_SELF_REPAIR) {
                    ret = "4";
                } else if (crash == LEVEL_RESET) {
                    ret = "6";
                }
                break;
            case 2: //正常退出
                if (crash == LEVEL_SELF_REPAIR) {
                    ret = "9";
                } else if (crash == LEVEL_RESET) {
                    ret = "10";
                }
                break;
            case 3: //切后台
                if (crash == LEVEL_SELF_REPAIR) {
                    ret = "3";
                } else if (crash == LEVEL_RESET) {
                    ret = "5";
                }
                break;
            default:
                break;
        }
        return ret;
    }


    /**
     * Sends the event for init's recovery branches, stamped with the current time and with
     * isUnanticipated false.
     */
    private void reportEvent(String type) {
        Map<String, String> parameter = new HashMap<>(2);
        parameter.put("type", type);
        parameter.put("", String.valueOf(System.currentTimeMillis()));
        EventReporter.getInstance().report(parameter, false);
    }


}
