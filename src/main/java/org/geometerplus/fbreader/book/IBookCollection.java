package org.geometerplus.fbreader.book;

public interface IBookCollection<B> {}
