package com.dalsavel.reader.reader.book.entity;

/**
 * The result of buying a run of chapters.
 */
public class BatchChapterBuyInfoEntity {
}
