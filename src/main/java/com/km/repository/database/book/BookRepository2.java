/*
 * Keeps the book shelf and the reading-history records in the local database and links them to a
 * few server calls. Most methods wrap one or a few DAO calls in a Callable handed to
 * scheduler.runOnDatabaseThread and return an Observable, usually a Boolean derived from a row
 * count or an insert id. The methods ending in Sync, and a few others, query on the caller's
 * thread instead. Adding stamps each book with a timestamp and a default path under BOOKS_DIR,
 * local files and URIs become books through buildBookFromPath, and the single and list deletes
 * also drop read positions through ReaderHelper and clear its position cache. Shelf sync, batch
 * download, chapter check and push report through preferences, EventBus events, ITaskCallBack or
 * Observables; one instance is shared through getInstance, and the closing methods forward to the
 * ones above.
 */
package com.km.repository.database.book;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import io.reactivex.Observable;

import com.km.app.bookshelf.sync.BookShelfSyncManager;
import com.km.app.home.model.api.HomeApi;
import com.km.app.home.model.entity.AddBookshelfEntity;
import com.km.format.TextHelper;
import com.km.format.download.DownloadHelper;
import com.km.format.download.api.DownloadListener2;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.database.entity.KMBook;
import com.km.repository.database.entity.KMBookRecord;
import com.km.repository.database.util.ReaderHelper;
import com.km.util.file.FileSizeUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.FileUtils;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.reader.book.api.ITaskCallBack;
import com.dalsavel.reader.reader.model.IChapterCheckManager;
import com.dalsavel.reader.reader.model.XSChapterCheckManager;
import com.dalsavel.reader.reader.model.api.FBReaderServerApi;
import com.dalsavel.reader.reader.model.response.BatchDownloadResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 书籍数据仓库层：提供书籍添加、更新、删除、查询操作（包括网络书籍和本地导入书籍）
 *
 */
public class BookRepository2 extends BaseRepository {

    private static final String TAG = "BookRepository";

    /**
     * True when a row matches both the id and the type. The lookup runs inside the Callable, so it
     * happens on the database thread rather than the caller's.
     */
    public Observable<Boolean> existsBook(final String bookId, final String bookType) {
        return scheduler.runOnDatabaseThread(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return database.bookDao().queryBook(bookId, bookType) != null;
            }
        });
    }

    /**
     * 删除书籍
     *
     * @param kmBook
     * @return
     */
    public Observable<Boolean> deleteBook(final KMBook kmBook) {
        // Success means the DAO did not return -1, and a null book skips the delete and yields
        // false. The saved read position for that id and type is removed as well. The position
        // cache is cleared in every case, even for a null book.
        return scheduler.runOnDatabaseThread(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean result = false;
                if (kmBook != null) {
                    result = database.bookDao().delete(kmBook) != -1;
                    ReaderHelper.deleteReadPosition(kmBook.getBookId(), kmBook.getBookType());
                }
                ReaderHelper.clearPositionCache();
                return result;
            }
        });
    }

    /**
     * Removes the rows in one DAO call and counts success only when the number removed equals the
     * list size; for example, three books with two rows removed gives false. Then, for each
     * non-null book, it drops the read position and, when cleanChapters is set, deletes the file
     * at its book path. A null or empty list skips all of this except the cache clear and returns
     * false.
     */
    public Observable<Boolean> deleteBooks(final List<KMBook> books, final boolean cleanChapters) {
        return scheduler.runOnDatabaseThread(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean result = false;
                if (books != null && books.size() > 0) {
                    result = (database.bookDao().deleteBooks(books) == books.size());

                    List<String> bookIds = new ArrayList<>(books.size());
                    for (KMBook book : books) {
                        if (book != null) {
                            bookIds.add(book.getBookId());
                            ReaderHelper.deleteReadPosition(book.getBookId(), book.getBookType());
                            if (cleanChapters) {
                                FileSizeUtil.deleteFile(book.getBookPath());
                            }
                        }
                    }

                    // Keeps the chapter delete from running with an empty id list, which happens
                    // when every entry in the list is null.
                    if (!bookIds.isEmpty()) {
                        database.chapterDao().deleteChapter(bookIds);
                    }
                }
                ReaderHelper.clearPositionCache();
                return result;
            }
        });
    }

    /**
     * 根据bookId删除对应的图书
     *
     * @param bookId
     * @return
     */
    public Observable<Boolean> deleteBookById(final String bookId) {
        return scheduler.runOnDatabaseThread(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean result = false;
                // An empty or null id skips the delete and gives false, though the position cache
                // is still cleared below.
                if (!TextUtils.isEmpty(bookId)) {
                    // Success only when exactly one row went away, so both zero and several
                    // matches report false.
                    result = database.bookDao().delete(bookId) == 1;
                    ReaderHelper.deleteReadPosition(bookId, "");
                }
                ReaderHelper.clearPositionCache();
                return result;
            }
        });
    }

    /**
     * Runs the query on the caller's thread, unlike the Observable methods, so the caller picks
     * the thread.
     */
    public List<String> getAllBookPaths() {
        return database.bookDao().queryAllBookPath();
    }

    /**
     * Emits true whenever the DAO call returns; no row count is checked.
     */
    public Observable<Boolean> deleteAllBooks() {
        return scheduler.runOnDatabaseThread(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                database.bookDao().deleteAllBooks();
                return true;
            }
        });
    }

    /**
     * Looks the book up by id, with "1" as the second query argument. getBookByIdSync runs the
     * same query on the caller's thread.
     */
    public Observable<KMBook> getBookById(final String bookId) {
        return scheduler.runOnDatabaseThread(new Callable<KMBook>() {
            @Override
            public KMBook call() throws Exception {
                return database.bookDao().queryBookById(bookId, "1");
            }
        });
    }

    public KMBook getBookByIdSync(final String bookId) {
        return database.bookDao().queryBookById(bookId, "1");
    }

    /**
     * The ids go straight to the DAO, so handling of a null or empty list is left to it.
     */
    public Observable<List<KMBook>> getBooksByIds(final List<String> bookIds) {
        return scheduler.runOnDatabaseThread(new Callable<List<KMBook>>() {
            @Override
            public List<KMBook> call() throws Exception {
                return database.bookDao().queryBooks(bookIds);
            }
        });
    }

    /**
     * 添加网络书籍到数据库中
     *
     * @param addBookshelf 是否需要添加到书架（总开关）
     * @param kmBook       书籍
     * @param isDownloaded 是否直接下载
     * @return
     */
    public Observable<Boolean> addBook(boolean addBookshelf, final KMBook kmBook, final boolean isDownloaded) {
        // Shelf sync is skipped for type "1", the type buildBookFromPath gives to books built from
        // a local file path, and whenever addBookshelf is false. It fires at once on the calling
        // thread, before the returned Observable is handed back.
        boolean isNetBook = addBookshelf && !"1".equals(kmBook.getBookType());
        if (isNetBook) {
            syncAddBookShelf();
        }

        return scheduler.runOnDatabaseThread(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean result = false;
                // Any path already on the book is replaced with BOOKS_DIR followed by the id, and
                // the timestamp is set to now. The download state becomes 1 only when isDownloaded
                // is true; otherwise it keeps whatever the caller set. The passed object is
                // changed in place.
                if (kmBook != null) {
                    //设置默认的路径
                    kmBook.setBookPath(AppConstants.StoragePaths.BOOKS_DIR + kmBook.getBookId());
                    kmBook.setBookTimestamp(System.currentTimeMillis());
                    if (isDownloaded) {
                        kmBook.setBookDownloadState(1);
                    }

                    // Any return other than -1 from insertBook counts as success.
                    result = database.bookDao().insertBook(kmBook) != -1;
                }

                return result;
            }
        });
    }

    /**
     * Same steps as addBook, but it emits the book's id when the insert did not return -1 and an
     * empty string otherwise.
     */
    public Observable<String> addBookAndGetId(boolean addBookshelf, final KMBook kmBook, final boolean isDownloaded) {
        boolean isNetBook = addBookshelf && !"1".equals(kmBook.getBookType());
        if (isNetBook) {
            syncAddBookShelf();
        }
        return scheduler.runOnDatabaseThread(new Callable<String>() {
            @Override
            public String call() throws Exception {
                boolean result = false;
                if (kmBook != null) {
                    //设置默认的路径
                    kmBook.setBookPath(AppConstants.StoragePaths.BOOKS_DIR + kmBook.getBookId());
                    kmBook.setBookTimestamp(System.currentTimeMillis());
                    if (isDownloaded) {
                        kmBook.setBookDownloadState(1);
                    }

                    result = database.bookDao().insertBook(kmBook) != -1;
                }
                return result ? kmBook.getBookId() : "";
            }
        });
    }

    /**
     * Calls the addBookshelf API only while the user is logged in and the preference flag is still
     * false. The flag is saved as true only when the reply carries status "1", which also posts a
     * USER_ADD_TO_BOOKSHELF event. Any other reply leaves the flag false, so a later call tries
     * again.
     */
    public void syncAddBookShelf() {
        if (CommonMethod.isLogin()) {
            boolean sync = mModelManager.getPreferences("").getBoolean("KEY_SYNC_ADD_BOOK_SHELF", false);
            if (!sync) {
                Observable<AddBookshelfEntity> observable = mModelManager.createApi(HomeApi.class, false).addBookshelf();
                mModelManager.applySchedulers(observable).subscribe(new KMDisposableObserver<AddBookshelfEntity>() {
                    @Override
                    public void doOnNext(AddBookshelfEntity entity) {
                        if (entity != null && entity.getData() != null) {
                            String status = entity.getData().getStatus();
                            if (!TextUtils.isEmpty(status) && "1".equals(status)) {
                                mModelManager.getPreferences("").saveBoolean("KEY_SYNC_ADD_BOOK_SHELF", true);
                                org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusManager(EventBusManager.USER_ADD_TO_BOOKSHELF));
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 添加书籍到数据库中;
     *
     * @param addBookshelf 是否需要添加到书架（总开关）
     * @param kmBooks      书籍
     * @return
     */
    public Observable<Boolean> addBooks(boolean addBookshelf, final List<KMBook> kmBooks) {
        // Unlike addBook, this sync does not look at book type: any true addBookshelf triggers it.
        if (addBookshelf) {
            syncAddBookShelf();
        }

        return scheduler.runOnDatabaseThread(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean result = false;
                if (kmBooks != null && !kmBooks.isEmpty()) {
                    long timeStamp = System.currentTimeMillis();
                    int index = 0;
                    // Books with no positive timestamp take a running clock that starts at now and
                    // grows by one per book. Books that already have one are moved earlier by ten
                    // per list position. With now = 1000 and timestamps [0, 5000, 0], book 0 gets
                    // 1000, book 1 gets 5000 - 10 = 4990 and book 2 gets 1002. Every book's path
                    // is reset to BOOKS_DIR plus its id.
                    for (KMBook kmBook : kmBooks) {
                        if (kmBook.getBookTimestamp() <= 0) {
                            kmBook.setBookTimestamp(timeStamp);
                        } else {
                            //按序号错开时间戳
                            kmBook.setBookTimestamp(kmBook.getBookTimestamp() - index * 10);
                        }
                        //设置默认的路径
                        kmBook.setBookPath(AppConstants.StoragePaths.BOOKS_DIR + kmBook.getBookId());
                        timeStamp += 1l;
                        index++;
                    }
                    //判断全部添加成功才是true
                    result = true;
                    // All-or-nothing check: the first -1 in the returned array turns the result
                    // false and stops the scan.
                    long[] resultArray = database.bookDao().insertBooks(kmBooks);
                    for (long currentResult : resultArray) {
                        if (Long.valueOf(currentResult) == -1) {
                            result = false;
                            break;
                        }
                    }

                }

                return result;
            }
        });
    }

    /**
     * Same stamping as addBooks, but it goes through insertBooksIgnore and never triggers a shelf
     * sync. Success means at least one entry in the result array is not -1: [-1, 7, -1] gives
     * true, [-1, -1] gives false.
     */
    public Observable<Boolean> addBooksIgnore(final List<KMBook> kmBooks) {
        return scheduler.runOnDatabaseThread(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean result = false;
                if (kmBooks != null && !kmBooks.isEmpty()) {
                    long timeStamp = System.currentTimeMillis();
                    int index = 0;
                    for (KMBook kmBook : kmBooks) {
                        if (kmBook.getBookTimestamp() <= 0) {
                            kmBook.setBookTimestamp(timeStamp);
                        } else {
                            //按序号错开时间戳
                            kmBook.setBookTimestamp(kmBook.getBookTimestamp() - index * 10);
                        }
                        //设置默认的路径
                        kmBook.setBookPath(AppConstants.StoragePaths.BOOKS_DIR + kmBook.getBookId());
                        timeStamp += 1l;
                        index++;
                    }
                    long[] resultArray = database.bookDao().insertBooksIgnore(kmBooks);
                    int sucNum = 0;
                    for (long currentResult : resultArray) {
                        if (Long.valueOf(currentResult) != -1) {
                            sucNum++;
                        }
                    }

                    result = sucNum != 0;
                }

                return result;
            }
        });
    }

    /**
     * The Observable emits the LiveData holder itself; the book list comes from observing that
     * holder.
     */
    public Observable<LiveData<List<KMBook>>> getAllBooksLiveData() {
        return scheduler.runOnDatabaseThread(new Callable<LiveData<List<KMBook>>>() {
            @Override
            public LiveData<List<KMBook>> call() throws Exception {
                return database.bookDao().queryAllBooksOnLiveData();
            }
        });
    }

    /**
     * Each path goes through buildBookFromPath, which drops empty paths and may reuse a book
     * already stored under that path. If no path yields a book, the method returns false without
     * inserting; otherwise any -1 in the insert results makes it false.
     */
    public Observable<Boolean> addBooksByPaths(final List<String> bookPaths) {
        return scheduler.runOnDatabaseThread(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean result = false;
                if (bookPaths != null && !bookPaths.isEmpty()) {
                    List<KMBook> bookList = new ArrayList<>();
                    for (String bookPath : bookPaths) {
                        KMBook book = buildBookFromPath(bookPath);
                        if (book != null) {
                            bookList.add(book);
                        }
                    }

                    //判断全部添加成功才是true
                    if (bookList.size() != 0) {
                        result = true;
                        long[] resultArray = database.bookDao().insertBooks(bookList);
                        for (long currentResult : resultArray) {
                            if (Long.valueOf(currentResult) == -1) {
                                result = false;
                                break;
                            }
                        }
                    }
                }

                return result;
            }
        });
    }

    /**
     * Resolves the URI to a file path, builds or reuses a book for it through buildBookFromPath,
     * and inserts it. The result is null when no book could be built or when the insert returned
     * -1.
     */
    @android.support.annotation.Nullable
    public Observable<KMBook> importBook(final Uri uri) {
        return scheduler.runOnDatabaseThread(new Callable<KMBook>() {
            @Override
            public KMBook call() throws Exception {
                KMBook kmBook = null;
                String bookPath = null;
                // A failure inside FileUtils.getPath is swallowed so that the fallbacks below
                // still run.
                try {
                    //获取文件路径
                    bookPath = FileUtils.getPath(MainApplication.getContext(), uri);
                } catch (Throwable ignore) {
                }
                // When no path came back, the raw URI path is used. For a content URI, the stream
                // is copied into the books folder and that copy's path is used instead.
                if (TextUtils.isEmpty(bookPath)) {
                    bookPath = uri.getPath();
                    if ("content".equals(uri.getScheme())) {
                        AssetFileDescriptor fd = null;
                        FileInputStream inputStream = null;
                        FileOutputStream os = null;
                        try {
                            //这个一般为content
                            fd = mApplication.getContentResolver().openAssetFileDescriptor(uri, "r");
                            inputStream = fd.createInputStream();
                            String folderPath = AppConstants.StoragePaths.BOOKS_DIR_NO_SLASH;
                            // Only the parent and the folder itself are created, with one mkdir
                            // each. If a directory higher up does not exist, opening the output
                            // below throws, and the catch falls back to the URI path.
                            File file = new File(folderPath);
                            File parentDir = file.getParentFile();
                            if (!parentDir.exists()) {
                                parentDir.mkdir();
                            }

                            if (!file.exists()) {
                                file.mkdir();
                            }

                            // The name is the last segment of the URI path; for example, a path
                            // ending in /docs/novel.txt gives novel.txt, and an empty name becomes
                            // default.txt. A file of the same name already in the folder is
                            // overwritten, since FileOutputStream truncates it.
                            String fileName = new File(uri.getPath()).getName();
                            if (TextUtils.isEmpty(fileName)) {
                                fileName = "default.txt";
                            }
                            bookPath = folderPath + "/" + fileName;

                            os = new FileOutputStream(bookPath);
                            // Copies in 1024-byte chunks until read returns -1 at the end of the
                            // stream.
                            byte[] buf = new byte[1024];
                            int len;
                            while ((len = inputStream.read(buf)) != -1) {
                                os.write(buf, 0, len);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            bookPath = uri.getPath();
                        } finally {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (os != null) {
                                os.close();
                            }
                            if (fd != null) {
                                fd.close();
                            }
                        }
                    }
                }
                // buildBookFromPath returns null for an empty path, and then nothing is inserted.
                kmBook = buildBookFromPath(bookPath);

                if (kmBook != null) {
                    if (database.bookDao().insertBook(kmBook) == -1) {
                        kmBook = null;
                    }
                }

                return kmBook;
            }
        });
    }

    /**
     * 更新书籍的下载信息
     *
     * @param newBook
     * @return
     */
    public Observable<Boolean> updateBookDownloadState2(final KMBook newBook) {
        // Writes only the download state of the row matching the book's id and type; true only
        // when exactly one row changed.
        return scheduler.runOnDatabaseThread(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return database.bookDao().updateBookDownloadState(newBook.getBookId(), newBook.getBookType(),
                        newBook.getBookDownloadState()) == 1;
            }
        });
    }

    /**
     * Stamps the passed book with the current time before writing it, so the caller's object
     * changes too. The result is true only when exactly one row was updated and false for a null
     * book.
     */
    public Observable<Boolean> updateBook2(final KMBook newBook) {
        return scheduler.runOnDatabaseThread(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean result = false;
                if (newBook != null) {
                    newBook.setBookTimestamp(System.currentTimeMillis());
                    result = database.bookDao().updateBook(newBook) == 1;
                }
                return result;
            }
        });
    }

    // 更新书籍的阅读章节、最新章节、版本、角标、时间戳、完结类型与退出方式
    public Observable<Boolean> updateBookInfo(final KMBook kmBook) {
        // Passes the current time as the timestamp rather than the book's own, leaving the passed
        // book unchanged. True only when exactly one row matched; a null book returns false
        // without a query.
        return scheduler.runOnDatabaseThread(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (kmBook != null) {
                    return database.bookDao().updateBook(kmBook.getBookId(), kmBook.getBookType(), kmBook.getBookChapterId(),
                            kmBook.getBookChapterName(), kmBook.getBookLastChapterId(), kmBook.getBookVersion(), kmBook.getBookCorner(),
                            System.currentTimeMillis(), kmBook.getBookOverType(), kmBook.getBookExitType()) == 1;
                }

                return false;
            }
        });
    }

    /**
     * Writes the last chapter id, version and over type of the row matching id and type; true only
     * when exactly one row changed.
     */
    public Observable<Boolean> updateBookLastChapter(final KMBook newBook) {
        return scheduler.runOnDatabaseThread(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (newBook != null) {
                    return database.bookDao().updateBookLastChapterId(newBook.getBookId(), newBook.getBookType(), newBook.getBookLastChapterId(),
                            newBook.getBookVersion(), newBook.getBookOverType()) == 1;
                }

                return false;
            }
        });
    }

    /**
     * The short-circuit keeps a null or empty list from reaching the DAO. The result is true only
     * when the updated count equals the list size; for example, three books with two rows updated
     * gives false.
     */
    public Observable<Boolean> updateBooks2(final List<KMBook> kmBooks) {
        return scheduler.runOnDatabaseThread(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return kmBooks != null && !kmBooks.isEmpty() &&
                        database.bookDao().updateBooks(kmBooks) == kmBooks.size();
            }
        });
    }


    /**
     * 根据BookId和类型 获取Book数据
     *
     * @param bookId
     * @param type
     * @return
     */
    @android.support.annotation.Nullable
    public Observable<KMBook> getBook(final String bookId, final String type) {
        // The lookup matches both id and type, unlike getBookById.
        return scheduler.runOnDatabaseThread(new Callable<KMBook>() {
            @Override
            public KMBook call() throws Exception {
                return database.bookDao().queryBook(bookId, type);
            }
        });
    }

    /**
     * Runs on the caller's thread and is called only from the database-thread Callables above. It
     * reuses a stored book with the same path when one exists. Otherwise it creates one with an
     * empty author, the path's file name as title, the local cover drawable, a fresh id from
     * ReaderHelper.nextUniqueId, and type "1". Either way the timestamp is set to now, and an
     * empty path gives null.
     */
    @Nullable
    private KMBook buildBookFromPath(@NonNull String bookPath) {
        KMBook kmBook = null;
        if (!TextUtils.isEmpty(bookPath)) {
            kmBook = database.bookDao().queryBook(bookPath);
            if (kmBook == null) {
                kmBook = new KMBook();
                kmBook.setBookAuthor("");
                kmBook.setBookPath(bookPath);
                kmBook.setBookImageLink(getResourceUri(MainApplication.getContext(), R.drawable.bookshelf_native_book));
                kmBook.setBookName(FileSizeUtil.getFileName(bookPath));
                kmBook.setBookId(String.valueOf(ReaderHelper.nextUniqueId()));
                kmBook.setBookType("1");
                // an imported book goes onto the shelf, which lists and finds its books by classify model 1
                kmBook.setBookClassifyModel(1);
            }
            kmBook.setBookTimestamp(System.currentTimeMillis());
        }
        return kmBook;
    }

    private String getResourceUri(Context context, @DrawableRes int resId) {
        return Uri.parse("res://" + context.getPackageName() + "/" + resId).toString();
    }

    /**
     * Wraps the keyword in % for a LIKE substring match, so "sea" becomes "%sea%". A % or _ inside
     * the keyword also acts as a wildcard. A null keyword becomes "%null%" through string
     * concatenation.
     */
    public Observable<List<KMBook>> searchBooks(final String keyword) {
        return scheduler.runOnDatabaseThread(new Callable<List<KMBook>>() {
            @Override
            public List<KMBook> call() throws Exception {
                return database.bookDao().queryBookLike("%" + keyword + "%");
            }
        });
    }

    /**
     * Same query as searchBooks, run on the caller's thread.
     */
    public List<KMBook> searchBooksSync(final String keyword) {
        return database.bookDao().queryBookLike("%" + keyword + "%");
    }

    public Observable<List<KMBook>> getAllBooks() {
        return scheduler.runOnDatabaseThread(new Callable<List<KMBook>>() {
            @Override
            public List<KMBook> call() throws Exception {
                return database.bookDao().queryAllBooks();
            }
        });
    }

    /**
     * Passes the count straight to the DAO and runs on the caller's thread.
     */
    public List<KMBook> getAmountBooks(int number) {
        return database.bookDao().queryAmountBooks(number);
    }

    /**
     * The DAO takes the date first, then the id and type. The result is true only when exactly one
     * row changed.
     */
    public Observable<Boolean> updateBookSyncDate2(final String bookId, final String bookType, final String syncDate) {
        return scheduler.runOnDatabaseThread(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return database.bookDao().updateBookSyncDate(syncDate, bookId, bookType) == 1;
            }
        });
    }

    /**
     * Observable.just takes a value already computed, so the update runs right away on the calling
     * thread when this method is called, not when the Observable is subscribed.
     */
    public Observable<Boolean> updateBookSyncDateSync(String bookId, String bookType, String syncDate) {
        return Observable.just(database.bookDao().updateBookSyncDate(syncDate, bookId, bookType) == 1);
    }

    /**
     * Emits all history records, each flagged by whether its id is also in the book table. A null
     * or empty history gives an empty list.
     */
    public Observable<List<KMBookRecord>> getAllRecordBooks() {
        return scheduler.runOnDatabaseThread(new Callable<List<KMBookRecord>>() {
            @Override
            public List<KMBookRecord> call() throws Exception {
                List<KMBookRecord> kmBooks = new ArrayList<>();
                List<KMBookRecord> recordBooks = database.bookRecordDao().queryAllRecordBooks();
                if (recordBooks != null && recordBooks.size() > 0) {
                    try {
                        int recordBooksSize = recordBooks.size();
                        List<String> bookIds = database.bookDao().queryAllBookIds();
                        // When the book table has no ids, the flags stay as the record query
                        // returned them.
                        if (bookIds != null && bookIds.size() > 0) {
                            for (int i = 0; i < recordBooksSize; i++) {
                                KMBookRecord recordBook = recordBooks.get(i);
                                recordBook.setInShelf(bookIds.contains(recordBook.getBookId()));
                            }
                        }
                        // Assigned only after the loop, so an exception during flagging is
                        // swallowed and the empty list stays as the result.
                        kmBooks = recordBooks;
                    } catch (Exception ignore) {
                    }
                }

                return kmBooks;
            }
        });
    }

    /**
     * 查询当前所有图书id列表
     *
     * @return
     */
    public Observable<List<String>> getAllBookIds() {
        // A null id list from the DAO is replaced by an empty one, so null is never emitted.
        return scheduler.runOnDatabaseThread(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                List<String> bookIds = new ArrayList<>();
                List<String> allBookIds = database.bookDao().queryAllBookIds();
                if (allBookIds != null) {
                    bookIds = allBookIds;
                }
                return bookIds;
            }
        });
    }

    /**
     * 获取当前图书id列表
     *
     * @param number 获取书籍数量
     * @return
     */
    public Observable<String> getPreTenBookIds(final int number) {
        // Joins the ids the DAO returns for number with commas and trims the trailing comma; for
        // example, [a, b, c] gives "a,b,c,", which becomes "a,b,c". No ids gives an empty string.
        return scheduler.runOnDatabaseThread(new Callable<String>() {
            @Override
            public String call() throws Exception {
                StringBuilder builder = new StringBuilder();
                List<String> bookIds = database.bookDao().queryPreTenBookIds(number);
                if (TextHelper.isNotEmpty(bookIds)) {
                    for (String bookId : bookIds) {
                        builder.append(bookId).append(",");
                    }
                }

                String sortBookIds = builder.toString();
                if (sortBookIds.endsWith(",")) {
                    sortBookIds = sortBookIds.substring(0, sortBookIds.length() - 1);
                }
                return sortBookIds;
            }
        });
    }

    /**
     * 查询当前所有图书id列表
     *
     * @return
     */
    public Observable<LiveData<List<String>>> getAllBookIdsLiveData() {
        return scheduler.runOnDatabaseThread(new Callable<LiveData<List<String>>>() {
            @Override
            public LiveData<List<String>> call() throws Exception {
                LiveData<List<String>> result = database.bookDao().queryAllBookIdsOnLiveData();
                // A null from the DAO is replaced by a MutableLiveData whose value is never set,
                // so observers receive no list rather than a null holder.
                return result == null ? new MutableLiveData<List<String>>() : result;
            }
        });
    }

    /**
     * 查询当前所有图书id列表
     */
    public List<String> getAllBookIdsSync() {
        // Same as getAllBookIds without the Observable: run on the caller's thread and never null.
        List<String> bookIds = new ArrayList<>();
        List<String> allBookIds = database.bookDao().queryAllBookIds();
        if (allBookIds != null) {
            bookIds = allBookIds;
        }
        return bookIds;
    }

    public Observable<KMBookRecord> getRecordBook(final String bookId) {
        return scheduler.runOnDatabaseThread(new Callable<KMBookRecord>() {
            @Override
            public KMBookRecord call() throws Exception {
                return database.bookRecordDao().queryRecordBook(bookId);
            }
        });
    }

    /**
     * True when at least one record row was removed.
     */
    public Observable<Boolean> deleteRecordBooks(final List<String> bookIds) {
        return scheduler.runOnDatabaseThread(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                int result = database.bookRecordDao().deleteRecordBooks(bookIds);
                return result > 0;
            }
        });
    }

    /**
     * Stamps the record with now, then inserts or updates it. Success is a positive row id, so
     * both 0 and -1 count as failure.
     */
    public Observable<Boolean> saveRecordBook(final KMBookRecord recordBook) {
        return scheduler.runOnDatabaseThread(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                recordBook.setBookTimestamp(System.currentTimeMillis());
                long result = database.bookRecordDao().insertOrUpdateRecordBook(recordBook);
                return result > 0l;
            }
        });
    }

    public Observable<Boolean> insertRecordBook(final KMBookRecord recordBook) {
        return scheduler.runOnDatabaseThread(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Caps history at 200 records. When the limit is reached and this book is not
                // already there, deleteLastBook runs first to make room. A book already present
                // never triggers the delete.
                List<String> recordBookIds = database.bookRecordDao().queryAllBookIds();
                if (recordBookIds != null && recordBookIds.size() >= 200 && !recordBookIds.contains(recordBook.getBookId())) {
                    database.bookRecordDao().deleteLastBook();
                }

                long result = database.bookRecordDao().insertOrAbortRecordBook(recordBook);
                return result > 0l;
            }
        });
    }

    /**
     * The KMBook is built from the record on the calling thread, with the current time as its
     * timestamp. Only the insert runs on the database thread, and success is a positive row id.
     */
    public Observable<Boolean> addRecordToBookshelf(final KMBookRecord kmBookRecord) {
        final KMBook kmBook = new KMBook(kmBookRecord.getBookId(), kmBookRecord.getBookUrlId(), kmBookRecord.getBookType(),
                kmBookRecord.getBookName(), kmBookRecord.getBookAuthor(), kmBookRecord.getBookChapterId(), kmBookRecord.getBookChapterName(),
                kmBookRecord.getBookImageLink(), System.currentTimeMillis(), kmBookRecord.getBookPath(), kmBookRecord.getBookVersion(),
                kmBookRecord.getBookCorner(), kmBookRecord.getBookLastChapterId(), kmBookRecord.getAliasTitle());
        return scheduler.runOnDatabaseThread(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                long result = database.bookDao().insertBook(kmBook);
                return result > 0l;
            }
        });
    }

    /**
     * 批量下载接口
     *
     * @param source
     * @param callback
     */
    public void batchDownloadBooks(String source, String downBookIds, final ITaskCallBack<BatchDownloadResponse.DownData> callback) {
        // An empty id string returns without calling the callback at all.
        if (TextUtils.isEmpty(downBookIds)) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>(5);
        hashMap.put("", downBookIds);
        hashMap.put("type", "2");
        hashMap.put("source", source);
        // The subscription is handed to addDisposable; results reach the caller only through the
        // callback.
        addDisposable(mModelManager.applySchedulers(mModelManager.createApi(FBReaderServerApi.class, false).bookBatchDownload(hashMap))
                .subscribe(new ApiResponseConsumer<BatchDownloadResponse>() {
                    @Override
                    public void onSuccess(BatchDownloadResponse batchDownloadResponse) {
                        // Success needs data with both a non-empty link and a non-empty id. A null
                        // response, null data, or either field empty falls through to failure code
                        // 200221.
                        if (batchDownloadResponse != null) {
                            BatchDownloadResponse.DownData data = batchDownloadResponse.getData();
                            if (data != null && !TextUtils.isEmpty(data.getLink()) && !TextUtils.isEmpty(data.getId())) {
                                callback.onTaskSuccess(data);
                                return;
                            }
                        }
                        callback.onTaskFail(null, 200221);
                    }

                    @Override
                    public void onErrors(BatchDownloadResponse errorResponse) {
                        // Server error code 12010101 maps to 200217, and every other error code
                        // maps to 200222.
                        int error = 200222;
                        if (errorResponse.errors.code == 12010101) {
                            error = 200217;
                        }

                        callback.onTaskFail(null, error);
                    }

                }, new io.reactivex.functions.Consumer<Throwable>() {
                    // Any Throwable from the stream reports 200223.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onTaskFail(null, 200223);
                    }
                }));
    }

    /**
     * Hands the URL and listener to the DownloadHelper instance for the given context.
     */
    public void download(Context context, String url, DownloadListener2 listener) {
        DownloadHelper.getInstance(context).download(url, listener);
    }

    /**
     * 小说数据校验
     *
     * @param book
     * @param callback
     */
    public void checkChapters(KMBook book, @NonNull final ITaskCallBack<XSChapterCheckManager.ChapterResult> callback) {
        // Only books of type "0" are checked. A null book or any other type fails at once with
        // code 0, on the calling thread.
        if (book == null || !"0".equals(book.getBookType())) {
            callback.onTaskFail(null, 0);
            return;
        }
        // A new manager is made per call, and the callback is set before doChapterCheck so it is
        // in place when the check reports.
        XSChapterCheckManager manager = new XSChapterCheckManager();
        manager.setIChapterCheckCallback(new IChapterCheckManager.IChapterCheckCallback<XSChapterCheckManager.ChapterResult>() {
            @Override
            public void onSuccess(XSChapterCheckManager.ChapterResult result) {
                callback.onTaskSuccess(result);
            }

            @Override
            public void onFailed(int requestCode) {
                // Whatever request code the manager reports, the caller receives 0.
                callback.onTaskFail(null, 0);
            }
        });
        manager.doChapterCheck(book);
    }

    /**
     * bookSex goes straight into the DAO query as given.
     */
    public Observable<LiveData<List<KMBook>>> getYoungBooksLiveData(final int bookSex) {
        return scheduler.runOnDatabaseThread(new Callable<LiveData<List<KMBook>>>() {
            @Override
            public LiveData<List<KMBook>> call() throws Exception {
                return database.bookDao().queryAllYoungBooksOnLiveData(bookSex);
            }
        });
    }

    /**
     * 将书籍同步到书架（仅登录时）
     *
     * @param books
     * @return
     */
    public Observable<Boolean> pushBooksToShelf(final List<KMBook> books) {
        // A null or empty list emits false without syncing. When the user is not logged in, true
        // is emitted with no network call, so true does not prove the books reached the server.
        if (books == null || books.size() <= 0) {
            return Observable.just(false);
        }
        if (CommonMethod.isLogin()) {
            // A new BookShelfSyncManager is made per call, and its Observable is returned as is.
            return new BookShelfSyncManager().syncBooks(books, "1");
        } else {
            return Observable.just(true);
        }
    }

    /**
     * Lazy holder: INSTANCE is created on the first getInstance call, and JVM class initialization
     * makes that creation happen once even across threads.
     */
    public static BookRepository2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final BookRepository2 INSTANCE = new BookRepository2();
    }

    // Names under which callers reach the methods above.

    public Observable<Boolean> addBookToShelf(boolean addBookshelf, KMBook kmBook, boolean isDownloaded) {
        return addBook(addBookshelf, kmBook, isDownloaded);
    }

    /**
     * Emits the stored id, or an empty string when the insert returned -1, exactly as
     * addBookAndGetId does.
     */
    public Observable<String> insertOrUpdateBook(boolean addBookshelf, KMBook kmBook, boolean isDownloaded) {
        return addBookAndGetId(addBookshelf, kmBook, isDownloaded);
    }

    public void checkChapterUpdate(KMBook book, @NonNull ITaskCallBack<XSChapterCheckManager.ChapterResult> callback) {
        checkChapters(book, callback);
    }

    public Observable<Boolean> deleteRecords(List<String> bookIds) {
        return deleteRecordBooks(bookIds);
    }

    public void getBatchDownloadInfo(String source, String downBookIds, ITaskCallBack<BatchDownloadResponse.DownData> callback) {
        batchDownloadBooks(source, downBookIds, callback);
    }

    public Observable<Boolean> insertBookRecord(KMBookRecord recordBook) {
        return insertRecordBook(recordBook);
    }

    public Observable<Boolean> updateBookRecord(KMBookRecord recordBook) {
        return saveRecordBook(recordBook);
    }

    public Observable<String> loadShelfIds(int bookClassifyModel) {
        return getPreTenBookIds(bookClassifyModel);
    }

    public Observable<LiveData<List<String>>> observeShelfIds() {
        return getAllBookIdsLiveData();
    }

    /**
     * Both this overload and queryBookById reach getBookById, so they run the same query.
     */
    public Observable<KMBook> queryBook(String bookId) {
        return getBookById(bookId);
    }

    public Observable<KMBook> queryBook(String bookId, String bookType) {
        return getBook(bookId, bookType);
    }

    public Observable<KMBook> queryBookById(String bookId) {
        return getBookById(bookId);
    }

    public Observable<KMBookRecord> queryBookRecord(String bookId) {
        return getRecordBook(bookId);
    }

    public Observable<List<KMBookRecord>> queryBookRecords() {
        return getAllRecordBooks();
    }

    public Observable<List<KMBook>> queryBooks(List<String> bookIds) {
        return getBooksByIds(bookIds);
    }

    public Observable<LiveData<List<KMBook>>> queryBooksLiveData(int bookClassifyModel) {
        return getYoungBooksLiveData(bookClassifyModel);
    }

    public Observable<Boolean> saveBookProgress(KMBook kmBook) {
        return updateBookInfo(kmBook);
    }

    /**
     * Goes through updateBook2, so the passed book's timestamp is overwritten with now before the
     * write.
     */
    public Observable<Boolean> updateBook(KMBook kmBook) {
        return updateBook2(kmBook);
    }

    public Observable<Boolean> updateBookChapterInfo(KMBook kmBook) {
        return updateBookLastChapter(kmBook);
    }

    public Observable<Boolean> updateBookDownloadState(KMBook kmBook) {
        return updateBookDownloadState2(kmBook);
    }

    public Observable<Boolean> updateBookSyncDate(String bookId, String bookType, String syncDate) {
        return updateBookSyncDate2(bookId, bookType, syncDate);
    }

    public Observable<Boolean> updateBooks(List<KMBook> kmBooks, boolean includeChapters) {
        return deleteBooks(kmBooks, includeChapters);
    }
}
