/*
 * Book-store tab whose requestData passes page_no straight to repository.loadPublish, so each page
 * is fetched by its number.
 */
package com.km.app.bookstore.viewmodel.impl;

import io.reactivex.Observable;

import com.km.app.bookstore.model.entity.BookStoreResponse;
import com.km.app.bookstore.viewmodel.BaseBookStoreViewModel;

/**
 * 书城-出版
 */
public class BookStorePublishViewModel extends BaseBookStoreViewModel {

    @Override
    public Observable<BookStoreResponse> requestData(String page_no) {
        return repository.loadPublish(page_no);
    }
}
