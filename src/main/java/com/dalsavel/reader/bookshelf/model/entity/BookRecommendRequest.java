package com.dalsavel.reader.bookshelf.model.entity;

import java.util.List;

/**
 * Body of the shelf recommendation request: the ids already on the shelf and the user's gender.
 */
public class BookRecommendRequest {
    public List<String> shelf_book_ids;
    public String gender;

    public BookRecommendRequest(List<String> shelf_book_ids, String gender) {
        this.shelf_book_ids = shelf_book_ids;
        this.gender = gender;
    }
}
