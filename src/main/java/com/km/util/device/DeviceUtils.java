/*
 * Reads device identifiers and hardware facts from Android system services, Build fields and sysfs
 * files, turning missing data, missing permissions and exceptions into empty strings or fixed
 * fallbacks. getMemoryLevel ranks the device from total RAM, read by getTotalMemory, and a CPU
 * count that getCpuCount gets through parseCpuRange and countCpuDirs. getTotalMemory fills several
 * static caches in one pass, so its first readings are reused for the rest of the process, and
 * getMemoryKb relies on that pass.
 */
package com.km.util.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceUtils {





    @SuppressLint("MissingPermission")
    @NonNull
    public static String getImei(Context mContext) {
        String imei = null;
        // On API 26 and above the IMEI is tried first and the MEID second, while older releases
        // use getDeviceId. Every branch, including a null TelephonyManager and any exception from
        // these calls, ends in a non-null string that is empty when nothing was found.
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (null != tm) {
                    imei = tm.getImei();
                    if (TextUtils.isEmpty(imei)) {
                        imei = tm.getMeid();
                        if (TextUtils.isEmpty(imei)) {
                            imei = "";
                        }
                    }
                } else {
                    imei = "";
                }
            } else {
                if (null != tm) {
                    imei = tm.getDeviceId();
                    if (TextUtils.isEmpty(imei)) {
                        imei = "";
                    }
                } else {
                    imei = "";
                }
            }
        } catch (Exception e) {
            imei = "";
        }
        return imei;
    }

    @NonNull
    public static String getMacAddress() {
        String macSerial = null;
        StringBuffer buffer = new StringBuffer();
        NetworkInterface nif;
        try {
            // eth1 is checked before wlan0, so a device with both interfaces reports the eth1
            // address.
            nif = NetworkInterface.getByName("eth1");
            if (nif == null) {
                nif = NetworkInterface.getByName("wlan0");
            }
            if (nif != null) {
                byte[] macBytes = nif.getHardwareAddress();
                buffer = new StringBuffer();
                // getHardwareAddress can return null, which makes this loop throw a
                // NullPointerException and sends control to the catch, giving the fixed fallback.
                // Each byte prints as two uppercase hex digits and a colon, negative bytes as
                // unsigned, so bytes 0x0A and 0xAB build "0A:AB:".
                for (byte mac : macBytes) {
                    buffer.append(String.format("%02X:", mac));
                }
                int leng = buffer.length();
                // Drops the trailing colon, giving "0A:AB". An empty byte array skips this and
                // returns an empty string, not the fallback.
                if (leng > 0) {
                    buffer.deleteCharAt(buffer.length() - 1);
                }
                macSerial = buffer.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            macSerial = "02:00:00:00:00:02";
        }
        if (macSerial == null) {
            macSerial = "02:00:00:00:00:02";
        }
        return macSerial;
    }


    @NonNull
    public static String getAndroidUuid(Context context) {
        String androidId = getAndroidId(context);
        String imei = getImei(context);
        if (androidId == null) {
            androidId = "";
        }
        if (imei == null) {
            imei = "";
        }
        // An empty string comes back only when both sources are empty, and if just one is empty
        // its hash still forms half of the UUID.
        if (TextUtils.isEmpty(androidId) && TextUtils.isEmpty(imei)) {
            return "";
        }
        // Each String hash is an int widened into one 64-bit half, so hashes 1 and 2 give
        // "00000000-0000-0001-0000-000000000002", and a negative hash fills the upper 32 bits of
        // its half with ones. The same inputs always give the same string.
        UUID deviceUuid = new UUID(androidId.hashCode(), imei.hashCode());
        return deviceUuid.toString();
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? "" : androidId;
    }


    @NonNull
    public static String getDeviceUuid(Context context) {
        //android.os.Build规则
        String serial = "serial";
        // Fifteen characters: "35" and then one digit per Build field, the field's length modulo
        // 10, so a field of length 12 adds 2 and an empty one adds 0.
        String id = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
        try {
            // On API 26 and above the serial is read only when READ_PHONE_STATE is granted.
            // Without it serial keeps the literal set above, so devices with the same id string
            // get the same UUID.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean isReadPhoneStatePermission = context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                if (isReadPhoneStatePermission) {
                    serial = Build.getSerial();
                }
            } else {
                serial = Build.SERIAL;
            }
            UUID deviceUuid = new UUID(id.hashCode(), serial.hashCode());
            return deviceUuid.toString();
        } catch (Exception e) {
            UUID deviceUuid = new UUID(id.hashCode(), "serial".hashCode());
            return deviceUuid.toString();
        }
    }

    /**
     * 1,048,576 bytes, so the memory thresholds below are binary gigabytes and the top one is
     * 4,294,967,296 bytes.
     */
    private static final long BYTES_PER_MB = 1024L * 1024L;

    public static String getOsVersion() {
        String release = Build.VERSION.RELEASE;
        return TextUtils.isEmpty(release) ? "" : release.trim();
    }

    public static String getModel() {
        String model = Build.MODEL;
        return TextUtils.isEmpty(model) ? "" : model.trim();
    }

    public static String getBrand() {
        String brand = Build.BRAND;
        return TextUtils.isEmpty(brand) ? "" : brand.trim();
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
    /**
     *  获取内存级别
     */
    public static MemoryLevel getMemoryLevel(Context context) {
        if (cachedLevel != null) {
            return cachedLevel;
        }
        System.currentTimeMillis();
        // 获取手机内存信息
        long totalMemory = getTotalMemory(context);
        int cores = getCpuCount();

        // Ranks by RAM first and cores second: 3.5 GiB gives HIGH whatever the cores, 2.5 GiB with
        // 2 cores gives MIDDLE, and 1.5 GiB with 4 cores gives MIDDLE. The first level computed is
        // cached and returned from then on.
        if (totalMemory >= 4L * 1024L * BYTES_PER_MB) {
            // 内存大于4G
            cachedLevel = MemoryLevel.BEST;

        } else if (totalMemory >= 3L * 1024L * BYTES_PER_MB) {
            // 内存大于3G
            cachedLevel = MemoryLevel.HIGH;

        } else if (totalMemory >= 2L * 1024L * BYTES_PER_MB) {
            // 内存大于2G, 按cpu核数区分
            if (cores >= 4) {
                cachedLevel = MemoryLevel.HIGH;

            } else if (cores >= 2) {
                cachedLevel = MemoryLevel.MIDDLE;

            } else if (cores > 0) {
                cachedLevel = MemoryLevel.LOW;

            }
        } else if (totalMemory >= 1L * 1024L * BYTES_PER_MB) {
            // 内存大于1G, 按cpu核数区分
            if (cores >= 4) {
                cachedLevel = MemoryLevel.MIDDLE;

            } else if (cores >= 2) {
                cachedLevel = MemoryLevel.LOW;

            } else if (cores > 0) {
                cachedLevel = MemoryLevel.LOW;

            }
        } else {
            // 内存小于1G;
            if (totalMemory >= 0 && totalMemory < 1L * 1024L * BYTES_PER_MB) {
                cachedLevel = MemoryLevel.BAD;

            } else {
                cachedLevel = MemoryLevel.UN_KNOW;

            }
        }
        return cachedLevel;
    }

    /**
     * 获取最大内存, 单位为kb
     */
    public static int getMemoryKb(Context context) {
        // cachedMemoryClass is in megabytes, so 256 becomes 262,144 KB. A zero cache makes
        // getTotalMemory run for its side effect of setting the value.
        if (cachedMemoryClass != 0) {
            return cachedMemoryClass * 1024;
        }
        getTotalMemory(context);   //获取memory class
        return cachedMemoryClass * 1024;
    }

    /**
     * 返回手机内存大小
     */
    public static long getTotalMemory(Context context) {
        // Zero means not read yet, so if the system reports a total of 0 the query repeats on
        // every call.
        if (0 != DeviceUtils.cachedTotalMem) {
            return DeviceUtils.cachedTotalMem;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(memoryInfo);
        //总内存，单位为byte
        DeviceUtils.cachedTotalMem = memoryInfo.totalMem;
        //判定内存不足阈值
        cachedThreshold = memoryInfo.threshold;
        long maxHeapSize = Runtime.getRuntime().maxMemory();
        //应用可用内存，单位为mb
        if (maxHeapSize == Long.MAX_VALUE) {
            cachedMemoryClass = am.getMemoryClass();
        } else {
            cachedMemoryClass = (int) (maxHeapSize / BYTES_PER_MB);
        }
        return DeviceUtils.cachedTotalMem;
    }




    /**
     * 获取cpu的核数
     *
     * @return CPU核数
     */
    private static int getCpuCount() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }
        int count = 0;
        try {
            // Tries three sources in order, each only when the one before found nothing: the
            // possible range, the present range, then counting cpuN directories. A count of 0, or
            // any exception, ends as 1.
            int result = parseCpuRange(CPU_POSSIBLE_PATH);
            if (result == EMPTY_COUNT) {
                result = parseCpuRange(CPU_PRESENT_PATH);
            }
            if (result == EMPTY_COUNT) {
                result = countCpuDirs(CPU_DIR_PATH);
            }
            count = result;
        } catch (Exception ex) {
        }
        if (count == 0) {
            count = 1;
        }
        return count;
    }

    private static int parseCpuRange(String path) {
        int count = EMPTY_COUNT;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line = reader.readLine();
            reader.close();
            // Only a first line of the exact form 0-N is accepted, giving N + 1 CPUs, so "0-7"
            // yields 8. A lone "0", a list such as "0-3,6" or a missing file returns EMPTY_COUNT.
            if (line != null && line.matches("0-[\\d]+$")) {
                count = Integer.parseInt(line.substring(2)) + 1;
            }
        } catch (IOException ex) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                }
            }
        }
        return count;
    }

    private static int countCpuDirs(String path) {
        File[] files = new File(path).listFiles(CPU_DIR_FILTER);
        return files == null ? EMPTY_COUNT : files.length;
    }

    private static MemoryLevel cachedLevel = null;
    private static long cachedTotalMem = 0;
    private static long cachedThreshold = 0;
    private static int cachedMemoryClass = 0;
    private static final int EMPTY_COUNT = 0;
    private static final String MEMINFO_PATH = "/proc/meminfo";
    private static final String CPU_DIR_PATH = "/sys/devices/system/cpu/";
    private static final String CPU_POSSIBLE_PATH = "/sys/devices/system/cpu/possible";
    private static final String CPU_PRESENT_PATH = "/sys/devices/system/cpu/present";
    private static final FileFilter CPU_DIR_FILTER = new FileFilter() {
        @Override
        public boolean accept(final File pathname) {
            // The whole name must be cpu followed by exactly one digit, so cpu0 through cpu9 count
            // while cpu10 and cpufreq do not, and the directory count never exceeds 10.
            return Pattern.matches("cpu[0-9]", pathname.getName());
        }
    };

    public enum MemoryLevel {
        /**
         * Higher numbers mean a more capable device, from BEST at 5 down to BAD at 1, and UN_KNOW
         * uses -1.
         */
        BEST(5), HIGH(4), MIDDLE(3), LOW(2), BAD(1), UN_KNOW(-1);

        int level = -1;

        MemoryLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Vendors whose system settings differ from stock Android get the step-by-step guide.
     */
    public static boolean isNeedGuide() {
        // A null manufacturer becomes an empty string and yields false. The lowercased name is
        // checked for seven fixed substrings, so any longer name containing one of them also
        // matches.
        String brand = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return brand.contains("xiaomi") || brand.contains("huawei") || brand.contains("honor")
                || brand.contains("oppo") || brand.contains("vivo") || brand.contains("meizu")
                || brand.contains("360");
    }

    /**
     * Whether image lists sort by modification date; Xiaomi's gallery keeps DATE_ADDED unreliable.
     */
    public static boolean useDateModified() {
        // Uses exact case-insensitive equality rather than the substring test above, and gives
        // false for a null manufacturer.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
