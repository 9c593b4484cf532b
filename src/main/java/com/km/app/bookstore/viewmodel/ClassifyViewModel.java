/*
 * Passes classify-screen requests through to ClassifyCategoryModel: the channel index, the filter
 * menu, the book list and the tag-filtered book list, plus a tab derived from the user's gender.
 * Only the two book-list methods apply SchedulerUtil's schedulers. The index and filter
 * observables come back exactly as the model builds them, so their callers choose the threads.
 */
package com.km.app.bookstore.viewmodel;

import io.reactivex.Observable;

import com.km.app.bookstore.model.ClassifyCategoryModel;
import com.km.app.bookstore.model.response.ClassifyBookListResponse;
import com.km.app.bookstore.model.response.ClassifyFilterResponse;
import com.km.app.bookstore.model.response.ClassifyResponse;
import com.km.repository.common.KMBaseViewModel;
import com.dalsavel.reader.util.SchedulerUtil;
import com.dalsavel.reader.user.model.UserModel;

import java.util.HashMap;

public class ClassifyViewModel extends KMBaseViewModel {

    private ClassifyCategoryModel classifyModel;

    public ClassifyViewModel() {
        classifyModel = new ClassifyCategoryModel();
    }

    //获取性别频道
    public String getGenderChannel() {
        // Only gender "2" gives "girl"; "1", null and any other value return this starting value.
        String tab = "";
        final String gender = UserModel.getGender();
        if ("1".equals(gender)) {
            tab = "";
        } else if ("2".equals(gender)) {
            tab = "girl";
        }
        return tab;
    }

    //获取分频道
    public Observable<ClassifyResponse> getClassifyChannels() {
        return classifyModel.loadClassifyIndex();
    }

    //获取顶部筛选条件
    public Observable<ClassifyFilterResponse> getFilters(HashMap<String,String> map) {
        return classifyModel.loadCategoryMenu(map);
    }

    //获取分类频道列表
    public Observable<ClassifyBookListResponse> getBookList(HashMap<String, String> map) {
        return classifyModel.loadCategoryList(map).compose(SchedulerUtil.applySchedulers());
    }

    //按筛选条件获取分类频道列表
    public Observable<ClassifyBookListResponse> getFilteredBookList(HashMap<String, String> map) {
        // Same parameter map as getBookList, but it is sent through loadTagList instead of
        // loadCategoryList.
        return classifyModel.loadTagList(map).compose(SchedulerUtil.applySchedulers());
    }
}
