/*
 * Keeps three LogDao stores within 7500, 19500 and 1000 rows by deleting the oldest rows over each
 * cap. It also reports a 4 MiB size limit.
 */
package com.lorvelix.policy;

import com.lorvelix.storage2.LogDao;

public class StandardTrimPolicy implements CachePolicy {
    private LogDao firstStore;
    private LogDao secondStore;
    private LogDao thirdStore;

    public StandardTrimPolicy(LogDao firstStore, LogDao secondStore, LogDao thirdStore) {
        this.firstStore = firstStore;
        this.secondStore = secondStore;
        this.thirdStore = thirdStore;
    }

    @Override
    public long getMaxSize() {
        // 4 * 1024 * 1024 = 4194304 bytes.
        return (4 * 1024 * 1024); //4M
    }

    @Override
    public int trimToLimits() {

        final int firstDatasaveCount = firstStore.count();
        final int secondaryDatasaveCount = secondStore.count();
        final int thirdDatasaveCount = thirdStore.count();

        // The counts are taken before deleting, so the result is the total from before the trim.
        // For example, 8000, 20000 and 0 deletes 500 and 500 rows and returns 28000. When all
        // three stores are empty, it returns 0.
        if ((firstDatasaveCount > 0 || secondaryDatasaveCount > 0) || thirdDatasaveCount > 0){
            if (firstDatasaveCount > 7500){
                firstStore.deleteOldest(firstDatasaveCount -7500);
            }
            if (secondaryDatasaveCount > 19500){
                secondStore.deleteOldest(secondaryDatasaveCount -19500);
            }
            if(thirdDatasaveCount>1000){
                thirdStore.deleteOldest(thirdDatasaveCount-1000);
            }
            return firstDatasaveCount + secondaryDatasaveCount + thirdDatasaveCount ;
        }
        return 0;
    }
}
