/*
 * Loads the all-comments list page by page through CommentRepository, using the cursor id returned
 * by each response to request the next page. loadComments is the single entry point; a loading
 * flag drops calls while a request is in flight and is cleared on every callback path. Results go
 * out through LiveData: the first page to commentData, later pages to newCommentData, paging state
 * to the state LiveData and failure text to the error LiveData.
 */
package com.km.app.comment.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.km.app.comment.model.CommentRepository;
import com.km.app.comment.model.entity.AllCommentEntry;
import com.km.app.comment.model.response.AllCommentResponse;
import com.km.format.TextHelper;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.common.KMBaseViewModel;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.network.ApiErrorConsumer;
import com.dalsavel.reader.network.ApiResponseConsumer;

/**
 * 全部评论
 */
public class AllCommentViewModel extends KMBaseViewModel {
    private MutableLiveData<String> errorMessage;
    /**
     * Public so callers can read it; set before the request and cleared in onErrors, at the end of
     * onSuccess and in the network error consumer.
     */
    public boolean loading = false;
    private MutableLiveData<AllCommentResponse> commentData = new MutableLiveData<>();
    private MutableLiveData<AllCommentResponse> newCommentData = new MutableLiveData<>();
    private MutableLiveData<Integer> state;
    /**
     * Paging cursor, empty before the first page and replaced by each successful response's
     * next_id.
     */
    private String nextId;
    private CommentRepository commentApi;


    public AllCommentViewModel() {
        commentApi = new CommentRepository();
    }

    public void loadComments(final String pageSource) {
        if (loading) {
            return;
        }
        loading = true;
        addDisposable(requestManager.transform(commentApi.loadAllComments(pageSource, getNextId()))
                .subscribe(new ApiResponseConsumer<AllCommentResponse>() {
                    @Override
                    public void onErrors(AllCommentResponse baseResponse) {
                        // Only the server error's title is forwarded to observers.
                        getErrorLiveData().postValue(baseResponse.getErrors().getTitle());
                        loading = false;
                    }

                    @Override
                    public boolean needToastError() {
                        return false;
                    }

                    @Override
                    public void onSuccess(AllCommentResponse allCommentResponse) {
                        getIntData().postValue(1);
                        if (allCommentResponse != null) {
                            AllCommentEntry entry = allCommentResponse.getData();
                            if (entry != null) {
                                // The cursor is checked before setNextId replaces it: the first
                                // call sends "" and posts to commentData; if that response carries
                                // next_id "abc", the next call sends "abc" and its result goes to
                                // newCommentData.
                                if (TextHelper.hasText(getNextId())) {
                                    getNewCommentData().postValue(allCommentResponse);
                                } else {
                                    getCommentData().postValue(allCommentResponse);
                                }
                                boolean showTips = !TextUtils.isEmpty(entry.getMessage_content());
                                // Stores whether the response carried message content, overwriting
                                // the previous flag on every page that has data.
                                PrefsCacheManager.getInstance().getDefaultPrefs().saveBoolean("show_message_tips", showTips);
                                setNextId(entry.getNext_id());
                                // State 4 when the new cursor is empty, meaning no more pages, 1
                                // otherwise; a null response or null data posts no state and only
                                // resets loading.
                                if (TextUtils.isEmpty(getNextId())) {
                                    getStateLiveData().postValue(4);//没有更多了
                                } else {
                                    getStateLiveData().postValue(1);//继续加载
                                }
                            }
                        }
                        loading = false;
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    protected void onError(Throwable t) {
                        // Transport failures post a localized retry message instead of server
                        // text.
                        getErrorLiveData().postValue(MainApplication.getContext().getString(R.string.net_request_error_retry));
                        loading = false;
                    }
                }));
    }

    public MutableLiveData<String> getErrorLiveData() {
        // errorMessage and state are created on first access, while the two comment LiveData are
        // created with the object.
        if (errorMessage == null) {
            errorMessage = new MutableLiveData<>();
        }
        return errorMessage;
    }

    public String getNextId() {
        // Passed through TextHelper.defaultIfEmpty with "" as the default, so callers get "" when
        // no cursor is stored.
        return TextHelper.defaultIfEmpty(nextId, "");
    }

    public void setNextId(String nextId) {
        this.nextId = nextId;
    }

    public MutableLiveData<AllCommentResponse> getCommentData() {
        return commentData;
    }

    public MutableLiveData<AllCommentResponse> getNewCommentData() {
        return newCommentData;
    }

    public boolean isLastPage() {
        // True whenever a cursor with text is stored, that is after a page that reported a further
        // next_id.
        return TextHelper.hasText(getNextId());
    }

    public MutableLiveData<Integer> getStateLiveData() {
        if (state == null) {
            state = new MutableLiveData<>();
        }
        return state;
    }
}
