package com.dalsavel.reader.reader.book.entity;

public class ChapterCatalogEntity {}
