/*
 * Shows reward details returned by the view model and lets the user play a reward video. inject
 * subscribes to the view model's reward LiveData, and onLoadData uploads reward data. Each
 * response either fills the views through showRewardInfo or shows load status 5. createSuccessView
 * binds the layout and starts loading ad data into adData, which playRewardVideo needs before it
 * can start RewardVideoHelper. A finished video uploads reward data again, so the same observer
 * refreshes the views.
 */
package com.dalsavel.reader.reader.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.repository.cache.MemoryCacheStore;
import com.km.widget.button.KMMainButton;
import com.km.widget.button.KMSubButton;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.ad.model.response.RewardAdvCallbackResponse;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.reader.book.api.ITaskCallBack;
import com.dalsavel.reader.reader.viewmodel.ReaderRewardVideoViewModel;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.util.RewardVideoHelper;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.util.CommonMethod;

public class ReaderRewardVideoActivity extends BaseActivity {

    @BindView(R.id.reader_raward_video_time)
    TextView mSuccessAddTime;
    @BindView(R.id.reader_raward_video_remain_time)
    TextView mRemainTime;
    @BindView(R.id.reader_raward_video_read_watch_video)
    KMSubButton watchAdVideo;
    @BindView(R.id.reader_raward_video_tips)
    TextView mTips;
    @BindView(R.id.reader_raward_video_readlinear)
    LinearLayout noAdLinear;
    @BindView(R.id.reader_raward_video_read_no_video)
    KMMainButton noAdVideo;
    @BindView(R.id.reader_raward_video_adv_tips)
    TextView novideoAdvTips;
    @BindView(R.id.reader_raward_video_no_tips)
    TextView novideoTips;
    /**
     * Ad configuration filled in by requestAdData; it stays null until that load succeeds, and
     * playRewardVideo refuses to play while it is null.
     */
    ReaderAdResponse.ReaderAdData adData;
    RewardVideoHelper rewardVideoHelper;
    private ReaderRewardVideoViewModel viewModel;
    RewardAdvCallbackResponse advCallbackResponse;

    @Override
    protected String getTitleBarName() {
        return "阅读金币奖励";
    }

    @Override
    protected void onLoadData() {
        Logger.trace();
        viewModel.uploadRewardData();
    }


    @Override
    protected void inject() {
        Logger.trace();
        viewModel = ViewModelProviders.of(this).get(ReaderRewardVideoViewModel.class);
        // The raw Observer receives Object, so each value is cast to RewardAdvCallbackResponse;
        // the observer is bound to this activity's lifecycle.
        viewModel.getRewardAdvLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleAdvCallback((RewardAdvCallbackResponse) o);
            }

            public void handleAdvCallback(@Nullable RewardAdvCallbackResponse response) {
                Logger.trace();
                // A null response, or one without data, counts as a failure: it shows status 5 and
                // leaves the reward views untouched.
                if (response != null && response.getData() != null) {
                    notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                    showRewardInfo(response);
                } else {
                    notifyLoadStatus(5);
                }
            }
        });
    }

    @Override
    protected View createSuccessView() {
        Logger.trace();
        View view = LayoutInflater.from(this).inflate(R.layout.reader_reward_video_activity, null);
        // The BindView fields stay null until this bind call runs; loading ad data starts at the
        // same moment.
        ButterKnife.bind(this, view);
        requestAdData();
        return view;
    }

    private void requestAdData() {
        Logger.trace();
        viewModel.loadRewardAd(new ITaskCallBack<ReaderAdResponse.ReaderAdData>() {
            @Override
            public void onTaskSuccess(ReaderAdResponse.ReaderAdData data) {
                storeAdData(data);
            }

            @Override
            public void onTaskFail(ReaderAdResponse.ReaderAdData data, int status) {
                onAdDataFailed(data, status);
            }

            public void storeAdData(ReaderAdResponse.ReaderAdData data) {
                // Only a successful load stores data; a failure is only logged and leaves any
                // earlier adData in place.
                adData = data;
                Logger.trace();
            }

            public void onAdDataFailed(ReaderAdResponse.ReaderAdData data, int status) {
                Logger.trace();
            }


        });
    }

    private void showRewardInfo(RewardAdvCallbackResponse response) {
        Logger.trace();
        CommonMethod.sendPv(this, "reader_increasetimesuccess_show");
        mSuccessAddTime.setText(response.getData().getSucess_tips());
        mRemainTime.setText(response.getData().getLeft_coin_time());
        watchAdVideo.setText(response.getData().getAdv_rule());
        mTips.setText(response.getData().getRemark_adv_rule());
        // When is_adv is "0", the video button and its tips are hidden, and the other layout shows
        // the same rule and remark texts plus the ad tips.
        if ("0".equals(response.getData().getIs_adv())) {
            noAdVideo.setText(response.getData().getAdv_rule());
            novideoTips.setText(response.getData().getRemark_adv_rule());
            novideoAdvTips.setText(response.getData().getAdv_tips());
            noAdLinear.setVisibility(View.VISIBLE);
            watchAdVideo.setVisibility(View.GONE);
            mTips.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.reader_raward_video_read_watch_video, R.id.reader_raward_video_read_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reader_raward_video_read_watch_video:
                playRewardVideo();
                CommonMethod.sendPv(this, "reader_increasetimesuccess_watchvideos");
                break;
            // Reading on now just closes the screen, which reports RESULT_OK through the finish
            // override.
            case R.id.reader_raward_video_read_now:
                finish();
                break;
            default:
        }
    }

    @Override
    public void finish() {
        // Any finish call, including the read-now button, returns RESULT_OK with an empty Intent,
        // whether or not a video was watched.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.finish();
        return;
    }

    private void playRewardVideo() {
        // A missing ad config and an empty list5 both show the same no-data toast and stop before
        // any helper is created.
        if (adData == null) {
            ToastUtil.showToast("没有配置激励视频的数据");
            return;
        }
        if (adData.getList5() == null || adData.getList5().isEmpty()) {
            ToastUtil.showToast("没有配置激励视频的数据");
            return;
        }
        // The helper is created on first use and reused for later plays.
        if (rewardVideoHelper == null) {
            rewardVideoHelper = new RewardVideoHelper();
        }
        rewardVideoHelper.playVideo(this, adData.getList5(), new RewardVideoHelper.RewardVideoCallback() {
            @Override
            public void onSuccess() {
                // A completed video uploads reward data again; the LiveData observer set up in
                // inject then redraws the reward texts.
                if (viewModel != null) {
                    viewModel.uploadRewardData();
                }
            }

            @Override
            public void onFail() {

            }

            @Override
            public void onVideoLoadSuccess() {

            }
        }, new RewardVideoHelper.AdFailureTracker() {

            @Override
            protected void continuousNoAd() {

            }

            @Override
            protected void setLastFailedTimes(long timeMillis) {
                // The last failure time is stored in MemoryCacheStore under
                // KEY_READER_REWARD_VIDEO_FAILED_TIME, so it outlives this activity instance.
                MemoryCacheStore.getInstance().getCache(MainApplication.getContext()).put("KEY_READER_REWARD_VIDEO_FAILED_TIME", timeMillis);
            }

            @Override
            protected long getLastFailedTimes() {
                // Returns 0 when nothing is stored or the stored value is not a Long, which
                // reports no recorded failure time.
                if (MemoryCacheStore.getInstance().getCache(MainApplication.getContext()).get("KEY_READER_REWARD_VIDEO_FAILED_TIME") != null && MemoryCacheStore.getInstance().getCache(MainApplication.getContext()).get("KEY_READER_REWARD_VIDEO_FAILED_TIME") instanceof Long) {
                    return (long) MemoryCacheStore.getInstance().getCache(MainApplication.getContext()).get("KEY_READER_REWARD_VIDEO_FAILED_TIME");
                }
                return 0;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view model is told about the dismissal after the base teardown, and only if it was
        // created.
        if (viewModel != null) {
            viewModel.onRewardDismissed();
        }
    }
}
