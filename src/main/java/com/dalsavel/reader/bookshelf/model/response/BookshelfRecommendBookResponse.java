package com.dalsavel.reader.bookshelf.model.response;

import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.List;

/**
 * Books recommended for the shelf, chosen by the server from the shelf's ids and the gender.
 */
public class BookshelfRecommendBookResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<BookStoreBookEntity> books;

        public List<BookStoreBookEntity> getBooks() {
            return books;
        }
    }
}
