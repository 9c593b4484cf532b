/*
 * Turns downloaded chapter files into FBReader BookModel objects for a reader screen and reports
 * each load result to a listener. Subclasses supply chapter paths, Book creation and preloading. A
 * catalog list and a current/previous/next chapter index are shared between the UI thread and
 * worker tasks. initBookInformation must run first, because lookups, buildDescrBook and the
 * preload bounds all read the catalog it stores. Opening a chapter saves the Book, then submits a
 * RunnablePriority to the shared executor. That task decrypts and rewrites the text if needed,
 * builds and checks the model, and posts success or a numeric error code to
 * onBookModelLoadFinishInThreadPool on the UI thread.
 */
package com.dalsavel.reader.reader.book.bookmodel;

import android.text.TextUtils;

import com.km.core.convert.ThreadPoolManager;
import com.km.encryption.api.Security;
import com.km.repository.database.book.ChapterRepository;
import com.km.repository.database.entity.KMBook;
import com.km.repository.database.entity.KMChapter;
import com.km.util.file.FileSizeUtil;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.report2.ErrorCodes;
import com.dalsavel.reader.report.Reporter;
import com.dalsavel.reader.reader.ReaderContract;
import com.dalsavel.reader.reader.book.BookChapterContent;
import com.dalsavel.reader.reader.book2.BookModelUtils;
import com.dalsavel.reader.reader.loader.ReaderLoader;
import com.dalsavel.reader.reader.model.entity.DescrBookWithBookModel;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.util.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.BookUtil;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.formats.PluginCollection;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.options.Config;
import org.geometerplus.zlibrary.text.hyphenation.ZLTextHyphenator;
import org.geometerplus.zlibrary.text.model.CachedCharStorage;
import org.geometerplus.zlibrary.text.model.CachedCharStorageException;
import org.geometerplus.zlibrary.ui.android.view.AndroidFontUtil;

public abstract class BaseBookModelPresenter implements ReaderContract.ReaderOperations {
    private static final String TAG = "BaseBookModelPresenter";
    protected ReaderContract.ReaderHandler mModelProxy;
    /**
     * Volatile because worker tasks read it to decide whether their chapter is still wanted, while
     * the UI side changes it on navigation.
     */
    protected volatile int mCurrentChapterIndex;
    /**
     * Template for every per-chapter descriptor: buildDescrBook copies it and then overwrites the
     * chapter fields.
     */
    protected DescrBookWithBookModel mDescrBook = new DescrBookWithBookModel();
    protected List<KMChapter> mChapterCatalogCacheList;

    protected BookModel mPreviousBookModel;
    protected BookModel mCurrentBookModel;
    protected BookModel mNextBookModel;
    /**
     * Set by executeFBReaderPreLoad and read by RunnablePriority on pool threads to accept or drop
     * finished loads.
     */
    protected volatile int mNextChapterIndex;
    protected volatile int mPreChapterIndex;

    /**
     * Cleared after the first completed open, so listeners receive true only for the first result.
     */
    protected boolean mFirstOpen = true;
    protected FBReaderApp mFBReaderApp;
    protected int mSource;
    protected ReaderContract.BookLoadListener mBookLoadCallBack;
    private ExecutorService mExecutor;

    protected ChapterRepository chapterRepository;

    //解析相关
    private static final String ORIGIN_FILE_EMPTY = "Origin_File_Empty";
    private static final String DECRYPT_FILE_EMPTY = "Decrypt_File_Empty";
    private static final String GENERATE_PARSE_FILE_FAILED = "Generate_Parse_File_Failed";
    private static final String GENERATE_BOOKMODEL_FAILED = "Generate_BookModel_Failed";
    private static final String GENERATE_NCACHE_FAILED = "Generate_NCache_Failed";

    /**
     * Set only in openBook, so getFileType reflects the last chapter opened, not the last one
     * preloaded.
     */
    private String mFileUri;
    /**
     * Small per-URI cache of derived extensions; getFileType clears it once it holds more than 10
     * entries.
     */
    private Map<String, String> mFileType = new ConcurrentHashMap<>();

    /**
     * Binds to the FBReader application singleton, the shared thread pool and the chapter
     * repository; every load task runs on that executor.
     */
    public BaseBookModelPresenter() {
        mFBReaderApp = (FBReaderApp) FBReaderApp.Instance();
        mExecutor = ThreadPoolManager.getInstance().getExecutor();
        chapterRepository = ChapterRepository.getInstance();
    }

    public void setModelProxy(ReaderContract.ReaderHandler modelProxy) {
        mModelProxy = modelProxy;
    }

    public void setBookLoadCallBack(ReaderContract.BookLoadListener readerModeListener) {
        mBookLoadCallBack = readerModeListener;
    }

    @Override
    public void executeFBReaderOpenBook(final BookChapterContent chapterContent, final int errorCode) {
        // Returns -1 if the chapter id is not in the catalog, which then never matches a valid
        // current index.
        final int chapterIndex = getChapterIndexFromCatalogList(chapterContent.getChapterId());
        // Content for a chapter the user has already left is ignored, except on the very first
        // open.
        if (mFirstOpen || chapterIndex == mCurrentChapterIndex) {
            final String bookPath = getBookPathWithContent(chapterContent);
            final Book book = createBookWithPath(bookPath);
            if (book != null) {
                // The descriptor is built from mCurrentChapterIndex with load status 0 before
                // loading starts, so the screen can show the loading state.
                mCurrentBookModel.setDescrBook(buildDescrBook(
                        null, mCurrentChapterIndex, 0));
                // Opening is deferred until the config store is connected, because openBook saves
                // the book into the collection.
                Config.Instance().runOnConnect(new Runnable() {
                    @Override
                    public void run() {
                        openBook(book, chapterIndex, bookPath);
                        AndroidFontUtil.clearFontCache();
                    }
                });
            } else {
                // No Book could be made from the path, so the status is chosen in order: the cover
                // chapter gets 1, a chapter with a preview gets 2, and anything else gets 3 with
                // the error text.
                if (mChapterCatalogCacheList.get(mCurrentChapterIndex).getChapterId().equals("COVER")) {
                    mCurrentBookModel.setDescrBook(buildDescrBook(null, mCurrentChapterIndex, 1));
                } else if (chapterContent.getChapterPreContent() != null) {
                    mCurrentBookModel.setDescrBook(buildDescrBook(
                            chapterContent.getChapterPreContent(), mCurrentChapterIndex, 2));
                } else {
                    DescrBookWithBookModel descrBookWithBookModel = buildDescrBook(null, mCurrentChapterIndex, 3);
                    // The error text combines the message looked up for the code with the code in
                    // brackets; for code 5 it is the message for 5 followed by "[5]".
                    descrBookWithBookModel.setErrorCode(ErrorCodes.MESSAGES.get(errorCode) + "[" + errorCode + "]");
                    descrBookWithBookModel.setErrorInt(errorCode);
                    mCurrentBookModel.setDescrBook(descrBookWithBookModel);
                    if (mBookLoadCallBack != null) {
                        // On failure the listener gets openBookSuccess with status 0 first and
                        // then openBookFail.
                        mBookLoadCallBack.openBookSuccess(0, mFirstOpen, 0);
                        mBookLoadCallBack.openBookFail("打开失败");
                    }
                    mFirstOpen = false;
                    return;
                }
                if (mBookLoadCallBack != null) {
                    mBookLoadCallBack.openBookSuccess(2, mFirstOpen, 0);
                }
                mFirstOpen = false;
            }
        }
    }

    @Override
    public void executeFBReaderOpenBook(final Bookmark bookmark) {
        //初始化章节内容
        mCurrentChapterIndex = bookmark.getChapterIndex();
        if (mBookLoadCallBack != null) {
            // The progress passed is getMapProgress of the bookmark's chapter with 0; the default
            // mapping returns 0.
            final int mapProgress = getMapProgress(mCurrentChapterIndex, 0);
            mBookLoadCallBack.openBookSuccess(5, mFirstOpen, mapProgress);
        }
    }

    @Override
    public void executeOpenPreviousChapter(int fromIndex) {
        if (mBookLoadCallBack != null) {
            mBookLoadCallBack.openBookSuccess(2, mFirstOpen, fromIndex);
        }
    }

    @Override
    public void executeOpenNextChapter(int fromIndex) {
        if (mBookLoadCallBack != null) {
            mBookLoadCallBack.openBookSuccess(2, mFirstOpen, fromIndex);
        }
    }

    @Override
    public void executeOpenTargetChapter(int fromIndex, int toIndex) {
        if (mBookLoadCallBack != null) {
            mBookLoadCallBack.openBookSuccess(1, mFirstOpen, toIndex);
        }
    }

    @Override
    public synchronized void executeFBReaderPreLoad() {
        // Clamps the neighbours to the catalog bounds. With 5 chapters and current 4, next stays
        // 4; with current 0, previous stays 0.
        mNextChapterIndex = Math.min(mCurrentChapterIndex + 1, mChapterCatalogCacheList.size() - 1);
        mPreChapterIndex = Math.max(mCurrentChapterIndex - 1, 0);
        // The indices must be set before preLoadChapter, because worker tasks compare against them
        // when they finish.
        preLoadChapter();
    }

    @Override
    public void executeReOpenBook(String fontType) {
        // Acts only when the current descriptor's chapter id equals the given string. The model is
        // then replaced by an empty one with status 0, so the chapter is rebuilt.
        if (mCurrentBookModel.getDescrBook().getChapterId().equals(fontType)) {
            mCurrentBookModel = BookModel.createModel(null);
            mCurrentBookModel.setDescrBook(buildDescrBook(null, mCurrentChapterIndex, 0));
            if (mBookLoadCallBack != null) {
                final int mapProgress = getMapProgress(mCurrentChapterIndex, 0);
                mBookLoadCallBack.openBookSuccess(1, mFirstOpen, mapProgress);
            }
        }
    }

    protected abstract void openBookSuccess();

    protected abstract void openBookFailed();

    @Override
    public boolean executeOnIntercept(KMBook book) {
        // Loading is handed to ReaderLoader and the result arrives later in the listener. The
        // method returns true whatever the outcome.
        ReaderLoader.getInstance().preload(new ReaderLoader.PreloadListener() {
            @Override
            public void preloadSuccess(final BookModel bookModel) {
                if (bookModel != null) {
                    mCurrentBookModel = bookModel;
                    mCurrentBookModel.setDescrBook(buildDescrBook(null, mCurrentChapterIndex, 1));
                    // Only book type "3" registers the model with FBReaderApp and builds its table
                    // of contents through the handler.
                    if (mDescrBook.getBookType().equals("3")) {
                        mFBReaderApp.setCurrentBookModel(mCurrentBookModel);
                        mModelProxy.parseTocTree(mCurrentBookModel);
                    }
                    if (mBookLoadCallBack != null) {
                        mBookLoadCallBack.openBookSuccess(2, mFirstOpen, 0);
                    }
                    // mFirstOpen is cleared only on success; on failure the next result still
                    // reports it as a first open.
                    mFirstOpen = false;
                }
            }

            @Override
            public void preloadFailure() {
                if (mBookLoadCallBack != null) {
                    // Preload failure is reported as status 4 with the model left unchanged.
                    mBookLoadCallBack.openBookSuccess(4, mFirstOpen, 0);
                }
            }
        });
        return true;
    }

    @Override
    public void initBookInformation(List<KMChapter> chapterCatalogEntityList, DescrBookWithBookModel item, int preloadSize) {
        // The catalog must be stored before the index lookup below, which searches it.
        mChapterCatalogCacheList = chapterCatalogEntityList;
        mDescrBook = item;
        // The value named preloadSize is stored as mSource.
        mSource = preloadSize;
        // Resolves the starting chapter from the descriptor's chapter id; if the id is missing
        // from the list the index becomes -1.
        mCurrentChapterIndex = getChapterIndexFromCatalogList(mDescrBook.getChapterId());
        // Starts with an empty model, so getCurrentBookModel is not null before the first load
        // finishes.
        mCurrentBookModel = BookModel.createModel(null);
    }

    @Override
    public void initBookChapterCatalogEntity(List<KMChapter> chapterCatalogEntities) {
        mChapterCatalogCacheList = chapterCatalogEntities;
        mCurrentChapterIndex = getChapterIndexFromCatalogList(mDescrBook.getChapterId());
    }

    @Override
    public int getCurrentBookModelIndex() {
        return mCurrentChapterIndex;
    }

    @Override
    public BookModel getNextBookModel() {
        return mNextBookModel;
    }

    @Override
    public int getNextBookModelIndex() {
        return mNextChapterIndex;
    }

    @Override
    public BookModel getPrevBookModel() {
        return mPreviousBookModel;
    }

    @Override
    public int getPrevBookModelIndex() {
        return mPreChapterIndex;
    }

    @Override
    public BookModel getCurrentBookModel() {
        return mCurrentBookModel;
    }

    @Override
    public void release() {
        // A book not kept on the shelf has its saved reading position removed, keyed by book id
        // and book type.
        if (!mModelProxy.isBookInShelf() && mCurrentBookModel != null && mCurrentBookModel.Book != null) {
            mFBReaderApp.resetPositionCache();
            mFBReaderApp.Collection.deletePosition(mDescrBook.getBookId() + "", mDescrBook.getBookType());
        }
        // 删除解析后的文件
        if (pathTransform()) {
            FileSizeUtil.deleteDirectory(AppConstants.StoragePaths.PARSE_DIR + mDescrBook.getBookId());
        }
    }

    @Override
    public boolean onLoadBookStatus() {
        // No model or descriptor yet means nothing has loaded.
        if (mCurrentBookModel == null || mCurrentBookModel.getDescrBook() == null) {
            return false;
        }
        DescrBookWithBookModel descrWithBookModel = mCurrentBookModel.getDescrBook();
        // Only load statuses 0 and 4 count as true.
        if (descrWithBookModel.getLoadStatus() == 0 || descrWithBookModel.getLoadStatus() == 4) {
            return true;
        }
        return false;
    }

    private void openBook(final Book book, final int chapterIndex, String uri) {
        // Labels and saves the book before the load task starts, so findBook in the task can
        // locate it in the collection.
        book.addNewLabel("read");
        if (mFBReaderApp.Collection != null) {
            mFBReaderApp.Collection.saveBook(book);
        }
        mFileUri = uri;
        executeLoad(chapterIndex, uri, false);
    }

    protected void executeLoad(int chapterIndex, String uri, final boolean preload) {
        // Each call submits a separate task; a task for a chapter that is no longer previous,
        // current or next does nothing when it runs.
        Runnable runnable = new RunnablePriority(chapterIndex, uri, preload);
        mExecutor.submit(runnable);
    }

    protected abstract String getBookPathWithContent(BookChapterContent chapterContent);

    protected abstract Book createBookWithPath(String bookPath);

    protected abstract void preLoadChapter();

    /**
     * Linear search by chapter id that skips null entries and null ids, giving the first match or
     * -1 for a missing id or an empty or null catalog.
     */
    protected int getChapterIndexFromCatalogList(String chapterId) {
        if (mChapterCatalogCacheList != null && !mChapterCatalogCacheList.isEmpty()) {
            int size = mChapterCatalogCacheList.size();
            for (int i = 0; i < size; i++) {
                if (mChapterCatalogCacheList.get(i) != null&&mChapterCatalogCacheList.get(i).getChapterId()!=null && mChapterCatalogCacheList.get(i).getChapterId().equals(chapterId)) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * Default mapping: the second argument is returned unchanged and the chapter index is ignored.
     */
    protected int getMapProgress(int mCurrentChapterIndex, int i) {
        return i;
    }

    public abstract String getChapterPath(int index);

    /**
     * 是否进行txt解析
     */
    protected boolean pathTransform() {
        // Off in this class, which skips decryption and rewriting in RunnablePriority and the
        // directory delete in release.
        return false;
    }

    /**
     * 创建统一的DesrcBook实体，并对参数进行填充和校验
     */
    protected DescrBookWithBookModel buildDescrBook(BookChapterContent.ChapterPreContent chapterPreContent, int index, int loadStatus) {
        // Stays null when the catalog is null or empty, so callers then store a null descriptor.
        DescrBookWithBookModel descrBookWithBookModel = null;
        if (mChapterCatalogCacheList != null && !mChapterCatalogCacheList.isEmpty()) {
            descrBookWithBookModel = new DescrBookWithBookModel(mDescrBook);
            // index must lie within the catalog; a -1 from a failed lookup makes List.get throw.
            descrBookWithBookModel.setBookPath(getChapterPath(index));
            descrBookWithBookModel.setChapterName(mChapterCatalogCacheList.get(index).getChapterName());
            descrBookWithBookModel.setChapterId(mChapterCatalogCacheList.get(index).getChapterId());
            // Marks the last chapter: with 10 chapters only index 9 sets it.
            descrBookWithBookModel.setToLastChapter(index == mChapterCatalogCacheList.size() - 1);
            descrBookWithBookModel.setLoadStatus(loadStatus);
            descrBookWithBookModel.setChapterPreContent(chapterPreContent);
            descrBookWithBookModel.setChapterIndex(index);
            descrBookWithBookModel.setChapterSize(mChapterCatalogCacheList.size());
        }
        return descrBookWithBookModel;
    }

    public boolean isFileDownload(int index) {
        // Indices outside the catalog report false. Paths containing "COVER" report true without a
        // file check, since no file is expected for them.
        if (index >= 0 && mChapterCatalogCacheList != null && index < mChapterCatalogCacheList.size()) {
            String path = getChapterPath(index);
            if (!path.contains("COVER")) {
                File file = new File(path);
                return file.exists();
            }
            return true;
        }
        return false;
    }

    protected void setBookEncoding(Book book) {
        // Any book with a non-empty path is decoded as GB18030.
        if (book != null && !TextUtils.isEmpty(book.getPath())) {
            book.setEncoding("GB18030");
        }
    }

    /**
     * One load job for a single chapter file. The preload flag is passed through to the completion
     * callback.
     */
    class RunnablePriority implements Runnable {
        private int chapterIndex;
        private String uri;
        private boolean preload;

        public RunnablePriority(int chapterIndex, String uri, boolean preload) {
            this.chapterIndex = chapterIndex;
            this.uri = uri;
            this.preload = preload;
        }

        @Override
        public void run() {
            PluginCollection plugins = PluginCollection.Instance(mFBReaderApp.SystemInfo);
            try {
                // Checks the volatile indices when the task runs; a stale request skips all work
                // and invokes no callback.
                if (chapterIndex == mPreChapterIndex || chapterIndex == mNextChapterIndex || chapterIndex == mCurrentChapterIndex) {
                    boolean pathTransform = pathTransform();
                    //需要解析的书籍，先进行处理
                    if (pathTransform) {
                        // An empty source file is deleted, so it is not reused, and reported as
                        // ORIGIN_FILE_EMPTY.
                        String content = FileSizeUtil.readFile(uri);
                        if (TextUtils.isEmpty(content)) {
                            FileSizeUtil.deleteFile(uri);
                            throw new Exception(ORIGIN_FILE_EMPTY);
                        }
                        String contentRemoveBlank = Security.decrypt(null, content).trim();
                        // trim() does not remove the full-width space, so these loops strip it
                        // from both ends, trimming again after each character.
                        while (contentRemoveBlank.startsWith("　")) {
                            contentRemoveBlank = contentRemoveBlank.substring(1, contentRemoveBlank.length()).trim();
                        }
                        while (contentRemoveBlank.endsWith("　")) {
                            contentRemoveBlank = contentRemoveBlank.substring(0, contentRemoveBlank.length() - 1).trim();
                        }
                        // Content that is empty after decryption and stripping is deleted and
                        // reported as DECRYPT_FILE_EMPTY.
                        if (TextUtils.isEmpty(contentRemoveBlank)) {
                            FileSizeUtil.deleteFile(uri);
                            throw new Exception(DECRYPT_FILE_EMPTY);
                        }
                        // The parsed copy goes to PARSE_DIR/bookId/chapterIndex.txt; for book 42
                        // and chapter 3 that is PARSE_DIR + "42/3.txt".
                        uri = AppConstants.StoragePaths.PARSE_DIR + mDescrBook.getBookId() + "/" + chapterIndex + ".txt";
                        FileSizeUtil.CopyResult copyResult = FileSizeUtil.writeFile(AppConstants.StoragePaths.PARSE_DIR + mDescrBook.getBookId() + "/", chapterIndex + ".txt", contentRemoveBlank);
                        if (copyResult == FileSizeUtil.CopyResult.FAILED) {
                            FileSizeUtil.deleteFile(uri);
                            throw new Exception(GENERATE_PARSE_FILE_FAILED);
                        }
                    }
                    // From here uri names either the original file or the parsed copy.
                    Book book = BookModelUtils.findBook(mFBReaderApp.Collection, ZLFile.createFileByPath(uri));
                    setBookEncoding(book);
                    //生成BookModel
                    final BookModel bookModel = BookModel.createModel(book, BookUtil.getPlugin(plugins, book));
                    if (pathTransform) {
                        // The parsed copy is deleted as soon as the model is built, because the
                        // model reads from its cache files from then on.
                        FileSizeUtil.deleteFile(uri);
                    }
                    if (bookModel == null || bookModel.getTextModel() == null) {
                        throw new Exception(GENERATE_BOOKMODEL_FAILED);
                    }
                    //验证NCache是否生成成功
                    CachedCharStorage storage = bookModel.getTextModel().getCachedCharStorage();
                    // The flag below becomes true when any cache file is missing or empty. In that
                    // case all cache files are deleted and the load fails with
                    // GENERATE_NCACHE_FAILED.
                    int nCacheSize = storage.size();
                    boolean isGenerateSuccess = false;
                    for (int i = 0; i < nCacheSize; i++) {
                        File cacheFile = new File(storage.fileName(i));
                        if (!cacheFile.exists() || cacheFile.length() <= 0) {
                            isGenerateSuccess = true;
                        }
                    }
                    if (isGenerateSuccess) {
                        for (int i = 0; i < nCacheSize; i++) {
                            File cacheFile = new File(storage.fileName(i));
                            cacheFile.delete();
                        }
                        throw new Exception(GENERATE_NCACHE_FAILED);
                    }
                    // Hyphenation patterns for the book's language are loaded on the worker thread
                    // before the model is handed over.
                    ZLTextHyphenator.Instance().load(book.getLanguage());
                    // The neighbour and current branches post the same callback; the result is
                    // always delivered on the UI thread.
                    if (chapterIndex == mPreChapterIndex || chapterIndex == mNextChapterIndex) {
                        MainApplication.getUiThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                onBookModelLoadFinishInThreadPool(bookModel, chapterIndex, true, 0, preload);
                            }
                        });
                    } else if (chapterIndex == mCurrentChapterIndex) {
                        MainApplication.getUiThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                onBookModelLoadFinishInThreadPool(bookModel, chapterIndex, true, 0, preload);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                Logger.log(TAG, "RunnablePriority error");
                // Every failure, including ones thrown by FBReader, is turned into a failed
                // callback with an empty model.
                handleException(chapterIndex, preload, e);
            }
        }
    }


    protected abstract void onBookModelLoadFinishInThreadPool(BookModel mCurrentBookModel, int mCurrentChapterIndex, boolean succeeded, int errorCode, boolean preload);

    private void handleException(final int chapterIndex, final boolean preload, Exception e) {
        // An empty model, so a failed load can still be handed to the callback as a non-null
        // model.
        final BookModel bookModel = BookModel.createModel(null);
        // Cache storage failures show a low-storage toast, use code 201001 and are reported as
        // 100101.
        if (e instanceof CachedCharStorageException) {
            MainApplication.getUiThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("内存空间不足，请清理空间后重试");
                    onBookModelLoadFinishInThreadPool(bookModel, chapterIndex, false, 201001, preload);
                }
            });
            HashMap<String, Object> stringStringHashMap = new HashMap<>(6);
            stringStringHashMap.put("chapter_index", chapterIndex);
            stringStringHashMap.put("book_name", mDescrBook.getBookName());
            stringStringHashMap.put("book_id", mDescrBook.getBookId());
            stringStringHashMap.put("chapter_id", mDescrBook.getChapterId());
            // The map holds the chapter index from the task, but the book name, book id and
            // chapter id come from the shared descriptor.
            Reporter.report(5, 100101, stringStringHashMap, false);
        } else {
            String message = e.getMessage();
            HashMap<String, Object> stringStringHashMap = new HashMap<>(7);
            stringStringHashMap.put("chapter_index", chapterIndex);
            stringStringHashMap.put("book_name", mDescrBook.getBookName());
            stringStringHashMap.put("book_id", mDescrBook.getBookId());
            stringStringHashMap.put("chapter_id", mDescrBook.getChapterId());
            stringStringHashMap.put("message", e.getMessage());
            // exceptions without a message fall through to the default branch
            switch (message == null ? "" : message) {
                case ORIGIN_FILE_EMPTY:
                case DECRYPT_FILE_EMPTY:
                    MainApplication.getUiThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onBookModelLoadFinishInThreadPool(bookModel, chapterIndex, false, 201003, preload);
                        }
                    });
                    // Both empty-file markers share code 201003 and report 100108, the only report
                    // here called with true as its last argument.
                    Reporter.report(5, 100108, stringStringHashMap, true);
                    break;
                case GENERATE_PARSE_FILE_FAILED:
                    MainApplication.getUiThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onBookModelLoadFinishInThreadPool(bookModel, chapterIndex, false, 201004, preload);
                        }
                    });
                    break;
                case GENERATE_BOOKMODEL_FAILED:
                    MainApplication.getUiThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onBookModelLoadFinishInThreadPool(bookModel, chapterIndex, false, 201005, preload);
                        }
                    });
                    break;
                case GENERATE_NCACHE_FAILED:
                    MainApplication.getUiThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onBookModelLoadFinishInThreadPool(bookModel, chapterIndex, false, 201006, preload);
                        }
                    });
                    break;
                // Any other message, or none, uses code 201002 and report 100102.
                default:
                    MainApplication.getUiThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onBookModelLoadFinishInThreadPool(bookModel, chapterIndex, false, 201002, preload);
                        }
                    });
                    Reporter.report(5, 100102, stringStringHashMap, false);
                    break;
            }
        }
    }

    @Override
    public String getFileType() {
        // With no file opened yet the type defaults to "txt".
        if (!TextUtils.isEmpty(mFileUri)) {
            String type = mFileType.get(mFileUri);
            if (!TextUtils.isEmpty(type)) {
                return type;
            }
            // Takes the extension after the last dot of the file name. "/a/b/3.epub" gives "epub";
            // "/a/noext" has no dot and falls back to "txt".
            int slashIndex = mFileUri.lastIndexOf('/');
            final String name = slashIndex >= 0 ? mFileUri.substring(slashIndex + 1) : mFileUri;
            if (!name.isEmpty()) {
                final int dotIndex = name.lastIndexOf('.');
                if (dotIndex >= 0) {
                    type = name.substring(dotIndex + 1);
                }
            }
            if (TextUtils.isEmpty(type)) {
                type = "txt";
            }
            // The cache is cleared when it already has more than 10 entries, so it never holds
            // more than 11.
            if (mFileType.size() > 10) {
                mFileType.clear();
            }
            mFileType.put(mFileUri, type);
            return type;
        }
        return "txt";
    }

}
