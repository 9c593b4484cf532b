/*
 * Builds the HTTP header maps that describe this device, app build and user session on outgoing
 * requests. buildBaseHeaders gathers the device and app fields. getHeaders adds the stored
 * AUTHORIZATION token. getHeadersForUrl does the same plus "QM-" entries and a permission code,
 * but only for hosts that pass isAllowedWebDomain. Most device fields stay "" until
 * CommonMethod.isPrivacyTipsAccepted returns true. Some values live in instance fields for the
 * life of the process, and others are persisted in the "com.qimao.readerfast" preferences so they
 * survive restarts.
 */
package com.km.repository.net.config;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.km.format.HashCapacityUtils;
import com.km.c.permission.PermissionUtils;
import com.km.c.shumei.ShumeiIdHelper;
import com.km.core.cache.Preferences;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.common.SimpleModel;
import com.km.util.device.DeviceUtils;
import com.km.util.text.StringUtils;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.shumei.ShumeiHelper;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.statistic2345.util.TJDeviceInfoUtil;

import java.net.URL;
import java.util.HashMap;
import java.util.Set;

public final class RequestHeaders extends SimpleModel {


    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and the JVM's class
     * initialization makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        private static final RequestHeaders INSTANCE = new RequestHeaders();
    }

    public static RequestHeaders getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Sent unchanged as the "app-version" header.
     */
    private final String appVersion = String.valueOf(10000);
    private final String platformCode = String.valueOf(2);

    /**
     * In-memory caches. Each getter refills its field whenever the field is empty, so a source
     * that returned "" is queried again on the next call.
     */
    private String imeiCache;
    private String uidCache;
    private String macCache;
    private String brandCache;
    private String modelCache;
    private String sysVersionCache;
    private Preferences prefs;
    private String permissionState;

    /**
     * mModelManager is not declared here, so it comes from SimpleModel; every getPref and putPref
     * call uses this store.
     */
    private RequestHeaders() {
        prefs = mModelManager.getPreferences("com.qimao.readerfast");
    }

    /**
     * Builds a new map on every call, so callers may modify it freely. AUTHORIZATION is "" when no
     * token is stored.
     */
    public HashMap<String, String> getHeaders() {
        HashMap<String, String> headersMap = buildBaseHeaders();
        String auth = getPref("AUTHORIZATION");
        headersMap.put("AUTHORIZATION", auth);
        return headersMap;
    }

    /**
     * Any URL that isAllowedWebDomain rejects gets an empty map, so those hosts receive none of
     * these values. For allowed hosts, each non-empty entry in the "km-network" preferences is
     * added with a "QM-" prefix; for example, stored key "token" with value "abc" becomes header
     * "QM-token: abc".
     */
    public HashMap<String, String> getHeadersForUrl(String url) {
        HashMap<String, String> headersMapForUrl = new HashMap<>();
        if (this.isAllowedWebDomain(url)) {
            HashMap<String, String> headersMap = buildBaseHeaders();
            headersMap.put("AUTHORIZATION", getPref("AUTHORIZATION"));
            try {
                Preferences prefs = PrefsCacheManager.getInstance().getPrefs(MainApplication.getContext(),
                        "km-network");
                if (prefs != null) {
                    String[] keys = prefs.allKeys();
                    if (keys != null && keys.length > 0) {
                        for (int i = 0, size = keys.length; i < size; i++) {
                            String key = keys[i];
                            String value = prefs.getString(key, "");
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                key = StringUtils.concat(new String[]{"QM-", key});
                                headersMap.put(key, value);
                            }
                        }
                    }
                }
                headersMap.put("no-permiss", getPermissionState());
            } catch (Exception e) {
            }
            // If anything in the try throws, the exception is swallowed and the headers added up
            // to that point are still returned.
            headersMapForUrl = headersMap;
        }
        return headersMapForUrl;
    }

    /**
     * If a KEY_ALLOW_HEADER_WEB_DOMAIN set is stored, only exact host members of that set pass and
     * DomainChecker is not consulted; without the set, DomainChecker decides. A malformed URL, an
     * empty host or any exception gives false.
     */
    public boolean isAllowedWebDomain(String url) {
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            try {
                URL reqUrl = new URL(url);
                String host = reqUrl.getHost();
                Set<String> allowedDomains = prefs.getStringSet("KEY_ALLOW_HEADER_WEB_DOMAIN");
                if (!TextUtils.isEmpty(host)) {
                    result = allowedDomains == null ? DomainChecker.getInstance().isWhitelistedHost(host)
                            : allowedDomains.contains(host);
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    public String getImeiIp() {
        return getPref("KEY_IMEI_IP");
    }

    private HashMap<String, String> buildBaseHeaders() {
        // Sized for 21 entries: the 20 keys put below plus the AUTHORIZATION that getHeaders and
        // getHeadersForUrl add.
        HashMap<String, String> map = new HashMap<>(HashCapacityUtils.capacityForLoadFactor(21));
        map.put("uuid", getUuid());
        map.put("imei", getDeviceId());
        map.put("wlb-imei", getWlbImei());
        map.put("wlb-uid", getWlbUid());
        map.put("oaid", getOaid());
        map.put("device-id", ShumeiHelper.getToken());
        map.put("trusted-id", ShumeiIdHelper.getId());
        map.put("channel", getChannel());
        map.put("app-version", appVersion);
        map.put("application-id", "com.qimao.readerfast");
        map.put("mac", getMac());
        map.put("platform", "android");
        map.put("brand", getBrand());
        map.put("model", getModel());
        map.put("sys-ver", getSysVersion());
        map.put("client-id", getClientId());
        map.put("reg", getLoginRegIp());
        map.put("is-white", isWhite());
        map.put("hardware-id", getHardwareId());
        map.put("net-env", getNetEnv());
        return map;
    }

    /**
     * Before privacy acceptance this returns "" without caching, so the first call after
     * acceptance fetches the real value. A null result is kept as "", which is retried on the next
     * call.
     */
    public String getWlbUid() {
        if (!CommonMethod.isPrivacyTipsAccepted()) {
            return "";
        }
        if (TextUtils.isEmpty(uidCache)) {
            uidCache = TJDeviceInfoUtil.getUIDNoSave(MainApplication.getContext());
            if (uidCache == null) {
                uidCache = "";
            }

        }
        return uidCache;

    }

    private String getWlbImei() {
        if (!CommonMethod.isPrivacyTipsAccepted()) {
            return "";
        }
        if (TextUtils.isEmpty(imeiCache)) {
            imeiCache = TJDeviceInfoUtil.getIMEINoSave(MainApplication.getContext());
            if (imeiCache == null) {
                imeiCache = "";
            }

        }
        return imeiCache;
    }

    /**
     * Unlike the other device fields, this one has no privacy-acceptance check.
     */
    private String getSysVersion() {
        if (TextUtils.isEmpty(sysVersionCache)) {
            sysVersionCache = DeviceUtils.getOsVersion();
        }
        return sysVersionCache;
    }

    private String getModel() {
        if (!CommonMethod.isPrivacyTipsAccepted()) {
            return "";
        }
        if (TextUtils.isEmpty(modelCache)) {
            modelCache = DeviceUtils.getModel();
        }
        return modelCache;
    }

    private String getBrand() {
        if (!CommonMethod.isPrivacyTipsAccepted()) {
            return "";
        }
        if (TextUtils.isEmpty(brandCache)) {
            brandCache = DeviceUtils.getBrand();
        }
        return brandCache;
    }

    private String getMac() {
        if (!CommonMethod.isPrivacyTipsAccepted()) {
            return "";
        }
        if (TextUtils.isEmpty(macCache)) {
            macCache = DeviceUtils.getMacAddress();
        }
        return macCache;
    }

    // Caches a code "0" to "3" for the combination of the two permission checks.
    private String getPermissionState() {
        // Because the code is computed only once, permissions granted or revoked later are not
        // reflected for the rest of the process.
        if (!TextUtils.isEmpty(permissionState)) {
            return permissionState;
        }
        // Codes: "0" means storage and phone both granted, "1" phone only, "2" storage only, "3"
        // neither.
        if (CommonMethod.hasStoragePermission(MainApplication.getContext()) && hasPhonePermission()) {
            permissionState = "0";
            return permissionState;
        } else if (!CommonMethod.hasStoragePermission(MainApplication.getContext()) && hasPhonePermission()) {
            permissionState = "1";
            return permissionState;
        } else if (CommonMethod.hasStoragePermission(MainApplication.getContext()) && !hasPhonePermission()) {
            permissionState = "2";
            return permissionState;
        } else if (!CommonMethod.hasStoragePermission(MainApplication.getContext()) && !hasPhonePermission()) {
            permissionState = "3";
            return permissionState;
        }
        permissionState = "0";
        return permissionState;
    }

    private boolean hasPhonePermission() {
        return PermissionUtils.checkPermissions(MainApplication.getContext(), new String[]{Manifest.permission
                .READ_PHONE_STATE});
    }

    private String getNetEnv() {
        // A network type of 999 is sent as 4; every other value passes through, for example 1
        // becomes "1".
        int netEnv = NetworkMonitor2.getNetworkType();
        if (netEnv == 999) {
            netEnv = 4;
        }
        Logger.debug("net-env:" + netEnv, new Object[0]);
        return String.valueOf(netEnv);
    }

    private String getOaid() {
        return getPref("device_oaid");
    }

    private String getPref(String key) {
        return prefs.getString(key, "");
    }

    private void putPref(String key, String value) {
        prefs.putString(key, value);
    }

    /**
     * Persists the IMEI after the first read. An empty read is stored as "", and because the
     * stored value still tests empty, the read is repeated on the next call.
     */
    private String getDeviceId() {
        if (!CommonMethod.isPrivacyTipsAccepted()) {
            return "";
        }
        String deviceId = getPref("device_id");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtils.getImei(MainApplication.getContext());
            putPref("device_id", deviceId);
        }
        return deviceId;
    }

    /**
     * Follows the same persist-and-retry pattern as getDeviceId, but reads through readImei and
     * has no privacy check.
     */
    private String getWlbDeviceId() {
        String deviceId = getPref("wlb_device_id");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = readImei(MainApplication.getContext());
            putPref("wlb_device_id", deviceId);
        }
        return deviceId;
    }

    @NonNull
    private String getChannel() {
        return CommonMethod.getChannel();
    }

    /**
     * Persisted under "device_uuid_two" after the first non-empty fetch; a stored "" triggers a
     * fresh DeviceUtils call each time.
     */
    private String getUuid() {
        if (!CommonMethod.isPrivacyTipsAccepted()) {
            return "";
        }
        String androidUuid = getPref("device_uuid_two");
        if (androidUuid.equals("")) {
            androidUuid = DeviceUtils.getAndroidUuid(MainApplication.getContext());
            putPref("device_uuid_two", androidUuid);

        }
        return androidUuid;
    }

    /**
     * Uses the same persist pattern as getUuid, with the Android ID stored under "android_id".
     */
    private String getClientId() {
        if (!CommonMethod.isPrivacyTipsAccepted()) {
            return "";
        }
        String deviceUniqueId = getPref("android_id");
        if (deviceUniqueId.equals("")) {
            deviceUniqueId = DeviceUtils.getAndroidId(MainApplication.getContext());
            putPref("android_id", deviceUniqueId);
        }
        return deviceUniqueId;
    }

    private String getHardwareId() {
        if (!CommonMethod.isPrivacyTipsAccepted()) {
            return "";
        }
        String uuid = getPref("hardware_id");
        if (uuid.equals("")) {
            // Without READ_PHONE_STATE, or below API 26, nothing is stored, so
            // DeviceUtils.getDeviceUuid runs on every call.
            uuid = DeviceUtils.getDeviceUuid(MainApplication.getContext());
            // Only cached on API 26+ once READ_PHONE_STATE is granted
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && MainApplication.getContext().checkSelfPermission
                    (Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                putPref("hardware_id", uuid);
            }

        }
        return uuid;

    }

    /**
     * Returns "" when TelephonyManager is unavailable, when the ID is null or empty, or when the
     * call throws, such as the SecurityException raised without READ_PHONE_STATE. SuppressLint
     * only silences the lint check.
     */
    @SuppressLint("MissingPermission")
    @NonNull
    private String readImei(Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
                if (TextUtils.isEmpty(imei)) {
                    imei = "";
                }
            }
        } catch (Exception e) {
            imei = "";
        }
        return imei;
    }

    private String getLoginRegIp() {
        return getPref("KEY_LOGIN_REG_IP");
    }

    /**
     * Returns the stored KEY_IS_WHITE string as is, or "" when unset; buildBaseHeaders sends it as
     * the "is-white" header.
     */
    public String isWhite() {
        return getPref("KEY_IS_WHITE");
    }
}
