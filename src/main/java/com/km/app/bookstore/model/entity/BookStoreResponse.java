/*
 * Book store response: data holds the payload, while mappedEntities, the boy and girl high-score
 * rows and headers, and highScoreStartPosition (default 0) hold row lists and headers kept
 * alongside it.
 */
package com.km.app.bookstore.model.entity;

import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.ArrayList;

public class BookStoreResponse extends BaseResponse {

    public BookStoreDataEntity data;

    public BookStoreDataEntity getData() {
        return data;
    }

    public ArrayList<BookStoreMapEntity> mappedEntities;

    public ArrayList<BookStoreMapEntity> boyHighScore;
    public ArrayList<BookStoreMapEntity> girlHighScore;
    public BookStoreSectionHeaderEntity boyHeaderEntity;
    public BookStoreSectionHeaderEntity girlHeaderEntity;

    public int highScoreStartPosition = 0;
}
