/*
 * Builds an OkHttp form-urlencoded request body from a sorted key/value map, filled field by field
 * with put or from an object serialized through the shared Gson. Entries are written in key order
 * with URL-encoded values. Unless disableSign was called, a sign parameter is appended, computed
 * by SecurityUtils over the raw pairs. contentLength and writeTo both go through
 * writeOrCountBytes, so the length they report and the bytes they write come from the same
 * encoding.
 */
package com.km.repository.net.entity;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.km.core.signing.SecurityUtils;
import com.km.repository.cache.GsonManager;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import okio.Buffer;
import okio.BufferedSink;

public class KMRequestBody extends RequestBody {

    /**
     * TreeMap keeps keys sorted, so both the output and the signed string have a stable order;
     * created lazily by getBody.
     */
    TreeMap<String, String> body;
    boolean sign = true;

    private TreeMap<String, String> getBody() {
        if (body == null) {
            body = new TreeMap<>();
        }
        return body;
    }

    public void disableSign() {
        sign = false;
    }

    /**
     * Adds every top-level JSON field as its string form and skips empty values; a same-named key
     * already present is overwritten. If the JSON cannot be parsed, the exception is swallowed and
     * no more fields are added.
     */
    public <T> void create(T t) {
        String json = provideGson().toJson(t);
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            if (keys == null) {
                return;
            }
            while (keys.hasNext()) {
                String key = keys.next();
                String value = object.getString(key);
                if (!TextUtils.isEmpty(value)) {
                    getBody().put(key, value);
                }
            }
        } catch (JSONException e) {
        }
    }

    public KMRequestBody put(String key, String value) {
        getBody().put(key, value);
        return this;
    }

    @Override
    public long contentLength() throws IOException {
        return writeOrCountBytes(null, true);
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/x-www-form-urlencoded");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        writeOrCountBytes(sink, false);
    }

    private Gson provideGson() {
        return GsonManager.getInstance().getGson();
    }


    /**
     * When counting, writes into a throwaway Buffer and returns its size; otherwise writes into
     * the sink's buffer and returns 0. Example: {b=2, a="x y"} gives "a=x%20y&b=2&sign=…", signed
     * over "a=x yb=2".
     */
    private long writeOrCountBytes(BufferedSink sink, boolean countBytes) {

        long byteCount = 0L;
        Buffer buffer;
        if (countBytes) {
            buffer = new Buffer();
        } else {
            buffer = sink.buffer();
        }

        // A null or empty body writes nothing, not even sign, so its length is 0.
        if (body != null && !body.isEmpty()) {
            StringBuffer stringBuffer = new StringBuffer();
            Set<String> keys = body.keySet();
            int index = 0;
            for (String key : keys) {
                if (index > 0) {
                    buffer.writeByte('&');
                }
                String value = body.get(key);
                buffer.writeUtf8(key);
                buffer.writeByte('=');
                buffer.writeUtf8(Uri.encode(value));
                // The signed string uses unencoded values with no separator between pairs.
                stringBuffer.append(key).append("=").append(value);
                index++;
            }

            if (sign) {
                buffer.writeByte('&');
                buffer.writeUtf8("sign");
                buffer.writeByte('=');
                buffer.writeUtf8(SecurityUtils.sign(stringBuffer.toString()));
            }

        }

        if (countBytes) {
            byteCount = buffer.size();
            buffer.clear();
        }

        return byteCount;
    }
}
