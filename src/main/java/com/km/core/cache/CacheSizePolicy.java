/*
 * Six cache size policies, each pairing a type constant with a size. The size is the app's memory
 * class in megabytes times a factor times 1024, truncated and capped at a maximum. A missing
 * ActivityManager returns the maximum directly.
 */
package com.km.core.cache;

import android.app.ActivityManager;
import android.content.Context;

public interface CacheSizePolicy {


    int TYPE_LARGE = 0;
    int TYPE_MEDIUM = 1;
    int TYPE_XLARGE = 2;
    int TYPE_XSMALL = 3;
    int TYPE_MINI = 4;
    int TYPE_SMALL = 5;


    int getType();


    int computeSize(Context context);


    /**
     * With a 64 MB memory class, 64 × 0.002 × 1024 truncates to 131, under the cap. At 256 MB the
     * raw 524 is capped to 150.
     */
    CacheSizePolicy LARGE_POLICY = new CacheSizePolicy() {

        private final static int MAX_SIZE = 150;
        private final static float MEMORY_FACTOR = 0.002f;

        @Override
        public int getType() {
            return TYPE_LARGE;
        }

        @Override
        public int computeSize(Context context) {

            final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am==null)return MAX_SIZE;


            final int memSize =(int) (am.getMemoryClass()*MEMORY_FACTOR*1024);

            return memSize>MAX_SIZE?MAX_SIZE:memSize;
        }
    };

    /**
     * At 64 MB the raw value is 524, capped to 80; the cap applies from a 10 MB memory class up.
     */
    CacheSizePolicy MEDIUM_POLICY = new CacheSizePolicy() {

        private final static int MAX_SIZE = 80;
        private final static float MEMORY_FACTOR = 0.008f;

        @Override
        public int getType() {
            return TYPE_MEDIUM;
        }

        @Override
        public int computeSize(Context context) {

            final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am==null)return MAX_SIZE;

            final int memSize =(int) (am.getMemoryClass()*MEMORY_FACTOR*1024);

            return memSize>MAX_SIZE?MAX_SIZE:memSize;
        }
    };


    /**
     * At 64 MB the result is 327. The cap of 500 is reached from 98 MB, and 256 MB gives 1310,
     * capped to 500.
     */
    CacheSizePolicy XLARGE_POLICY = new CacheSizePolicy() {

        private final static int MAX_SIZE = 500;
        private final static float MEMORY_FACTOR = 0.005f;

        @Override
        public int getType() {
            return TYPE_XLARGE;
        }

        @Override
        public int computeSize(Context context) {

            final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am==null)return MAX_SIZE;

            final int memSize =(int) (am.getMemoryClass()*MEMORY_FACTOR*1024);

            return memSize>MAX_SIZE?MAX_SIZE:memSize;
        }
    };

    /**
     * The factor 1/200 equals 0.005, as in XLARGE, but the cap is 30, so any memory class of 6 MB
     * or more gives 30.
     */
    CacheSizePolicy SMALL_POLICY = new CacheSizePolicy() {

        private final static int MAX_SIZE = 30;
        private final static float MEMORY_FACTOR = 1 / 200f;

        @Override
        public int getType() {
            return TYPE_SMALL;
        }

        @Override
        public int computeSize(Context context) {

            final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am==null)return MAX_SIZE;

            final int memSize =(int) (am.getMemoryClass()*MEMORY_FACTOR*1024);

            return memSize>MAX_SIZE?MAX_SIZE:memSize;
        }
    };
    /**
     * At 64 MB, 64 × 0.0008 × 1024 truncates to 52. The cap of 80 is reached from 98 MB, and 256
     * MB gives 209, capped to 80.
     */
    CacheSizePolicy XSMALL_POLICY = new CacheSizePolicy() {

        private final static int MAX_SIZE = 80;
        private final static float MEMORY_FACTOR = 0.0008f;

        @Override
        public int getType() {
            return TYPE_XSMALL;
        }

        @Override
        public int computeSize(Context context) {

            final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am==null)return MAX_SIZE;

            final int memSize =(int) (am.getMemoryClass()*MEMORY_FACTOR*1024);

            return memSize>MAX_SIZE?MAX_SIZE:memSize;
        }
    };
    /**
     * Same factor and cap as XSMALL, so both compute the same size; only the type differs.
     */
    CacheSizePolicy MINI_POLICY = new CacheSizePolicy() {

        private final static int MAX_SIZE = 80;
        private final static float MEMORY_FACTOR = 0.0008f;

        @Override
        public int getType() {
            return TYPE_MINI;
        }

        @Override
        public int computeSize(Context context) {

            final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am==null)return MAX_SIZE;

            final int memSize =(int) (am.getMemoryClass()*MEMORY_FACTOR*1024);

            return memSize>MAX_SIZE?MAX_SIZE:memSize;
        }
    };
}
