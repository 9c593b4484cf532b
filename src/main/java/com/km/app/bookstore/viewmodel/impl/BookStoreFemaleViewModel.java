/*
 * Female book-store tab: requestData ignores page_no and always loads the boy/girl store with key
 * "2", the same value as PRIMARY_CATEGORY_ID_GIRL.
 */
package com.km.app.bookstore.viewmodel.impl;

import io.reactivex.Observable;

import com.km.app.bookstore.model.entity.BookStoreResponse;
import com.km.app.bookstore.viewmodel.BaseBookStoreViewModel;

/**
 * 书城-女生
 */
public class BookStoreFemaleViewModel extends BaseBookStoreViewModel {

    @Override
    public Observable<BookStoreResponse> requestData(String page_no) {
        return repository.loadBoyGirlStore("2");
    }
}
