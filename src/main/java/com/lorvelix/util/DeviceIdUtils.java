/*
 * Reads, caches and derives device identifiers for the SDK. getDeviceId picks one id by trying
 * sources in a fixed order that depends on the Android version, and it falls back to a random
 * value. Most getters check the unique cache first, read the platform only when the cached value
 * is empty, and store only non-empty results, so a failed read is retried on the next call. The
 * permission_upload flag in the common cache opens extra fallbacks in getDeviceId and getImsi.
 */
package com.lorvelix.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorvelix.storage.CacheRegistry;
import com.lorvelix.storage.CachePrefs;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.regex.Pattern;

/**
 * 获取各种id的工具类.
 *
 */
public class DeviceIdUtils {

    /**
     * Matches zero or more '0' characters, so both "" and "0000" match while "1230" does not.
     */
    private static Pattern zeroPattern = Pattern.compile("[0]*");

    // 按系统版本依次尝试imei、oaid、mac，都没有时生成随机标识
    public static String getDeviceId(Context context) {
        String deviceId = "";
        // On Q and above: IMEI, then OAID, then the wlan0 MAC, then a random value built by
        // appendRandomDigits with "#" and 10. No permission gate applies here, unlike the P and M
        // branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = getImei(context);
            // An IMEI of all zeros counts as missing. An empty IMEI fails both tests, because
            // isNotZero("") is false.
            if (TextUtils.isEmpty(deviceId) || !isNotZero(deviceId)) {
                deviceId = getOaid(context);
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = readWlanMac(context);
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = DeviceUtils.appendRandomDigits("#", 10);
                    }
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            deviceId = getImei(context);
            if (TextUtils.isEmpty(deviceId) || !isNotZero(deviceId)) {
                // 是否允许上传权限敏感数据.
                if (isPermissionUploadEnabled(context) || DeviceUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    deviceId = getOaid(context);
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = readWlanMac(context);
                        if (TextUtils.isEmpty(deviceId)) {
                            deviceId = DeviceUtils.appendRandomDigits("#", 10);
                        }
                    }
                } else {
                    deviceId = "";
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 23
            deviceId = getImei(context);
            if (TextUtils.isEmpty(deviceId) || !isNotZero(deviceId)) {
                // 是否允许上传权限敏感数据.
                if (isPermissionUploadEnabled(context) || DeviceUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    deviceId = readWlanMac(context);
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = DeviceUtils.appendRandomDigits("#", 10);
                    }
                } else {
                    deviceId = "";
                }
            }
        } else { // 23以下
            deviceId = getImei(context);
            if (TextUtils.isEmpty(deviceId) || !isNotZero(deviceId)) {
                // Below M the MAC comes from WifiManager, not from the network interfaces.
                deviceId = getWifiMacAddress(context);
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = DeviceUtils.appendRandomDigits("#", 10);
                }
            }
        }
        return deviceId;
    }

    // 是否允许上传权限敏感数据.
    private static boolean isPermissionUploadEnabled(Context context) {
        CachePrefs spr = CacheRegistry.getCommonCache();
        return spr.getBoolean("permission_upload", false);
    }

    // 保存oaid
    public static void saveOaid(String oaid) {
        CachePrefs store = CacheRegistry.getUniqueCache();
        store.putString("oaid", oaid);
    }

    // 获取oaid，缓存为空且系统版本不低于min_oaid_sdk时从oaid工具读取
    public static String getOaid(Context context) {
        String oaid = "";
        CachePrefs store = CacheRegistry.getUniqueCache();
        oaid = store.getString("oaid", "");
        if (TextUtils.isEmpty(oaid)) {
            // The minimum SDK for an OAID lookup comes from the common cache and defaults to 29.
            // Below it the result is "", and nothing is cached.
            int minSdk = CacheRegistry.getCommonCache().getInt("min_oaid_sdk", 29);
            if (Build.VERSION.SDK_INT < minSdk) {
                oaid = "";
            } else {
                oaid = OaidHelper.getOaid(context);

                if (!TextUtils.isEmpty(oaid)) {
                    store.putString("oaid", oaid);
                }
            }
        }
        return oaid;
    }

    // 是否不全为0
    public static boolean isNotZero(String value) {
        return !(zeroPattern.matcher(value).matches());
    }

    // 获取imei
    public static String getImei(Context context) {
        String imei = "";
        CachePrefs store = CacheRegistry.getUniqueCache();
        imei = store.getString("imei", "");

        // A cached IMEI is returned without any permission check.
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        try {
            if (!(DeviceUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE))) {
                return imei;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return imei;
            }

            // Above P the IMEI is read only with carrier privileges. O through P use getImei, and
            // older versions use getDeviceId. Any exception leaves imei as it was, so the result
            // is "".
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                if (tm.hasCarrierPrivileges()) { // 具有运营商特权
                    imei = tm.getImei();
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 8.0.
                imei = tm.getImei();
            } else { //8.0下兼容
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(imei)) {
            store.putString("imei", imei);
        }
        return imei;
    }

    // 获取ANDROID_ID
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            if (context == null) {
                return androidId;
            }
            // 获取设备的16进制串码.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    // 获取设备序列号
    public static String getSerialNumber(Context context) {
        String serial = "";
        try {
            // From O on, the serial needs READ_PHONE_STATE, and "" is returned without it.
            // Exceptions are ignored and also give "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                if (DeviceUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    serial = Build.getSerial();
                }
            } else {
                serial = Build.SERIAL;
            }

        } catch (Exception ignored) {
        }
        return serial;
    }

    /**
     * get imsi.
     *
     * @return "" if error
     */
    public static String getImsi(Context context) {
        String imsi = "";
        // Always "" on Q and above, even when a value is cached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 29及以上不读取imsi
            return imsi;
        } else {
            CachePrefs store = CacheRegistry.getUniqueCache();
            try {
                imsi = store.getString("imsi", "");
                if (!TextUtils.isEmpty(imsi)) {
                    return imsi;
                }
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (DeviceUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                            imsi = tm.getSubscriberId();
                        }
                    } else {
                        imsi = tm.getSubscriberId();
                    }
                    // With the flag set and no subscriber id, a substitute is built: the SIM
                    // operator plus "@" plus the Android ID when an operator exists. Otherwise
                    // appendRandomDigits is called with "@" when the SIM is ready, or "#" when it
                    // is not, and 14. The substitute is cached below like a real IMSI, so later
                    // calls return the same value.
                    if (TextUtils.isEmpty(imsi) && isPermissionUploadEnabled(context)) {
                        // imsi 用@拼接.
                        String operator = tm.getSimOperator();
                        if (!TextUtils.isEmpty(operator)) {
                            imsi = operator + "@" + getAndroidId(context);
                        } else {
                            if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) { // 5
                                imsi = DeviceUtils.appendRandomDigits("@", 14);
                            } else {
                                imsi = DeviceUtils.appendRandomDigits("#", 14);
                            }
                        }
                    }
                }
            } catch (Exception e) {

                imsi = "";
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(imsi)) {
                store.put("imsi", imsi).apply();
            }
            // getSubscriberId may return null, so null is turned into "" here.
            return imsi == null ? "" : imsi;
        }
    }

    /*
     * 获得 ICCID
     */

    public static String getIccid(Context context) {
        String iccid = "";
        if (context == null) {
            return iccid;
        }
        CachePrefs store = CacheRegistry.getUniqueCache();
        iccid = store.getString("iccid", "");

        if (!TextUtils.isEmpty(iccid)) {
            return iccid;
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // Above M the permission is checked with context.checkSelfPermission, not
                // DeviceUtils.hasPermission as elsewhere.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        iccid = telephonyManager.getSimSerialNumber();
                    }
                } else {
                    iccid = telephonyManager.getSimSerialNumber();
                }
            }
        } catch (Exception e) {
            iccid = "";
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(iccid)) {
            store.put("iccid", iccid).apply();
        }
        return iccid == null ? "" : iccid;
    }

    // 获取mac
    public static String getMac(Context context) {
        // Below LOLLIPOP the MAC comes from WifiManager, otherwise from the wlan0 interface,
        // because readWlanMac returns "" below LOLLIPOP.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return getWifiMacAddress(context);
        } else {
            return readWlanMac(context);
        }
    }

    // 通过WifiManager获取mac，去掉冒号
    public static String getWifiMacAddress(Context context) {
        String macAddress = "";
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            macAddress = wifiInfo == null ? "" : wifiInfo.getMacAddress();
            // Colons are removed, so "AA:BB:CC" becomes "AABBCC". A null MAC or any exception
            // gives "".
            macAddress = macAddress == null ? "" : macAddress.replaceAll(":", "");
        } catch (Exception e) {
        }
        return macAddress.trim();
    }

    private static String readWlanMac(Context context) {
        String addr = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return addr;
        }
        try {
            Enumeration<NetworkInterface> allInterfaces = NetworkInterface.getNetworkInterfaces();
            while (allInterfaces.hasMoreElements()) {

                NetworkInterface networkInterface = allInterfaces.nextElement();
                // wlan0就是wifiMac地址
                if ("wlan0".equals(networkInterface.getName())) {
                    byte[] hardwareAddress = networkInterface.getHardwareAddress();

                    if (hardwareAddress == null || hardwareAddress.length == 0) {
                        continue;

                    }


                    StringBuilder buf = new StringBuilder();
                    for (byte b : hardwareAddress) {
                        // Each byte becomes two uppercase hex digits with no separator, and a
                        // negative byte formats as its unsigned value, so -1 gives "FF". A 6-byte
                        // address gives 12 characters.
                        buf.append(String.format("%02X", b));
                    }

                    return buf.toString();

                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addr;
    }

    // 获取通过getDeviceId读取的旧imei
    public static String getOldImei(Context context) {
        if (context == null) {
            return "";
        }
        CachePrefs store = CacheRegistry.getUniqueCache();
        // Uses its own key, old_imei, apart from getImei's cache, and calls getDeviceId without a
        // permission check. A SecurityException or any other exception returns "" uncached, so the
        // read is tried again next time.
        String imei = store.getString("old_imei", "");
        if (TextUtils.isEmpty(imei)) {
            try {
                imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                        .getDeviceId();
                if (!TextUtils.isEmpty(imei)) {
                    store.putString("old_imei", imei);
                }
            } catch (SecurityException e) {
                return "";
            } catch (Exception e) {
                return "";
            }
            if (imei == null) {
                imei = "";
            }
        }
        return imei;
    }
}
