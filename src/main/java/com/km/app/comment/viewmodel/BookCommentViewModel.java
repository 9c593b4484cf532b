/*
 * Loads, pages and caches one book's comments and runs delete, like and submit requests on them,
 * reporting every outcome through LiveData fields that are created on first access. loadComments
 * fetches the first page, served from responseCache when a JSON copy for the same sort and order
 * is stored, and records nextId. loadMoreComments then follows nextId page by page. Responses
 * arriving after sortType or orderType has changed are dropped, so the screen only shows data for
 * the current filter. The cache-edit methods rewrite stored JSON on a computation thread so a
 * later cache hit reflects removed comments and changed likes.
 */
package com.km.app.comment.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.km.app.app.entity.BaseGenericResponse;
import com.km.app.comment.display.CommentTextFormatter;
import com.km.app.comment.model.CommentRepository;
import com.km.app.comment.model.entity.BookCommentDetailEntity;
import com.km.app.comment.model.entity.LikeInterface;
import com.km.app.comment.model.entity.TagEntity;
import com.km.app.comment.model.response.BookCommentResponse;
import com.km.app.comment.model.response.LikeResponse;
import com.km.core.statistics.StatisticsUtil;
import com.km.format.TextHelper;
import com.km.repository.cache.GsonManager;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.network.ApiErrorConsumer;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.reader.model.response.SuccessResponse;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 书籍评论loadMore
 * 评论数据、评论列表、筛选条件
 */
public class BookCommentViewModel<T extends LikeInterface> extends KMBaseViewModel {
    /**
     * Default values of sortType, filterType and orderType; resolveNoCommentStatus and
     * loadComments also treat sort "1" as the case that reports no-comment status 1 rather than 2.
     */
    public static final String SORT_TYPE_DEFAULT = "1";
    public static final String FILTER_ALL = "0";
    public static final String ORDER_DESC = "1";
    private String bookId;
    private String sortType = SORT_TYPE_DEFAULT;
    private String filterType = FILTER_ALL;
    private String orderType = ORDER_DESC;
    /**
     * Paging cursor taken from each response's next_id and sent by loadMoreComments; it is set to
     * "" when a response has no next_id or a first-page load fails, which makes hasNextPage false.
     */
    private String nextId;
    /**
     * Stays false until a first-page response is accepted; it decides whether a cache miss posts 5
     * to getIntData and whether postLoadError reports an empty page or an error.
     */
    private boolean firstPage = false;
    /**
     * Set while a loadMoreComments request is in flight so repeated scroll triggers start only one
     * request; it is cleared on success and on error.
     */
    public boolean loading = false;
    /**
     * Paging state: 1 when more pages exist (or a page came back without data), 4 when the last
     * page was reached, 5 when the page is empty or comments are off, 3 when loading more failed.
     */
    private MutableLiveData<Integer> statusLiveData;
    private MutableLiveData<BookCommentResponse> noCommentLiveData;
    private MutableLiveData<BookCommentResponse> commentData;
    private MutableLiveData<BookCommentResponse> latestCommentData;
    private MutableLiveData<T> likeLiveData;
    private MutableLiveData<T> publishLiveData;
    private MutableLiveData<BaseResponse> errorLiveData;
    CommentRepository commentRepository;
    private String pageSource;
    /**
     * Maps buildCacheKey(sort, order) to the Gson JSON of a BookCommentResponse; written from
     * network callbacks and from the computation-thread cache edits.
     */
    private Map<String, String> responseCache;

    public BookCommentViewModel() {
        commentRepository = new CommentRepository();
    }

    /**
     * synchronized so two threads calling it together cannot each create and return a different
     * map.
     */
    public synchronized Map<String, String> getResponseCache() {
        if (responseCache == null) {
            // Created lazily with room for 32 keys. It is read and written from the main thread
            // and from background threads, so it is a concurrent map.
            responseCache = new ConcurrentHashMap<>(32);
        }
        return responseCache;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    /**
     * 1 加载第一次
     */
    public void loadComments() {
        // The filter is captured when the call starts; the callbacks compare it with the live
        // fields and ignore results for a filter the user has already left.
        final String sortTypeValue = TextHelper.defaultIfEmpty(sortType, "");
        final String orderTypeValue = TextHelper.defaultIfEmpty(orderType, "");
        // fromCallable defers building the key until subscription, so the cache lookup runs inside
        // the transformed stream rather than on the calling thread.
        addDisposable(requestManager.transform(Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return buildCacheKey(sortTypeValue, orderTypeValue);
            }
        }).flatMap(new Function<String, ObservableSource<BaseGenericResponse<BookCommentResponse>>>() {

            @Override
            public ObservableSource<BaseGenericResponse<BookCommentResponse>> apply(String key) throws Exception {
                // Cache hit: the stored JSON is decoded into a new wrapper and emitted without a
                // network call, then goes through the same onSuccess handling as a fresh response.
                if (TextHelper.hasText(getResponseCache().get(key))) {
                    BaseGenericResponse<BookCommentResponse> data = new BaseGenericResponse<BookCommentResponse>();
                    data.data = GsonManager.getInstance().getGson().fromJson(getResponseCache().get(key), BookCommentResponse.class);
                    return Observable.just(data);
                } else if (firstPage) {
                    // A cache miss after an earlier accepted page posts 5 before the network
                    // request starts.
                    getIntData().postValue(5);
                }
                return commentRepository.loadBookComments(BookCommentViewModel.this.bookId, sortType, orderType, filterType);
            }
        })).subscribe(new ApiResponseConsumer<BaseGenericResponse<BookCommentResponse>>() {

            @Override
            public boolean needToastError() {
                return false;
            }

            @Override
            public void onSuccess(BaseGenericResponse<BookCommentResponse> response) {
                // Only a response for the still-current sort and order with non-null data is
                // applied; otherwise it is silently dropped.
                if (sortTypeValue.equals(sortType) && orderTypeValue.equals(orderType) && response != null && response.getData() != null) {
                    setFirstPage(true);
                    BookCommentResponse responseData = response.getData();
                    // 加入缓存
                    if (TextHelper.isNotEmpty(responseData.getComment_list())) {
                        // Only non-empty lists are cached, so an empty result is fetched again
                        // next time instead of being served from the cache.
                        getResponseCache().put(buildCacheKey(sortTypeValue, orderTypeValue), GsonManager.getInstance().getGson().toJson(response.getData()));
                    }
                    if (TextHelper.hasText(response.getData().getNext_id())) {
                        setNextId(response.getData().getNext_id());
                    } else {
                        setNextId("");
                    }
                    if (TextHelper.isNotEmpty(responseData.getTag_list())) {
                        // Marks the first tag whose id equals the requested sort type as selected;
                        // for example, sort "2" selects the tag with id "2" and no other.
                        for (TagEntity tagEntity : responseData.getTag_list()) {
                            if (sortTypeValue.equals(tagEntity.getId())) {
                                tagEntity.setSelected(true);
                                break;
                            }
                        }
                    }
                    // comment_switch other than "1" gives status 3 and also posts 3 to getIntData.
                    // An empty list gives 1 for sort "1" and 2 for any other sort. A non-empty
                    // list gives 0, with status 1 or 4 depending on next_id.
                    if (!"1".equals(responseData.getComment_switch())) {
                        //未开启评论
                        responseData.setNoCommentStatus(3);
                        getStatusLiveData().postValue(5);
                        getIntData().postValue(3);
                    } else if (!TextHelper.isNotEmpty(responseData.getComment_list())) {
                        responseData.setNoCommentStatus("1".equals(sortTypeValue) ? 1 : 2);
                        getStatusLiveData().postValue(5);
                    } else {
                        if (TextHelper.hasText(responseData.getNext_id())) {
                            getStatusLiveData().postValue(1);
                        } else {
                            getStatusLiveData().postValue(4);
                        }
                        responseData.setNoCommentStatus(0);
                    }
                    // The data is posted after every field is set, so observers see the final
                    // no-comment status and tag selection.
                    getCommentData().postValue(responseData);
                }
            }

            @Override
            public void onErrors(BaseGenericResponse<BookCommentResponse> errors) {
                // Server errors and network failures for a stale filter are ignored, as successes
                // are.
                if (sortTypeValue.equals(sortType) && orderTypeValue.equals(orderType)) {
                    postLoadError(errors);
                }
            }
        }, new ApiErrorConsumer() {
            @Override
            protected void onError(Throwable e) {
                if (sortTypeValue.equals(sortType) && orderTypeValue.equals(orderType)) {
                    postLoadError(null);
                }
            }
        }));
    }

    /**
     * Applies the same no-comment rules as loadComments to a response obtained elsewhere, with one
     * addition: a comment_count of "0" always gives status 1, whatever the sort type. It mutates
     * and returns the same object; null is returned unchanged and nothing is posted.
     */
    public BookCommentResponse resolveNoCommentStatus(BookCommentResponse response) {
        if (response != null) {
            if (!"1".equals(response.getComment_switch())) {
                //未开启评论
                response.setNoCommentStatus(3);
                getStatusLiveData().postValue(5);
                getIntData().postValue(3);
            } else if (!TextHelper.isNotEmpty(response.getComment_list())) {
                if ("0".equals(response.getComment_count())) {
                    // 该书无评论
                    response.setNoCommentStatus(1);
                } else {
                    response.setNoCommentStatus("1".equals(sortType) ? 1 : 2);
                }
                getStatusLiveData().postValue(5);
            } else {
                if (TextHelper.hasText(response.getNext_id())) {
                    getStatusLiveData().postValue(1);
                } else {
                    getStatusLiveData().postValue(4);
                }
                response.setNoCommentStatus(0);
            }
        }
        return response;
    }

    /**
     * After a page was accepted, a failure posts 1 and status 5 and shows an empty page with
     * no-comment status 4; before that, it posts 2 and hands the error response, possibly null, to
     * getErrorLiveData. Both paths clear nextId so paging stops.
     */
    private void postLoadError(BaseResponse errors) {
        BookCommentResponse emptyData = new BookCommentResponse();
        emptyData.setNoCommentStatus(4);
        setNextId("");
        if (firstPage) {
            getIntData().postValue(1);
            getStatusLiveData().postValue(5);
            getNoCommentLiveData().postValue(emptyData);
        } else {
            getIntData().postValue(2);
            getErrorLiveData().postValue(errors);
        }
    }

    /**
     * Key shared by lookups and writes, e.g. sort "1" and order "1" give "1-1", so each sort/order
     * pair has one cache entry.
     */
    private String buildCacheKey(String sortTypeValue, String orderTypeValue) {
        return String.format("%1s-%2s", sortTypeValue, orderTypeValue);
    }

    /**
     * Clearing forces the next loadComments for every filter to go to the network.
     */
    public void clearCache() {
        getResponseCache().clear();
    }

    /**
     * Requests the page after nextId with the current filter; the caller should check hasNextPage
     * first, since an empty nextId is sent as is.
     */
    public void loadMoreComments() {
        if (!loading) {
            loading = true;
            final String sortTypeValue = TextHelper.defaultIfEmpty(sortType, "");
            final String orderTypeValue = TextHelper.defaultIfEmpty(orderType, "");
            requestManager.transform(commentRepository
                    .loadBookCommentsPage(bookId, sortTypeValue, orderTypeValue, nextId, filterType)
            ).subscribe(new KMDisposableObserver<BaseGenericResponse<BookCommentResponse>>() {
                @Override
                public void doOnNext(BaseGenericResponse<BookCommentResponse> responseBaseGenericResponse) {
                    handleResponse(responseBaseGenericResponse);
                }

                public void handleResponse(BaseGenericResponse<BookCommentResponse> responseBaseGenericResponse) {
                    // A page that arrives after the filter changed is discarded, but loading is
                    // still reset below so paging can resume.
                    if (sortTypeValue.equals(sortType) && orderTypeValue.equals(orderType)) {
                        if (responseBaseGenericResponse != null && responseBaseGenericResponse.getData() != null) {
                            if (TextHelper.hasText(responseBaseGenericResponse.getData().getNext_id())) {
                                setNextId(responseBaseGenericResponse.getData().getNext_id());
                                getStatusLiveData().postValue(1);
                            } else {
                                setNextId("");
                                getStatusLiveData().postValue(4);
                            }
                            // Pages go to getLatestCommentData, separate from getCommentData, so
                            // observers can append them instead of replacing the list.
                            getLatestCommentData().postValue(responseBaseGenericResponse.getData());
                        } else {
                            // A response without data keeps status 1, leaving paging open for
                            // another attempt.
                            getStatusLiveData().postValue(1);
                        }
                    }
                    loading = false;
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (sortTypeValue.equals(sortType) && orderTypeValue.equals(orderType)) {
                        // Status 3 is posted only for the current filter; the loading flag is
                        // released either way.
                        getStatusLiveData().postValue(3);
                    }
                    loading = false;
                }
            });
        }
    }

    /**
     * True while the last accepted response carried a next_id.
     */
    public boolean hasNextPage() {
        return TextHelper.hasText(nextId);
    }

    /**
     * On success the server title is posted to getStringData and 4 to getIntData; server errors
     * post their title, and network failures post a fixed message.
     */
    public void deleteComment(final String commentId, String replyId, String groupId) {
        addDisposable(requestManager.transform(
                commentRepository.deleteComment(commentId, replyId, groupId)
        ).subscribe(new ApiResponseConsumer<BaseGenericResponse<SuccessResponse>>() {
            @Override
            public void onSuccess(BaseGenericResponse<SuccessResponse> response) {
                if (response != null && response.getData() != null) {
                    getStringData().postValue(response.getData().getTitle());
                    getIntData().postValue(4);
                }
            }

            @Override
            public void onErrors(BaseGenericResponse<SuccessResponse> response) {
                getStringData().postValue(response.getErrors().getTitle());
            }

            @Override
            public boolean needToastError() {
                return false;
            }
        }, new ApiErrorConsumer() {
            @Override
            public void onError(Throwable e) {
                getStringData().postValue("网络异常，请稍后重试～");
            }
        }));
    }

    public void submitComment(final T comment, final String commentId, final String replyId, final String groupId) {
        addDisposable(requestManager.transform(commentRepository.deleteComment(replyId, commentId, groupId))
                .subscribe(new ApiResponseConsumer<BaseGenericResponse<SuccessResponse>>() {
                    @Override
                    public void onSuccess(BaseGenericResponse<SuccessResponse> response) {
                        if (response != null && response.getData() != null) {
                            // The unique string is built from the three ids so observers can match
                            // the published item to the entry it belongs to.
                            comment.setUniqueString(CommentTextFormatter.concatStrings(commentId, replyId, groupId));
                            getStringData().postValue(response.getData().getTitle());
                            // The title is posted before the comment and the 4 signal, in that
                            // order, on success only.
                            getPublishLiveData().postValue(comment);
                            getIntData().postValue(4);
                        }
                    }

                    @Override
                    public void onErrors(BaseGenericResponse<SuccessResponse> response) {
                        getStringData().postValue(response.getErrors().getTitle());
                    }

                    @Override
                    public boolean needToastError() {
                        return false;
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void onError(Throwable e) {
                        getStringData().postValue("网络异常，请稍后重试～");
                    }
                })
        );
    }

    /**
     * Every outcome posts the same comment object to getLikeLiveData, with setSuccess recording
     * whether the request worked and an error title explaining why not.
     */
    public void likeComment(final T comment, final String commentId, final String oppose, final String replyId) {
        addDisposable(requestManager.transform(commentRepository.likeComment(commentId, oppose, replyId))
                .subscribe(new ApiResponseConsumer<BaseGenericResponse<LikeResponse>>() {
                    @Override
                    public void onSuccess(BaseGenericResponse<LikeResponse> response) {
                        if (response != null && response.getData() != null) {
                            LikeResponse responseData = response.getData();
                            // The comment is keyed by oppose, commentId and replyId and takes the
                            // server's is_like, so the observer can find it and show the new
                            // state.
                            comment.setSuccess(true).setUniqueString(CommentTextFormatter.concatStrings(oppose, commentId, replyId)).setIs_like(responseData.getIs_like());
                            if ("1".equals(responseData.getIs_like())) {
                                // A successful like is counted per screen by pageSource: "0" sends
                                // the book-details event, "4" comment details, "2" or "3"
                                // all-comments, "5" my-comments, "6" the tacomment event; any
                                // other value sends none.
                                if ("0".equals(getPageSource())) {
                                    StatisticsUtil.onEvent("bookdetails_comment_like_succeed");
                                } else if ("4".equals(getPageSource())) {
                                    StatisticsUtil.onEvent("commentdetails_like_succeed");
                                } else if ("3".equals(getPageSource()) || "2".equals(getPageSource())) {
                                    StatisticsUtil.onEvent("allcomment_like_succeed");
                                } else if ("5".equals(getPageSource())) {
                                    StatisticsUtil.onEvent("mycomment_like_succeed");
                                } else if ("6".equals(getPageSource())) {
                                    StatisticsUtil.onEvent("tacomment_like_succeed");
                                }
                            }
                        } else {
                            // A response without data counts as a failure with a fixed server
                            // message.
                            comment.setSuccess(false).setErrorTitle("服务器异常～");
                        }
                        getLikeLiveData().postValue(comment);
                    }

                    @Override
                    public void onErrors(BaseGenericResponse<LikeResponse> response) {
                        comment.setSuccess(false).setErrorTitle(response.getErrors().getTitle());
                        getLikeLiveData().postValue(comment);
                    }

                    @Override
                    public boolean needToastError() {
                        return false;
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void onError(Throwable e) {
                        comment.setSuccess(false).setErrorTitle("网络异常，请稍后再试～");
                        getLikeLiveData().postValue(comment);
                    }
                }));
    }

    /**
     * Setters return this so calls can be chained before loadComments; they do not reload or clear
     * the cache themselves.
     */
    public BookCommentViewModel setBookId(String bookId) {
        this.bookId = bookId;
        return this;
    }

    public String getBookId() {
        return bookId;
    }

    public BookCommentViewModel setSortType(String sortType) {
        this.sortType = sortType;
        return this;
    }

    public BookCommentViewModel setOrderType(String orderType) {
        this.orderType = orderType;
        return this;
    }

    public BookCommentViewModel setNextId(String nextId) {
        this.nextId = nextId;
        return this;
    }

    public BookCommentViewModel setPageSource(String pageSource) {
        this.pageSource = pageSource;
        return this;
    }

    public BookCommentViewModel setFilterType(String filterType) {
        this.filterType = filterType;
        return this;
    }


    public String getPageSource() {
        return pageSource;
    }

    /**
     * Each LiveData getter creates its field on first call; observers and callbacks must go
     * through the getter, not the field.
     */
    public MutableLiveData<Integer> getStatusLiveData() {
        if (statusLiveData == null) {
            statusLiveData = new MutableLiveData<>();
        }
        return statusLiveData;
    }

    public MutableLiveData<BookCommentResponse> getNoCommentLiveData() {
        if (noCommentLiveData == null) {
            noCommentLiveData = new MutableLiveData<>();
        }
        return noCommentLiveData;
    }

    public MutableLiveData<BookCommentResponse> getCommentData() {
        if (commentData == null) {
            commentData = new MutableLiveData<>();
        }
        return commentData;
    }

    public MutableLiveData<BookCommentResponse> getLatestCommentData() {
        if (latestCommentData == null) {
            latestCommentData = new MutableLiveData<>();
        }
        return latestCommentData;
    }

    public MutableLiveData<T> getLikeLiveData() {
        if (likeLiveData == null) {
            likeLiveData = new MutableLiveData<>();
        }
        return likeLiveData;
    }

    public MutableLiveData<T> getPublishLiveData() {
        if (publishLiveData == null) {
            publishLiveData = new MutableLiveData<>();
        }
        return publishLiveData;
    }

    public MutableLiveData<BaseResponse> getErrorLiveData() {
        if (errorLiveData == null) {
            errorLiveData = new MutableLiveData<>();
        }
        return errorLiveData;
    }

    /**
     * Removes a deleted comment from every cached page so a later cache hit no longer shows it.
     * Entries are emitted and processed on a computation thread, since the observer has no
     * observeOn.
     */
    public void removeCommentFromCache(final BookCommentDetailEntity comment) {
        if (comment != null && TextHelper.hasText(comment.getComment_id())) {
            Observable.create(new ObservableOnSubscribe<Map.Entry<String, String>>() {
                @Override
                public void subscribe(ObservableEmitter<Map.Entry<String, String>> emitter) throws Exception {
                    // ConcurrentHashMap iteration tolerates the put done for an entry while the
                    // loop is still running.
                    for (Map.Entry<String, String> entry : getResponseCache().entrySet()) {
                        Logger.log(String.format("BookCommentViewModel key = %1s", entry.getKey()));
                        emitter.onNext(entry);
                    }
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.computation()).subscribe(new Observer<Map.Entry<String, String>>() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Map.Entry<String, String> entry) {
                    removeEntryFromCache(entry);
                }

                public void removeEntryFromCache(Map.Entry<String, String> entry) {
                    BookCommentResponse response = GsonManager.getInstance().getGson().fromJson(entry.getValue(), BookCommentResponse.class);
                    boolean hasRemoved = false;
                    // Each entry is decoded into a fresh object, so editing its list does not
                    // touch anything already shown.
                    if (response != null && response.getComment_list().size() > 0) {
                        Iterator<BookCommentDetailEntity> it = response.getComment_list().iterator();
                        while (it.hasNext()) {
                            BookCommentDetailEntity entity = it.next();
                            // Each cached entity gets the unique string bookId plus comment_id
                            // before comparison; isUniqueStringEquals decides whether it is the
                            // given comment.
                            entity.setUniqueString(CommentTextFormatter.concatStrings(bookId, entity.getComment_id(), ""));
                            if (entity.isUniqueStringEquals(comment)) {
                                Logger.log("BookCommentViewModel remove entity");
                                it.remove();
                                hasRemoved = true;
                            }
                        }
                        // An entry is re-serialised and written back only if something was
                        // removed, leaving unchanged pages untouched.
                        if (hasRemoved) {
                            getResponseCache().put(entry.getKey(), GsonManager.getInstance().getGson().toJson(response));
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Copies like_count and is_like from the given comment into every cached copy of it on a
     * computation thread, so a cache hit shows the latest like state.
     */
    public void updateCommentLikeInCache(final BookCommentDetailEntity comment) {
        if (comment != null && TextHelper.hasText(comment.getComment_id())) {
            Observable.create(new ObservableOnSubscribe<Map.Entry<String, String>>() {
                @Override
                public void subscribe(ObservableEmitter<Map.Entry<String, String>> emitter) throws Exception {
                    for (Map.Entry<String, String> entry : getResponseCache().entrySet()) {
                        Logger.log(String.format("BookCommentViewModel key = %1s", entry.getKey()));
                        emitter.onNext(entry);
                    }
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.computation())
                    .subscribe(new Observer<Map.Entry<String, String>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Map.Entry<String, String> entry) {
                            updateEntryLike(entry);
                        }

                        public void updateEntryLike(Map.Entry<String, String> entry) {
                            BookCommentResponse response = GsonManager.getInstance().getGson().fromJson(entry.getValue(), BookCommentResponse.class);
                            boolean hasUpdated = false;
                            if (response != null && response.getComment_list().size() > 0) {
                                for (BookCommentDetailEntity entity : response.getComment_list()) {
                                    entity.setUniqueString(CommentTextFormatter.concatStrings(bookId, entity.getComment_id(), ""));
                                    if (entity.isUniqueStringEquals(comment)) {
                                        // Every matching entity in the page is updated, not only
                                        // the first one.
                                        entity.setLike_count(comment.getLike_count());
                                        entity.setIs_like(comment.getIs_like());
                                        hasUpdated = true;
                                    }
                                }
                                // As in removal, only changed entries are written back under their
                                // original key.
                                if (hasUpdated) {
                                    getResponseCache().put(entry.getKey(), GsonManager.getInstance().getGson().toJson(response));
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
