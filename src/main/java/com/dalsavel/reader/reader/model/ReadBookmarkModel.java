/*
 * Wraps the bookmark list of the running reader in a Flowable.
 */
package com.dalsavel.reader.reader.model;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import com.km.repository.common.BaseModel;

import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class ReadBookmarkModel extends BaseModel {


    public Flowable<List<Bookmark>> getBookmark() {
        return Flowable.create(new FlowableOnSubscribe<List<Bookmark>>() {
            @Override
            public void subscribe(FlowableEmitter<List<Bookmark>> observableEmitter) throws Exception {
                // The list is read when a subscriber arrives, not when the Flowable is built. With
                // no reader instance the value stays null, and RxJava 2 emitters signal an error
                // for a null onNext instead of emitting it.
                List<Bookmark> bookmarks = null;
                FBReaderApp book = (FBReaderApp) FBReaderApp.Instance();
                if (book != null) {
                    bookmarks = book.getBookmarkList();
                }
                observableEmitter.onNext(bookmarks);
                observableEmitter.onComplete();
            }
        }, io.reactivex.BackpressureStrategy.BUFFER);
    }
}
