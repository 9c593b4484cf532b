/*
 * Builds a JSON object of device identifiers and keeps a persistent app uid. getIdentityJson
 * gathers fixed ids through DeviceIdUtils, then non-empty entries from the identity_property
 * cache, then ids from an optional external statistics provider. getUid returns the stored uid and
 * generates one through DeviceIdUtils.getDeviceId when the stored value is empty.
 */
package com.lorvelix.identity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lorvelix.MartialAgent;
import com.lorvelix.MartialManager;
import com.lorvelix.config.IExternalStatistics;
import com.lorvelix.storage.CachePrefs;
import com.lorvelix.storage.CacheRegistry;
import com.lorvelix.util.DeviceIdUtils;

import java.util.Map;

import org.json.JSONObject;

// 设备标识信息
public class IdentityManager {

    /**
     * The JVM initializes the holder class on first access, so the instance is created lazily and
     * only once, with no explicit locking.
     */
    public static class SingletonHolder {
        private static final IdentityManager instance = new IdentityManager();
    }

    public static IdentityManager getInstance() {
        return SingletonHolder.instance;
    }

    public JSONObject getIdentityJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // This log call runs getUid before the put below it, so uid generation, when needed,
            // happens here.
            Log.i("IdentityControl", "getIdentity: " + getUid(MartialAgent.getApplication()));
            jsonObject.put("uid", getUid(MartialAgent.getApplication()));
            jsonObject.put("oaid", DeviceIdUtils.getOaid(MartialAgent.getApplication()));
            jsonObject.put("imei", DeviceIdUtils.getImei(MartialAgent.getApplication()));
            jsonObject.put("preimei", DeviceIdUtils.getOldImei(MartialAgent.getApplication()));
            jsonObject.put("androidid", DeviceIdUtils.getAndroidId(MartialAgent.getApplication()));
            jsonObject.put("wmac", DeviceIdUtils.getMac(MartialAgent.getApplication()));
            jsonObject.put("imsi", DeviceIdUtils.getImsi(MartialAgent.getApplication()));
            jsonObject.put("iccid", DeviceIdUtils.getIccid(MartialAgent.getApplication()));
            jsonObject.put("serial", DeviceIdUtils.getSerialNumber(MartialAgent.getApplication()));

            // Later puts replace earlier keys: a cached property with the same name as a fixed id
            // overrides it, and external ids override both. Empty cached values are skipped, but
            // external values are not filtered.
            Map<String, String> identityMap = CacheRegistry.getCache("identity_property").getAll();
            for (String key : identityMap.keySet()) {
                if (TextUtils.isEmpty(identityMap.get(key))) {
                    continue;
                }
                jsonObject.put(key, identityMap.get(key));
            }

            IExternalStatistics externalStatistics = MartialManager.getInstance().getExternalStatistics();
            if (externalStatistics != null) {
                Map<String, String> otherIds = externalStatistics.obtainIdentityValue();
                if (otherIds != null && !otherIds.isEmpty()) {
                    for (Map.Entry<String, String> entry : otherIds.entrySet()) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops filling early, and the keys already put are still returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * synchronized so concurrent callers don't each generate and store a different id. An empty id
     * from getDeviceId is stored as is, and generation runs again on the next call.
     */
    public synchronized String getUid(Context context) {
        CachePrefs store = CacheRegistry.getUniqueCache();
        String uid = store.getString("app_uid", "");
        if (TextUtils.isEmpty(uid)) {
            uid = DeviceIdUtils.getDeviceId(context);
            store.putString("app_uid", uid);
        }
        return uid;
    }
}
