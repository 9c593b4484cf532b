package com.dalsavel.reader.reader.book.bookmodel;

public class EpubBookModelPresenter {}
