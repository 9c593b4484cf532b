/*
 * Counts click calls, and every fourth one adds 120 to a reading total kept in the default
 * preferences. When that total equals 3600, statistics are sent at once. The constructor registers
 * ReadExternalStatistics under the read_duration key after clearing any earlier registration.
 */
package com.dalsavel.reader.reader.model;

import com.km.core.cache.Preferences;
import com.km.repository.cache.PrefsCacheManager;
import com.dalsavel.reader.app.MainApplication;
import com.statistic2345.log.Statistics;

/**
 * 新用户1小时的记录时间的仓库
 */

public class UserReadStatisticRepository {
    private final long MAX = 3600;//认定要上报的时间
    private final int maxSaveTimes = 4;//30秒汇报一次，需要经过4次
    Preferences SpCache;
    private int times;//次数

    public UserReadStatisticRepository() {
        SpCache = PrefsCacheManager.getInstance().getDefaultPrefs();
        times = 1;
        Statistics.clearExternalStatistics("read_duration");
        Statistics.setExternalStatistics("read_duration",ReadExternalStatistics.getInstance());
    }

    public void click() {
        // times starts at 1, so clicks 1 to 3 raise it and the 4th resets it and saves. For
        // example, 30 such rounds from 0 give 30 × 120 = 3600 and trigger the send once. A total
        // that steps past 3600 never matches again.
        if (times == maxSaveTimes) {
            times = 1;
            long timer = SpCache.getLong("NEW_USER_FIRST_DAY_READING", 0L) + 120;//++ 2分钟
            SpCache.putLong("NEW_USER_FIRST_DAY_READING", timer);
            if (timer == MAX) {
                Statistics.sendEventImmediate(MainApplication.getContext(), true, true);
            }
        } else
            times++;

    }


}
