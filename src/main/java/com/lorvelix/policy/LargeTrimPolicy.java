/*
 * Keeps three LogDao stores within 12000, 31000 and 2000 rows by deleting the oldest rows over
 * each cap. It also reports a 6 MiB size limit.
 */
package com.lorvelix.policy;

import com.lorvelix.storage2.LogDao;

public class LargeTrimPolicy implements CachePolicy {
    private LogDao firstStore;
    private LogDao secondStore;
    private LogDao thirdStore;

    public LargeTrimPolicy(LogDao firstStore, LogDao secondStore,LogDao thirdStore) {
        this.firstStore = firstStore;
        this.secondStore = secondStore;
        this.thirdStore = thirdStore;
    }

    @Override
    public long getMaxSize() {
        // 6 * 1024 * 1024 = 6291456 bytes.
        return (6 * 1024 * 1024); //6M
    }

    @Override
    public int trimToLimits() {

        final int firstDatasaveCount = firstStore.count();
        final int secondaryDatasaveCount = secondStore.count();
        final int thirdDatasaveCount = thirdStore.count();

        // The counts are read once, before any deletion, so the return value is the total from
        // before the trim, not what remains. For example, 13000, 0 and 0 deletes 1000 rows from
        // the first store and returns 13000. When all three stores are empty, it returns 0.
        if ((firstDatasaveCount > 0 || secondaryDatasaveCount > 0) || thirdDatasaveCount > 0){
            if (firstDatasaveCount > 12000){
                firstStore.deleteOldest(firstDatasaveCount -12000);
            }
            if (secondaryDatasaveCount > 31000){
                secondStore.deleteOldest(secondaryDatasaveCount -31000);
            }
            if(thirdDatasaveCount>2000){
                thirdStore.deleteOldest(thirdDatasaveCount-2000);
            }
            return firstDatasaveCount + secondaryDatasaveCount + thirdDatasaveCount ;
        }
        return 0;
    }
}
