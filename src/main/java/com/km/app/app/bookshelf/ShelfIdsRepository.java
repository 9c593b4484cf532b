/*
 * Serves the shelf id string either from the shared cache reached through mModelManager or from
 * BookRepository2, and passes the database's live list of ids through unchanged. With caching on,
 * the first database result is stored under shelfIdsKey by doOnNext, and later calls read that
 * value back on an io scheduler instead of querying again.
 */
package com.km.app.app.bookshelf;

import android.arch.lifecycle.LiveData;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.km.repository.common.BaseModel;
import com.km.repository.database.book.BookRepository2;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 书架Model
 */
public class ShelfIdsRepository extends BaseModel {

    private final String shelfIdsKey = "globalBookShelfIds";
    private boolean useCache = true;

    private BookRepository2 database;

    public ShelfIdsRepository() {
    }

    public BookRepository2 getDatabase() {
        if (database == null){
            database = BookRepository2.getInstance();
        }
        return database;
    }

    /**
     * With the flag off, loadShelfIds neither reads nor writes the cache, and a value already
     * cached stays in place.
     */
    public void setUseCache(boolean flag){
        useCache = flag;
    }

    /**
     * Three paths: a cache hit, a cache miss that fills the cache, and a plain database read when
     * caching is off.
     */
    public Observable<String> loadShelfIds() {
        if (useCache){
            if (mModelManager.getCacheManager().containsKey(shelfIdsKey)){
                return Observable.fromCallable((Callable<String>) () ->
                        (String) mModelManager.getCacheManager().get(shelfIdsKey)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
            }else {
                return getDatabase().loadShelfIds(1).doOnNext((Consumer<String>) shelfIds ->
                        mModelManager.getCacheManager().put(shelfIdsKey, shelfIds));
            }
        }else {
            return getDatabase().loadShelfIds(1);
        }
    }

    public Observable<LiveData<List<String>>> getShelfIdsLiveData() {
        return getDatabase().observeShelfIds();
    }

}
