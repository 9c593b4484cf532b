/*
 * Works out the full-book download state for a book and reports it through ITaskCallBack. Both
 * update overloads return at once if the state is already PROGRESS. Otherwise they ask
 * DownloadHelper about the book's zip and treat statuses 1, 2, 3 and 6 as in progress. Failing
 * that, they read the stored book and map its download state: 1 to DOWNLOAD, 3 to REDOWNLOAD, 4 to
 * UPDATE, and anything else to INIT. The overload that takes a ChapterResult also compares the
 * last chapter id and version to detect updates. The caller's State is changed in place and passed
 * back, and a null book gets no callback.
 */
package com.dalsavel.reader.reader.book;

import io.reactivex.functions.Consumer;

import com.km.format.download.DownloadHelper;
import com.km.repository.database.book.BookRepository2;
import com.km.repository.database.entity.KMBook;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.reader.book.api.ITaskCallBack;
import com.dalsavel.reader.reader.model.XSChapterCheckManager;
import com.dalsavel.reader.util.AppConstants;

/**
 * 缓存全本下载的状态
 */

public class BookDownload {

    /**
     * @param state    返回的结果
     * @param book     书籍信息
     * @param result   检测更新的结果
     * @param callBack 回调接口
     */
    public static void update(final State state, KMBook book, final XSChapterCheckManager.ChapterResult result, final ITaskCallBack<State> callBack) {

        // A null book skips everything, so the callback is never called.
        if (book != null) {

            // Already in progress: echoed back without asking the downloader.
            if (state.status == State.PROGRESS_TYPE) {

                if (callBack != null) {

                    callBack.onTaskSuccess(state);
                }

            } else {

                // The zip path is BOOKS_DIR + bookId + ".zip"; for id "123" it is BOOKS_DIR +
                // "123.zip".
                int downloadStatus = DownloadHelper.getInstance(MainApplication.getContext()).getDownloadStatus(book.getBookId(), AppConstants.StoragePaths.BOOKS_DIR + book.getBookId() + ".zip");

                //正在下载
                if (downloadStatus == 1 || downloadStatus == 3 || downloadStatus == 6 || downloadStatus == 2) {

                    // Statuses 1, 2, 3 and 6 are all reported as PROGRESS_TYPE.
                    state.status = State.PROGRESS_TYPE;

                    if (callBack != null) {

                        callBack.onTaskSuccess(state);
                    }

                } else {

                    // These values are taken from the in-memory book before the async lookup, so
                    // the comparison uses them and not the stored row.
                    final String localLastChapterId = book.getBookLastChapterId();
                    final int localChapterVersion = book.getBookVersion();

                    BookRepository2.getInstance()
                            .getBookById(book.getBookId())
                            .subscribe(new Consumer<KMBook>() {
                                @Override
                                public void accept(KMBook kmBook) throws Exception {

                                    //已下载
                                    if (kmBook.getBookDownloadState() == 1) {

                                        //版本号相同证明未更新
                                        if (localLastChapterId.equals(result.getLastChapterId()) &&
                                                localChapterVersion == result.getChapterVersion()) {

                                            // Downloaded, with the same last chapter id and
                                            // version as the check result, means up to date. For
                                            // example, local "c100" v3 against result "c100" v3
                                            // gives DOWNLOAD_TYPE.
                                            state.status = State.DOWNLOAD_TYPE;

                                            //新增章节
                                        } else if (result.getIsOver() == 0) {

                                            // If they differ and the result says the book is not
                                            // finished (isOver 0), new chapters were added;
                                            // otherwise existing chapters changed and the book
                                            // needs a full redownload.
                                            state.status = State.UPDATE_TYPE;

                                            //更新章节，重新下载
                                        } else {

                                            state.status = State.REDOWNLOAD_TYPE;
                                        }

                                    } else if (kmBook.getBookDownloadState() == 3) {

                                        // Stored states 3 and 4 map straight to REDOWNLOAD and
                                        // UPDATE, without looking at the check result.
                                        state.status = State.REDOWNLOAD_TYPE;

                                    } else if (kmBook.getBookDownloadState() == 4) {

                                        state.status = State.UPDATE_TYPE;

                                    } else {

                                        //恢复初始化
                                        state.status = State.INIT_TYPE;
                                    }

                                    if (callBack != null) {

                                        callBack.onTaskSuccess(state);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                    if (callBack != null) {

                                        // On a lookup error the state becomes INIT only when a
                                        // callback exists; otherwise state is left as it was.
                                        state.status = State.INIT_TYPE;

                                        callBack.onTaskSuccess(state);
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * 更新书籍的下载状态
     */
    public static void update(final State state, KMBook book, final ITaskCallBack<State> callBack) {

        if (book != null) {

            if (state.status == State.PROGRESS_TYPE) {

                if (callBack != null) {

                    callBack.onTaskSuccess(state);
                }

            } else {

                int downloadStatus = DownloadHelper.getInstance(MainApplication.getContext()).getDownloadStatus(book.getBookId(), AppConstants.StoragePaths.BOOKS_DIR + book.getBookId() + ".zip");

                //正在下载
                if (downloadStatus == 1 || downloadStatus == 3 || downloadStatus == 6 || downloadStatus == 2) {

                    state.status = State.PROGRESS_TYPE;

                    if (callBack != null) {

                        callBack.onTaskSuccess(state);
                    }

                } else {

                    BookRepository2.getInstance()
                            .getBookById(book.getBookId())
                            .subscribe(new Consumer<KMBook>() {
                                @Override
                                public void accept(KMBook kmBook) throws Exception {

                                    // In this overload a missing stored row produces no callback
                                    // at all.
                                    if (kmBook != null) {

                                        if (kmBook.getBookDownloadState() == 1) {

                                            state.status = State.DOWNLOAD_TYPE;

                                        } else if (kmBook.getBookDownloadState() == 3) {

                                            state.status = State.REDOWNLOAD_TYPE;

                                        } else if (kmBook.getBookDownloadState() == 4) {

                                            state.status = State.UPDATE_TYPE;

                                        } else {

                                            state.status = State.INIT_TYPE;
                                        }

                                        if (callBack != null) {

                                            callBack.onTaskSuccess(state);
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                    // Unlike the other overload, INIT is set here even when there
                                    // is no callback.
                                    state.status = State.INIT_TYPE;

                                    if (callBack != null) {

                                        callBack.onTaskSuccess(state);
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Mutable state passed between calls. status starts as UNKNOWN_TYPE; url, progress and code
     * are not touched in this class.
     */
    public static final class State {

        public String url;
        public int progress;
        public int code;
        public int status = State.UNKNOWN_TYPE;

        public static final int UNKNOWN_TYPE = -1;
        public static final int INIT_TYPE = 0;
        public static final int DOWNLOAD_TYPE = 1;
        /**
         * FAIL_DOWNLOAD_TYPE, FAIL_UNZIP_TYPE and UNZIP_TYPE are never assigned by the update
         * methods here.
         */
        public static final int FAIL_DOWNLOAD_TYPE = 2;
        public static final int FAIL_UNZIP_TYPE = 3;

        public static final int PROGRESS_TYPE = 4;
        public static final int UPDATE_TYPE = 5;
        public static final int REDOWNLOAD_TYPE = 6;

        public static final int UNZIP_TYPE = 7;
    }
}
