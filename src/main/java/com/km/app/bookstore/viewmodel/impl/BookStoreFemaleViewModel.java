package com.km.app.bookstore.viewmodel.impl;

import b.a.y;

import com.km.app.bookstore.model.entity.BookStoreResponse;
import com.km.app.bookstore.viewmodel.BaseBookStoreViewModel;

/**
 * 书城-女生
 */
public class BookStoreFemaleViewModel extends BaseBookStoreViewModel {

    @Override
    public y<BookStoreResponse> getBookStoreData(String page_no) {
        // page_no is ignored: every call requests the same channel, "2".
        return repository.getChannelData("2");
    }
}
