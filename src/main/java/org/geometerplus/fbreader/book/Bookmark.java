package org.geometerplus.fbreader.book;

public class Bookmark {}
