/*
 * Keeps three LogDao stores within 5500, 13500 and 500 rows by deleting the oldest rows over each
 * cap. It also reports a 3 MiB size limit.
 */
package com.lorvelix.policy;

import com.lorvelix.storage2.LogDao;

public class MediumTrimPolicy implements CachePolicy {
    private LogDao firstStore;
    private LogDao secondStore;
    private LogDao thirdStore;

    public MediumTrimPolicy(LogDao firstStore, LogDao secondStore, LogDao thirdStore) {
        this.firstStore = firstStore;
        this.secondStore = secondStore;
        this.thirdStore = thirdStore;
    }

    @Override
    public long getMaxSize() {
        // 3 * 1024 * 1024 = 3145728 bytes.
        return (3 * 1024 * 1024); //3M
    }

    @Override
    public int trimToLimits() {

        final int firstDatasaveCount = firstStore.count();
        final int secondaryDatasaveCount = secondStore.count();
        final int thirdDatasaveCount = thirdStore.count();

        // The counts are taken before deleting, so the result is the total from before the trim.
        // For example, 0, 0 and 600 deletes the 100 oldest rows from the third store and returns
        // 600. When all three stores are empty, it returns 0.
        if ((firstDatasaveCount > 0 || secondaryDatasaveCount > 0) || thirdDatasaveCount > 0){
            if (firstDatasaveCount > 5500){
                firstStore.deleteOldest(firstDatasaveCount -5500);
            }
            if (secondaryDatasaveCount > 13500){
                secondStore.deleteOldest(secondaryDatasaveCount-13500);
            }
            if(thirdDatasaveCount>500){
                thirdStore.deleteOldest(thirdDatasaveCount-500);
            }
            return firstDatasaveCount + secondaryDatasaveCount + thirdDatasaveCount ;
        }
        return 0;
    }
}
