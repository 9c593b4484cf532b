/*
 * Sends a new book comment and reports the result through getIntData, getStringData,
 * publishResultData and errorData. Each of the three outcomes (server success, server error,
 * network failure) posts 1 to getIntData first, so the caller can always hide its progress state.
 * On success, the content and book id the caller sent are copied into the result before it is
 * posted.
 */
package com.km.app.comment.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.km.app.comment.model.CommentRepository;
import com.km.app.comment.model.response.PublishBookCommentResponse;
import com.km.format.TextHelper;
import com.km.repository.common.KMBaseViewModel;
import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.network.ApiErrorConsumer;
import com.dalsavel.reader.network.ApiResponseConsumer;

public class PublishBookCommentViewModel extends KMBaseViewModel {
    private MutableLiveData<PublishBookCommentResponse.PublishBookCommentData> publishResultData = new MutableLiveData<>();
    private MutableLiveData<BaseResponse.Errors> errorData = new MutableLiveData<>();
    private CommentRepository commentRepository;

    public PublishBookCommentViewModel() {
        commentRepository = new CommentRepository();
    }

    public MutableLiveData<BaseResponse.Errors> getErrorData() {
        return errorData;
    }

    public MutableLiveData<PublishBookCommentResponse.PublishBookCommentData> getPublishResultData() {
        return publishResultData;
    }

    /**
     * objectId, content and bookId go to the repository as given; content and bookId are kept for
     * the success callback.
     */
    public void publishComment(String objectId, final String content, final String bookId) {
        addDisposable(requestManager.transform(commentRepository.publishBookComment(objectId, content, bookId))
                .subscribe(new ApiResponseConsumer<PublishBookCommentResponse>() {
                    @Override
                    public void onSuccess(PublishBookCommentResponse response) {
                        getIntData().postValue(1);
                        if (response != null && response.getData() != null) {
                            // The result object is filled with the content and book id passed in,
                            // so observers get a complete record without asking the server again.
                            response.getData().setContent(content);
                            response.getData().setBook_id(bookId);
                            publishResultData.postValue(response.getData());
                            // The server title is shown only when it has text; the result is
                            // posted either way.
                            if (TextHelper.hasText(response.getData().getTitle())) {
                                getStringData().postValue(response.getData().getTitle());
                            }
                        }
                    }

                    @Override
                    public boolean needToastError() {
                        return false;
                    }

                    @Override
                    public void onErrors(PublishBookCommentResponse response) {
                        getIntData().postValue(1);
                        // The server's error object is posted as a whole, so observers can read
                        // its fields; no text goes to getStringData here.
                        errorData.postValue(response.getErrors());
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    protected void onError(Throwable e) {
                        getIntData().postValue(1);
                        // Network failures post a fixed message, unlike server errors, which go to
                        // errorData.
                        getStringData().postValue("网络异常，请检查后重试");
                    }
                })
        );
    }
}
