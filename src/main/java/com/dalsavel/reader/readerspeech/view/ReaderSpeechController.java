/*
 * Singleton listening controller for the reader screen that turns speech-engine callbacks and
 * service messages into reader actions. Engine events (start, progress, finish, error) and
 * numbered service messages are moved onto the main thread, through SpeechHandler or the
 * application's UI thread handler, before they touch the reader, highlights, loading view or page
 * turns. Progress past a stored character offset turns the page, a finished utterance queues the
 * next speech run, and errors are reported and stop listening. When a page switch fails,
 * PageTurnRetry re-runs the handling every 300 ms while the book model or chapter is not ready, up
 * to a limit. Small persistent settings about the voice download policy are kept in a private
 * SharedPreferences file.
 */
package com.dalsavel.reader.readerspeech.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.km.speechsynthesizer.engine.api.EngineInfo;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.readerspeech.config.VoiceConfig;
import com.dalsavel.reader.readerspeech.model.SpeechState;
import com.dalsavel.reader.readerspeech.presenter.AbsSpeechPresenter;
import com.dalsavel.reader.readerspeech.presenter.SpeechPresenter;
import com.dalsavel.reader.reader.model.entity.DescrBookWithBookModel;
import com.dalsavel.reader.util.AppUtils;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import java.lang.ref.WeakReference;

import org.geometerplus.android.util.UIUtil;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class ReaderSpeechController extends AbsSpeechView {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object;
     * onDestroy clears it through resetInstance so the next getInstance creates a fresh
     * controller.
     */
    private static volatile ReaderSpeechController instance;
    private AlertDialog alertDialog;
    /**
     * Created lazily on the main looper by postSpeechMessage.
     */
    private Handler handler;
    /**
     * Kept in memory only; it is lost when the singleton is reset.
     */
    private boolean enforceDownload;
    private PageTurnRetry pageTurnRetry = new PageTurnRetry();
    /**
     * Guards the one-time "reader_listen_readbar" page view in setVoiceRunning; cleared when
     * continuous reading stops, and set directly by speakFromPresenter.
     */
    private boolean readBarReported = false;
    /**
     * Set by restartSpeech before a restart, so that the next resume speaks the next page instead of
     * only restoring the highlight.
     */
    private boolean restartPending = false;
    /**
     * Runs on the main thread for message 10003 and for 10004 with code -204; does nothing once
     * the controller is destroyed.
     */
    private Runnable resumeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!ReaderSpeechController.this.destroyed) {
                if (ReaderSpeechController.this.restartPending) {
                    ReaderSpeechController.this.speakNextPageAuto();
                    // Cleared after speaking, so only the first resume following restartSpeech
                    // takes this branch; later resumes restore the highlight instead.
                    ReaderSpeechController.this.restartPending = false;
                    return;
                }
                ReaderSpeechController.this.setHighlightVisible(true);
                ReaderSpeechController.this.setContinuousRead(true);
            }
        }
    };
    /**
     * Posted by onSpeechProgress once reading passes charOffset; at the book end it leaves
     * listening with a toast, otherwise it turns the page only if one follows, and it does nothing
     * if the reader is gone.
     */
    private Runnable nextPageRunnable = new Runnable() {
        @Override
        public void run() {
            if (!ReaderSpeechController.this.destroyed && ReaderSpeechController.this.reader != null && !ReaderSpeechController.this.reader.isDestroyed()) {
                if (ReaderSpeechController.this.isAtBookEnd()) {
                    ReaderSpeechController.this.clearSentenceRead();
                    ReaderSpeechController.this.resetAll();
                    ToastUtil.show(ReaderSpeechController.this.reader.getString(R.string.voice_quit_done));
                } else if (ReaderSpeechController.this.hasNextPage()) {
                    FBReaderApp.Instance().runAction("nextPage");
                }
            }
        }
    };
    /**
     * One reusable instance: an error set before a pending run executes replaces the earlier one,
     * so only the latest error is reported.
     */
    private SpeechErrorRunnable speechErrorRunnable = new SpeechErrorRunnable();

    /**
     * Carries the code and text of a service message as Message.obj from postSpeechMessage to
     * SpeechHandler.
     */
    static class SpeechMessage {
        int state;

        String message;

        public SpeechMessage(int state, String message) {
            this.state = state;
            this.message = message;
        }
    }

    /**
     * Static with a weak reference, so queued messages do not keep a destroyed controller
     * reachable.
     */
    private static class SpeechHandler extends Handler {

        private WeakReference<ReaderSpeechController> controllerRef;

        public SpeechHandler(ReaderSpeechController voiceView, Looper looper) {
            super(looper);
            this.controllerRef = new WeakReference<>(voiceView);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null when the controller has been collected; messages then, or after destroy, are
            // dropped.
            ReaderSpeechController voiceView = this.controllerRef.get();
            if (voiceView != null && !voiceView.destroyed) {
                // Relies on obj being a SpeechMessage, which postSpeechMessage always supplies.
                int errCode = ((SpeechMessage) msg.obj).state;
                String errMessage = ((SpeechMessage) msg.obj).message;
                StringBuilder builder;
                switch (msg.what) {
                    case 10002:
                        voiceView.removeLoadingView();
                        String initAuthFailToast = "听书初始化失败，请再次尝试！错误码：" + errCode;
                        builder = new StringBuilder();
                        // Example: code -105 gives "SearchTTSInitKey105N", followed by the model
                        // file info and the message text.
                        builder.append(voiceView.buildSearchKey(errCode, "Init"));
                        // getVoicePaths throws for an unknown voice type, which would end this
                        // handling before the report.
                        Pair<String, String> pathPair = VoiceConfig.getVoicePaths(voiceView.getVoiceType());
                        builder.append(voiceView.getTtsInfo(pathPair.first, pathPair.second));
                        builder.append("\n MSG: ").append(errMessage);
                        voiceView.reportVoiceEvent(true, "RESULT_INIT_AUTH_FAIL", "", builder.toString(), "", initAuthFailToast);
                        return;
                    case 10003:
                        voiceView.removeLoadingView();
                        // Called directly, not posted, since the handler already runs on the main
                        // looper.
                        voiceView.resumeRunnable.run();
                        return;
                    case 10004:
                        voiceView.removeLoadingView();
                        // Code -204 is treated like message 10003 and resumes instead of
                        // reporting.
                        if (errCode == -204) {
                            voiceView.resumeRunnable.run();
                            return;
                        }
                        String synthesizerFailToast = "听书初始化失败，请再次尝试！错误码：" + errCode;
                        StringBuilder synthesizerErrorBuilder = new StringBuilder();
                        synthesizerErrorBuilder.append(voiceView.buildSearchKey(errCode, "Init"));
                        Pair<String, String> synthesizerVoicePaths = VoiceConfig.getVoicePaths(voiceView.getVoiceType());
                        String exeEvent = "RESULT_INIT_SYNTHESIZER_FAIL";
                        String exePage = "";
                        String startPage = "";
                        String errMsg = synthesizerErrorBuilder.append(voiceView.getTtsInfo(synthesizerVoicePaths.first, synthesizerVoicePaths.second)).toString();
                        // Only code -102 reports without stopping speech; every other code stops
                        // it.
                        boolean stopSpeech = errCode != -102;
                        voiceView.reportAndStop(stopSpeech, exeEvent, exePage, errMsg, startPage, synthesizerFailToast);
                        return;
                    default:
                        break;
                }
            }
        }
    }

    private class SpeechErrorRunnable implements Runnable {

        private EngineInfo error;

        private SpeechErrorRunnable() {
        }

        public void setError(EngineInfo error) {
            this.error = error;
        }

        @Override
        public void run() {
            String key;
            String toastTxt;
            // Without an error both the key and the toast fall back to the same text, so no code
            // appears in the report.
            if (this.error != null) {
                toastTxt = "听书出现错误，退出听书。错误码：" + this.error.getVersionCode();
                key = buildSearchKey(this.error.getVersionCode(), "Error");
            } else {
                key = "听书出现错误，退出听书";
                toastTxt = "听书出现错误，退出听书";
            }
            Pair<String, String> pathPair = VoiceConfig.getVoicePaths(getVoiceType());
            // Passes the chapter name and text being read so the report shows where the failure
            // happened.
            reportAndStop(true, "SpeechErrorRunnable", chapterName, key + getTtsInfo(pathPair.first, pathPair.second), currentText, toastTxt);
        }
    }

    // Re-runs the page switch handling while the chapter is not ready yet.
    private class PageTurnRetry implements Runnable {

        private final int maxRetries;

        private int retryCount;

        private PageTurnRetry() {
            this.maxRetries = 5;
            this.retryCount = 0;
        }

        public void resetRetryCount() {
            this.retryCount = 0;
        }

        public boolean hasExceededRetries() {
            return this.retryCount > this.maxRetries;
        }

        @Override
        public void run() {
            // Incremented before the callback so onSwitchPageFinish sees the updated count.
            this.retryCount++;
            ReaderSpeechController.this.onSwitchPageFinish(false);
        }
    }

    private ReaderSpeechController() {
    }

    /**
     * Only the first caller takes the lock; later calls return the volatile field without
     * synchronizing.
     */
    public static ReaderSpeechController getInstance() {
        ReaderSpeechController vc = instance;
        if (vc == null) {
            synchronized (ReaderSpeechController.class) {
                vc = instance;
                if (vc == null) {
                    instance = new ReaderSpeechController();
                    vc = instance;
                }
            }
        }
        return vc;
    }

    public static void resetInstance() {
        instance = null;
    }

    /**
     * Queues the message on the main looper rather than handling it on the caller's thread, so
     * reader and view work in SpeechHandler stays on the UI thread.
     */
    @Override
    public void postSpeechMessage(int what, int state, String msg) {
        if (this.handler == null) {
            this.handler = new SpeechHandler(this, Looper.getMainLooper());
        }
        this.handler.sendMessage(this.handler.obtainMessage(what, new SpeechMessage(state, msg)));
    }

    /**
     * Both loading helpers check the current state first, so repeated calls neither stack a second
     * loading view nor remove one that is absent.
     */
    private void removeLoadingView() {
        if (AppUtils.isLoadingShown()) {
            UIUtil.removeLoadingView();
        }
    }

    private void addLoadingView() {
        if (!AppUtils.isLoadingShown()) {
            UIUtil.addLoadingView(this.reader);
        }
    }

    @Override
    public void showLoading() {
        addLoadingView();
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        setPlayState(SpeechState.Playing);
    }

    /**
     * While voiceRunning is set the finish only clears flags; otherwise hasFlag(1), hasFlag(16)
     * and hasFlag(256) must all hold, else it just logs the flags and the next run is not queued.
     */
    @Override
    public void onSpeechFinish(String id, EngineInfo engineInfo) {
        if (isVoiceRunning()) {
            clearFlags();
        } else if (!hasFlag(1) || !hasFlag(16) || !hasFlag(256)) {
            Log.e("AbsSpeechView", "onKMSpeechFinish  --- >  SYNTHESIZE_FLAG, SYNTHESIZE_FLAG:" + this.flags);
        } else {
            setPlayState(SpeechState.Play);
            clearFlags();
            // In sentence-read mode the next step comes from onSpeechProgress and
            // nextPageRunnable, so speechRunnable is not posted.
            if (!isSentenceRead()) {
                MainApplication.getUiThreadHandler().post(this.speechRunnable);
            }
        }
    }

    @Override
    public void onSpeechError(String id, EngineInfo engineInfo) {
        Log.e("AbsSpeechView", "onSpeechError: utteranceId =" + id + ", KMSpeechError:" + engineInfo);
        // Code -111 is ignored here; all others post speechErrorRunnable, which stops listening.
        if (engineInfo.getVersionCode() != -111) {
            this.speechErrorRunnable.setError(engineInfo);
            MainApplication.getUiThreadHandler().post(this.speechErrorRunnable);
        }
    }

    /**
     * ints[0] is the spoken character position; an empty or null array is ignored.
     */
    @Override
    public void onSpeechProgress(String utteranceId, int... ints) {
        if (ints != null && ints.length > 0) {
            int position = ints[0];
            // Example: charOffset 120 with progress 80 does nothing, progress 125 resets
            // charOffset to 0 and posts one page turn, and later progress cannot post again until
            // charOffset is set anew.
            if (isSentenceRead() && this.charOffset > 0 && position >= this.charOffset) {
                this.charOffset = 0;
                MainApplication.getUiThreadHandler().post(this.nextPageRunnable);
            }
        }
    }

    @Override
    public void onDestroy() {
        // resetInstance comes last, after the parent teardown and the loading view removal, so the
        // next getInstance returns a new controller.
        super.onDestroy();
        removeLoadingView();
        resetInstance();
    }

    @Override
    public Context getContext() {
        return this.reader;
    }

    @Override
    public void setContinuousRead(boolean continuousRead) {
        super.setContinuousRead(continuousRead);
        if (this.reader != null) {
            // 0 and 8 are the View.VISIBLE and View.GONE values, so the coin voice element shows
            // only while reading continuously.
            this.reader.setCoinVoiceVisibility(continuousRead ? 0 : 8);
            this.reader.updateSlogan(continuousRead);
            if (continuousRead) {
                this.reader.stopCountCoinByVoice();
                loadPageAnimation();
                switchPageAnimation();
                // The play timer starts only once the voice guide is no longer pending.
                if (!isFirstVoice()) {
                    this.speechState.startPlayTimer();
                }
            } else {
                this.reader.resumeCountCoinByVoice();
                this.speechState.stopPlayTimer();
                // Allows the readbar page view to be sent again in the next listening session.
                this.readBarReported = false;
            }
        }
    }

    @Override
    public void setVoiceRunning(boolean running) {
        // Acts only on a change: running true pauses continuous reading and false resumes it, so
        // repeated calls with the same value do not toggle playback.
        if (this.voiceRunning != running) {
            this.voiceRunning = running;
            handleNextPage(!running);
        }
        // Sent once per session regardless of whether the value changed.
        if (!this.readBarReported) {
            CommonMethod.sendPv(MainApplication.getContext(), "reader_listen_readbar");
            this.readBarReported = true;
        }
    }

    /**
     * Scrolling the text while listening pauses the reading (false); it goes on when the
     * scrolling stopped (true).
     */
    private void handleNextPage(boolean scrollingStopped) {
        // Outside continuous reading the scroll state is ignored.
        if (!isContinuousRead()) {
            return;
        }
        if (scrollingStopped) {
            resume();
        } else {
            pause();
        }
    }

    @Override
    public void onPageChanged() {
        // Skipped during a page animation and on the cover page, so only settled content pages
        // start speech.
        if (isContinuousRead() && !this.pageAnimated && !isCoverPage()) {
            if (isFirstVoice()) {
                showVoiceGuide();
            } else {
                // The 400 ms delay lets the page settle before the presenter is reset and reading
                // continues on it, falling back to speakNext when continueReadPage(false) returns
                // false.
                MainApplication.getUiThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!ReaderSpeechController.this.destroyed) {
                            ReaderSpeechController.this.presenter.resetPresenter();
                            if (!ReaderSpeechController.this.continueReadPage(false)) {
                                ReaderSpeechController.this.speakNext();
                            }
                        }
                    }
                }, 400);
            }
        }
    }

    @Override
    protected AbsSpeechPresenter createPresenter() {
        // Uses engineMode as the page index and ties the presenter to the reader's lifecycle, so
        // reader must be set before this runs.
        AbsSpeechPresenter p = new SpeechPresenter(this);
        p.setPageIndex(this.engineMode);
        this.reader.getLifecycle().addObserver(p);
        return p;
    }

    public void speakFromPresenter(boolean isContinued) {
        // true suppresses the next readbar page view; false lets setVoiceRunning send it.
        this.readBarReported = isContinued;
    }

    @Override
    public void onSwitchPageFinish(boolean result) {
        // The name passed to isPresenterMissing labels this check; with no presenter or outside
        // continuous reading the result is ignored.
        if (isContinuousRead() && !isPresenterMissing("handleSwitchPageFinish")) {
            if (!result) {
                resetState();
                // Checked before waiting again, so a stuck chapter ends in reportAndStop rather
                // than retrying forever; the count is reset first so the next session starts from
                // zero.
                if (this.pageTurnRetry.hasExceededRetries()) {
                    this.pageTurnRetry.resetRetryCount();
                    reportAndStop(true, "handleSwitchPageFinish", this.chapterName, "到达重试次数，上次听书数据！", this.currentText, null);
                    return;
                }
                // When the voice is already rewarded the readiness checks are skipped and the
                // failed switch goes straight to the parent handling.
                if (!this.presenter.isVoiceRewarded()) {
                    BookModel bookModel = this.reader.getCurrentBookModel();
                    if (bookModel == null) {
                        Log.w("AbsSpeechView", " handleSwitchPageFinish:  bookModel null");
                        MainApplication.getUiThreadHandler().postDelayed(this.pageTurnRetry, 300);
                        return;
                    }
                    DescrBookWithBookModel dbModel = bookModel.getDescrBook();
                    // A chapter with load status 1 or whose file is still downloading is not
                    // ready, so handling is retried in 300 ms.
                    if (dbModel != null && (dbModel.getLoadStatus() == 1 || this.reader.isFileDownload(dbModel.getChapterIndex()))) {
                        MainApplication.getUiThreadHandler().postDelayed(this.pageTurnRetry, 300);
                        return;
                    }
                    if (dbModel == null) {
                        Log.w("AbsSpeechView", " handleSwitchPageFinish:   dBModel null");
                        MainApplication.getUiThreadHandler().postDelayed(this.pageTurnRetry, 300);
                        return;
                    }
                }
            }
            // Reached on success or once the chapter is ready; the count restarts so a later
            // failure gets the full number of retries.
            this.pageTurnRetry.resetRetryCount();
            super.onSwitchPageFinish(result);
        }
    }

    @Override
    public void resetAll() {
        super.resetAll();
        // A full reset also drops a pending restart, so a later resume restores the highlight
        // instead of speaking the next page.
        this.restartPending = false;
        if (this.pageTurnRetry != null) {
            this.pageTurnRetry.resetRetryCount();
        }
    }

    public void restartSpeech() {
        if (this.ttsBinder != null && isContinuousRead()) {
            // Set before restart so the resume that follows finds it and speaks the next page.
            this.restartPending = true;
            this.ttsBinder.restart();
        }
    }

    /**
     * Example: state -105 with action "Error" gives "SearchTTSErrorKey105N"; codes not listed,
     * such as -118 or -204, give the bare prefix with no suffix.
     */
    private String buildSearchKey(int state, String action) {
        StringBuilder key = new StringBuilder();
        key.append("SearchTTS").append(action).append("Key");
        switch (state) {
            case -100:
                key.append("100N");
                break;
            case -103:
                key.append("103N");
                break;
            case -104:
                key.append("104N");
                break;
            case -105:
                key.append("105N");
                break;
            case -106:
                key.append("106N");
                break;
            case -107:
                key.append("107N");
                break;
            case -108:
                key.append("108N");
                break;
            case -109:
                key.append("109N");
                break;
            case -110:
                key.append("110N");
                break;
            case -111:
                key.append("111N");
                break;
            case -112:
                key.append("112N");
                break;
            case -113:
                key.append("113N");
                break;
            case -114:
                key.append("114N");
                break;
            case -115:
                key.append("115N");
                break;
            case -116:
                key.append("116N");
                break;
            case -117:
                key.append("117N");
                break;
            case -119:
                key.append("119N");
                break;
            case -101:
                key.append("101N");
                break;
            case -102:
                key.append("102N");
                break;
            default:
                break;
        }
        return key.toString();
    }

    public void resetSpeech() {
        // Marks both the F12 and F17 badges as clicked.
        setBadgeF12Clicked(true);
        setBadgeF17Clicked(true);
    }

    private android.content.SharedPreferences speechPrefs() {
        // Opens the private "speech_settings" file on every call instead of caching it.
        return MainApplication.getContext().getSharedPreferences("speech_settings", Context.MODE_PRIVATE);
    }

    /**
     * How the offline voice files are asked for; VoiceConfig.EXEMPT_POLICY never forces them.
     */
    public String getVoicePolicy() {
        // Returns "enforce" until another policy has been stored.
        return speechPrefs().getString("voice_policy", "enforce");
    }

    public boolean isDownloadPrompted() {
        return speechPrefs().getBoolean("download_prompted", false);
    }

    public void markDownloadPrompted() {
        // apply writes asynchronously; the in-memory value is visible right away.
        speechPrefs().edit().putBoolean("download_prompted", true).apply();
    }

    public void setEnforceDownload(boolean enforceDownload) {
        this.enforceDownload = enforceDownload;
    }

    public boolean isEnforceDownload() {
        return enforceDownload;
    }

    /**
     * The voice files are there: listening starts.
     */
    public void startListenMode() {
        // Same effect as startOnlineListenMode: both only call prepareSpeech.
        prepareSpeech();
    }

    /**
     * Listening was given up (the voice files were not downloaded).
     */
    public void exitListenMode() {
        // Leaving listen mode here is a full reset, which also clears restartPending and the retry
        // count.
        resetAll();
    }

    /**
     * Listening with the online voice only, without offline files.
     */
    public void startOnlineListenMode() {
        prepareSpeech();
    }
}
