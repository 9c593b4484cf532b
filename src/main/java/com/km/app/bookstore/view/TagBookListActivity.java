/*
 * Lists the books of one tag, reusing the inherited classify book list screen and view model.
 */
package com.km.app.bookstore.view;

import io.reactivex.Observable;

import com.km.app.bookstore.model.response.ClassifyBookListResponse;
import com.dalsavel.reader.util.CommonMethod;

import java.util.HashMap;

public class TagBookListActivity extends BaseClassifyBookListActivity {

    @Override
    protected void onLoadData() {
        loadData();
    }

    @Override
    public Observable<ClassifyBookListResponse> buildRequest(HashMap<String, String> bodys) {
        // Writes the inherited id as tag_id and the device's imei_ip into the caller's map before
        // requesting the filtered list.
        bodys.put("tag_id", id);
        bodys.put("imei_ip", CommonMethod.getImeiIp());
        return viewModel.getFilteredBookList(bodys);
    }
}
