package com.dalsavel.reader.reader.book.entity;

/**
 * A batch-purchase discount offered with a paid chapter.
 */
public class XSDiscountInfoEntity {
}
