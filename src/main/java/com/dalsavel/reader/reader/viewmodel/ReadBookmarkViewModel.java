/*
 * Hands the bookmark stream from ReadBookmarkModel to SchedulerUtil together with the IO scheduler
 * and the Android main-thread scheduler, and returns the resulting Flowable of bookmark lists.
 */
package com.dalsavel.reader.reader.viewmodel;

import io.reactivex.Flowable;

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

    public Flowable<List<Bookmark>> fetchBookmarks() {
        return SchedulerUtil.applySchedulers(readBookmarkModel.getBookmark(), io.reactivex.schedulers.Schedulers.io(), io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
