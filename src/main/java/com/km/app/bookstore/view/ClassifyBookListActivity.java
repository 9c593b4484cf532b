/*
 * Requests a book list for one category type narrowed by a filter id. onLoadData starts the base
 * class's loadData. buildRequest fills the given body map with the type, the filters decoded from
 * the id and the device identifier, then asks the view model for the list.
 */
package com.km.app.bookstore.view;

import android.text.TextUtils;

import io.reactivex.Observable;

import com.km.app.bookstore.model.response.ClassifyBookListResponse;
import com.dalsavel.reader.util.CommonMethod;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Books of one category ("TYPE") narrowed by a filter id ("FILTERID").
 */
public class ClassifyBookListActivity extends BaseClassifyBookListActivity {

    private String type;

    @Override
    protected void inject() {
        super.inject();
        type = getIntent().getStringExtra("TYPE");
    }

    @Override
    protected void onLoadData() {
        loadData();
    }

    @Override
    public Observable<ClassifyBookListResponse> buildRequest(HashMap<String, String> bodys) {
        if (!TextUtils.isEmpty(type)) {
            bodys.put("type", type);
        }
        // Filters are added after type, so a filter key named "type" replaces it; imei_ip is set
        // last and always wins.
        putFilters(bodys);
        bodys.put("imei_ip", CommonMethod.getImeiIp());
        return viewModel.getBookList(bodys);
    }

    /**
     * The filter id is a JSON object of filter keys and values, e.g. {"category_id":"12"}.
     */
    private void putFilters(HashMap<String, String> bodys) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Each key of a JSON-object id becomes a body entry, e.g.
        // {"category_id":"12","sort":"hot"} adds both. An id that is not a JSON object, e.g. "12",
        // lands in the catch and is sent as category_id.
        try {
            JSONObject filters = new JSONObject(id);
            Iterator<String> keys = filters.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                bodys.put(key, filters.optString(key));
            }
        } catch (JSONException e) {
            bodys.put("category_id", id);
        }
    }
}
