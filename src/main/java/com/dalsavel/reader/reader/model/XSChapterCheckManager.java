/*
 * Checks a book's chapter catalogue against the server and brings the stored chapter records and
 * cached chapter files into line with it. doChapterCheck runs one RxJava chain at a time, guarded
 * by the idle flag. The chain reloads the book and requests the chapter list, either in full or
 * after the last known chapter id. It then rejects invalid responses, handles books the server
 * marks as bad, joins the stored chapters, and builds a ChapterResult on a new thread through
 * ChapterProcessor. On the main thread, checkSuccess writes the server chapters to the repository,
 * and checkSuccessFinal or checkFail notifies the callback and sets idle back to true.
 */
package com.dalsavel.reader.reader.model;

import android.text.TextUtils;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.km.format.HashCapacityUtils;
import com.km.repository.database.book.BookRepository2;
import com.km.repository.database.book.ChapterRepository;
import com.km.repository.database.entity.KMBook;
import com.km.repository.database.entity.KMChapter;
import com.km.repository.net.config.ServiceProvider;
import com.km.util.file.FileSizeUtil;
import com.km.util.text.StringUtils;
import com.dalsavel.reader.network.ApiException;
import com.dalsavel.reader.reader.model.api.BookServerApi;
import com.dalsavel.reader.reader.model.api.FBReaderServerApi;
import com.dalsavel.reader.reader.model.entity.ChapterEntity;
import com.dalsavel.reader.reader.model.response.ChapterResponse;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class XSChapterCheckManager implements IChapterCheckManager<XSChapterCheckManager.ChapterResult> {
    private static final String TAG = "XSChapterCheckManager";
    FBReaderServerApi fbReaderServerApi;
    BookServerApi bookServerApi;
    BookRepository2 bookRepository;
    ChapterRepository chapterRepository;
    private IChapterCheckCallback callback;
    /**
     * True while no check is running. compareAndSet in doChapterCheck lets only one caller start a
     * chain, and checkFail or checkSuccessFinal sets it back.
     */
    private AtomicBoolean idle = new AtomicBoolean(true);
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Volatile, so the value written by dispose is seen by whichever thread later calls
     * checkSuccess.
     */
    private volatile boolean dispose;

    public XSChapterCheckManager() {
        fbReaderServerApi = ServiceProvider.getInstance().getService(FBReaderServerApi.class);
        bookServerApi = ServiceProvider.getInstance().getService(BookServerApi.class);
        bookRepository = BookRepository2.getInstance();
        chapterRepository = ChapterRepository.getInstance();
    }

    @Override
    public void setIChapterCheckCallback(IChapterCheckCallback callback) {
        // callback may stay null; checkFail and checkSuccessFinal then skip the notification but
        // still reset idle.
        this.callback = callback;
    }

    @Override
    public void doChapterCheck(final KMBook book) {
        	// A call made while a check is running returns without doing anything; it is not
        	// queued.
        	if (idle.compareAndSet(true, false)) {
            final String bookId = book.getBookId();
            mCompositeDisposable.add(bookRepository.getBookById(bookId).flatMap(new Function<KMBook, Observable<ChapterWrapper>>() {
                @Override
                public Observable<ChapterWrapper> apply(final KMBook book2) throws Exception {
                    Logger.d(TAG, "get book for request chapter list");
                    int bookVersion = book2.getBookVersion();
                    String bookLastChapterId = book2.getBookLastChapterId();
                    int is_all_update = 0;
                    // is_all_update becomes 1 when the stored book has no last chapter id, which
                    // requests the whole list. Otherwise the id is copied onto the caller's book
                    // and sent as chapterId so the server can answer from that point.
                    if (TextUtils.isEmpty(bookLastChapterId)) {
                        is_all_update = 1;
                    } else {
                        book.setBookLastChapterId(bookLastChapterId);
                    }
                    HashMap<String, String> map = new HashMap<>(6);
                    map.put("id", bookId + "");
                    map.put("is_all_update", is_all_update + "");
                    map.put("chapter_ver", bookVersion + "");
                    if (is_all_update != 1) {
                        map.put("chapterId", bookLastChapterId);
                    }
                    // Pairs the caller's book object, not the reloaded one, with the response, so
                    // later steps change the instance the caller holds.
                    return Observable.zip(
                            Observable.just(book),
                            bookServerApi.loadChapterList(map),
                            new BiFunction<KMBook, ChapterResponse, ChapterWrapper>() {
                                @Override
                                public ChapterWrapper apply(KMBook book, ChapterResponse response) throws Exception {
                                    return new ChapterWrapper(response, book);
                                }
                            }

                    );
                }
            })
                    .filter(new Predicate<ChapterWrapper>() {
                        @Override
                        public boolean test(ChapterWrapper w) throws Exception {
                            Logger.d(TAG, "filter due to check response");
                            // An invalid response is thrown as an error instead of being filtered
                            // out. It reaches the error consumer as a non-ApiException and ends as
                            // checkFail(202208).
                            boolean validate = w.validate();
                            if (!validate) throw new IllegalArgumentException("data error");
                            return validate;
                        }
                    })
                    .flatMap(new Function<ChapterWrapper, ObservableSource<ChapterWrapper>>() {
                        @Override
                        public ObservableSource<ChapterWrapper> apply(final ChapterWrapper chapterWrapper) throws Exception {
                            // When the meta marks the book as bad ("1"), the book corner is set to
                            // 2 and saved without waiting for the result. The book's folder under
                            // BOOKS_DIR is deleted, and the chain fails with ApiException 202207,
                            // which the error consumer passes on to checkFail.
                            if ("1".equals(chapterWrapper.chapterResponse.getData().getMeta().getIs_bad_book())) {
                               return Observable.just(chapterWrapper)
                                       .map(new Function<ChapterWrapper, ChapterWrapper>() {
                                           @Override
                                           public ChapterWrapper apply(ChapterWrapper chapterWrapper) throws Exception {
                                               KMBook bookToShelf = chapterWrapper.book;
                                               bookToShelf.setBookCorner(2);
                                               bookRepository.updateBook2(bookToShelf).subscribe();
                                               final File file = new File(AppConstants.StoragePaths.BOOKS_DIR, bookToShelf.getBookId());

                                               if (file.exists() && file.isDirectory()) {
                                                   FileSizeUtil.deleteDirectory(file.getPath());
                                               }
                                               throw new ApiException(202207);
                                           }
                                       }).subscribeOn(io.reactivex.schedulers.Schedulers.io());

                            }
                            return Observable.just(chapterWrapper);
                        }
                    })
                    .zipWith(chapterRepository.queryChapters(bookId, "0"), new BiFunction<ChapterWrapper, List<KMChapter>,
                            ChapterWrapper>() {
                        @Override
                        public ChapterWrapper apply(ChapterWrapper chapterWrapper, List<KMChapter> kmChapters) throws Exception {
                            // The single wrapper is paired with the first list from the
                            // stored-chapter query for this book and the "0" argument, so the
                            // processor sees both sides.
                            Logger.d(TAG, "zip for get chapters");
                            chapterWrapper.setLocalChapter(kmChapters);
                            return chapterWrapper;
                        }
                    })
                    .flatMap(new Function<ChapterWrapper, Observable<ChapterResult>>() {
                        @Override
                        public Observable<ChapterResult> apply(final ChapterWrapper chapterWrapper) throws Exception {
                            Logger.d(TAG, "transform chapters");
                            // Processing compares lists and deletes files, so it runs on a new
                            // thread; observeOn below moves the result to the main thread.
                            return Observable.create(new ObservableOnSubscribe<ChapterResult>() {
                                @Override
                                public void subscribe(ObservableEmitter<ChapterResult> e) throws Exception {
                                    Logger.d(TAG, "transform chapters ing...");
                                    e.onNext(new ChapterProcessor(chapterWrapper).process());
                                    e.onComplete();
                                }
                            }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread());
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ChapterResult>() {
                        @Override
                        public void accept(ChapterResult result) throws Exception {
                            Logger.d(TAG, "receive result");
                            // A null result is reported as code 202203.
                            if (result != null) {
                                checkSuccess(result);
                            } else {
                                checkFail(202203);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.e(TAG, throwable);
                            // An ApiException keeps its own code, such as 202207 from the bad-book
                            // step. Any other error, including the validation failure, becomes
                            // 202208.
                            if (throwable instanceof ApiException) {
                                checkFail(((ApiException) throwable).getCode());
                            } else {
                                checkFail(202208);

                            }
                        }
                    }));


        }
    }

    @Override
    public void dispose() {
        // Clearing the composite cancels the running chain. The flag stays true from then on, so
        // checkSuccess ignores every later result and resets neither idle nor the callback.
        dispose = true;
        mCompositeDisposable.clear();

    }

    @Override
    public void checkSuccess(final ChapterResult chapterResult) {

        if (!isDisposed()) {
            // Both lists are null only in ChapterProcessor's empty-list case. Nothing is stored,
            // and checkSuccessFinal is simply posted to the main thread on both the value path and
            // the error path.
            if (chapterResult.serverChapter == null && chapterResult.localChapter == null) {
                Observable.just(Boolean.valueOf(true))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                checkSuccessFinal(chapterResult);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                checkSuccessFinal(chapterResult);
                            }
                        });
            } else {
                // slow insert chapters, after they all inserted we get a complete result
                if (!chapterResult.inc) {
                    // For a full update, the stored chapters for the book are deleted first, then
                    // the server list with its COVER entry is inserted. For an incremental update,
                    // the branch below inserts the server chapters next to what is already stored.
                    chapterRepository.deleteChapter(chapterResult.bookId, "0")
                            .flatMap(new Function<Boolean, Observable<Boolean>>() {
                                @Override
                                public Observable<Boolean> apply(Boolean aBoolean) throws Exception {
                                    Logger.d(TAG, "insertChapter inc");
                                    return chapterRepository.insertChapters(chapterResult.serverChapter);
                                }
                            })
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    checkSuccessFinal(chapterResult);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // A failed delete or insert on the full path reports 202206;
                                    // the incremental path reports 202209 instead.
                                    checkFail(202206);
                                }
                            });
                } else {
                    chapterRepository.insertChapters(chapterResult.serverChapter)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    Logger.d(TAG, "insertChapter not inc");
                                    checkSuccessFinal(chapterResult);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    checkFail(202209);
                                }
                            });
                }


            }
        }

    }

    @Override
    public void checkFail(int code) {
        // Runs whether or not the manager is disposed, and always frees it for the next
        // doChapterCheck.
        if (callback != null) {
            callback.onFailed(code);
        }
        idle.set(true);
    }

    @Override
    public boolean isDisposed() {
        return dispose;
    }

    private void checkSuccessFinal(ChapterResult chapterResult) {
        Logger.d(TAG, "checkSuccessFinal");
        // For incremental results, the trimmed local chapters are put in front of the server
        // chapters so the callback gets the whole catalogue. For example, 100 local and 5 new
        // chapters give 105 in order. Full results already hold the whole list, and empty results
        // keep both lists null.
        if (chapterResult.inc && chapterResult.serverChapter != null && chapterResult.localChapter != null) {
            chapterResult.serverChapter.addAll(0, chapterResult.localChapter);
        }
        if (callback != null) {
            callback.onSuccess(chapterResult);
        }
        idle.set(true);
    }

    /**
     * Carries the server response, the caller's book and, after the zip step, the stored chapters
     * through the chain.
     */
    static final class ChapterWrapper {
        ChapterResponse chapterResponse;
        KMBook book;
        List<KMChapter> localChapter;

        public ChapterWrapper(ChapterResponse chapterResponse, KMBook book, List<KMChapter> localChapter) {
            this.chapterResponse = chapterResponse;
            this.book = book;
            this.localChapter = localChapter;
        }


        public ChapterWrapper(ChapterResponse chapterResponse, KMBook book) {
            this.chapterResponse = chapterResponse;
            this.book = book;

        }

        public void setLocalChapter(List<KMChapter> localChapter) {
            this.localChapter = localChapter;
        }

        /**
         * A valid response needs data with meta and a chapter version other than -1. The chapter
         * list itself is not checked here; process handles a missing or empty list.
         */
        public boolean validate() {
            if (chapterResponse != null && book != null) {
                ChapterEntity data = chapterResponse.getData();
                if (data != null && data.getMeta() != null && data.getMeta().getChapter_ver() != -1) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The outcome handed to the callback. The six-argument constructor leaves cacheChapterNum and
     * isOver at 0.
     */
    public static final class ChapterResult {
        List<KMChapter> serverChapter;
        List<KMChapter> localChapter;
        String bookId;
        String lastChapterId;
        int chapterVersion;
        boolean inc;
        int cacheChapterNum;
        int isOver;//是否完结

        public ChapterResult(List<KMChapter> serverChapter, List<KMChapter> localChapter, String bookId, String lastChapterId, int chapterVersion, boolean inc, int cacheChapterNum,int isOver) {
            this.serverChapter = serverChapter;
            this.localChapter = localChapter;
            this.bookId = bookId;
            this.chapterVersion = chapterVersion;
            this.lastChapterId = lastChapterId;
            this.inc = inc;
            this.cacheChapterNum = cacheChapterNum;
            this.isOver=isOver;
        }

        public ChapterResult(List<KMChapter> serverChapter, List<KMChapter> localChapter, String bookId, String lastChapterId, int chapterVersion, boolean inc) {
            this.serverChapter = serverChapter;
            this.localChapter = localChapter;
            this.bookId = bookId;
            this.chapterVersion = chapterVersion;
            this.lastChapterId = lastChapterId;
            this.inc = inc;
        }


        public int getChapterVersion() {
            return chapterVersion;
        }

        public List<KMChapter> getServerChapter() {
            return serverChapter;
        }

        public String getBookId() {
            return bookId;
        }

        public String getLastChapterId() {
            return lastChapterId;
        }

        public int getCacheChapterNum() {
            return cacheChapterNum;
        }

        public int getIsOver() {
            return isOver;
        }
    }

    /**
     * Turns one wrapper into a ChapterResult and, for full updates, deletes cached chapter text
     * files that are gone from the server or out of date.
     */
    private static class ChapterProcessor {
        private final String FILE_PATH;//记录下TXT路径

        private ChapterWrapper chapterWrapper;

        public ChapterProcessor(ChapterWrapper chapterWrapper) {
            this.chapterWrapper = chapterWrapper;
            // Every file deletion below appends the chapter id and ".txt" to this folder path.
            FILE_PATH = AppConstants.StoragePaths.ROOT_DIR + "/KmxsReader/books/" + chapterWrapper.book.getBookId() + "/";
        }

        public ChapterResult process() {
            Logger.d("XSChapterCheckManager", "ChapterProcessor start....");
            String bookId = chapterWrapper.book.getBookId();
            String bookType = chapterWrapper.book.getBookType();
            // The version stored on the book; below, it decides whether ids alone or md5 values
            // decide which files to delete.
            int chapterVersion = chapterWrapper.book.getBookVersion();
            ChapterEntity data = chapterWrapper.chapterResponse.getData();
            ChapterEntity.Meta meta = data.getMeta();
            int chapterVer = meta.getChapter_ver();
            final int catchChapterNum = meta.getCache_chapter_num();
            final int isOver=meta.getOver();//是否完结
            List<KMChapter> serverChapters = new ArrayList<>();
            List<ChapterEntity.Chapter> chapterList = data.getChapter_lists();
            // A missing or empty list is treated as incremental with nothing new: both lists are
            // null and the book's current last chapter id is kept. checkSuccess recognises this
            // case and stores nothing.
            if (chapterList == null || chapterList.isEmpty()) {
                return new ChapterResult(null, null, bookId, chapterWrapper.book.getBookLastChapterId(), chapterVer, true, catchChapterNum,isOver);
            }

            for (ChapterEntity.Chapter chapter : chapterList) {
                KMChapter kmChapter = new KMChapter(bookId, bookType, chapter.getId(),
                        chapter.getTitle(), chapter.getIndex(), chapter.getContent_md5());
                serverChapters.add(kmChapter);
            }
            List<KMChapter> localChapter = chapterWrapper.localChapter;
            //is_incr为1时增量更新，否则全量更新
            boolean inc = meta.getIs_incr() == 1;
            if (!inc) {
                // Full lists get a COVER entry at index 0 before comparison, so a stored COVER
                // record finds its match in the server map and the cover is part of the inserted
                // list.
                serverChapters.add(0, new KMChapter(bookId, bookType, "COVER", "", 0, ""));
                HashMap<String, KMChapter> localHashMap = wrapper(localChapter);
                HashMap<String, KMChapter> serverHashMap = wrapper(serverChapters);
                // With the same version, only chapters missing from the server list lose their
                // files. With a different version, shared chapters whose server md5 is non-null
                // and differs from the local one also lose theirs.
                if (chapterVer == chapterVersion) {
                    //书籍版本号相同，根据章节ID，判断是否需要重新下载
                    compareAndDeleteUseChapterId(localHashMap, serverHashMap);
                } else {
                    //书籍版本号不同，根据md5值判断是否需要重新下载
                    compareAndDeleteUseMd5(localHashMap, serverHashMap);
                }
            }

            int localChapterSize = localChapter.size();
            int serverListSize = serverChapters.size();

            /**
             * 本地章节末尾与服务器目录首尾一致时，删除本地章节末尾重复的章节
             * 1.判断局部章节数量 > 服务器目录数量
             * 2.比较服务器目录的第1个ID 与 本地章节对应于整个局部章节 的第（localChapterSize - serverListSize）个ID，看是否一模一样
             * 3.如果能够匹配 则继续比较末尾ID
             * 4.服务器目录的 末尾ID 与 局部章节的末尾ID
             * 5.如果上面都能匹配，则只保留局部章节的前面（localChapterSize - serverListSize）个章节
             */
            if (localChapterSize > 0 &&
                    serverListSize > 0 &&
                    localChapterSize > serverListSize) {
                // For example, with 10 local and 3 server chapters, server[0] is compared with
                // local[7] and server[2] with local[9]. If both ids match, local becomes
                // local[0..6], so the prepend in checkSuccessFinal does not repeat the last three.
                String serverChapterStartId = serverChapters.get(0).getChapterId();                                       //2-a 服务器目录的第1个ID
                String localChapterStartId = localChapter.get(localChapterSize - serverListSize).getChapterId();          //2-b 局部章节对应于整个局部章节的第（localChapterSize - serverListSize）个ID

                String serverChapterEndId = serverChapters.get(serverListSize - 1).getChapterId();                        //4-a 服务器目录的末尾ID
                String localChapterEndId = localChapter.get(localChapterSize - 1).getChapterId();                         //4-b 局部章节的末尾ID

                if (StringUtils.isNotEmpty(localChapterEndId)
                        && localChapterEndId.equals(serverChapterEndId) &&         // 比较末尾ID
                        StringUtils.isNotEmpty(localChapterStartId)
                        && localChapterStartId.equals(serverChapterStartId)) {     // 比较顶端第一个ID
                    localChapter = localChapter.subList(0, localChapterSize - serverListSize);                  // 删除多余的章节
                }
            }

            // lastChapterId is the id of the last server entry. serverChapters cannot be empty
            // here, because an empty list returned early above.
            return new ChapterResult(serverChapters, localChapter, bookId, serverChapters.get(serverChapters.size() - 1).getChapterId(), chapterVer, inc, catchChapterNum,isOver);
        }


        /**
         * 通过两个章节列表List，对比删除其中不同的章节
         * -根据两个章节列表中，都包含的目录id对比
         *
         * @param localHashMap  本地数据列表
         * @param serverHashMap 服务器数据列表
         */
        private void compareAndDeleteUseChapterId(HashMap<String, KMChapter> localHashMap, HashMap<String, KMChapter> serverHashMap) {

            //遍历两个列表相互都存在的章节地址
            Logger.d("XSChapterCheckManager", "compareAndDeleteUseChapterId>>>start");
            // After this loop, the local map holds only ids the server no longer lists, and the
            // second loop deletes each one's file. The maps are separate, so removing from the
            // local map while iterating the server keys is allowed.
            for (String key : serverHashMap.keySet()) {
                KMChapter localChapter = localHashMap.get(key);
                if (localChapter == null) {
                    continue;

                }
                localHashMap.remove(key);

            }

            /**
             * 遍历结束之后，如果局部数据还有剩余，代表更新后的一系列章节中
             * 局部章节列表中还有的多余与更新后章节列表中没有匹配到的数据，可由客户端删除。
             */
            for (String key : localHashMap.keySet()) {
                FileSizeUtil.deleteFile(FILE_PATH + key + ".txt");
            }
            Logger.d("XSChapterCheckManager", "compareAndDeleteUseChapterId>>>end");
        }

        /**
         * 对比差异，发现章节不同后删除章节
         *
         * @param localHashMap  本地map
         * @param serverHashMap 服务器map
         */
        private void compareAndDeleteUseMd5(HashMap<String, KMChapter> localHashMap, HashMap<String, KMChapter> serverHashMap) {
            //遍历两个列表相互都存在的章节地址
            Logger.d("XSChapterCheckManager", "compareAndDeleteUseMd5>>>start");
            for (String key : serverHashMap.keySet()) {

                KMChapter serverChapter = serverHashMap.get(key);
                KMChapter localChapter = localHashMap.get(key);
                if (serverChapter != null && localChapter != null) {
                    String serverMd5 = serverChapter.getChapterMd5();
                    String localMd5 = localChapter.getChapterMd5();

                    // A null server md5 keeps the file. A null local md5 with a non-null server
                    // md5 deletes it, since equals(null) is false.
                    if (serverMd5 != null && !serverMd5.equals(localMd5)) {
                        FileSizeUtil.deleteFile(FILE_PATH + key + ".txt");
                    }
                }

                // Removing every matched id leaves only local-only chapters for the deletion loop
                // below.
                if (localChapter != null) {
                    localHashMap.remove(key);
                }


            }

            /**
             * 遍历结束之后，如果局部数据还有剩余，代表更新后的一系列章节中
             * 局部章节列表中还有的多余与更新后章节列表中没有匹配到的数据，可由客户端删除。
             */
            for (String key : localHashMap.keySet()) {
                FileSizeUtil.deleteFile(FILE_PATH + key + ".txt");
            }
            Logger.d("XSChapterCheckManager", "compareAndDeleteUseMd5>>>end");
        }

        /**
         * 从List转成以章节ID为键的HashMap
         * 每一次列表的对比遍历，都需要使用此方法包装成HashMap.
         */
        private HashMap<String, KMChapter> wrapper(List<KMChapter> kmChapters) {
            // The map is keyed by chapter id, so duplicate ids collapse to the last entry in the
            // list.
            HashMap<String, KMChapter> hashMap = new HashMap<String, KMChapter>(HashCapacityUtils.hashCapacityFor(kmChapters.size()));
            for (KMChapter kmChapter : kmChapters) {
                hashMap.put(kmChapter.getChapterId(), kmChapter);
            }
            return hashMap;
        }
    }
}
