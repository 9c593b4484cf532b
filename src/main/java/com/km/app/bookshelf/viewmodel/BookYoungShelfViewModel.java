/*
 * Backs the minors' bookshelf screen with three StatusLiveData streams: the shelf list, a single
 * book and delete results. loadBookshelf observes a LiveData of books from BookShelfViewModel
 * using the owner passed to setLifecycleOwner. It maps every change into BookshelfEntity items,
 * and only the first item can be marked for continued reading. deleteBooks publishes a pair of the
 * needsRefresh flag and the result; on success it also syncs pending books and then clears them.
 * Each operation reports failure through postFailed on its own stream.
 */
package com.km.app.bookshelf.viewmodel;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.text.TextUtils;

import io.reactivex.annotations.Nullable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.km.app.app.entity.Pair;
import com.km.app.bookshelf.model.BookShelfViewModel;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.common.StatusLiveData;
import com.km.repository.database.entity.KMBook;
import com.km.widget.flowlayout.FlowDataMapper;
import com.dalsavel.reader.bookshelf.model.entity.BookshelfEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 未成年人书架 viewmodel
 */
public class BookYoungShelfViewModel extends KMBaseViewModel {
    public StatusLiveData<List<BookshelfEntity>> bookshelfListData = new StatusLiveData<>();
    public StatusLiveData<KMBook> bookLiveData = new StatusLiveData<>();
    /**
     * The first element is needsRefresh at the time of the delete, the second the delete result.
     */
    public StatusLiveData<Pair<Boolean, Boolean>> deleteResultLiveData = new StatusLiveData<>();
    /**
     * loadBookshelf needs this owner to observe the book list; while it is null, that load stops
     * before observing.
     */
    private LifecycleOwner lifecycleOwner;

    /**
     * 是否需要在删除完成后刷新
     */
    private boolean needsRefresh = false;

    /**
     * Source of all shelf queries and writes in this class.
     */
    private BookShelfViewModel bookshelfModel;

    public BookYoungShelfViewModel() {
        super();
        bookshelfModel = new BookShelfViewModel();
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * 询问删除书籍后是否需要刷新页面
     */
    public void setNeedsRefresh(boolean refresh) {
        needsRefresh = refresh;
    }

    public MutableLiveData<List<BookshelfEntity>> getBookshelfListData() {
        return bookshelfListData;
    }

    public StatusLiveData<Pair<Boolean, Boolean>> getDeleteResultLiveData() {
        return deleteResultLiveData;
    }

    public StatusLiveData<KMBook> getBookLiveData() {
        return bookLiveData;
    }

    /**
     * 加载书架列表
     */
    public void loadBookshelf() {
        // Queries books of type 1 through transformLocal. The emitted item is itself a LiveData,
        // so the lists arrive through its observer and not through this subscription.
        requestManager.transformLocal(bookshelfModel.queryBooksByType(1)).subscribe(new KMDisposableObserver() {
            @Override
            public void doOnNext(Object o) {
                observeBooks((LiveData<List<KMBook>>)o);
            }

            /**
             * 观察bookData
             */
            public void observeBooks(LiveData<List<KMBook>> bookData) {
                // setLifecycleOwner must have been called first; with no owner or no LiveData the
                // load stops here.
                if (bookData == null || lifecycleOwner == null) {
                    return;
                }
                bookData.observe(BookYoungShelfViewModel.this.lifecycleOwner, new Observer<List<KMBook>>() {
                    @Override
                    public void onChanged(@Nullable List<KMBook> kmBooks) {
                        loadEntities(kmBooks);
                    }

                    public void loadEntities(@Nullable List<KMBook> kmBooks) {
                        // Each list change is mapped through transformLocal and then published. A
                        // null result becomes an empty list, so observers get a list on success.
                        requestManager.transformLocal(Observable.just(kmBooks).map(new Function<List<KMBook>, List<BookshelfEntity>>() {
                            @Override
                            public List<BookshelfEntity> apply(List<KMBook> kmBooks) throws Exception {
                                return toEntities(kmBooks);
                            }

                            public List<BookshelfEntity> toEntities(List<KMBook> kmBooks) throws Exception {
                                return toBookshelfEntities(kmBooks);
                            }
                        })).subscribe(new KMDisposableObserver() {
                            @Override
                            public void doOnNext(Object o) {
                                publish((List<BookshelfEntity>) o);
                            }

                            public void publish(List<BookshelfEntity> entities) {
                                if (entities == null) {
                                    entities = new ArrayList<>();
                                }
                                bookshelfListData.setValue(entities);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                bookshelfListData.postFailed();
                            }
                        });
                    }
                });
            }
        });
    }

    private List<BookshelfEntity> toBookshelfEntities(List<KMBook> books) {
        FlowDataMapper<KMBook, BookshelfEntity> mapper = new FlowDataMapper<KMBook, BookshelfEntity>() {
            @Override
            public BookshelfEntity mappingNetToView(KMBook kmBook) {
                return toEntity(kmBook);
            }

            public BookshelfEntity toEntity(KMBook kmBook) {
                return new BookshelfEntity(kmBook.getBookId(), kmBook.getBookImageLink(), kmBook.getBookName(),
                        kmBook.getBookChapterName(), kmBook.getBookAuthor(), kmBook.getBookCorner(),kmBook.getBookOverType());
            }
        };

        List<BookshelfEntity> entities = mapper.mappingListNetToView(books);
        // Null or empty results are returned as they are, which also keeps books.get(0) from
        // running on an empty list.
        if (entities == null || entities.isEmpty()) {
            return entities;
        }
        // Entity 0 is paired with book 0, so this step relies on the mapper keeping the list
        // order.
        BookshelfEntity startEntity = entities.get(0);
        KMBook startBook = books.get(0);
        String lastChapterId = startBook.getBookLastChapterId();
        String bookChapterId = startBook.getBookChapterId();
        // The flag is set when the corner is 1. Otherwise it is set unless the exit type is 1 and
        // the last and current chapter ids are equal and non-empty. Example: corner 0, exit type 1
        // and ids "12"/"12" leave it unset, while exit type 2 with the same ids sets it.
        if (startBook.getBookCorner() == 1) {
            startEntity.setReadContinue(true);
        } else {
            boolean readChapterEquals = !TextUtils.isEmpty(lastChapterId) && !TextUtils.isEmpty(bookChapterId) && lastChapterId.equals(bookChapterId);
            if (startBook.getBookExitType() != 1 || !readChapterEquals) {
                startEntity.setReadContinue(true);
            }
        }
        return entities;
    }

    /**
     * 加载单本书数据
     */
    public void loadBook(String bookId) {
        // Uses transform, not transformLocal. The book goes to bookLiveData and failures to
        // postFailed.
        requestManager.transform(bookshelfModel.getBookById(bookId)).subscribe(new KMDisposableObserver() {
            @Override
            public void doOnNext(Object o) {
                publishBook((KMBook) o);
            }

            public void publishBook(KMBook book) {
                bookLiveData.setValue(book);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                bookLiveData.postFailed();
            }
        });
    }


    /**
     * 删除书籍
     */
    public void deleteBooks(List<String> idList, boolean synchronize) {
        // Deletion goes through addBooksToShelf with the ids and the synchronize flag.
        requestManager.transform(bookshelfModel.addBooksToShelf(idList, synchronize)).subscribe(new KMDisposableObserver() {
            @Override
            public void doOnNext(Object o) {
                onDeleted((Boolean) o);
            }

            public void onDeleted(Boolean result) {
                // A null Boolean result counts as false.
                result = result == null ? false : result;

                if (result) {
                    // On success, pending books are synced, and clearPendingBooks runs whether
                    // that sync succeeds or fails.
                    requestManager.transform(bookshelfModel.syncPendingBooks()).subscribe(new KMDisposableObserver() {
                        @Override
                        public void doOnNext(Object o) {
                            finishSync((Boolean) o);
                        }

                        public void finishSync(Boolean result) {
                            bookshelfModel.clearPendingBooks();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            bookshelfModel.clearPendingBooks();
                        }
                    });
                }
                // Published at once, without waiting for the sync above, and carries needsRefresh
                // as it is now.
                deleteResultLiveData.setValue(Pair.create(needsRefresh, result));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                deleteResultLiveData.postFailed();
            }
        });
    }
}
