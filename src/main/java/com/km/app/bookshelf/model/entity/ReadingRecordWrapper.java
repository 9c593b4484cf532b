/*
 * Pairs one reading-history entity with its KMBook and a position index. All three are set once in
 * the constructor and have getters but no setters.
 */
package com.km.app.bookshelf.model.entity;

import com.km.repository.database.entity.KMBook;

/**
 * 阅读记录数据类，包含Kmbook和阅读历史数据
 *
 */
public class ReadingRecordWrapper {

    KMBook book;
    ReadingRecordEntity readingRecordEntity;
    /**
     * position is stored as given, and nothing in this class checks its range.
     */
    int position;

    public ReadingRecordWrapper(ReadingRecordEntity entity, KMBook book, int position) {
        this.readingRecordEntity = entity;
        this.book = book;
        this.position = position;
    }

    public KMBook getBook() {
        return book;
    }

    public ReadingRecordEntity getReadingRecordEntity() {
        return readingRecordEntity;
    }

    public int getPosition() {
        return position;
    }
}
