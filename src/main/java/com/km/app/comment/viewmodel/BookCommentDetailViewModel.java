/*
 * Loads one book comment with its reply list page by page, and submits replies to the comment or
 * to its replies, through CommentRepository. loadComments uses nextId as a cursor: an empty value
 * means the first page, which publishes the comment detail, while later pages publish only more
 * replies. A loading flag drops calls while a request is pending. postReply and postSubReply fill
 * the returned reply with the values that were sent and always end by posting 1 to the submit
 * state. A one-shot scrollToReply flag, set before loading, decides whether a first page with
 * replies also posts the comment entity.
 */
package com.km.app.comment.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.km.app.comment.model.CommentRepository;
import com.km.app.comment.model.entity.BaseBookCommentEntity;
import com.km.app.comment.model.entity.BookCommentDetailEntity;
import com.km.app.comment.model.response.BookCommentDetailResponse;
import com.km.app.comment.model.response.ReplyResponse;
import com.km.format.TextHelper;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.network.ApiErrorConsumer;
import com.dalsavel.reader.network.ApiResponseConsumer;

import java.util.List;

/*
 * 书评回复详情
 */
public class BookCommentDetailViewModel extends KMBaseViewModel {
    /**
     * First-page payload with the comment detail; posted only when nextId was empty.
     */
    private MutableLiveData<BookCommentDetailResponse.BookCommentDetailData> detailData;
    /**
     * Payloads of later pages, exposed through getDetailDataLiveData.
     */
    private MutableLiveData<BookCommentDetailResponse.BookCommentDetailData> replyListData;
    /**
     * Paging state from resolveState, exposed through getReplyListData.
     */
    private MutableLiveData<Integer> replyState;
    /**
     * Exposed through getReplyState: 1 when the first page has no replies, 0 otherwise.
     */
    private MutableLiveData<Integer> replyStateData;
    private MutableLiveData<ReplyResponse.ReplyData> replyData;
    private MutableLiveData<ReplyResponse.ReplyData> subReplyData;
    /**
     * Receives 1 whenever a reply submission finishes, whether it succeeded or failed.
     */
    private MutableLiveData<Integer> submitState;
    private MutableLiveData<BaseResponse.Errors> errorsData;
    private MutableLiveData<BaseBookCommentEntity> commentEntityData;

    private CommentRepository commentApi;
    /**
     * Starts empty so the first loadComments call takes the first-page branch.
     */
    private String nextId = "";
    private boolean loading = false;
    /**
     * One-shot request to post the comment entity once a first page shows replies; cleared when
     * used.
     */
    private boolean scrollToReply;

    public BookCommentDetailViewModel() {
        commentApi = new CommentRepository();
    }

    public MutableLiveData<BookCommentDetailResponse.BookCommentDetailData> getDetailData() {
        if (detailData == null) {
            detailData = new MutableLiveData<>();
        }
        return detailData;
    }

    public MutableLiveData<BookCommentDetailResponse.BookCommentDetailData> getDetailDataLiveData() {
        if (replyListData == null) {
            replyListData = new MutableLiveData<>();
        }
        return replyListData;
    }


    public MutableLiveData<Integer> getReplyListData() {
        if (replyState == null) {
            replyState = new MutableLiveData<>();
        }
        return replyState;
    }

    public MutableLiveData<Integer> getReplyState() {
        if (replyStateData == null) {
            replyStateData = new MutableLiveData<>();
        }
        return replyStateData;
    }

    public MutableLiveData<ReplyResponse.ReplyData> getReplyData() {
        if (replyData == null) {
            replyData = new MutableLiveData<>();
        }
        return replyData;
    }

    public MutableLiveData<ReplyResponse.ReplyData> getSubReplyData() {
        if (subReplyData == null) {
            subReplyData = new MutableLiveData<>();
        }
        return subReplyData;
    }

    public MutableLiveData<Integer> getSubmitState() {
        if (submitState == null) {
            submitState = new MutableLiveData<>();
        }
        return submitState;
    }

    public boolean isLastPage() {
        return TextHelper.hasText(nextId);
    }

    public void loadComments(String bookId, String commentId) {
        if (loading) {
            return;
        }
        loading = true;
        addDisposable(requestManager.transform(commentApi.loadBookCommentDetail(bookId, commentId, nextId)).subscribeWith(new KMDisposableObserver<Object>() {
            @Override
            public void doOnNext(Object o) {
                BookCommentDetailResponse detailResponse = (BookCommentDetailResponse) o;
                handleDetail(detailResponse);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Posting 3 to the shared int LiveData marks a failed load; loading is reset so
                // the page can be requested again.
                getIntData().postValue(3);
                loading = false;

            }

            void handleDetail(BookCommentDetailResponse detailResponse) {
                if (detailResponse == null || detailResponse.getData() == null) {
                    // When data is missing, only the response errors are posted, if present;
                    // loading is still reset below.
                    BaseResponse.Errors errors = detailResponse.getErrors();
                    if (errors != null) {
                        getErrorsData().postValue(errors);
                    }
                } else {
                    BookCommentDetailResponse.BookCommentDetailData detailEntry = detailResponse.getData();
                    if (TextUtils.isEmpty(nextId)) {   //首次
                        BookCommentDetailEntity entity = detailEntry.getComment_detail();
                        getDetailData().postValue(detailEntry);
                        List<BaseBookCommentEntity> replyList = detailEntry.getReply_list();
                        if (replyList != null && replyList.size() > 0) {
                            getReplyState().postValue(0);
                            // With replies present, the entity is posted only when scrollToReply
                            // was requested, and the flag is cleared so a later first-page load
                            // does not repeat it; with no replies it is posted regardless of the
                            // flag.
                            if (scrollToReply) {
                                scrollToReply = false;
                                getCommentEntityData().postValue(entity);
                            }
                        } else {
                            getReplyState().postValue(1);
                            getCommentEntityData().postValue(entity);
                        }
                        getReplyListData().postValue(resolveState(detailEntry.getNext_id()));
                    } else {
                        getReplyState().postValue(0);
                        getReplyListData().postValue(resolveState(detailEntry.getNext_id()));
                        getDetailDataLiveData().postValue(detailEntry);
                    }
                    // Assigned after the branch choice; a null next_id leaves nextId null, which
                    // TextUtils.isEmpty also treats as a first page on the next call.
                    nextId = detailEntry.getNext_id();
                }
                loading = false;
            }
        }));
    }

    /**
     * Maps the server cursor to a paging state: next_id "p2" gives 1 (more pages), "" gives 4 (no
     * more) and null gives 5.
     */
    private int resolveState(String nextId) {
        if (nextId == null) {
            return 5;
        }
        if (TextUtils.isEmpty(nextId)) {
            return 4;
        }
        return 1;
    }

    /**
     * No in-flight guard, so each call starts its own request. On success the returned reply data
     * is filled in with the sent content, book id and comment id before being posted to
     * getReplyData.
     */
    public void postReply(final String commentId, final String content, final String bookId) {
        addDisposable(requestManager.transform(commentApi.replyToComment(commentId, content, bookId))
                .subscribe(new ApiResponseConsumer<ReplyResponse>() {
                    @Override
                    public void onErrors(ReplyResponse replyResponse) {
                        // Server errors forward only their title to the shared string LiveData.
                        getStringData().postValue(replyResponse.getErrors().getTitle());
                        getSubmitState().postValue(1);
                    }

                    @Override
                    public boolean needToastError() {
                        return false;
                    }

                    @Override
                    public void onSuccess(ReplyResponse replyResponse) {
                        if (replyResponse != null && replyResponse.getData() != null) {
                            ReplyResponse.ReplyData data = replyResponse.getData();
                            data.setContent(content);
                            data.setBookId(bookId);
                            data.setComment_id(commentId);
                            getReplyData().postValue(data);
                        }
                        getSubmitState().postValue(1);
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    protected void onError(Throwable throwable) {
                        getSubmitState().postValue(1);
                        // Network failures post a fixed message instead of server text.
                        getStringData().postValue("网络异常，请检查后重试");
                    }
                }));
    }

    /**
     * Replies to referent's comment_id under rootId; the posted reply stores rootId as its
     * comment_id and referent as its reference, and goes to getSubReplyData rather than
     * getReplyData.
     */
    public void postSubReply(final String rootId, @NonNull final BaseBookCommentEntity referent, final String content, final String bookId) {
        addDisposable(requestManager.transform(commentApi.replyToReply(rootId, referent.getComment_id(), content, bookId))
                .subscribe(new ApiResponseConsumer<ReplyResponse>() {
                    @Override
                    public void onErrors(ReplyResponse replyResponse) {
                        getStringData().postValue(replyResponse.getErrors().getTitle());
                        getSubmitState().postValue(1);
                    }

                    @Override
                    public boolean needToastError() {
                        return false;
                    }

                    @Override
                    public void onSuccess(ReplyResponse replyResponse) {
                        if (replyResponse != null && replyResponse.getData() != null) {
                            ReplyResponse.ReplyData data = replyResponse.getData();
                            data.setContent(content);
                            data.setBookId(bookId);
                            data.setComment_id(rootId);
                            data.setReference(referent);
                            getSubReplyData().postValue(data);
                        }
                        getSubmitState().postValue(1);
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    protected void onError(Throwable throwable) {
                        getStringData().postValue("网络异常，请检查后重试");
                        getSubmitState().postValue(1);
                    }
                }));
    }

    public MutableLiveData<BaseResponse.Errors> getErrorsData() {
        // Receives server errors from loadComments when a response has no data.
        if (errorsData == null) {
            errorsData = new MutableLiveData<>();
        }
        return errorsData;
    }

    public MutableLiveData<BaseBookCommentEntity> getCommentEntityData() {
        if (commentEntityData == null) {
            commentEntityData = new MutableLiveData<>();
        }
        return commentEntityData;
    }

    public void setScrollToReply(boolean scrollToReply) {
        // Must be set before loadComments for the first page to use it.
        this.scrollToReply = scrollToReply;
    }
}
