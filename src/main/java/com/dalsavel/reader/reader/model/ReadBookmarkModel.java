package com.dalsavel.reader.reader.model;

import b.a.k_2;
import b.a.l_2;
import b.a.m_2;

import com.km.repository.common.BaseModel;

import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class ReadBookmarkModel extends BaseModel {


    public k_2<List<Bookmark>> getBookmark() {
        return k_2.a(new m_2<List<Bookmark>>() {
            @Override
            public void subscribe(l_2<List<Bookmark>> observableEmitter) throws Exception {
                List<Bookmark> bookmarks = null;
                FBReaderApp book = (FBReaderApp) FBReaderApp.Instance();
                if (book != null) {
                    bookmarks = book.getBookmarkList();
                }
                observableEmitter.a(bookmarks);
                observableEmitter.j_();
            }
        }, b.a.b_2.BUFFER);
    }
}
