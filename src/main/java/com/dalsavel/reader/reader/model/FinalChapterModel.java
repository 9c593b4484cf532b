/*
 * Data access for the end-of-book screen: the final-chapter and prompt network calls, loading a
 * book and adding it to the shelf, shelf book ids, and a saved list of book ids already prompted.
 * getKMBook reads the book repository, falls back to the reading record, and saves whatever it
 * emits to the shelf. The prompted list is loaded by getPromptedList and then extended by
 * savePrompt, which writes it back to the general cache.
 */
package com.dalsavel.reader.reader.model;

import android.arch.lifecycle.LiveData;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.google.gson.reflect.TypeToken;
import com.km.app.app.entity.BaseGenericResponse;
import com.km.app.bookshelf.sync.BookShelfSyncManager;
import com.km.repository.cache.GsonManager;
import com.km.repository.common.BaseModel;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.database.book.BookRepository2;
import com.km.repository.database.entity.KMBook;
import com.km.repository.database.entity.KMBookRecord;
import com.km.repository.net.config.ServiceProvider;
import com.km.util.text.StringUtils;
import com.dalsavel.reader.reader.model.api.IFinalChapterApi;
import com.dalsavel.reader.reader.model.response.FinalChapterResponse;
import com.dalsavel.reader.reader.model.response.SuccessResponse;
import com.dalsavel.reader.util.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FinalChapterModel extends BaseModel {
    private IFinalChapterApi finalChapterApi;
    private BookShelfSyncManager bookshelfRecordRepository;
    private BookRepository2 bookRepository;
    /**
     * In-memory copy of the prompted ids, replaced on each getPromptedList and appended to by
     * savePrompt.
     */
    List<String> promptedList;

    public FinalChapterModel() {
        finalChapterApi = ServiceProvider.getInstance().getService(IFinalChapterApi.class);
        bookRepository = BookRepository2.getInstance();
    }

    public Observable<FinalChapterResponse> finalChapter(HashMap<String, String> map) {
        return finalChapterApi.finalChapter(map);
    }

    /**
     * Each emitted book is saved to the shelf with a fresh path and timestamp. If the repository
     * lookup errors, the record-based fallback is used; that fallback Observable is built as soon
     * as this method runs but subscribed only on error.
     */
    public Observable<KMBook> getKMBook(final KMBook current) {
        return bookRepository.getBook(current.getBookId(), current.getBookType())
                .flatMap(new Function<KMBook, ObservableSource<KMBook>>() {
                    @Override
                    public ObservableSource<KMBook> apply(KMBook kmBook) throws Exception {
                        if (kmBook == null) {
                            return findFromBookRecord(kmBook);
                        }
                        return Observable.just(kmBook);
                    }
                }).onErrorResumeNext(findFromBookRecord(current)).doOnNext(new Consumer<KMBook>() {
                    @Override
                    public void accept(KMBook kmBook) throws Exception {
                        saveToBookShelf(kmBook);
                    }
                });
    }

    /**
     * Rebuilds a KMBook from the stored reading record, copying its fields in constructor order; a
     * missing record or any error yields the given book unchanged, so this stream does not end in
     * an error.
     */
    protected Observable<KMBook> findFromBookRecord(final KMBook current) {
        return bookRepository.getRecordBook(current.getBookId()).map(new Function<KMBookRecord, KMBook>() {
            @Override
            public KMBook apply(KMBookRecord kmBookRecord) {

                if (kmBookRecord != null) {
                    return new KMBook(kmBookRecord.getBookId()
                            , kmBookRecord.getBookUrlId()
                            , kmBookRecord.getBookType()
                            , kmBookRecord.getBookName()
                            , kmBookRecord.getBookAuthor()
                            , kmBookRecord.getBookChapterId()
                            , kmBookRecord.getBookChapterName()
                            , kmBookRecord.getBookImageLink()
                            , kmBookRecord.getBookTimestamp()
                            , kmBookRecord.getBookPath()
                            , kmBookRecord.getBookVersion()
                            , kmBookRecord.getBookCorner()
                            , kmBookRecord.getBookLastChapterId()
                            , kmBookRecord.getAliasTitle());
                }
                return current;
            }
        }).onErrorReturnItem(current);
    }

    /**
     * Returns true once the add is started, not when it finishes, and the repository result is
     * ignored; a null book returns false.
     */
    public boolean saveToBookShelf(KMBook mBook) {
        if (mBook != null) {
            // Path is BOOKS_DIR followed by the book id; the timestamp is the current time in
            // milliseconds.
            mBook.setBookPath(AppConstants.StoragePaths.BOOKS_DIR + mBook.getBookId());
            mBook.setBookTimestamp(System.currentTimeMillis());
            bookRepository.addBook(true, mBook, false).subscribe(new KMDisposableObserver<Boolean>() {
                @Override
                public void doOnNext(Boolean aBoolean) {

                }
            });
            return true;
        }
        return false;
    }

    public Observable<List<String>> getBookshelfBookIds() {
        return bookRepository.getAllBookIds();
    }

    public Observable<LiveData<List<String>>> getBookshelfBookIdsOnLiveData() {
        return bookRepository.getAllBookIdsLiveData();
    }

    /**
     * Reads the stored JSON array of ids on each call; an empty or absent entry gives a new empty
     * list.
     */
    public List<String> getPromptedList() {
        String json = obtainGeneralCache().getString("KEY_FINAL_CHAPTER_PROMPT_LIST", "");
        if (StringUtils.isNotEmpty(json)) {
            promptedList = GsonManager.getInstance().getGson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        } else {
            promptedList = new ArrayList<>();
        }
        return promptedList;
    }

    /**
     * Works on the list last loaded by getPromptedList; if that was never called it starts empty
     * and the save replaces what was stored. Holds at most 50 ids: with 50 stored the oldest is
     * removed, then the new id is added. Duplicates are not checked.
     */
    public void savePrompt(String bookId) {
        if (promptedList == null) {
            promptedList = new ArrayList<>();
        }
        while (promptedList.size() >= 50) {
            promptedList.remove(0);
        }
        promptedList.add(bookId);
        obtainGeneralCache().putString("KEY_FINAL_CHAPTER_PROMPT_LIST", GsonManager.getInstance().getGson().toJson(promptedList));
    }

    public Observable<BaseGenericResponse<SuccessResponse>> prompt(String bookId, String chapterId) {
        return finalChapterApi.prompt(bookId, chapterId);
    }
}
