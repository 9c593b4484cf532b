package com.lorvelix.net;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Form fields, headers and an optional JSON body of one upload request; a non-empty jsonBody is
 * posted instead of the fields. Null keys and values are dropped.
 */
public class RequestParams {

    private final ConcurrentHashMap<String, String> formFields = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();
    public String jsonBody;

    public void put(String key, String value) {
        if (key != null && value != null) {
            formFields.put(key, value);
        }
    }

    public void putHeader(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }

    public ConcurrentHashMap<String, String> getFormFields() {
        return formFields;
    }

    public ConcurrentHashMap<String, String> getHeaders() {
        return headers;
    }
}
