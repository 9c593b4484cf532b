/*
 * Routes log events to one of four LogDao stores picked by an integer mode, and gives the upload
 * path per-store queries, cleanup and counts. Writes in modes 1 and 2 share one five-minute quota,
 * crash writes in mode 4 use a separate quota, and memory writes in mode 3 use none. Before an
 * upload, putUploadParams deletes expired rows, picks a trim policy from device RAM and fills the
 * request parameters. isReady and needsUpload then report across all stores. The quota counters
 * and the chosen policy are plain fields of the singleton, updated without synchronization.
 */
package com.lorvelix.event;

import com.lorvelix.MartialAgent;
import com.lorvelix.bean.LogEvent;
import com.lorvelix.policy.CachePolicy;
import com.lorvelix.policy.LargeTrimPolicy;
import com.lorvelix.policy.MediumTrimPolicy;
import com.lorvelix.policy.StandardTrimPolicy;
import com.lorvelix.storage2.AggregateLogDao;
import com.lorvelix.storage2.DevLogStore;
import com.lorvelix.storage2.LogDao;
import com.lorvelix.storage2.LogDatabase;
import com.lorvelix.storage2.SqliteLogStore;
import com.lorvelix.util.DeviceUtils;

import java.util.HashMap;
import java.util.List;

// 这个类主要作用就是操作日志的，外部调用这个类的方法和处理方法。
public class LogManager {
    // 日志数据库存储
    private final LogDao memoryStorage;
    private final LogDao databaseStorage;
    private final LogDao fileStorage;
    private final LogDao crashStorage;

    /**
     * volatile, so a thread that sees a non-null instance in the unlocked check also sees a fully
     * constructed object.
     */
    private static volatile LogManager instance;
    /**
     * Chosen on the first putUploadParams call and reused on every later call.
     */
    private CachePolicy strategy;
    /**
     * Turns false once the write window reaches 3000 events and stays false until the window
     * restarts, so the over-quota report is sent at most once per window.
     */
    private boolean writable = true;
    /**
     * Start of the current write window in ms. It starts at zero, so the first checkWriteQuota
     * call always opens a new window.
     */
    private long windowStart;
    /**
     * Start of the current crash-write window in ms, used the same way by checkFlowQuota.
     */
    private long lastFlowTime;
    private int windowCount;
    private int flowCount;

    // 单例
    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    private LogManager() {
        // 把各种类型日志的存储类都创建出来待用
        memoryStorage = new LogDatabase(MartialAgent.getApplication());
        databaseStorage = new SqliteLogStore(MartialAgent.getApplication());
        fileStorage = new AggregateLogDao(MartialAgent.getApplication());
        crashStorage = new DevLogStore(MartialAgent.getApplication());
    }

    /**
     * 写入多条事件日志.
     *
     * @param logEvents List<LogEvent>
     * @param mode      写入模式
     */
    public void writeEvents(List<LogEvent> logEvents, int mode) {
        // The whole batch counts against the quota before the mode is checked, so a batch with an
        // unknown mode still uses quota. A rejected batch is dropped in full, never written in
        // part.
        if (!checkWriteQuota(logEvents.size())) {
            return;
        }
        switch (mode) {
        case 1:
            databaseStorage.insertAll(logEvents);
            break;
        case 2:
            fileStorage.insertAll(logEvents);
            break;
        default:
            break;
        }
    }

    /**
     * 写入单条日志事件.
     *
     * @param logEvent logEvent
     */
    public void writeEvent(LogEvent logEvent, int mode) {
        switch (mode) {
        case 1:
            // Modes 1 and 2 check the quota only inside their own case, so an unknown mode in
            // writeEvent costs no quota.
            if (!checkWriteQuota(1)) {
                return;
            }
            databaseStorage.insert(logEvent);
            break;
        case 2:
            if (!checkWriteQuota(1)) {
                return;
            }
            fileStorage.insert(logEvent);
            break;
        case 3:
            // Memory writes skip both quotas.
            memoryStorage.insert(logEvent);
            break;
        case 4:
            // Crash writes use their own window and count, separate from the one that database and
            // file writes share.
            if (!checkFlowQuota(1)) {
                return;
            }
            crashStorage.insert(logEvent);
            break;
        default:
            break;
        }
    }

    // 从各存储查询指定数目的日志
    public List<String> getMemoryLogs(int limit) {
        return memoryStorage.queryAggregated(limit);
    }

    public List<String> getDatabaseLogs(int limit) {
        return databaseStorage.queryAggregated(limit);
    }

    public List<String> getFileLogs(int limit) {
        return fileStorage.queryAggregated(limit);
    }

    public List<String> getCrashLogs(int limit) {
        return crashStorage.queryAggregated(limit);
    }

    // 删除各存储中已上传的日志
    public boolean hasDatabaseLogs() {
        // Each of these four returns its store's deleteUploaded result. As the code stands,
        // hasDatabaseLogs targets fileStorage and hasDatabaseLogsFlag targets databaseStorage.
        return fileStorage.deleteUploaded();
    }

    public boolean hasMemoryLogs() {
        return memoryStorage.deleteUploaded();
    }

    public boolean hasDatabaseLogsFlag() {
        return databaseStorage.deleteUploaded();
    }

    public boolean hasCrashLogs() {
        return crashStorage.deleteUploaded();
    }

    /**
     * 删除过期日志
     */
    public int getDroppedCount() {
        // memoryStorage takes no part in the expired purge. The sum is what the other three stores
        // report as deleted.
        int droppedCount = databaseStorage.deleteExpired();
        droppedCount += fileStorage.deleteExpired();
        droppedCount += crashStorage.deleteExpired();
        return droppedCount;
    }

    /**
     * 上传取log相关的附加参数
     *
     * @param upLogParams params
     */
    public void putUploadParams(HashMap<String, String> upLogParams) {
        // The purge runs first, so any trim below works on what is left after expired rows are
        // gone. deletetimelog is sent only when something was purged.
        int droppedLogs = getDroppedCount();
        if (droppedLogs > 0) {
            upLogParams.put("deletetimelog", String.valueOf(droppedLogs));
        }

        int ram = DeviceUtils.getTotalRamGb();
        // 可以设置大数据量，小数据量，中数据量，三种大小的日志类型
        if (strategy == null) {
            // RAM is read in whole GB. For example, 2 selects MediumTrimPolicy, 3 or 4 selects
            // StandardTrimPolicy and 6 selects LargeTrimPolicy. Because the choice is made once,
            // later RAM readings have no effect.
            if (ram <= 2) {
                strategy = new MediumTrimPolicy(databaseStorage, fileStorage, crashStorage);
            } else if (ram > 2 && ram <= 4) {
                strategy = new StandardTrimPolicy(databaseStorage, fileStorage, crashStorage);
            } else {
                strategy = new LargeTrimPolicy(databaseStorage, fileStorage, crashStorage);
            }
        }
        // When database space is low for the policy's maxSize, the database size is recorded
        // before trimming. Then the policy trims, and its return value is sent as orilognums.
        if (DeviceUtils.isDatabaseSpaceLow(MartialAgent.getApplication(), strategy.getMaxSize())) {
            upLogParams.put("overflow", "1");
            upLogParams.put("orifilesize", String.valueOf(DeviceUtils.getDatabaseSize(MartialAgent.getApplication())));
            int logsCount = strategy.trimToLimits();
            upLogParams.put("orilognums", String.valueOf(logsCount));
        } else {
            upLogParams.put("overflow", "0");
        }
        // filelimit is sent on both branches.
        upLogParams.put("filelimit", String.valueOf(strategy.getMaxSize()));
    }

    // 各存储是否都已删除已上传的日志
    public boolean isReady() {
        // Short-circuit order matters: memory is cleaned first, then fileStorage, databaseStorage
        // and crash. The first false skips the remaining deletes for this call.
        if (!(hasMemoryLogs() && hasDatabaseLogs() && hasDatabaseLogsFlag() && hasCrashLogs())) {
            return false;
        }
        return true;
    }

    // 判断是否需要上传日志
    public boolean needsUpload() {
        int memoryCount = memoryStorage.count();
        int databaseCount = databaseStorage.count();
        int fileCount = fileStorage.count();
        int crashCount = crashStorage.count();
        // 现在日志量
        int curCount = memoryCount + databaseCount + fileCount;
        // This parses as (crash >= 50 && cur <= 0) || cur > 0: any regular log triggers an upload,
        // while crash logs alone need at least 50. For example, cur 0 with crash 49 gives false,
        // cur 0 with crash 50 gives true, and cur 2 gives true whatever the crash count.
        return crashCount >= 50 && curCount <= 0 || curCount > 0;
    }

    public void clearStorages() {
        databaseStorage.resetLastId();
        fileStorage.resetLastId();
        memoryStorage.resetLastId();
        crashStorage.resetLastId();
    }

    // 写数据限制，5分钟内最多3000条，超出时上报一次
    private boolean checkWriteQuota(int n) {
        long now = System.currentTimeMillis();
        // Math.abs means a clock set back by five minutes or more also restarts the window.
        long d = Math.abs(now - windowStart);
        if (d >= 300000L) {
            windowStart = now;
            windowCount = 0;
            writable = true;
        }

        // n is added before the limit test, so the batch that crosses the limit is itself
        // rejected. For example, a count of 2990 plus a batch of 20 gives 3010: writable turns
        // false, the event is reported and false is returned. A later batch of 1 in the same
        // window returns false without reporting again.
        windowCount += n;

        if (windowCount >= 3000 && writable) {
            writable = false;
            HashMap<String, String> param = new HashMap<>();
            param.put("overevent", "1");
            MartialAgent.performanceEvent(MartialAgent.getApplication(), "insdk_#_#_write", param);
        }
        return writable;
    }

    // 5分钟时间窗口内最多写入1000条，超出后不再写入
    private boolean checkFlowQuota(int n) {
        long now = System.currentTimeMillis();
        long d = Math.abs(now - lastFlowTime);
        boolean flag = true;
        // A call that opens a new window returns true and is not added to the count. Inside the
        // window each call adds n, and false comes back once the sum reaches 1000, for example on
        // the 1000th single-event call after the opening one. Unlike the write quota, nothing is
        // reported.
        if (d >= 300000L) {
            lastFlowTime = now;
            flowCount = 0;
        } else {
            flowCount += n;
            if (flowCount >= 1000) {
                flag = false;
            }
        }
        return flag;
    }
}
