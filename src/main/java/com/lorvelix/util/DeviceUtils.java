/*
 * Static device helpers: a random digit suffix, a call-rate gate, a reflective permission check,
 * checks on the martial_db file size and a total RAM reading kept in the common cache.
 */
package com.lorvelix.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lorvelix.storage.CachePrefs;
import com.lorvelix.storage.CacheRegistry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;

public class DeviceUtils {

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private static String cachedValue = null;
    /**
     * Time of the last call that isCalledTooFrequently let through; it starts at 0, so the first
     * call always passes.
     */
    private static long lastCallTime;

    /**
     * 添加随机数
     */
    public static String appendRandomDigits(String exist, int length) {
        // The random text, e.g. 0.7316549, is split at the dot and the last length digits of the
        // fraction are appended, 549 for length 3. If the fraction is too short or the text is in
        // exponent form like 1.2E-5, the method recurses to draw again.
        String generate = String.valueOf(Math.random());
        StringBuilder builder = new StringBuilder(exist);
        if (generate.contains(".")) {
            String[] split = generate.split("\\.");
            if (split == null || split.length < 2 || split[1] == null || split[1].length() <= length || generate.contains("E")) {
                return appendRandomDigits(exist, length);
            } else {
                String genCnt = split[1].substring(split[1].length() - length, split[1].length());
                builder.append(genCnt);
            }
        } else {
            if (generate.length() <= length)
                return appendRandomDigits(exist, length);
            else {
                String genCnt = generate.substring(generate.length() - length, generate.length());
                builder.append(genCnt);
            }
        }
        return builder.toString();
    }



    /**
     * 检查调用频率, 是否在80ms之内
     */
    public static boolean isCalledTooFrequently() {
        long now = System.currentTimeMillis();
        long delta = now - lastCallTime;
        // Only a positive gap under 80 ms is rejected, and a rejected call leaves lastCallTime
        // alone, so the window counts from the last accepted call; a zero or negative gap is
        // accepted.
        if (0 < delta && delta < 80) {
            return true;
        }
        lastCallTime = now;
        return false;
    }

    /**
     * 检查授权
     */
    public static boolean hasPermission(Context context, String permission) {
        // Starts as granted: below Android M, or when the ContextCompat lookup or reflective call
        // throws, the result stays true.
        boolean result = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Class<?> clazzCompat = null;
                try {
                    clazzCompat = Class.forName("android.support.v4.content.ContextCompat");
                } catch (Exception e) {
                }
                if (clazzCompat == null) {
                    // Tried only when the support-library class is absent; if this one is absent
                    // too, forName throws and the outer catch keeps true.
                    clazzCompat = Class.forName("androidx.core.content.ContextCompat");
                }
                if (clazzCompat != null) {
                    Method checkPermission = clazzCompat.getMethod("checkSelfPermission", new Class[]{Context.class, String.class});
                    int permissionResult = (Integer) checkPermission.invoke(null, new Object[]{context, permission});
                    if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * martial_db 空间是否不足
     */
    public static boolean isDatabaseSpaceLow(Context context, long threshold) {
        File dbFile = context.getDatabasePath("martial_db");
        if (dbFile.exists()) {
            long freeSpace = dbFile.getUsableSpace();
            // A nonpositive free-space reading becomes threshold. The file is flagged when
            // min(free, threshold) is below its size: threshold 100 MB, free 50 MB, file 60 MB
            // gives 50 < 60, so true.
            if (freeSpace <= 0) freeSpace = threshold;
            long validSpace = Math.min(freeSpace, threshold);
            if (validSpace < dbFile.length()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前数据库的大小
     */
    public static long getDatabaseSize(Context context) {
        File dbFile = context.getDatabasePath("martial_db");
        if (dbFile.exists()) {
            return dbFile.length();
        }
        return 0;
    }


    public static int getTotalRamGb() {
        CachePrefs cache = CacheRegistry.getCommonCache();
        // A stored 0 means not yet measured; a failed read stores 0 again, so the next call
        // rereads the file.
        int ramGb = (Integer) cache.get("total_ram", 0);
        if (ramGb == 0) {
            String[] fields;
            String totalKb = null;
            try {
                FileReader fileReader = new FileReader("/proc/meminfo");
                BufferedReader reader = new BufferedReader(fileReader, 8192);
                // The first meminfo line reads like "MemTotal: 3882312 kB", so field 1 is
                // kilobytes; 3882312 / 1048576 is about 3.7, rounded up to 4.
                fields = reader.readLine().split("\\s+");
                totalKb = fields[1];
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (totalKb != null) {
                ramGb = (int) Math.ceil(Float.valueOf(totalKb) / (1024 * 1024));
            }
            cache.put("total_ram", ramGb).apply();
        }
        return ramGb;
    }

}
