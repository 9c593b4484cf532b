/*
 * Passes requests straight to ClassifyApi for the category index, filter menu, category list and
 * tag list. Each method returns the API Observable unchanged, with no error mapping or caching.
 * The API comes from the ServiceProvider singleton, not from the model manager that the sibling
 * models use. The parameter maps are sent as query strings.
 */
package com.km.app.bookstore.model;

import io.reactivex.Observable;

import com.km.app.bookstore.model.api.ClassifyApi;
import com.km.app.bookstore.model.response.ClassifyBookListResponse;
import com.km.app.bookstore.model.response.ClassifyFilterResponse;
import com.km.app.bookstore.model.response.ClassifyResponse;
import com.km.repository.common.BaseModel;
import com.km.repository.net.config.ServiceProvider;

import java.util.HashMap;

public class ClassifyCategoryModel extends BaseModel {

    private ClassifyApi classifyApi;

    public ClassifyCategoryModel() {
        classifyApi = ServiceProvider.getInstance().getService(ClassifyApi.class);
    }

    public Observable<ClassifyResponse> loadClassifyIndex() {
        return classifyApi.fetchCategoryIndex();
    }

    public Observable<ClassifyFilterResponse> loadCategoryMenu(HashMap<String, String> params) {
        return classifyApi.fetchCategoryMenu(params);
    }

    public Observable<ClassifyBookListResponse> loadCategoryList(HashMap<String, String> params) {
        return classifyApi.fetchCategoryList(params);
    }

    public Observable<ClassifyBookListResponse> loadTagList(HashMap<String, String> params) {
        return classifyApi.fetchTagIndex(params);
    }
}
