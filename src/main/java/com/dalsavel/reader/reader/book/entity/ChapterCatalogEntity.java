package com.dalsavel.reader.reader.book.entity;

/**
 * One entry of a chapter catalogue.
 */
public class ChapterCatalogEntity {
}
