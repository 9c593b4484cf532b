/*
 * Drives read-aloud for the open book by binding a TTS service, turning the engine's callbacks
 * into view calls, and choosing which sentence to speak next from the presenter's highlight data.
 * bindReader must run first, because it sets up the highlight view, the state model and the
 * subclass presenter. prepareSpeech and bindService then connect the service, and
 * onServiceConnected stores the binder that speak, pause, resume and release all need. Sentences
 * move through speakNext, speakCurrent, continueReadPage and speechRunnable, and page turns come
 * back in through onSwitchPageFinish. resetAll and onDestroy tear this state down again, and
 * onDestroy also clears reader and presenter.
 */
package com.dalsavel.reader.readerspeech.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;

import com.km.format.TextHelper;
import com.km.repository.database.entity.KMBook;
import com.km.speechsynthesizer.engine.api.EngineInfo;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.AppUtils;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.reader.book.api.ITaskCallBack;
import com.dalsavel.reader.reader.model.entity.DescrBookWithBookModel;
import com.dalsavel.reader.readerspeech.BaseSpeechEngine;
import com.dalsavel.reader.readerspeech.SpeechHighlighter;
import com.dalsavel.reader.readerspeech.SpeechView;
import com.dalsavel.reader.readerspeech.SpeechViewProvider;
import com.dalsavel.reader.readerspeech.config.VoiceConfig;
import com.dalsavel.reader.readerspeech.model.SpeechState;
import com.dalsavel.reader.readerspeech.model.SpeechStateModel;
import com.dalsavel.reader.readerspeech.model.net.IVoiceAssetCallBack;
import com.dalsavel.reader.readerspeech.model.net.VoiceRewardVideoResponse;
import com.dalsavel.reader.readerspeech.presenter.AbsSpeechPresenter;
import com.dalsavel.reader.readerspeech.service.SpeechLogUploader;
import com.dalsavel.reader.readerspeech.service.TTSService;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.android.util.UIUtil;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.fbreader.util.AutoVoiceTextSnippet;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.application.ZLKeyBindings;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;

/**
 * 朗读
 */
public abstract class AbsSpeechView implements SpeechController, SpeechHighlighter,
        SpeechViewProvider {
    public static final boolean DEBUG = false;
    /** #工作标记 no flags */
    public static final int FLAG_IDLE = 0;
    /**
     * The flag values are separate bits (1, 2, 16, 256), so setFlag can OR several into flags at
     * once. FLAG_IDLE is 0, so hasFlag(FLAG_IDLE) is always false, and clearFlags uses it as a
     * mask that wipes every bit.
     */
    public static final int FLAG_ACTIVE = 1;
    public static final int FLAG_PAUSED = 2;
    /** #工作标记 has data */
    public static final int FLAG_DATA_RECEIVED = 16;
    /**
     * The engine callback's onFinish sets this bit when it reports the end of an utterance.
     */
    public static final int FLAG_SENTENCE_DONE = 256;
    protected static final String TAG = "AbsSpeechView";
    /** 引擎类型, 1 为百度引擎 */
    public static int engineMode = 1;
    /**
     * Every read and write of flags in clearFlags, setFlag and hasFlag holds this monitor, so an
     * OR from an engine callback cannot interleave with a clear.
     */
    private final Object lock = new Object();
    /** Reader实例 */
    protected FBReader reader;
    /** Presenter实例 */
    protected AbsSpeechPresenter presenter;
    /** 高亮view */
    protected SpeechView highLightView;
    /** 播放状态 */
    protected volatile SpeechState playState = SpeechState.Default;
    /** 是否已销毁 */
    protected boolean destroyed = false;
    /** 当前朗读的字符偏移量 */
    public volatile int charOffset;

    /** 当前朗读状态 */
    protected volatile int flags = FLAG_IDLE;
    /** 当前页面动画 */
    protected ZLViewEnums.CustomAnimation pageAnimation;
    /** 是否自动连续朗读 */
    protected boolean continuousRead;
    /** 是否是自动翻页 */
    protected boolean pageAnimated = false;
    /** 跨页拼接朗读句子时置为 true */
    protected volatile boolean sentenceRead = false;
    /**
     * Set from the book when the service connects, replaced by the spoken sentence whenever a
     * chapter-title sentence is read, passed into error reports, and cleared by resetAll.
     */
    protected String chapterName;
    /**
     * Written by setBangState and read by showVoiceGuide to hide or size the notch spacer view in
     * the guide overlay. bangHeight only changes when the bang is not hidden.
     */
    private boolean bangHidden = true;
    private int bangHeight;
    /**
     * Holds the stub that showVoiceGuide found, so that hideGuide can hide the guide overlay
     * later.
     */
    private ViewStub guideStub;
    private View bangView;
    /** 语音服务 */
    protected TTSService.LocalBinder ttsBinder;
    /** TTS 回调 */
    protected BaseSpeechEngine presenterCallback = new BaseSpeechEngine() {

        // The engine's resume callback only shows the loading animation; it does not touch the
        // play state.
        @Override
        public void resume() {
            // 展示loading动画
            AbsSpeechView.this.showLoading();
        }

        // Engine events are passed unchanged to postSpeechMessage on the outer view.
        @Override
        public void onEvent(int what, int extra, String id) {
            AbsSpeechView.this.postSpeechMessage(what, extra, id);
        }

        @Override
        public void onProgress(String id) {
            AbsSpeechView.this.onSpeechStart(id);
        }

        // onFinishInfo is routed to onSpeechFinish and onTextInfo to onSpeechError, each together
        // with the engine's info object.
        @Override
        public void onFinishInfo(String id, EngineInfo result) {
            AbsSpeechView.this.onSpeechFinish(id, result);
        }

        @Override
        public void onMarkers(String id, int... progress) {
            AbsSpeechView.this.onSpeechProgress(id, progress);
        }

        @Override
        public void onTextInfo(String id, EngineInfo error) {
            AbsSpeechView.this.onSpeechError(id, error);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }

        // The first text callback for an utterance marks speech as active in the flags.
        @Override
        public void onText(String id) {
            setFlag(FLAG_ACTIVE);
        }

        // Only the first audio chunk changes the flags. The check and the set take the lock
        // separately, but OR is idempotent, so two racing chunks still leave the same bits.
        @Override
        public void onAudioData(String id, byte[] audio, int startIndex, int len) {
            if (!hasFlag(FLAG_DATA_RECEIVED)) {
                setFlag(FLAG_DATA_RECEIVED);
            }
        }

        @Override
        public void onFinish(String id) {
            setFlag(FLAG_SENTENCE_DONE);
        }
    };

    /**
     * Read by isVoiceRunning, for example in onSwitchPageFinish. In this class it is only ever set
     * back to false, by resetAll and clearPlaybackState.
     */
    protected boolean voiceRunning = false;
    private CountDownTimer sleepTimer;
    /**
     * Kept so that resetAll can remove a cover-page turn that is still waiting on the UI handler.
     */
    private Runnable coverTurnRunnable;
    /** 单句朗读结束后, 继续句子朗读任务 */
    protected Runnable speechRunnable = new Runnable() {
        // Runs after a sentence ends. It either joins the tail of the last sentence with the
        // presenter's getVoiceName text across a page break, or it falls back to speakNext.
        @Override
        public void run() {
            // The presenter can be null after onDestroy, and this runnable may still be posted at
            // that point.
            if (isPresenterMissing("mSpeechRunnable")) {
                return;
            }
            // Joining is only tried while autoplay is on, the voice is ready, and the next page
            // does not begin a new chapter. Otherwise the plain speakNext path runs.
            if (presenter.isAutoPlay() && presenter.isVoiceReady() && !isNextPageChapterStart()) {
                String text = presenter.getVoiceName();
                // The joining text must be non-empty, continuous reading must be on, and the book
                // end must not have been reached.
                if (!TextUtils.isEmpty(text) && !"".equals(text) && isContinuousRead() && !isAtBookEnd()) {
                    AutoVoiceTextSnippet.VoiceHighLightData data = getLastHighlight();
                    highLightView.inValidate(data);

                    if (data != null && data.voiceSentence != null) {
                        String sentence = data.voiceSentence.getSentence();
                        // Example: a last sentence "Hello" and text "X" give "HelloX" as the
                        // utterance, and charOffset becomes 5. That lets progress markers be
                        // measured past the part already carried over from the previous page.
                        String joined = sentence + text;

                        if (sentence != null) {
                            charOffset = sentence.length();
                        }
                        // sentenceRead tells onSwitchPageFinish and setAutoTurnFromFlag that the
                        // current utterance already spans the page break.
                        sentenceRead = true;
                        // The joined string is cut to 512 characters before it is sent, the same
                        // limit speakNext uses.
                        speak(truncateSentence(joined));
                        return;
                    }
                }
            }
            // Reached whenever any joining condition fails or there is no last-sentence data.
            speakNext();
        }
    };
    protected String currentText;
    protected SpeechStateModel speechState;
    /**
     * Stops bindService from binding twice and unbindService from unbinding a connection that was
     * never made.
     */
    private boolean serviceBound = false;
    /** 引导层点击事件 */
    private View.OnClickListener guideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The first guide step swaps to the second one. The confirm button closes the guide
            // and starts reading.
            int id = v.getId();
            if (id == R.id.voice_guide1) {
                reader.findViewById(R.id.voice_guide1).setVisibility(View.GONE);
                reader.findViewById(R.id.voice_guide2).setVisibility(View.VISIBLE);
            } else if (id == (R.id.reader_listen_guide_btn)) {
                hideGuide();
                resetState();
                // Continuing the current page unit is tried first, and speakNext runs only if that
                // did not start any speech.
                if (!continueReadPage(false)) {
                    speakNext();
                }
                speechState.onGuideConfirmed();
            }
        }
    };
    protected ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d(TAG, " onServiceConnected: " + iBinder);
            if (!destroyed && reader != null && !reader.isDestroyed()) {
                try {
                    // The binder is cast to the service's local binder, the shared
                    // presenterCallback is registered as its listener, and only then is speech
                    // started, so no early events are lost.
                    ttsBinder = (TTSService.LocalBinder) iBinder;
                    ttsBinder.getService().setReaderListener(presenterCallback);
                    ttsBinder.startSpeech();
                    KMBook baseBook = reader.getBaseBook();
                    if (baseBook != null) {
                        chapterName = baseBook.getBookChapterName();
                    }
                } catch (Exception e) {
                    // On any failure stop() unbinds and resets the play state, and the user is
                    // asked to try again.
                    stop();
                    ToastUtil.showLong("听书初始化失败，请再次尝试！");
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d(TAG, " onServiceDisconnected: " + componentName);
            // Clearing the binder makes every isBinderMissing guard return early until the next
            // connection.
            ttsBinder = null;
        }
    };

    /**
     * Filled from the reward response in showRewardDialog and read back through getRewardAds.
     */
    List<ReaderAdResponse.ReaderAdEntity> rewardAds;

    protected void clearFlags() {
        synchronized (lock) {
            // ANDing with FLAG_IDLE (0) clears every bit. For example, 0b10001 & 0 is 0.
            flags &= FLAG_IDLE;
        }
    }

    protected void setFlag(int newFlag) {
        synchronized (lock) {
            flags |= newFlag;
        }
    }

    protected boolean hasFlag(int flag) {
        synchronized (lock) {
            return (flags & flag) != 0;
        }
    }

    /**
     * Must be called before the methods that use reader, highLightView, speechState or presenter.
     * The highlight view is looked up from the reader before createPresenter runs.
     */
    public void bindReader(FBReader reader) {
        this.reader = reader;
        highLightView = getSpeechView();
        highLightView.setVoiceView(this);
        speechState = new SpeechStateModel();
        presenter = createPresenter();
    }

    public SpeechView getHighLightView() {
        return highLightView;
    }

    protected void loadPageAnimation() {
        // Saves the user's current page animation so that resetPageAnimation can put it back after
        // automatic turns.
        pageAnimation = ZLApplication.Instance().getCurrentView().getCustomAnimationType();
    }

    /**
     * 自动翻页, 临时切换为无动画效果
     */
    protected void switchPageAnimation() {
        // Three cases: a normal page with no animation repaints and then resumes reading; a normal
        // page with an animation switches it to none; a cover page turns itself forward after 400
        // ms.
        ZLViewEnums.CustomAnimation customAnimation = pageAnimation;
        pageAnimated = isCoverPage();
        if (!pageAnimated && (customAnimation == ZLViewEnums.CustomAnimation.none || customAnimation == null)) {
            reader.getViewWidget().reset();
            reader.getViewWidget().repaint();
            // On first launch the page data is refreshed and the guide is shown instead of
            // starting to read.
            if (isFirstVoice()) {
                if (!isPresenterMissing("switchPageTypeToNone 1")) {
                    presenter.refreshPageData();
                    showVoiceGuide(); //显示引导页
                }
            } else {
                // The 400 ms delay lets the reset and repaint finish before the page data is
                // refreshed and reading goes on.
                MainApplication.getUiThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable may fire after onDestroy has cleared the presenter, so it
                        // checks again before using it.
                        if (destroyed || isPresenterMissing("switchPageTypeToNone 2")) {
                            return;
                        }

                        presenter.refreshPageData();
                        if (!continueReadPage(false)) {
                            speakNext();
                        }
                    }
                }, 400);
            }
        } else if (!pageAnimated) {
            // This only switches the animation. The no-animation branch above handles resuming, so
            // nothing is spoken here.
            reader.getFBReaderApp().runAction("control_switch_page_animation_action", ZLViewEnums.CustomAnimation.none);
        } else {
            // 封面页, 如果当前动画不是无动画，那切换为无动画模式
            if (customAnimation != ZLViewEnums.CustomAnimation.none) {
                reader.getFBReaderApp().runAction("control_switch_page_animation_action", ZLViewEnums.CustomAnimation.none);
            }
            // The cover page has no text to read, so it is turned to the next page after 400 ms.
            // The runnable is kept so resetAll can cancel it.
            coverTurnRunnable = new Runnable() {
                @Override
                public void run() {
                    // Goes through FBReaderApp.Instance, not reader, and does nothing once the
                    // view was destroyed in the meantime.
                    if (destroyed) {
                        return;
                    }
                    FBReaderApp.Instance().runAction("nextPage");
                }
            };
            MainApplication.getUiThreadHandler().postDelayed(coverTurnRunnable, 400);
        }
    }

    /**
     * 还原页面翻页动画
     */
    protected void resetPageAnimation() {
        // Restores the animation saved by loadPageAnimation. No animation only repaints; updown is
        // switched back and then repainted; any other value is switched back through the reader
        // action.
        if (reader == null) {
            return;
        }
        ZLViewWidget widget = reader.getViewWidget();
        FBReaderApp readerApp = reader.getFBReaderApp();

        if (pageAnimation == null || pageAnimation == ZLViewEnums.CustomAnimation.none) {
            if (widget != null) {
                widget.reset();
                widget.repaint();
            }
        } else if (pageAnimation == ZLViewEnums.CustomAnimation.updown) {
            if (readerApp != null) {
                readerApp.runAction("control_switch_page_animation_action", ZLViewEnums.CustomAnimation.updown);
                ZLKeyBindings keyBindings = new ZLKeyBindings();
                keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_DOWN, false, "none");
                keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_UP, false, "none");
            }
            if (widget != null) {
                widget.reset();
                widget.repaint();
            }
        } else {
            if (readerApp != null) {
                readerApp.runAction("control_switch_page_animation_action", pageAnimation);
            }
        }
    }

    public boolean isCoverPage() {
        // Reports false when there is no current view.
        FBView view = (FBView) FBReaderApp.Instance().getCurrentView();
        return view != null ? view.getCurrentPage().isCover() : false;
    }

    /**
     * The first-chapter index depends on the chapter id. Under "CONTENT" it is index 0, under
     * "COVER" the result is always false, and any other id uses index 1. Each case also needs
     * isFirstParaStart.
     */
    public boolean isAtBookStart() {
        BookModel bookModel = ((FBReaderApp) FBReaderApp.Instance()).getCurrentBookModel();
        if (bookModel == null) {
            return false;
        }
        DescrBookWithBookModel book = bookModel.getDescrBook();
        if (book == null) {
            return false;
        }
        int chapterIndex = book.getChapterIndex();
        if ("CONTENT".equals(book.getChapterId())) {
            if (chapterIndex == 0 && isFirstParaStart()) {
                return true;
            }
        } else if ("COVER".equals(book.getChapterId())) {
            return false;
        } else {
            if (chapterIndex == 1 && isFirstParaStart()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是文章结尾
     */
    public boolean isAtBookEnd() {
        // Both conditions must hold, so the last paragraph of an earlier chapter does not count as
        // the end of the book.
        return isLastParaEnd() && isLastChapter();
    }

    public boolean isLastChapter() {
        BookModel bookModel = ((FBReaderApp) FBReaderApp.Instance()).getCurrentBookModel();
        if (bookModel == null) {
            return false;
        }

        DescrBookWithBookModel book = bookModel.getDescrBook();
        return book != null && book.isLastChapter();
    }

    /**
     * 连续朗读?
     */
    public boolean isContinuousRead() {
        return continuousRead;
    }

    public void setContinuousRead(boolean continuousRead) {
        this.continuousRead = continuousRead;
    }

    public boolean isVoiceRunning() {
        return voiceRunning;
    }

    @Override
    public SpeechView getSpeechView() {
        // Needs reader to be set, so it only works after bindReader has run.
        return (SpeechView) reader.findViewById(R.id.high_light_view);
    }

    @Override
    public int speak(String... input) {
        // Returns -1 without a binder and changes no state.
        if (isBinderMissing("speak")) {
            return -1;
        } else {
            // Example: speak("abc") sends {"abc", "96354"}, where the second entry is the text's
            // hashCode used as the utterance id. For any other argument count both entries stay
            // null.
            String[] temp = new String[2];
            if (temp != null && input.length == 1) {
                temp[0] = input[0];
                temp[1] = String.valueOf(input[0].hashCode());
            }
            // The play state and the state model are set before the binder call, so observers
            // already see Play while the engine starts.
            setPlayState(SpeechState.Play);
            speechState.setPlaying(true);
            currentText = temp[0];
            return ttsBinder.speak(temp);
        }
    }

    @Override
    public void setParams(Map<String, String> input) {
        if (isBinderMissing("setParams")) {
            return;
        }

        ttsBinder.setParams(input);
    }

    /**
     * Moves the play state to Pasue, releases through the binder, and marks the state model as not
     * playing. Nothing happens when there is no binder.
     */
    @Override
    public void release() {
        if (isBinderMissing("pauseSpeech")) {
            return;
        }

        setPlayState(SpeechState.Pasue);
        ttsBinder.release();
        speechState.setPlaying(false);
    }

    /**
     * Sets the play state to Playing and calls pause on the binder, while the state model stays
     * marked as playing.
     */
    @Override
    public void pause() {
        if (isBinderMissing("resumeSpeech")) {
            return;
        }
        setPlayState(SpeechState.Playing);
        ttsBinder.pause();
        speechState.setPlaying(true);
    }

    /**
     * Sets the Stop state and clears all flags before calling resume on the binder, and marks the
     * state model as not playing.
     */
    @Override
    public void resume() {
        if (isBinderMissing("stopSpeech")) {
            return;
        }
        setPlayState(SpeechState.Stop);
        clearFlags();
        ttsBinder.resume();
        speechState.setPlaying(false);
    }

    /**
     * Passes the arguments straight through to sendCommand on the binder. Without a binder the
     * result is an empty string.
     */
    public String getTtsInfo(Object... input) {
        if (isBinderMissing("printTTsInfos")) {
            return "";
        }
        return ttsBinder.sendCommand(input);
    }

    /**
     * unbindService also clears ttsBinder, so after stop the binder-based calls become no-ops.
     */
    @Override
    public void stop() {
        setPlayState(SpeechState.Default);
        unbindService();
    }

    /**
     * 重置(上报pv事件)
     */
    public void resetAll() {
        // Resets the flags and sentence state and hides the guide and highlight before stop()
        // unbinds. It then restores the page animation, cancels the sleep timer and any pending
        // cover turn, and last reports a page view for the current voice type.
        voiceRunning = false;
        playState = SpeechState.Default;
        clearFlags();
        clearSentenceRead();
        hideGuide();
        setHighlightVisible(false);
        setContinuousRead(false);
        stop();
        resetPageAnimation();
        cancelSleepTimer();
        if (coverTurnRunnable != null) {
            MainApplication.getUiThreadHandler().removeCallbacks(coverTurnRunnable);
            coverTurnRunnable = null;
        }
        currentText = null;
        chapterName = null;

        // 上报pv事件
        String voiceType = VoiceConfig.getVoiceUvKey(getVoiceType());
        CommonMethod.sendPv(MainApplication.getContext(), voiceType);
    }

    /**
     * 百度引擎专用接口
     */
    @Override
    public void initSpeech(Context context, String bookId, SpeechResultCallback initCallblack) throws IllegalAccessException {
        // Returns silently when there is no presenter, and throws IllegalAccessException whenever
        // the static engineMode is not 1.
        if (isPresenterMissing("loadOfflineSpeackerModel")) {
            return;
        }
        if (engineMode != 1) {
            throw new IllegalAccessException("百度引擎专用接口，该引擎没有此接口，非法调用！");
        }
        // Passes the current binder along, and that binder is null if the service has not
        // connected yet.
        presenter.startSpeech(ttsBinder, bookId, initCallblack);
    }

    /**
     * Set the right and left volume of the current utterance.
     */
    public void setStereoVolume(float left, float right) throws IllegalAccessException {
        if (isBinderMissing("setStereoVolume")) {
            return;
        }
        // An IllegalAccessException from the binder is rethrown unchanged to the caller.
        try {
            ttsBinder.setVolume(left, right);
        } catch (IllegalAccessException e) {
            throw e;
        }
    }

    /**
     * The tag is only used in the log line, and the method returns true when the presenter is
     * null.
     */
    protected boolean isPresenterMissing(String tag) {
        if (presenter == null) {
            Log.w(TAG, "Presenter not inited! --- > msg:" + tag);
            return true;
        }
        return false;
    }

    protected boolean isBinderMissing(String tag) {
        if (ttsBinder == null) {
            Log.w(TAG, "Binder not inited!  --- > msg:" + tag);
            return true;
        }
        return false;
    }

    /**
     * 开始连接tts
     */
    @Override
    public void clearHighlight() {
        if (!isPresenterMissing("clearHighlight")) {
            presenter.clearHighlight();
        }
    }

    /**
     * Enters Prediction first, then binds only if the presenter grants permission. onAction also
     * binds later, but only while the state is still Prediction.
     */
    public void prepareSpeech() {
        setPlayState(SpeechState.Prediction);
        if (canSupportVoice()) {
            bindTtsService();
        }
    }

    public boolean canSupportVoice() {
        if (isPresenterMissing("supportVoice")) {
            return false;
        } else {
            return presenter.checkSpeechPermission();
        }
    }

    /**
     * 启动tts
     */
    public void bindTtsService() {
        bindService();
    }

    @Override
    public void resetState() {
        presenter.resetState();
    }

    @Override
    public void setHighlightVisible(boolean isHighlight) {
        // The view's highlight is changed even when there is no presenter; the presenter update is
        // skipped in that case.
        if (highLightView != null) {
            highLightView.enableHighLight(isHighlight);
        }
        if (isPresenterMissing("enableHighLight")) {
            return;
        }
        presenter.setHighlightVisible(isHighlight);
    }

    /**
     * 是否在构建TTS
     *
     * @return
     */
    public boolean isBuildingVoice() {
        // The presenter is checked, but the answer comes from speechState, which speak, pause,
        // resume and release update.
        if (isPresenterMissing("isBuildVoice")) {
            return false;
        } else {
            return speechState.isPlaying();
        }
    }

    @Override
    public boolean isSpeaking() {
        if (isPresenterMissing("isReachStart")) {
            return false;
        }
        return presenter.isSpeaking();
    }

    @Override
    public boolean hasNextPage() {
        if (isPresenterMissing("isReachEnd")) {
            return false;
        }
        return presenter.hasNextPage();
    }

    @Override
    public AutoVoiceTextSnippet.VoiceHighLightData getCurrentHighlight() {
        if (isPresenterMissing("getCurrentVoiceData")) {
            return null;
        }
        return presenter.getCurrentHighlight();
    }

    @Override
    public AutoVoiceTextSnippet.VoiceHighLightData getLastHighlight() {
        if (isPresenterMissing("nextData")) {
            return null;
        }
        return presenter.getLastHighlight();
    }

    @Override
    public AutoVoiceTextSnippet.VoiceHighLightData mergeHighlight(AutoVoiceTextSnippet.VoiceHighLightData input,
                                                   int mode) {
        if (isPresenterMissing("getExpectedVoiceData")) {
            return null;
        }
        return presenter.mergeHighlight(input, mode);
    }

    @Override
    public AutoVoiceTextSnippet.VoiceHighLightData getHighlightAt(int index) {
        if (isPresenterMissing("getVoiceDataByMode")) {
            return null;
        }
        return presenter.getHighlightAt(index);
    }

    /**
     * Does nothing unless continuous reading is on. Example: at the book end with hasNextPage
     * true, everything is reset and a toast is shown. With hasNextPage true but not at the end,
     * the next page is turned and nothing is spoken here. With hasNextPage false, the last
     * highlight sentence is spoken.
     */
    public void speakNext() {
        if (!isContinuousRead()) {
            return;
        }
        if (isAtBookEnd() && hasNextPage()) { // 如果全书结束，那么提示并退出.
            resetAll();
            ToastUtil.showShort(reader.getString(R.string.voice_quit_done));
            return;
        }
        if (hasNextPage()) {
            FBReaderApp.Instance().runAction("nextPage");
            return;
        }
        AutoVoiceTextSnippet.VoiceHighLightData data = getLastHighlight();
        // The view is invalidated with the data even when the data is null, before the null check
        // below.
        highLightView.inValidate(data);
        if (data != null && data.voiceSentence != null) {
            String sentence = truncateSentence(data.voiceSentence.getSentence()); // 大于512的句子
            // A chapter-title sentence also sends the title-update event and becomes the
            // chapterName used in reports.
            if (data.voiceSentence.isChapterTitle()) {
                EventBusManager.sendFBReaderEvent(EventBusManager.ReaderEvent.READER_CODE_MSG_UPDATE_TITLE, sentence);
                chapterName = sentence;
            }
            speak(sentence);
        }
    }

    /**
     * Keeps at most the first 512 characters. Example: a 600-character sentence becomes its first
     * 512, and a 40-character one is returned as it is.
     */
    private String truncateSentence(String input) {
        if (input.length() > 512) {
            input = input.substring(0, 512);
        }
        return input;
    }

    public SpeechState getPlayState() {
        return playState;
    }

    /**
     * Only stores the state; the Play branch does nothing.
     */
    public void setPlayState(SpeechState state) {
        playState = state;
        if (playState == SpeechState.Play) {
        }
    }

    public void resetPlayState() {
        playState = SpeechState.Default;
    }

    public boolean isSentenceRead() {
        return sentenceRead;
    }

    protected void clearSentenceRead() {
        sentenceRead = false;
    }

    /**
     * 节点翻页后是否自动接上
     */
    protected void setAutoTurnFromFlag(boolean sentenceRead) {
        // When the utterance already crosses the page, reading continues on the new page;
        // otherwise the binder's resume path runs.
        if (sentenceRead) {
            this.speakNextPageAuto();
        } else {
            resume();
        }
    }

    /* ========================= 自动翻页都走的这里 ========================== */
    // 自动翻页后调用
    public void speakNextPageAuto() {
        // The joined-sentence mark is cleared first. If continueReadPage does not start a unit,
        // the current sentence is spoken again.
        clearSentenceRead();
        if (!continueReadPage(true)) {
            // 取当前句子继续朗读
            speakCurrent();
        }
    }

    // 尝试继续单元朗读
    protected boolean continueReadPage(boolean useNext) {
        if (isPresenterMissing("handleNextPageContinusRead")) {
            return false;
        }
        // Runs only when continuous reading is on, the voice is ready, the next page is not a
        // chapter start, and isVoiceAvailable is false. Every other case returns false.
        if (isContinuousRead() && presenter.isVoiceReady() && !isNextPageChapterStart() && !presenter.isVoiceAvailable()) {
            if (useNext) {
                if (presenter.hasNextPage()) {
                    return speakFromPresenter(true);
                }
            } else if (presenter.getCurrentPageIndex() == 1) {
                return speakFromPresenter(false);
            }
        }
        return false;
    }

    /**
     * 从头开始播一个单元朗读
     *
     * @param speakNew true 取当前句, false 取下一句
     */
    private boolean speakFromPresenter(boolean speakNew) {
        // Returns false when the text is empty, so callers fall back to their own paths.
        String text = presenter.getVoiceName();
        if (TextUtils.isEmpty(text) || "".equals(text)) {
            return false;
        }
        AutoVoiceTextSnippet.VoiceHighLightData data;

        // true takes the current highlight and false takes the last one. The rest matches
        // speechRunnable: join the sentence and the text, set charOffset to the sentence length,
        // set sentenceRead, and speak at most 512 characters.
        if (speakNew) {
            data = getCurrentHighlight();
        } else {
            data = getLastHighlight();
        }

        highLightView.inValidate(data);
        if (data != null && data.voiceSentence != null) {
            String sentence = data.voiceSentence.getSentence();
            String joined = sentence + text;
            if (sentence != null) {
                charOffset = sentence.length();
            }
            sentenceRead = true;

            speak(truncateSentence(joined));
            return true;
        }

        return false;
    }

    /* ===================================================== */

    /**
     * 重新朗读当前句子
     */
    public void speakCurrent() {
        // Does nothing unless continuous reading is on.
        if (!isContinuousRead()) {
            return;
        }
        AutoVoiceTextSnippet.VoiceHighLightData data = getCurrentHighlight();
        highLightView.inValidate(data);
        if (data != null && data.voiceSentence != null) {
            String sentence = truncateSentence(data.voiceSentence.getSentence());  // 大于512的句子
            if (data.voiceSentence.isChapterTitle()) {
                EventBusManager.sendFBReaderEvent(EventBusManager.ReaderEvent.READER_CODE_MSG_UPDATE_TITLE, sentence);
                chapterName = sentence;
            }
            speak(sentence);
        } else {
            // Without sentence data reading cannot go on, so the failure is uploaded together with
            // the chapter and the last text, and reading stops.
            reportAndStop(true, "speechCurrent", chapterName, "数据错误，退出听书", currentText, null);
        }
    }

    /**
     * 滑动翻页模式
     */
    public void onSwipeMode(int mode) {
        // Only acts while the highlight view is in mode 1. Merged mode 1 redraws the highlight, 0
        // turns back a page, 2 turns forward, and the view then takes that mode.
        AutoVoiceTextSnippet.VoiceHighLightData data = mergeHighlight(getCurrentHighlight(), mode);
        int curMode = highLightView.getMode();
        if (data == null || curMode != 1) {
            return;
        }
        if (data.mode == 1) {
            highLightView.inValidate(data);
        } else if (data.mode == 0) {
            FBReaderApp.Instance().runAction("previousPage");
        } else if (data.mode == 2) {
            FBReaderApp.Instance().runAction("nextPage");
        }
        highLightView.setMode(data.mode);
    }

    public void toggleVoice() {
        if (reader == null) {
            return;
        }

        // With a popup open, it closes the popup and calls pause(); otherwise it shows the
        // function bar and calls release().
        if (reader.isPopupShowing()) {
            reader.hideActivatePopup();
            pause();
        } else {
            showFunctionBar(); //显示听书功能栏
            release();
        }
    }

    /**
     * 翻页后处理
     */
    public void onSwitchPageFinish(boolean isAdPage) {
        // An ad page uploads a report and stops reading. A page with no content stops without
        // uploading.
        if (isAdPage) {
            reportAndStop(true, "handleSwitchPageFinish", chapterName, "广告页面，退出听书", currentText, null);
            return;
        }
        if (!presenter.hasContent()) {
            reportAndStop(false, "handleSwitchPageFinish", chapterName, "无内容，退出听书", currentText, null);
        } else if (isVoiceRunning()) {
            getHighlightAt(getHighLightView().getMode());
            getHighLightView().updateMode(1);
        } else {
            // After an automatic turn on first launch, the guide is shown and nothing is read.
            if (pageAnimated) { //自动翻页
                pageAnimated = false;
                if (isFirstVoice()) {
                    showVoiceGuide();
                    return;
                }
            }
            // When the last utterance already covered the page break, the highlight is redrawn and
            // speakNext only runs in the Play state. The mark is cleared either way.
            if (isSentenceRead()) {
                AutoVoiceTextSnippet.VoiceHighLightData data = getLastHighlight();
                highLightView.inValidate(data);

                if (getPlayState() == SpeechState.Play) {
                    speakNext();
                }
                clearSentenceRead();
            } else {
                speakNext();
            }
        }
    }

    public boolean isFirstParaStart() {
        if (isPresenterMissing("isFirstParaStart")) {
            return false;
        } else {
            return presenter.isFirstParaStart();
        }
    }

    public boolean isLastParaEnd() {
        if (isPresenterMissing("isLastParaEnd")) {
            return false;
        } else {
            return presenter.isLastParaEnd();
        }
    }

    public boolean isNextPageChapterStart() {
        if (isPresenterMissing("isNextPageChapterStart")) {
            return false;
        } else {
            return presenter.isNextPageChapterStart();
        }
    }

    /**
     * 阅读器事件回调
     *
     * @param action
     */
    public void onAction(int action) {
        switch (action) {
            case 65584:
                // Handled only while the state is Prediction. Missing voice files open the
                // download popup; otherwise the service is bound.
                if (playState == SpeechState.Prediction) {
                    if (!VoiceConfig.areVoiceFilesReady()) {
                        showOfflineDownloadPopup();
                    } else {
                        bindTtsService();
                    }
                }
                break;
            default:
                break;
        }
    }

    public abstract void setVoiceRunning(boolean state);

    public abstract void onPageChanged();

    /**
     * 子类创建 presenter
     */
    protected abstract AbsSpeechPresenter createPresenter();

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    public void setHighlightRect(RectF rect) {
        highlightRect = rect;
    }

    public RectF getHighlightRect() {
        return highlightRect;
    }

    /* ================================================================== */
    /* 设置相关 */
    /* ================================================================== */
    private RectF highlightRect;

    public boolean isFirstVoice() {
        if (isPresenterMissing("isFirstVoice")) {
            return false;
        } else {
            // Reports false without a presenter, which skips the first-launch guide paths.
            return presenter.isFirstLaunch();
        }
    }

    /**
     * 标记自动翻页
     *
     * @param autoTurn
     */
    public void setAutoTurn(boolean autoTurn) {
        // Sets the presenter's autoplay, which speechRunnable checks before it joins sentences
        // across pages.
        if (presenter != null) {
            presenter.setAutoPlay(autoTurn);
        }
    }

    /**
     * 听书版本是否更新了
     *
     * @return
     */
    public boolean isVoiceVersionUpdate() {
        if (isPresenterMissing("isVoiceVersionUpdate")) {
            return false;
        } else {
            return presenter.isVoiceVersionUpdate();
        }
    }

    public void setVoiceVersionUpdate(boolean isVoiceVersionUpdate) {
        if (isPresenterMissing("setVoiceVersionUpdate")) {
            return;
        } else {
            presenter.setVoiceVersionUpdate(isVoiceVersionUpdate);
        }
    }

    /**
     * 获取当前听书版本号
     *
     * @return
     */
    public String getVoiceVersion() {
        if (isPresenterMissing("getVoiceVersion")) {
            return "";
        } else {
            return presenter.getVoiceVersion();
        }
    }

    /**
     * 保存版本到本地
     */
    public void saveVoiceVersion() {
        if (isPresenterMissing("saveVoiceVersion")) {
            return;
        } else {
            presenter.saveVoiceVersion();
        }
    }

    /**
     * F12 小红点是否已点击, 默认为true.
     *
     * @return
     */
    public boolean isBadgeF12Clicked() {
        // Falls back to true when there is no presenter, just like isBadgeF17Clicked and
        // isBadgeCantoneseClicked below.
        if (isPresenterMissing("isBadgeF12Clicked")) {
            return true;
        } else {
            return presenter.isBadgeF12Clicked();
        }
    }

    public void setBadgeF12Clicked(boolean isBadgeF12Clicked) {
        if (isPresenterMissing("setBadgeF12Clicked")) {
            return;
        } else {
            presenter.setBadgeF12Clicked(isBadgeF12Clicked);
        }
    }

    /**
     * F17 小红点是否已点击
     *
     * @return
     */
    public boolean isBadgeF17Clicked() {
        if (isPresenterMissing("isBadgeF17Clicked")) {
            return true;
        } else {
            return presenter.isBadgeF17Clicked();
        }
    }

    public void setBadgeF17Clicked(boolean isBadgeF17Clicked) {
        if (isPresenterMissing("setBadgeF17Clicked")) {
            return;
        } else {
            presenter.setBadgeF17Clicked(isBadgeF17Clicked);
        }
    }

    /**
     * 粤语小红点是否已点击
     *
     * @return
     */
    public boolean isBadgeCantoneseClicked() {
        if (isPresenterMissing("isBadgeCantoneseClicked")) {
            return true;
        } else {
            return presenter.isBadgeCantoneseClicked();
        }
    }

    public void setBadgeCantoneseClicked(boolean isBadgeCantoneseClicked) {
        if (isPresenterMissing("setBadgeCantoneseClicked")) {
            return;
        } else {
            presenter.setBadgeCantoneseClicked(isBadgeCantoneseClicked);
        }
    }

    /**
     * Returns 0 when there is no presenter.
     */
    public int getAwardVideoDelay() {
        if (isPresenterMissing("getConfigTimeAfterAwardVideo")) {
            return 0;
        }
        return presenter.getFreeDuration();
    }

    /**
     * 语速
     *
     * @return
     */
    public int getVoiceSpeed() {
        // Falls back to 5 when there is no presenter.
        if (isPresenterMissing("getVoiceSpeed")) {
            return 5;
        } else {
            return presenter.getSpeed();
        }
    }

    /**
     * 音色 F12 or F17
     *
     * @return
     */
    public String getVoiceType() {
        if (isPresenterMissing("getVoiceType")) {
            // Falls back to "F17" when there is no presenter, and that value also feeds the
            // page-view key in resetAll.
            return "F17";
        }
        return presenter.getVoiceRole();
    }

    /**
     * 获取定时器时间
     *
     * @return
     */
    public String getVoiceTimerTime() {
        if (isPresenterMissing("getVoiceTimerTime")) {
            // Falls back to the string "none" when there is no presenter.
            return "none";
        }
        return presenter.getVoiceTimerTime();
    }

    /**
     * 语速
     */
    public void setVoiceSpeed(int voiceSpeed) {
        if (isPresenterMissing("saveVoiceSpeed")) {
            return;
        } else {
            presenter.setSpeed(voiceSpeed);
        }
    }

    /**
     * 设置当前音色
     *
     * @param voiceType
     */
    public void setVoiceType(String voiceType) {
        if (isPresenterMissing("saveVoiceType")) {
            return;
        } else {
            presenter.setVoiceRole(voiceType);
        }
    }

    /**
     * 设置定时器时间
     *
     * @param time
     */
    public void setVoiceTimerTime(String time) {
        if (isPresenterMissing("saveVoiceTimerTime")) {
            return;
        } else {
            presenter.saveVoiceTimerTime(time);
        }
    }

    /**
     * 存入时间戳
     *
     * @param timeStamp
     */
    public void saveTimestamp(long timeStamp) {
        // Unlike most setters here it checks for null without logging.
        if (presenter != null) {
            presenter.setLastPlayTime(timeStamp);
        }
    }

    public void showOfflineDownloadPopup() {
        if (reader != null) {
            // The page view is only reported when a reader exists to show the popup.
            reader.showPopupWithAction("offline_voice_download_popup");
            CommonMethod.sendPv(MainApplication.getContext(), "reader_listen_download");
        }
    }

    /**
     * 进入听书结束页
     */
    public void showEndPopup() {
        if (reader != null) {
            reader.showPopupWithAction("BOOK_UNSHELVE_POPUP");
        }
        // The page view is reported even when reader is null and no popup was shown.
        // showFunctionBar below does the same.
        CommonMethod.sendPv(MainApplication.getContext(), "reader_listen_endwin");
    }

    /**
     * 显示定制功能栏
     */
    public void showFunctionBar() {
        if (reader != null) {
            reader.showPopupWithAction("speech_popup");
        }
        // 上报pv事件
        CommonMethod.sendPv(MainApplication.getContext(), "reader_listen_functionbar");
    }

    public void showVoiceGuide() {
        // Inflates the guide and wires its three click targets to guideClickListener. Once a
        // ViewStub has been inflated it is removed from its parent, so a later lookup by the stub
        // id usually finds nothing and skips this block.
        guideStub = reader.findViewById(R.id.stub_reader_voice_guide);
        if (guideStub != null) {
            guideStub.inflate();

            bangView = reader.findViewById(R.id.voice_screen_bang);
            // Uses the notch state last given to setBangState.
            if (bangHidden) {
                bangView.setVisibility(View.GONE);
            } else {
                bangView.getLayoutParams().height = bangHeight;
                bangView.setVisibility(View.VISIBLE);
            }
            reader.findViewById(R.id.voice_guide1).setOnClickListener(guideClickListener);
            reader.findViewById(R.id.voice_guide2).setOnClickListener(guideClickListener);
            reader.findViewById(R.id.reader_listen_guide_btn).setOnClickListener(guideClickListener);
        }
    }

    public void setBangState(boolean isBangHidden, int height) {
        bangHidden = isBangHidden;
        // The height is only kept when the notch is shown, and is otherwise left at its previous
        // value.
        if (!bangHidden) {
            bangHeight = height;
        }
    }

    /**
     * 隐藏引导层
     */
    public void hideGuide() {
        // After inflation, setVisibility on a ViewStub is passed on to the inflated view, so this
        // hides the overlay. Autoplay is then turned off even if no guide was shown.
        if (guideStub != null) {
            guideStub.setVisibility(View.GONE);
        }
        setAutoTurn(false);
    }

    /**
     * 下载语音asset文件
     *
     * @param targetDir
     * @param callBack
     */
    public void downloadOfflineAssets(String targetDir, IVoiceAssetCallBack<Boolean> callBack) {
        if (isPresenterMissing("downLoadOfflineVoiceAssets")) {
            return;
        }
        presenter.downloadVoiceAsset(targetDir, callBack);
    }

    /**
     * 取消下载asset文件
     *
     * @param targetDir
     */
    public void cancelDownload(String targetDir) {
        if (isPresenterMissing("cancelDownLoadOffLineVoiceAssets")) {
            return;
        }
        presenter.cancelDownloadOfflineVoiceAssets(targetDir);
    }

    /**
     * @param msg
     * @param longOrShort True-> long , False -> short
     */
    public void showToast(String msg, boolean longOrShort) {
        if (longOrShort) {
            ToastUtil.showLong(msg);
        } else {
            ToastUtil.showShort(msg);
        }
    }

    public void showToastRes(int resId, boolean longOrShort) {
        if (longOrShort) {
            ToastUtil.showLong(resId);
        } else {
            ToastUtil.showShort(resId);
        }
    }

    public List<ReaderAdResponse.ReaderAdEntity> getRewardAds() {
        return rewardAds;
    }

    public void showRewardDialog() {
        if (isPresenterMissing("showVoiceObtainDialog")) {
            return;
        }
        // The loading view is added only if one is not already showing, and both callbacks remove
        // it.
        if (!AppUtils.isLoadingShown()) {
            UIUtil.addLoadingView(reader);
        }

        presenter.requestVoiceReward(new ITaskCallBack<VoiceRewardVideoResponse.VoiceData>() {
            @Override
            public void onTaskSuccess(VoiceRewardVideoResponse.VoiceData data) {
                if (AppUtils.isLoadingShown()) {
                    UIUtil.removeLoadingView();
                }
                // The loading view is removed before the destroyed check, so it never stays on
                // screen after a late reply.
                if (isDestroyed()) {
                    return;
                }
                // The first decoded segment of the duration is parsed as an integer, and only a
                // positive value is stored as the speed.
                String[] voiceDuration = CommonMethod.decryptSegments(data.getDuration());
                int speed = 0;
                if (voiceDuration.length > 0) {
                    speed = Integer.valueOf(voiceDuration[0]);
                }
                if (speed > 0) {
                    presenter.setSpeed(speed);
                }
                rewardAds = data.getList();
                // With a reader the reward popup opens; otherwise the play state goes back to
                // Default.
                if (reader != null) {
                    reader.showPopupWithAction("voice_obtain_popup");
                    CommonMethod.sendPv(MainApplication.getContext(), "reader_listen_ADwin");
                } else {
                    resetPlayState();
                }
            }

            @Override
            public void onTaskFail(VoiceRewardVideoResponse.VoiceData voiceData, int errorCode) {
                if (AppUtils.isLoadingShown()) {
                    UIUtil.removeLoadingView();
                }
                resetPlayState();
                // Error code -3 takes the reward-limit path. Any other code shows the code in a
                // long toast.
                if (errorCode == -3) {
                    handleRewardLimit();
                } else {
                    showToast("请求失败，请稍后重试! Error: " + errorCode, true);
                }
            }
        });
    }

    /**
     * Returns early once the reader or this view is destroyed. Otherwise it stores a speed of 60
     * and the current time, then either offers the voice download or binds the service.
     */
    private void handleRewardLimit() {
        if (reader == null || reader.isDestroyed() || isDestroyed()) {
            return;
        }
        presenter.setSpeed(60);
        saveTimestamp(System.currentTimeMillis());
        if (!VoiceConfig.areVoiceFilesReady()) {
            showOfflineDownloadPopup();
        } else {
            bindTtsService();
        }
    }

    /**
     * 打开目录
     */
    public void openCatalog() {
        if (reader != null) {
            reader.openCataLog();
        }
    }

    /**
     * 获取当前书籍的类型
     *
     * @return
     */
    public String getBookType() {
        // Needs a bound reader, since reader is used without a null check.
        return reader.getBookType();
    }

    public void startSleepTimer(int minutes) {
        // Any earlier timer is cancelled first, so only one countdown runs at a time.
        cancelSleepTimer();
        // Example: 30 minutes gives 30 * 60 * 1000 + 100 = 1,800,100 ms with a tick every second.
        // The extra 100 ms lets the final whole-second tick arrive before onFinish.
        sleepTimer = new CountDownTimer(minutes * 60 * 1000 + 100, 1000) {

            @Override
            public void onFinish() {
                // A finish after destroy is ignored. Otherwise the listener gets 0, reading is
                // reset through resetAll, and the quit toast is shown.
                if (destroyed) {
                    return;
                }
                if (timeListener != null) {
                    timeListener.notifyTime(0);
                }
                resetAll();
                if (reader != null) {
                    ToastUtil.showShort(reader.getString(R.string.voice_quit_done));
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (destroyed) {
                    return;
                }
                if (timeListener != null) {
                    timeListener.notifyTime(millisUntilFinished);
                }
            }
        };
        sleepTimer.start();
    }

    public void cancelSleepTimer() {
        if (sleepTimer != null) {
            sleepTimer.cancel();
            sleepTimer = null;
        }
    }

    public boolean isSleepTimerRunning() {
        // True from startSleepTimer until cancelSleepTimer runs, and resetAll calls
        // cancelSleepTimer.
        return sleepTimer != null;
    }

    private SpeechTimeListener timeListener;

    public void setTimeListener(SpeechTimeListener l) {
        timeListener = l;
    }

    @Override
    public void onStart() {
        // Clears the destroyed mark, so delayed runnables and timer callbacks act again after a
        // restart.
        destroyed = false;
    }

    @Override
    public void onStop() {
    }

    /**
     * Clears the state model, the flags and the reading switches without touching the service or
     * the views.
     */
    private void clearPlaybackState() {
        if (speechState != null) {
            speechState.clear();
        }

        voiceRunning = false;
        playState = SpeechState.Default;
        clearFlags();
        continuousRead = false;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy ...");
        // destroyed is set first so pending runnables, timer ticks and reward callbacks bail out.
        // Unbinding has to come before reader is cleared, because unbindService needs the reader.
        destroyed = true;
        cancelSleepTimer();
        unbindService();
        clearPlaybackState();
        reader = null;
        presenter = null;
    }

    public void bindService() {
        // Skipped when a bind is already in place or when no reader is bound. serviceBound is set
        // as soon as the bind request is made.
        if (serviceBound || reader == null) {
            return;
        }
        Intent tts = FBReaderIntents.internalIntent("android.fbreader.action.TTS_SERVICE");
        reader.bindService(tts, serviceConnection, Context.BIND_AUTO_CREATE);
        serviceBound = true;
    }

    public void unbindService() {
        // Clears the binder as well, because onServiceDisconnected is not called for an unbind the
        // app makes itself.
        if (serviceBound && reader != null) {
            reader.unbindService(serviceConnection);
            ttsBinder = null;
            serviceBound = false;
        }
    }

    /**
     * @return
     */
    public boolean isPlaying() {
        // Both Play, set by speak, and Playing, set by pause, count as playing.
        return playState == SpeechState.Play || playState == SpeechState.Playing;
    }

    public boolean isPaused() {
        return playState == SpeechState.Pasue;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * 仅上报事件并提示, 不退出听书
     *
     * @param catchNeeded 是否需要捕获上报
     */
    protected void reportVoiceEvent(boolean catchNeeded, String errorType, String chapterName, String message, String content, String longTip) {
        // Only when catchNeeded is set, the type and message are uploaded, with the book, chapter
        // and content added only when present. The toast is shown in every case, using longTip if
        // it is not empty or else the quit text.
        if (catchNeeded) {
            KMBook bookBean = reader.getBaseBook();
            Map<String, String> params = new TreeMap<>();
            params.put("type", errorType);
            params.put("message", message);

            if (bookBean != null) {
                params.put("book", bookBean.getBookName());
            }
            if (TextHelper.isNotEmpty(chapterName)) {
                params.put("chapter", chapterName);
            }
            if (TextHelper.isNotEmpty(content)) {
                params.put("content", content);
            }
            SpeechLogUploader.uploadLog(params);
        }
        ToastUtil.showShort(TextUtils.isEmpty(longTip) ? reader.getString(R.string.voice_quit_done) : longTip);
    }

    /**
     * 上报事件并退出听书
     *
     * @param catchNeeded 是否需要捕获上报
     */
    protected void reportAndStop(boolean catchNeeded, String errorType, String chapterName, String message, String content, String longTip) {
        // Unlike reportVoiceEvent, chapter and content are put into the map even when they are
        // empty. The toast text is resolved before resetAll stops reading.
        if (catchNeeded) {
            KMBook bookBean = reader.getBaseBook();
            Map<String, String> params = new TreeMap<>();
            params.put("type", errorType);
            params.put("message", message);
            if (bookBean != null) {
                params.put("book", bookBean.getBookName());
            }
            params.put("chapter", chapterName);
            params.put("content", content);
            SpeechLogUploader.uploadLog(params);
        }
        String tips = TextUtils.isEmpty(longTip) ? reader.getString(R.string.voice_quit_done) : longTip;
        resetAll();
        ToastUtil.showShort(tips);
    }

    /**
     * Receives the milliseconds left from every sleep-timer tick, and 0 when the timer finishes.
     */
    public interface SpeechTimeListener {
        void notifyTime(long timeRemain);
    }

    /**
     * Callback type handed to the presenter by initSpeech.
     */
    public interface SpeechResultCallback {
        void onResult(int type, String message);
    }
}
