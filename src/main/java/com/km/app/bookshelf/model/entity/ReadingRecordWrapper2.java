package com.km.app.bookshelf.model.entity;

import java.util.List;

/**
 * A loaded list of reading records, or the error that stopped the load.
 */
public class ReadingRecordWrapper2 {

    private final List<ReadingRecordEntity> readingRecordEntities;
    private final Throwable throwable;

    public ReadingRecordWrapper2(List<ReadingRecordEntity> readingRecordEntities, Throwable throwable) {
        this.readingRecordEntities = readingRecordEntities;
        this.throwable = throwable;
    }

    public List<ReadingRecordEntity> getReadingRecordEntities() {
        return readingRecordEntities;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
