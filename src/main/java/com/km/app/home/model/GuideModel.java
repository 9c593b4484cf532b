/*
 * Model behind the first-launch guide flow. It wraps the "com.qimao.readerfast" preferences with
 * typed getters and setters, builds a launch book from the APK's channel info and adds it to the
 * bookshelf, and asks the book store for a present book that it keeps in hackBook for getHackBook.
 * It also reads a book description bundled in the APK, reports a bxm_id found in the clipboard,
 * and forwards gender-list and user-info requests. Methods that return observables leave
 * subscription to the caller, while requestSingleBookMatch, getHackBook and reportClipboardBxmId
 * subscribe themselves. getHackBook returns a book only after a requestSingleBookMatch response
 * has arrived.
 */
package com.km.app.home.model;

import android.accounts.NetworkErrorException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.meituan.android.walle.WalleChannelReader;
import com.km.app.app.entity.BaseGenericResponse;
import com.km.app.bookstore.model.api.BookStoreApi;
import com.km.app.home.model.api.StatApi;
import com.km.app.home.model.entity.GenderEntity;
import com.km.core.cache.Preferences;
import com.km.core.cache2.GsonHelper;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.format.TextHelper;
import com.km.repository.cache.MemoryCacheStore;
import com.km.repository.common.BaseModel;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.database.book.BookRepository2;
import com.km.repository.database.entity.KMBook;
import com.km.repository.net.config.DomainConfig;
import com.km.repository.net.entity.KMRequestBody;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.loading.model.entity.PresentBookEntity;
import com.dalsavel.reader.loading.model.response.PresentBookResponse;
import com.dalsavel.reader.user.model.api.UserServerApi;
import com.dalsavel.reader.user.model.response.ModifyUserInfoResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.ResponseBody;

public class GuideModel extends BaseModel {
    private static final String TAG = "GuideModel";
    private Preferences preferences;
    private BookRepository2 bookDatabase;
    //启动图书
    private KMBook hackBook;

    private StatApi homeApi;
    private BookStoreApi bookStoreApi;
    private UserServerApi userServerApi;

    /**
     * All collaborators are created once per instance. The book store and user APIs pass true to
     * createApi, while the stat API passes false.
     */
    public GuideModel() {
        preferences = mModelManager.getPreferences("com.qimao.readerfast");
        bookDatabase = BookRepository2.getInstance();
        homeApi = mModelManager.createApi(StatApi.class, false);
        bookStoreApi = mModelManager.createApi(BookStoreApi.class, true);
        userServerApi = mModelManager.createApi(UserServerApi.class, true);
    }

    /**
     * A missing key reads as 0.
     */
    public int getIntConfig(String key) {
        return preferences.getInt(key, 0);
    }

    public long getLongConfig(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLongConfig(String key, long value) {
        preferences.setLong(key, value);
    }

    public void putBooleanConfig(String key, boolean value) {
        preferences.setBoolean(key, value);
    }

    public void putIntConfig(String key, int value) {
        preferences.setInt(key, value);
    }

    public void putStringConfig(String key, String value) {
        preferences.setString(key, value);
    }

    /**
     * Fails without touching the database when the channel info lacks a book, because the flatMap
     * below runs only for an emitted book.
     */
    public Observable<KMBook> addLaunchBookToShelf() {
        return loadBookFromLaunchParams()
                .flatMap(new Function<KMBook, ObservableSource<? extends KMBook>>() {
                    @Override
                    public ObservableSource<? extends KMBook> apply(final KMBook book) throws Exception {
                        // The combiner receives the add result together with the book, and passes
                        // the book on when added is true; otherwise the stream fails, which the
                        // caller takes as "no book".
                        return Observable.zip(bookDatabase.addBook(false,book,false),
                                Observable.just(book),
                                new io.reactivex.functions.BiFunction<Boolean, KMBook, KMBook>() {
                                    @Override
                                    public KMBook apply(Boolean added, KMBook book) throws Exception {
                                        if (!added) {
                                            throw new Exception("book was not added");
                                        }
                                        return book;
                                    }
                                }
                        );
                    }
                });
    }

    /**
     * Produces the same kind of book as the launch-params path, but from the APK's
     * META-INF/BOOKSCONF entry; the read runs on whichever thread subscribes.
     */
    private Observable<KMBook> loadBookFromMeta() {
        return Observable.create(new ObservableOnSubscribe<KMBook>() {
                @Override
                public void subscribe(ObservableEmitter<KMBook> emitter) throws Exception {
                    KMBook apkBook = readBookFromApkMeta();
                    if(apkBook != null){
                        apkBook.setBookChapterId("COVER");
                        apkBook.setBookChapterName("");
                        emitter.onNext(apkBook);
                    }else if (!emitter.isDisposed()){
                        emitter.onError(new Throwable("there is no book"));
                    }
                    emitter.onComplete();
                }
        });
    }
    private Observable<KMBook> loadBookFromLaunchParams() {
        return Observable.create(new ObservableOnSubscribe<KMBook>() {
            @Override
            public void subscribe(ObservableEmitter<KMBook> emitter) throws Exception {
                // Each value below is looked up by key, and any key absent from the map yields
                // null.
                Map<String, String> installParams = WalleChannelReader.getChannelInfoMap(MainApplication.getContext());
                String book_id = installParams.get("book_id");
                String book_type = installParams.get("book_type");
                String author = installParams.get("author");
                String title = installParams.get("title");
                String chapter_ver = installParams.get("chapter_ver");
                String latest_chapter_id = installParams.get("latest_chapter_id");
                String image_link = installParams.get("image_link");
                //存储性别
                String gender = installParams.get("gender");
                String channel = installParams.get("channel");
                // The channel is cached even when no book can be built, because this runs before
                // the required-field check.
                if (!TextUtils.isEmpty(channel)) {
                    MemoryCacheStore.getInstance().getCache(MainApplication.getContext()).put("CHANNEL_VALUE", channel);
                }
                // Example: "12" gives 12, while "v2" or null give 0.
                int chapterVer = chapter_ver == null ? 0 : (TextHelper.isDigits(chapter_ver) ? Integer.valueOf(chapter_ver) : 0);
                // book_id, book_type, author and title are required; image_link, chapter_ver,
                // latest_chapter_id and gender are optional.
                if (TextHelper.anyEmpty(book_id, book_type, author, title)) {
                    if(!emitter.isDisposed()){
                        emitter.onError(new Throwable("there is no book"));
                    }
                    emitter.onComplete();
                    return;
                }
                KMBook book = new KMBook(book_id, book_type, title, author,
                        image_link, chapterVer, latest_chapter_id, 2, "");
                // Only "1" is kept; any other gender value, including null, is saved as "2".
                String sex = "1".equals(gender) ? gender : "2";
                putStringConfig("local_gender", sex);
                // Both launch sources set the book to open at its "COVER" chapter with an empty
                // chapter name.
                book.setBookChapterId("COVER");
                book.setBookChapterName("");
                emitter.onNext(book);
                emitter.onComplete();
            }
        });
    }

    /**
     * Each call with a matched book starts a fresh addBook that is not awaited, so the book is
     * returned before the shelf write finishes, and repeated calls start repeated adds.
     */
    public KMBook getHackBook() {
        if (null != hackBook){
            Logger.debug(TAG, "has hack book");
            bookDatabase.addBook(false, hackBook,false).subscribe(new KMDisposableObserver<Boolean>() {
                @Override
                public void doOnNext(Boolean success) {
                    Logger.debug(TAG, "add hack book to shelf success");
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    Logger.debug(TAG, "add hack book to shelf fail");
                }
            });
        }
        // Null until the observer in requestSingleBookMatch has stored a book.
        return hackBook;
    }

    /**
     * Sends a pv event before the request. On success hackBook is replaced; on failure it keeps
     * its previous value and failure events are sent.
     */
    public void requestSingleBookMatch(){
        CommonMethod.sendPv(mApplication,"singlebook_match_request");
        mModelManager.wrapObservable(requestPresentBook())
                .subscribe(new KMDisposableObserver<KMBook>() {
                    @Override
                    public void doOnNext(KMBook book) {
                        CommonMethod.sendPv(mApplication,"singlebook_match");
                        hackBook = book;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CommonMethod.sendPv(mApplication,"singlebook_match_request_fail");
                        CommonMethod.aggregateMartialEvent("launch_sendbook_match_fail");
                        Logger.debug(TAG, "has no hack book");
                    }
                });
    }

    private Observable<KMBook> requestPresentBook(){
        // Without a network no request is made, and the stream fails at once with
        // NetworkErrorException.
        if (NetworkMonitor2.isNetworkAvailable()){
            return bookStoreApi.fetchEquipmentBook()
                    .map(new Function<PresentBookResponse, KMBook>() {
                        @Override
                        public KMBook apply(PresentBookResponse presentBookResponse) throws Exception {
                            KMBook hackBook = null;
                            if (null != presentBookResponse.getData()){
                                PresentBookEntity hackBookEntity = presentBookResponse.getData();
                                hackBook = new KMBook(hackBookEntity.book_id, hackBookEntity.book_type, hackBookEntity.title,
                                        hackBookEntity.author, hackBookEntity.image_link, hackBookEntity.chapter_ver,
                                        hackBookEntity.latest_chapter_id, hackBookEntity.alias_title);
                                hackBook.setBookChapterId("COVER");
                                hackBook.setBookChapterName("");
                                // The other call sites pass 2 to a longer constructor; here the
                                // same value is set through setBookAddType.
                                hackBook.setBookAddType(2);
                            }
                            return hackBook;
                        }
                    });
        }else{
            return Observable.error(new NetworkErrorException("没有网络"));
        }
    }

    public Observable<BaseGenericResponse<GenderEntity>> requestGenderList() {
        // Uses the same network gate as requestPresentBook.
        if (NetworkMonitor2.isNetworkAvailable()) {
            return bookStoreApi.fetchSexSelection();
        } else {
            return Observable.error(new NetworkErrorException("没有网络"));
        }
    }

    // reads the bundled book description from META-INF/BOOKSCONF inside the APK
    private KMBook readBookFromApkMeta() {
        Logger.debug(TAG, "EXTRACT META-INF/BOOKSCONF START");
        KMBook book = null;
        PresentBookEntity hackBookEntity = null;
        // sourceDir is the path of the installed APK, which ZipFile opens as an archive.
        String sourceDir = mApplication.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;
        BufferedReader reader = null;
        try {
            zipFile = new ZipFile(sourceDir);
            ZipEntry ze = zipFile.getEntry("META-INF/BOOKSCONF");
            if (ze != null) {
                // ZipEntry.getSize returns -1 when the size is unknown, so such an entry is
                // treated like an empty one.
                if (ze.getSize() > 0) {
                    reader = new BufferedReader(new InputStreamReader(zipFile.getInputStream(ze)));
                    // Only the first line is parsed, so the JSON must fit on one line.
                    String jsonContent = reader.readLine();
                    if (jsonContent != null) {
                        try {
                            // A parse or construction failure is swallowed and leaves book null.
                            // local_gender is written only after the book is built, and it
                            // defaults to "2" when the entry has no gender.
                            hackBookEntity = GsonHelper.getInstance().fromJson(jsonContent, PresentBookEntity.class);
                            book = new KMBook(hackBookEntity.book_id, hackBookEntity.book_type, hackBookEntity.title,
                                    hackBookEntity.author, hackBookEntity.image_link, hackBookEntity.chapter_ver,
                                    hackBookEntity.latest_chapter_id, 2, hackBookEntity.alias_title);
                            String gender = hackBookEntity.gender;
                            gender = TextUtils.isEmpty(gender) ? "2" : gender;
                            putStringConfig("local_gender", gender);
                        } catch (Exception e) {
                        }
                    }
                    reader.close();
                } else {
                    Logger.debug(TAG, "META-INF/BOOKSCONF IS EMPTY");
                }
            } else {
                Logger.debug(TAG, "META-INF/BOOKSCONF NOT EXIST");
            }
        } catch (IOException e) {
            Logger.error(TAG, "META-INF/BOOKSCONF IOException");
        } finally {
            // The zip file is closed in finally, whatever the outcome above.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return book;
    }

    // reports a bxm_id found in the clipboard text
    public void reportClipboardBxmId() {
        // Every path emits exactly one string, which is empty when nothing usable is found, so the
        // filter below decides whether a report is sent.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String bxmId = "";
                ClipboardManager cmb = (ClipboardManager) MainApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb == null || !cmb.hasPrimaryClip()) {
                    emitter.onNext(bxmId);
                    emitter.onComplete();
                    return;
                }
                ClipData primaryClip = cmb.getPrimaryClip();
                // Only the first clip item is read.
                if (primaryClip == null || primaryClip.getItemAt(0) == null) {
                    emitter.onNext(bxmId);
                    emitter.onComplete();
                    return;
                }
                CharSequence text = primaryClip.getItemAt(0).getText();
                String clipText = "";
                if (text != null) {
                    clipText = text.toString();
                }
                // Everything after the first "bxm_id=" is taken. Example: "open bxm_id=42" gives
                // "42"; text without the marker leaves the id empty.
                if (!TextUtils.isEmpty(clipText) && clipText.contains("bxm_id=")) {
                    bxmId = clipText.substring(clipText.indexOf("bxm_id=") + "bxm_id=".length());
                }
                emitter.onNext(bxmId);
                emitter.onComplete();
            }
        }).filter(new Predicate<String>() {
            @Override
            public boolean test(String bxmId) throws Exception {
                return !TextUtils.isEmpty(bxmId);
            }
        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(new Function<String, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(String bxmId) throws Exception {
                        // The stat URL is the "wlbang" domain from DomainConfig plus a fixed path.
                        String readBxmStatUrl = DomainConfig.getDomain("wlbang") + "/api/bxmapiStat.php";
                        HashMap<String, String> params = new HashMap<>(6);
                        params.put("uid", CommonMethod.getDeviceId());
                        params.put("bxm_id", bxmId);
                        params.put("app_version", CommonMethod.getInnerVersionCode() + "");
                        params.put("channel", CommonMethod.getChannel());
                        return homeApi.report(readBxmStatUrl, params);
                    }
                }).subscribe(new KMDisposableObserver<ResponseBody>() {
            @Override
            public void doOnNext(ResponseBody responseBody) {
            }
        });
    }

    /**
     * 修改用户信息
     */
    public Observable<ModifyUserInfoResponse> modifyUserInfo(KMRequestBody kmRequestBody) {
        return userServerApi.modifyUserInfo(kmRequestBody);
    }

}
