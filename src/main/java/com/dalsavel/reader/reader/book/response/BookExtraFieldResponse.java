package com.dalsavel.reader.reader.book.response;

public class BookExtraFieldResponse {}
