package org.geometerplus.fbreader.bookmodel;

public class BookModel {}
