/*
 * Loads a message list page by page, with a flag that blocks overlapping requests. The first call
 * goes out with an empty id; its response is posted to globalMessageData and an event is sent
 * through EventBusManager. After any response with data, the userId field is replaced by the
 * response's next_id, so later calls continue from there and post to userMessageData. getIntData
 * gets 1 for any response and 2 for a failure.
 */
package com.km.app.comment.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.km.app.comment.model.CommentRepository;
import com.km.app.comment.model.response.MessageListResponse;
import com.km.format.TextHelper;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.dalsavel.reader.eventbus.EventBusManager;

public class MessageListViewModel extends KMBaseViewModel {
    private MutableLiveData<MessageListResponse> globalMessageData = new MutableLiveData<>();
    private MutableLiveData<MessageListResponse> userMessageData = new MutableLiveData<>();
    private String userId = "";
    private CommentRepository messageRepository = new CommentRepository();
    /**
     * Set during a request so a second loadMessages call is ignored until the first one finishes
     * or fails.
     */
    private boolean loading = false;

    public MutableLiveData<MessageListResponse> getGlobalMessageData() {
        return globalMessageData;
    }

    public MutableLiveData<MessageListResponse> getUserMessageData() {
        return userMessageData;
    }

    /**
     * The value is both the request parameter for loadMessages and, after a load, the next_id of
     * the last page.
     */
    public String getUserId() {
        return TextHelper.defaultIfEmpty(userId, "");
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean hasUserId() {
        return TextHelper.hasText(getUserId());
    }

    /**
     * A response with null data posts its error title, if present, and leaves the stored id
     * unchanged, so the next call asks for the same page.
     */
    public void loadMessages() {
        if (!loading) {
            loading = true;
            requestManager.transform(messageRepository.loadMessages(getUserId())).subscribe(new KMDisposableObserver<MessageListResponse>() {
                @Override
                public void doOnNext(MessageListResponse response) {
                    handleResponse(response);
                }

                public void handleResponse(MessageListResponse response) {
                    // 1 is posted before the data is examined, even for a null response, so the
                    // loading indicator always ends.
                    getIntData().postValue(1);
                    if (response != null) {
                        if (response.getData() != null) {
                            // With an empty cursor, EVENTBUS_CODE_COMMENT_REMOVE_POINT is sent and
                            // the global data is filled. Otherwise the user data is filled.
                            if (TextHelper.hasText(getUserId())) {
                                getUserMessageData().postValue(response);
                            } else {
                                EventBusManager.sendEventBus(
                                        EventBusManager.EVENTBUS_CODE_COMMENT_REMOVE_POINT
                                        , null
                                );
                                getGlobalMessageData().postValue(response);
                            }
                            // The id is replaced even when next_id is empty, which sends the next
                            // call back down the global branch.
                            setUserId(response.getData().getNext_id());
                        } else {
                            if (response.getErrors() != null && TextHelper.hasText(response.getErrors().getTitle())) {
                                getStringData().postValue(response.getErrors().getTitle());
                            }
                        }
                    }
                    loading = false;
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // A failure posts 2 and releases the flag without changing the stored id.
                    getIntData().postValue(2);
                    loading = false;
                }
            });
        }
    }
}
