package com.dalsavel.reader.reader.viewmodel;

import b.a.k_2;

import com.km.repository.common.KMBaseViewModel;
import com.dalsavel.reader.reader.model.ReadBookmarkModel;
import com.dalsavel.reader.util.SchedulerUtil;

import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;

public class ReadBookmarkViewModel extends KMBaseViewModel {
    private ReadBookmarkModel readBookmarkModel;

    public ReadBookmarkViewModel() {
        readBookmarkModel = new ReadBookmarkModel();
    }

    /**
     * Bookmarks are returned already wrapped by SchedulerUtil with the two schedulers given here,
     * so callers do not apply their own.
     */
    public k_2<List<Bookmark>> fetchBookmarks() {
        return SchedulerUtil.applySchedulers(readBookmarkModel.getBookmark(), b.a.m.a_2.b(), b.a.a.b.a_2.a());
    }
}
