/*
 * Shows a dialog in the reader that lets the user unlock listening by watching a reward video or
 * by opening VIP payment, and sends page-view events for each choice. createControlPanel builds
 * the window once per activity and binds the views, then initData fills in the message and re-arms
 * a flag. Each button clears that flag and hides the popup, so hide_ logs a close event only for
 * hides that did not come from a button. The video path asks ReaderSpeechController for reward ads
 * and plays them through a reused RewardVideoHelper. A granted reward, or repeatedly missing ads,
 * leads to success, which starts speech.
 */
package org.geometerplus.android.fbreader;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.core.log.Logger;
import com.km.repository.cache.MemoryCacheStore;
import com.km.repository.cache.PrefsCacheManager;
import com.km.widget.button.KMMainButton;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.readerspeech.config.VoiceConfig;
import com.dalsavel.reader.readerspeech.view.ReaderSpeechController;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.RewardVideoHelper;
import com.dalsavel.reader.util.ToastUtil;

import java.util.List;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class VoiceObtainPopup extends ButtonsPopupPanel {

    public static final String ID = "voice_obtain_popup";

    @BindView(R.id.voice_see_video)
    KMMainButton mImageView;
    @BindView(R.id.voice_open_vip)
    TextView mOpenVip;
    @BindView(R.id.voice_msg)
    TextView mVoiceMsg;

    /**
     * Private, starts true and is not reassigned in this class, so success always takes the branch
     * that checks voice files.
     */
    private boolean isOffLine = true;

    /**
     * True while the popup is shown with no button pressed; initData sets it, and the three
     * buttons clear it before hiding, which decides whether hide_ sends the close event.
     */
    private boolean offLineHidePopbyBack = true;

    /**
     * Created lazily on the first video request and reused for later ones.
     */
    RewardVideoHelper playRewardVideoHelper;

    VoiceObtainPopup(FBReaderApp fbReader) {
        super(fbReader);
        mFbReaderApp = fbReader;
        setOnStopRemove(false);
    }

    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root) {
        createControlPanel(activity, root, new Object[0]);
    }

    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root, Object... args) {
        // A new window is made when none exists yet or when the popup is shown for a different
        // activity; otherwise the existing window and bound views are kept and only the data is
        // refreshed.
        if (myWindow == null || activity != myWindow.getActivity()) {
            mActivity = activity;
            myWindow =
                    new CustomPopupWindow(activity, root, CustomPopupWindow.Location.DialogPopup);
            View view = activity.getLayoutInflater().inflate(R.layout.voice_obtain_dialog, myWindow
                    , false);
            myWindow.addView(view);
            // Must run before initData, which writes to the bound mVoiceMsg.
            ButterKnife.bind(this, view);

            initData(activity);
        } else {
            initData(activity);
        }
    }

    private void initData(FBReader fbReader) {
        // Re-arms the flag on every show, since a button press during the previous show left it
        // false.
        offLineHidePopbyBack = true;
        // The template is filled with the reward delay reported by the speech controller.
        String msg = String.format(fbReader.getResources().getString(R.string.voice_awardvideo_msg), ReaderSpeechController.getInstance().getAwardVideoDelay());
        mVoiceMsg.setText(msg);
    }

    @Override
    public String getId() {
        return ID;
    }


    @OnClick(R.id.img_close)
    public void closeDialog() {
        // If this hide reaches hide_, the already cleared flag keeps it from logging the close
        // event a second time.
        offLineHidePopbyBack = false;
        Application.hideActivePopup();
        ReaderSpeechController.getInstance().resetPlayState();
        CommonMethod.sendPv(MainApplication.getContext(), "reader_listen_ADwin_close");
    }

    @OnClick(R.id.voice_open_vip)
    public void openVip() {
        offLineHidePopbyBack = false;
        Application.hideActivePopup();
        Router.startVipPay(mActivity, "");
        CommonMethod.sendPv(MainApplication.getContext(), "reader_listen_ADwin_vip");
    }

    @OnClick(R.id.voice_see_video)
    public void seeAwardVideo() {
        offLineHidePopbyBack = false;
        Application.hideActivePopup();
        doGetVoiceRewardVideoTask();
        CommonMethod.sendPv(MainApplication.getContext(), "reader_listen_ADwin_video");
    }


    /**
     * Sends the close event only while the flag is still set, that is, when the popup was hidden
     * without any of its buttons.
     */
    @Override
    protected void hide_() {
        super.hide_();
        if (offLineHidePopbyBack) {
            CommonMethod.sendPv(MainApplication.getContext(), "reader_listen_ADwin_close");
        }
    }

    /**
     * With a null or empty list of reward ads, the play state is reset and no video starts.
     */
    private void doGetVoiceRewardVideoTask() {
        final ReaderSpeechController speechViewProxy = ReaderSpeechController.getInstance();
        final List<ReaderAdResponse.ReaderAdEntity> readerAdEntities = speechViewProxy.getRewardAds();
        if (readerAdEntities != null && !readerAdEntities.isEmpty()) {
            if (playRewardVideoHelper == null) {
                playRewardVideoHelper = new RewardVideoHelper();
            }
            playRewardVideoHelper.playRewardVideo(mActivity, readerAdEntities, new RewardVideoHelper.RewardVideoCallback() {
                @Override
                public void onVideoLoadSuccess() {

                }

                @Override
                public void onSuccess() {
                    // The reward counts only when the stored play status is "1"; a missing key
                    // reads as "0" and leads to the toast.
                    if ("1".equals(PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_REWARD_VIDEO_PLAY_STATUS", "0"))) {
                        success(speechViewProxy);
                    } else {
                        ToastUtil.show(mActivity.getResources().getString(R.string.ad_play_reward_video_stop));
                    }
                }

                @Override
                public void onFail() {
                    // A failed video resets the play state, the same as having no ads.
                    speechViewProxy.resetPlayState();
                }
            }, new RewardVideoHelper.AdFailureTracker(){

                // When ads fail to fill repeatedly, the user is told and still gets the reward,
                // and the event is logged.
                @Override
                protected void continuousNoAd() {
                    ToastUtil.show(mActivity.getString(R.string.book_detail_no_ad_twice_voice));
                    success(speechViewProxy);
                    Logger.log("reader_listen_noadfilltwice");
                    CommonMethod.aggregateMartialEvent("reader_navibar_listen_nofilltwice");
                }

                @Override
                protected long getLastFailedTimes() {
                    // Reads the failure time from the in-memory cache, returning 0 when the key is
                    // absent or holds anything other than a Long.
                    return MemoryCacheStore.getInstance().getCache(MainApplication.getContext()).get("KEY_VOICE_DOWN_VIDEO_FAILED_TIME") != null && MemoryCacheStore.getInstance().getCache(MainApplication.getContext()).get("KEY_VOICE_DOWN_VIDEO_FAILED_TIME") instanceof Long ? (long) MemoryCacheStore.getInstance().getCache(MainApplication.getContext()).get("KEY_VOICE_DOWN_VIDEO_FAILED_TIME") : 0;
                }

                @Override
                protected void setLastFailedTimes(long times) {
                    // Writes under the same key that getLastFailedTimes reads.
                    MemoryCacheStore.getInstance().getCache(MainApplication.getContext()).put("KEY_VOICE_DOWN_VIDEO_FAILED_TIME", times);
                }
            });

        } else {
            speechViewProxy.resetPlayState();
        }

    }


    private void success(ReaderSpeechController speechViewProxy) {
        // The callback can arrive after the activity or controller is gone; in that case nothing
        // is saved or started.
        if (mActivity == null || mActivity.isDestroyed() || speechViewProxy.isDestroyed()) {
            return;
        }

        speechViewProxy.saveTimestamp(System.currentTimeMillis());

        // Since isOffLine stays true, TTS is bound only when voice files are ready; otherwise the
        // offline download popup is shown instead.
        if (isOffLine) {
            if (!VoiceConfig.areVoiceFilesReady()) {
                speechViewProxy.showOfflineDownloadPopup();
            } else {
                speechViewProxy.bindTtsService();
            }
        } else {
            speechViewProxy.bindTtsService();
        }
    }
}
