/*
 * Sends like and delete requests for a comment and reports back through live data created on first
 * use. likeComment always posts the entity it was given to getLikeResult, marked either as
 * succeeded with its new like state or as failed with a message, so observers can match the result
 * to the tapped row. deleteComment posts 1 to getIntData on every outcome and a message to
 * getStringData. It posts the entity to getDeleteResult only on a success that carries data.
 */
package com.km.app.comment.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.km.app.app.entity.BaseGenericResponse;
import com.km.app.comment.model.CommentRepository;
import com.km.app.comment.model.entity.BaseBookCommentEntity;
import com.km.app.comment.model.response.LikeResponse;
import com.km.core.statistics.StatisticsUtil;
import com.km.repository.common.KMBaseViewModel;
import com.dalsavel.reader.network.ApiErrorConsumer;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.reader.model.response.SuccessResponse;

/**
 * Likes and deletes on the comment detail page. Likes come back on getLikeResult with the entity
 * marked as succeeded or not; getDeleteResult gets the entity only when a delete succeeded, since
 * its observers remove it. Messages go to getStringData, and getIntData gets 1 when a delete has
 * ended.
 */
public class BookCommentDetailImpleViewModel extends KMBaseViewModel {

    private final CommentRepository commentRepository = new CommentRepository();
    private MutableLiveData<BaseBookCommentEntity> likeResult;
    private MutableLiveData<BaseBookCommentEntity> deleteResult;
    /**
     * Empty until setSourceType is called; the like statistic is sent only when this is "4".
     */
    private String sourceType = "";

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public MutableLiveData<BaseBookCommentEntity> getLikeResult() {
        // Created on first call, so observers and later posts share one instance.
        if (likeResult == null) {
            likeResult = new MutableLiveData<>();
        }
        return likeResult;
    }

    public MutableLiveData<BaseBookCommentEntity> getDeleteResult() {
        if (deleteResult == null) {
            deleteResult = new MutableLiveData<>();
        }
        return deleteResult;
    }

    public void likeComment(final BaseBookCommentEntity entity, String commentId, String bookId, String replyId) {
        addDisposable(requestManager.transform(commentRepository.likeComment(commentId, bookId, replyId))
                .subscribe(new ApiResponseConsumer<BaseGenericResponse<LikeResponse>>() {
                    @Override
                    public void onSuccess(BaseGenericResponse<LikeResponse> response) {
                        // A success without data is treated as a failure with a server-error
                        // message.
                        if (response != null && response.getData() != null) {
                            // setSuccess returns the entity, so the like state is chained onto the
                            // same object.
                            entity.setSuccess(true).setIs_like(response.getData().getIs_like());
                            // Only a like turned on ("1") from source type "4" sends the
                            // statistic; unliking sends nothing.
                            if ("1".equals(response.getData().getIs_like()) && "4".equals(sourceType)) {
                                StatisticsUtil.onEvent("commentdetails_like_succeed");
                            }
                        } else {
                            entity.setSuccess(false).setErrorTitle("服务器异常～");
                        }
                        // postValue hands the value to the main thread, so this works from
                        // whichever thread the response arrives on.
                        getLikeResult().postValue(entity);
                    }

                    @Override
                    public void onErrors(BaseGenericResponse<LikeResponse> response) {
                        // The failure text comes from the server's error title.
                        entity.setSuccess(false).setErrorTitle(response.getErrors().getTitle());
                        getLikeResult().postValue(entity);
                    }

                    @Override
                    public boolean needToastError() {
                        // Returns false; the failure text reaches the page through the entity's
                        // error title instead.
                        return false;
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void onError(Throwable e) {
                        // A thrown error, such as a lost connection, gets a fixed network message.
                        entity.setSuccess(false).setErrorTitle("网络异常，请稍后再试～");
                        getLikeResult().postValue(entity);
                    }
                }));
    }

    public void deleteComment(final BaseBookCommentEntity entity, String bookId, String commentId, String replyId) {
        addDisposable(requestManager.transform(commentRepository.deleteComment(commentId, bookId, replyId))
                .subscribe(new ApiResponseConsumer<BaseGenericResponse<SuccessResponse>>() {
                    @Override
                    public void onSuccess(BaseGenericResponse<SuccessResponse> response) {
                        // Posted before the data check, so the waiting state ends even when the
                        // response carries no data.
                        getIntData().postValue(1);
                        if (response != null && response.getData() != null) {
                            getStringData().postValue(response.getData().getTitle());
                            entity.setSuccess(true);
                            // This is the only place the entity is posted, since its observers
                            // remove it from their lists.
                            getDeleteResult().postValue(entity);
                        }
                    }

                    @Override
                    public void onErrors(BaseGenericResponse<SuccessResponse> response) {
                        getIntData().postValue(1);
                        // Failures post only the message and leave the entity untouched.
                        getStringData().postValue(response.getErrors().getTitle());
                    }

                    @Override
                    public boolean needToastError() {
                        return false;
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void onError(Throwable e) {
                        getIntData().postValue(1);
                        getStringData().postValue("网络异常，请稍后重试～");
                    }
                }));
    }
}
