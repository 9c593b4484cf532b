/*
 * Connects a speech view to a speech model for read-aloud. Lifecycle callbacks go to the view, and
 * synthesis requests go through the model with their results handed back to a callback. Nearly
 * every other method passes a single call straight to the model. Subclasses must assign
 * speechView, context and speechModel before use, because no method here checks them for null. Rx
 * subscriptions are collected in one CompositeDisposable that onDestroy clears, and both
 * references are then set to null, so a destroyed presenter cannot be used again.
 */
package com.dalsavel.reader.readerspeech.presenter;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.common.RxSchedulers;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.reader.book.api.ITaskCallBack;
import com.dalsavel.reader.readerspeech.SpeechHighlighter;
import com.dalsavel.reader.readerspeech.config.VoiceConfig;
import com.dalsavel.reader.readerspeech.model.ISpeechModel;
import com.dalsavel.reader.readerspeech.model.SpeechModel;
import com.dalsavel.reader.readerspeech.model.net.IVoiceAssetCallBack;
import com.dalsavel.reader.readerspeech.model.net.VoiceRewardVideoResponse;
import com.dalsavel.reader.readerspeech.service.TTSService;
import com.dalsavel.reader.readerspeech.view.AbsSpeechView;
import com.dalsavel.reader.readerspeech.view.SpeechController;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.util.CommonMethod;

import org.geometerplus.fbreader.util.AutoVoiceTextSnippet;

public abstract class AbsSpeechPresenter implements SpeechHighlighter, ISpeechPresenter {
    protected static final String TAG = "AbsSpeechPresenter";
    /**
     * Set by the subclass constructor; every delegate below dereferences it directly, and
     * onDestroy sets it to null.
     */
    protected SpeechModel speechModel;
    protected AbsSpeechView speechView;
    /**
     * Used here only to look up the no-network message in checkSpeechPermission.
     */
    protected Context context;
    /**
     * Created lazily by addDisposable, so it stays null until the first subscription is added.
     */
    protected CompositeDisposable compositeDisposable;

    /**
     * The interface getters return the narrower interface types. The getConcrete variants expose
     * the concrete SpeechModel and AbsSpeechView.
     */
    @Override
    public SpeechController getSpeechView() {
        return getConcreteSpeechView();
    }

    @Override
    public ISpeechModel getSpeechModel() {
        return getConcreteSpeechModel();
    }


    public SpeechModel getConcreteSpeechModel() {
        return speechModel;
    }

    public AbsSpeechView getConcreteSpeechView() {
        return speechView;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {
        // Resume only restarts the view; the model is not touched here.
        speechView.onStart();
    }

    @Override
    public void onStop() {
        speechView.onStop();
        // The page-view event is sent only when continuous reading is on at the moment the view
        // stops.
        if (speechView.isContinuousRead()) {
            CommonMethod.sendPv(MainApplication.getContext(), "reader_listen_switchBG");
        }
    }

    @Override
    public void onDestroy() {
        // The model is released and the view destroyed before the references are nulled, so both
        // calls still reach their targets. Subscriptions are cleared in between. Any presenter
        // method called afterwards hits a null reference.
        speechModel.release();
        speechView.onDestroy();
        releaseCompositeDisposable();
        speechModel = null;
        speechView = null;
    }

    public void setPageIndex(int pageIndex) {
        speechModel.setPageIndex(pageIndex);
    }

    public void startSpeech(final TTSService.LocalBinder binder, final String text, final AbsSpeechView.SpeechResultCallback callback) {
        // The synthesis stream is wrapped by applySingleThreadToMain before subscribing. The
        // returned observer is added to the composite, so onDestroy can dispose a synthesis still
        // in flight.
        addDisposable(RxSchedulers.getInstance().<Integer>applySingleThreadToMain(speechModel.synthesize(binder, text)).subscribeWith(new KMDisposableObserver<Integer>() {
            @Override
            public void doOnNext(Integer result) {
                handleResult(result);
            }

            public void handleResult(Integer s) {
                // For every emitted value, the callback receives the model's integer result code
                // together with the original text.
                callback.onResult(s, text);
                if (s.intValue() != 0) {

                }

            }

        }));
    }


    /**
     * Synchronized so that concurrent callers create only one composite; a null disposable is
     * ignored.
     */
    protected synchronized void addDisposable(Disposable disposable) {
        if (disposable != null) {
            if (compositeDisposable == null) {
                compositeDisposable = new CompositeDisposable();
            }
            compositeDisposable.add(disposable);
        }
    }

    protected void releaseCompositeDisposable() {
        if (compositeDisposable != null) {
            // clear() disposes every tracked subscription but leaves the composite usable, so
            // later addDisposable calls still work.
            compositeDisposable.clear();
        }
    }

    @Override
    public void clearHighlight() {
        speechModel.clearHighlight();
    }

    public boolean isSpeakingNow() {
        return speechModel.isSpeakingNow();
    }

    /**
     * Returns true when playback may start: the free period is still running or the user is a
     * logged-in VIP, and the voice files are ready. Otherwise shows the matching prompt.
     */
    public boolean checkSpeechPermission() {
        // Without a network, the method shows a toast, resets the play state and returns false
        // without touching the free-period data.
        if (!NetworkMonitor2.isNetworkAvailable()) {
            speechView.showToast(context.getString(R.string.voice_no_network), true);
            speechView.resetPlayState();
        } else {
            boolean firstLaunch = isFirstLaunch();
            // On first launch the free window starts now, because the last play time is stamped
            // with the current time, and the speed is set to 60. The download popup or the TTS
            // binding happens here, so the window check below does not show the popup a second
            // time.
            if (firstLaunch) {
                if (!VoiceConfig.areVoiceFilesReady()) {
                    speechView.showOfflineDownloadPopup();
                } else {
                    speechView.bindTtsService();
                }
                setLastPlayTime(System.currentTimeMillis());
                setSpeed(60);

            }
            boolean canListenAudioBook = false;
            long currentTimeMillis = System.currentTimeMillis();
            // Converts minutes to milliseconds: a free duration of 30 gives 60 * 1000 * 30 =
            // 1,800,000 ms. The product is computed in int before it is widened, so it stays exact
            // only up to 35791 minutes.
            long freeDuration = 60 * 1000 * getFreeDuration();
            // Example: a last play 10 minutes ago is 600,000 ms, which is below 1,800,000, so the
            // free period still applies. Right after a first launch the difference is close to
            // zero, so this branch is taken whenever the free duration is positive.
            if ((currentTimeMillis - getLastPlayTime()) < freeDuration) {
                if (!VoiceConfig.areVoiceFilesReady()) {
                    // On first launch the popup was already shown above, so it is not repeated.
                    if (!firstLaunch) {
                        speechView.showOfflineDownloadPopup();
                    }
                } else {
                    canListenAudioBook = true;
                }
            } else {
                // Outside the free period, only a logged-in user whose VIP state string equals "1"
                // can continue. Everyone else gets the reward dialog and false.
                if (CommonMethod.isLogin()) {
                    if ("1".equals(UserModel.getUserVipState())) {
                        if (!VoiceConfig.areVoiceFilesReady()) {
                            speechView.showOfflineDownloadPopup();
                        } else {
                            canListenAudioBook = true;
                        }
                    } else {
                        speechView.showRewardDialog();
                    }
                } else {
                    speechView.showRewardDialog();

                }
            }
            // True only when one permission path passed and the voice files are ready; every
            // branch that shows a popup or dialog leaves this false.
            return canListenAudioBook;
        }
        return false;
    }

    @Override
    public void resetState() {
        speechModel.resetState();
    }

    @Override
    public void setHighlightVisible(boolean isEnable) {
        speechModel.setHighlightVisible(isEnable);
    }

    @Override
    public boolean isSpeaking() {
        return speechModel.isSpeaking();
    }

    @Override
    public boolean hasNextPage() {
        return speechModel.hasNextPage();
    }

    public int getCurrentPageIndex() {
        return speechModel.getCurrentPageIndex();
    }

    @Override
    public AutoVoiceTextSnippet.VoiceHighLightData getCurrentHighlight() {
        return speechModel.getCurrentHighlight();
    }

    @Override
    public AutoVoiceTextSnippet.VoiceHighLightData getLastHighlight() {
        return speechModel.getLastHighlight();
    }

    @Override
    public AutoVoiceTextSnippet.VoiceHighLightData mergeHighlight(AutoVoiceTextSnippet.VoiceHighLightData data, int modeFlag) {
        return speechModel.mergeHighlight(data, modeFlag);
    }

    @Override
    public AutoVoiceTextSnippet.VoiceHighLightData getHighlightAt(int position) {
        return speechModel.getHighlightAt(position);
    }

    /**
     * From here on, each state query and setter forwards exactly one call to the model and adds no
     * logic, except for the aliases noted below.
     */
    public boolean isPlaying() {
        return speechModel.isPlaying();
    }

    public boolean isVoiceEnabled() {
        return speechModel.isVoiceEnabled();
    }

    public boolean isVoicePaused() {
        return speechModel.isVoicePaused();
    }

    public boolean isVoiceReady() {
        return speechModel.isVoiceReady();
    }

    public boolean isVoiceAvailable() {
        return speechModel.isVoiceAvailable();
    }

    public String getVoiceName() {
        return speechModel.getVoiceName();
    }

    public boolean isAutoPlay() {
        return speechModel.isAutoPlay();
    }

    public boolean isFirstLaunch() {
        return speechModel.isFirstLaunch();
    }

    public void setVoicePaused(boolean isPaused) {
        speechModel.setVoicePaused(isPaused);
    }

    public boolean isVoiceDownloaded() {
        return speechModel.isVoiceDownloaded();
    }

    public String getVoiceKey() {
        return speechModel.getVoiceKey();
    }

    public void setVoiceReady(boolean isReady) {
        speechModel.setVoiceReady(isReady);
    }

    public void updateVoiceState() {
        speechModel.updateVoiceState();
    }

    public boolean isVoiceLoaded() {
        return speechModel.isVoiceLoaded();
    }

    public void setAutoPlay(boolean isPlay) {
        speechModel.setAutoPlay(isPlay);
    }

    public boolean isVoiceMuted() {
        return speechModel.isVoiceMuted();
    }

    public void setFirstLaunch(boolean firstLaunch) {
        speechModel.setFirstLaunch(firstLaunch);
    }

    public boolean isVoiceSwitched() {
        return speechModel.isVoiceSwitched();
    }

    public void setVoiceRewarded(boolean voiceRewarded) {
        speechModel.setVoiceRewarded(voiceRewarded);
    }

    public long getLastPlayTime() {
        return speechModel.getLastPlayTime();
    }

    public void setLastPlayTime(long lastPlayTime) {
        speechModel.setLastPlayTime(lastPlayTime);
    }

    public int getFreeDuration() {
        return speechModel.getFreeDuration();
    }

    public int getSpeed() {
        return speechModel.getSpeed();
    }

    public String getVoiceRole() {
        return speechModel.getVoiceRole();
    }

    public String getVoiceLanguage() {
        return speechModel.getVoiceLanguage();
    }

    public void setSpeed(int speed) {
        speechModel.setSpeed(speed);
    }

    public void setVoiceRoleIndex(int voiceRole) {
        speechModel.setVoiceRoleIndex(voiceRole);
    }

    public void setVoiceLanguage(String language) {
        speechModel.setVoiceLanguage(language);
    }

    public void setVoiceRole(String role) {
        speechModel.setVoiceRole(role);
    }

    public void setVoiceName(String voiceName) {
        speechModel.setVoiceName(voiceName);
    }

    public void downloadVoiceAsset(String path, IVoiceAssetCallBack<Boolean> callBack) {
        speechModel.downloadVoiceAsset(path, callBack);
    }

    public boolean isVoiceRewarded() {
        return speechModel.isVoiceRewarded();
    }

    /**
     * The callback is typed to receive the data block of VoiceRewardVideoResponse.
     */
    public void requestVoiceReward(final ITaskCallBack<VoiceRewardVideoResponse.VoiceData> callBack) {
        speechModel.requestVoiceReward(callBack);
    }


    /**
     * The page changed: its sentences are read again when next asked for.
     */
    public void refreshPageData() {
        speechModel.clearHighlight();
    }

    /**
     * Has the same effect as refreshPageData: only the model's highlight is cleared.
     */
    public void resetPresenter() {
        speechModel.clearHighlight();
    }

    public boolean hasContent() {
        return speechModel.hasContent();
    }

    public boolean isFirstParaStart() {
        return speechModel.isFirstParaStart();
    }

    public boolean isLastParaEnd() {
        return speechModel.isLastParaEnd();
    }

    public boolean isNextPageChapterStart() {
        return speechModel.isNextPageChapterStart();
    }

    /**
     * Reads the model's switched flag, so it always returns the same value as isVoiceSwitched.
     */
    public boolean isVoiceVersionUpdate() {
        return speechModel.isVoiceSwitched();
    }

    /**
     * Writes the same flag that isVoiceSwitched and isVoiceVersionUpdate read.
     */
    public void setVoiceVersionUpdate(boolean update) {
        speechModel.setVoiceSwitched(update);
    }

    /**
     * Returns the same value as getVoiceKey.
     */
    public String getVoiceVersion() {
        return speechModel.getVoiceKey();
    }

    /**
     * Makes the same model call as updateVoiceState.
     */
    public void saveVoiceVersion() {
        speechModel.updateVoiceState();
    }

    /**
     * Each badge flag is stored in the model under its VoiceConfig key, so the three getter and
     * setter pairs differ only in the key they pass.
     */
    public boolean isBadgeF12Clicked() {
        return speechModel.isBadgeClicked(VoiceConfig.VOICE_F12);
    }

    public void setBadgeF12Clicked(boolean clicked) {
        speechModel.setBadgeClicked(VoiceConfig.VOICE_F12, clicked);
    }

    public boolean isBadgeF17Clicked() {
        return speechModel.isBadgeClicked(VoiceConfig.VOICE_F17);
    }

    public void setBadgeF17Clicked(boolean clicked) {
        speechModel.setBadgeClicked(VoiceConfig.VOICE_F17, clicked);
    }

    public boolean isBadgeCantoneseClicked() {
        return speechModel.isBadgeClicked(VoiceConfig.VOICE_CANTONESE);
    }

    public void setBadgeCantoneseClicked(boolean clicked) {
        speechModel.setBadgeClicked(VoiceConfig.VOICE_CANTONESE, clicked);
    }

    public String getVoiceTimerTime() {
        return speechModel.getVoiceLanguage();
    }

    public void saveVoiceTimerTime(String time) {
        speechModel.setVoiceLanguage(time);
    }

    /**
     * The download to cancel is identified by its URL.
     */
    public void cancelDownloadOfflineVoiceAssets(String url) {
        speechModel.cancelVoiceAssetDownload(url);
    }
}
