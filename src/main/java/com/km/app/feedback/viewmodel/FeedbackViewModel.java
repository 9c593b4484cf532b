package com.km.app.feedback.viewmodel;

import android.annotation.SuppressLint;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import com.km.app.feedback.model.FeedbackModel;
import com.km.app.feedback.model.response.FeedbackInfoResponse;
import com.km.app.feedback.model.response.FeedbackListResponse;
import com.km.app.feedback.model.response.FeedbackResponse;
import com.km.app.feedback.model.response.IssueListResponse;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.net.entity.KMRequestBody;
import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.util.SchedulerUtil;
import com.dalsavel.reader.eventbus.EventBusManager;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * Every feedback call goes through this one model, so screens sharing this view model share its
 * request layer.
 */
public class FeedbackViewModel extends KMBaseViewModel {
    /**
     * Static, so one refresh timestamp is shared by every instance; the starting value of zero
     * makes the first expiry check true.
     */
    private static long lastRefreshTime = 0;
    private FeedbackModel feedbackModel = new FeedbackModel();

    public Observable<FeedbackListResponse.DataEntity> fetchFeedbackList(HashMap<String,String> request) {
        // Schedulers are applied before the response is unwrapped, so the mapping below runs on
        // the threads SchedulerUtil selects.
        return feedbackModel.getFeedbackList(request).compose(SchedulerUtil.applySchedulers()).flatMap(
                new Function<FeedbackListResponse, ObservableSource<FeedbackListResponse.DataEntity>>(){
                    @Override
                    public ObservableSource<FeedbackListResponse.DataEntity> apply(FeedbackListResponse model) throws Exception {
                        // A response without data becomes a failure with a message-less Throwable
                        // rather than an empty success.
                        if (model.data != null){
                            return Observable.just(model.data);
                        }
                        return Observable.error(new Throwable());
                    }
                }
        );
    }
    // 获取反馈详情
    public Observable<FeedbackInfoResponse> fetchFeedbackInfo(HashMap<String,String> request) {
        return feedbackModel.getFeedbackInfo(request);
    }
    //获取反馈分类列表
    public Observable<IssueListResponse> fetchIssueList() {
        return feedbackModel.getIssueList().doOnNext(
                new Consumer<IssueListResponse>() {
                    @Override
                    public void accept(IssueListResponse issueListResponse) throws Exception {

                    }
                }
        );
    }
    //提交反馈
    public Observable<FeedbackResponse> submitFeedback(List<MultipartBody.Part> partKeyValue) {
        return feedbackModel.commitFeedback(partKeyValue);
    }
    // posts EVENTBUS_CODE_FEEDBACK_REMOVE_POINT when any entry's status is not "1"
    @SuppressLint("CheckResult")
    public void notifyUnreadFeedback(List<FeedbackListResponse.DataEntity.FeedBackListEntity> feedbackList) {
        Observable.fromIterable(feedbackList).all(new Predicate<FeedbackListResponse.DataEntity.FeedBackListEntity>() {
            @Override
            public boolean test(FeedbackListResponse.DataEntity.FeedBackListEntity feedBackListEntity) throws Exception {
                // A null status also counts as unread, because the comparison is made on the
                // literal.
                return !"1".equals(feedBackListEntity.status);
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean needNotify) throws Exception {
                if (needNotify) {
                    EventBusManager.sendEventBus(EventBusManager.EVENTBUS_CODE_FEEDBACK_REMOVE_POINT, null);
                }
            }
        }, new Consumer<Throwable>() {
            // Errors are dropped here, so a failed check posts no event and reports nothing.
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }
    public void markRefreshTime() {
        lastRefreshTime = System.currentTimeMillis();
    }
    public boolean isRefreshExpired() {
        // Expired once at least 60,000 ms have passed since markRefreshTime; for example, if it
        // was marked at 1,000,000 ms, it counts as expired from 1,060,000 ms on.
        return System.currentTimeMillis() - lastRefreshTime >= 60 * 1000;
    }

    public Observable<BaseResponse> postSmartFeedback(KMRequestBody requestBody) {
        return feedbackModel.postSmartFeedback(requestBody);
    }
}
