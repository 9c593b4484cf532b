/*
 * Backs the listening feature. It parses the page on screen into sentences with
 * AutoVoiceTextSnippet and answers highlight and position queries from that cached parse. It also
 * holds the in-memory play flags, stores settings in the private speech_settings preferences, and
 * fetches offline voice archives and reward data over the network. The sentence cache is rebuilt
 * lazily when the shown page changes, and clearHighlight or resetState drops it. Network work runs
 * on the io scheduler and reports on the main thread, and release resets state and cancels a
 * running download.
 */
package com.dalsavel.reader.readerspeech.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.km.repository.common.BaseModel;
import com.dalsavel.reader.ad.AdApi;
import com.dalsavel.reader.reader.book.api.ITaskCallBack;
import com.dalsavel.reader.readerspeech.config.VoiceConfig;
import com.dalsavel.reader.readerspeech.model.net.IVoiceAssetCallBack;
import com.dalsavel.reader.readerspeech.model.net.VoiceRewardVideoResponse;
import com.dalsavel.reader.readerspeech.service.TTSService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.fbreader.util.AutoVoiceTextSnippet;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextPage;

/**
 * Splits the shown page into sentences (through AutoVoiceTextSnippet), walks through them as
 * they are read, and keeps the listening settings in the "speech_settings" preferences.
 */
public class SpeechModelImpl extends BaseModel implements SpeechModel {
    /**
     * Used when no free_duration value has been stored; no method here writes that key.
     */
    private static final int DEFAULT_FREE_MINUTES = 30;
    private final SharedPreferences prefs;
    /**
     * Holds the parsed sentences of snippetPage; both are null until the first query and after
     * clearHighlight.
     */
    private AutoVoiceTextSnippet snippet;
    private ZLTextPage snippetPage;
    private int pageIndex;
    private boolean highlightVisible = true;
    /**
     * Marked volatile because synthesize may run on whatever thread subscribes, while
     * isSpeakingNow is read elsewhere.
     */
    private volatile boolean speakingNow;
    private boolean paused;
    private boolean ready;
    /**
     * Kept non-null: it starts empty, resetState empties it, and setVoiceName turns null into an
     * empty string.
     */
    private String voiceName = "";
    /**
     * Marked volatile because it is written on the io thread when a download starts, cleared on
     * the main thread when it ends, and read by cancelVoiceAssetDownload.
     */
    private volatile Call downloadCall;

    public SpeechModelImpl(Context context) {
        prefs = context.getSharedPreferences("speech_settings", Context.MODE_PRIVATE);
    }

    @Override
    public Observable<Integer> synthesize(final TTSService.LocalBinder binder, final String text) {
        // Nothing is spoken until the Observable is subscribed. No scheduler is set here, so speak
        // runs on the subscribing thread or on one the caller picks with subscribeOn.
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                speakingNow = true;
                try {
                    // Returns -1 when no service is bound; otherwise the binder's own result is
                    // passed on.
                    return binder != null ? binder.speak(text) : -1;
                } finally {
                    speakingNow = false;
                }
            }
        });
    }

    @Override
    public void release() {
        // Resetting first drops the cached sentences and the session flags; the cancel then makes
        // a running download end through its fail callback.
        resetState();
        cancelVoiceAssetDownload(null);
    }

    // ---- sentences of the page ----

    /**
     * The sentences of the current page, parsed again when the page changed.
     */
    private AutoVoiceTextSnippet snippet() {
        // Returns null when the reader app is absent or shows a view that is not an FBView, and
        // every query below handles null.
        ZLApplication app = FBReaderApp.Instance();
        if (app == null || !(app.getCurrentView() instanceof FBView)) {
            return null;
        }
        ZLTextPage page = ((FBView) app.getCurrentView()).getCurrentPage();
        // The cache is reused only for the same page object whose start still matches the parsed
        // start; a new page or a shifted start is parsed again.
        if (snippet == null || snippetPage != page || !page.getStart().samePositionAs(snippet.getPageStart())) {
            // A non-text page clears the cache, so no sentences from an earlier page are answered.
            if (!page.isTextPage()) {
                snippet = null;
                return null;
            }
            snippet = new AutoVoiceTextSnippet(page, ZLViewEnums.PageIndex.current);
            snippet.parse();
            snippetPage = page;
        }
        return snippet;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public int getCurrentPageIndex() {
        return pageIndex;
    }

    @Override
    public void clearHighlight() {
        // Dropping the cache makes the next query parse the current page again.
        snippet = null;
        snippetPage = null;
    }

    @Override
    public void resetState() {
        // ready and the stored settings are left untouched; only the cache, the session flags and
        // voiceName are reset.
        clearHighlight();
        paused = false;
        speakingNow = false;
        voiceName = "";
    }

    @Override
    public void setHighlightVisible(boolean visible) {
        highlightVisible = visible;
    }

    @Override
    public AutoVoiceTextSnippet.VoiceHighLightData getCurrentHighlight() {
        AutoVoiceTextSnippet s = snippet();
        return s != null ? s.getVoiceDataByPair(s.getCurrentData(), AutoVoiceTextSnippet.VoiceHighLightData.MODE_NONE) : null;
    }

    @Override
    public AutoVoiceTextSnippet.VoiceHighLightData getLastHighlight() {
        AutoVoiceTextSnippet s = snippet();
        // Uses the pair returned by the snippet's next() instead of its current data.
        return s != null ? s.getVoiceDataByPair(s.next(), AutoVoiceTextSnippet.VoiceHighLightData.MODE_NONE) : null;
    }

    @Override
    public AutoVoiceTextSnippet.VoiceHighLightData mergeHighlight(AutoVoiceTextSnippet.VoiceHighLightData data, int lineOffset) {
        AutoVoiceTextSnippet s = snippet();
        return s != null ? s.getVoiceHighLightData(data, lineOffset) : null;
    }

    @Override
    public AutoVoiceTextSnippet.VoiceHighLightData getHighlightAt(int mode) {
        AutoVoiceTextSnippet s = snippet();
        // A null pair leaves the choice of sentence to the snippet, steered by mode.
        return s != null ? s.getVoiceDataByPair(null, mode) : null;
    }

    /**
     * True while the first sentence of the page is (or is about to be) read.
     */
    @Override
    public boolean isSpeaking() {
        AutoVoiceTextSnippet s = snippet();
        // With no snippet the answer is true; otherwise an index of 0 or below counts as the first
        // sentence.
        return s == null || s.getSentenceIndex() <= 0;
    }

    @Override
    public boolean isSpeakingNow() {
        return speakingNow;
    }

    /**
     * True when the last sentence of the page was reached, so reading goes on with the next page.
     */
    @Override
    public boolean hasNextPage() {
        AutoVoiceTextSnippet s = snippet();
        // For a page of 5 sentences this is true from index 4 onward, and it is also true when
        // there is no snippet.
        return s == null || s.getSentenceIndex() >= s.getTotalSize() - 1;
    }

    @Override
    public boolean hasContent() {
        AutoVoiceTextSnippet s = snippet();
        // Unlike the position checks above, a missing snippet gives false here.
        return s != null && s.getTotalSize() > 0;
    }

    @Override
    public boolean isFirstParaStart() {
        AutoVoiceTextSnippet s = snippet();
        return s != null && s.isChapterStart();
    }

    @Override
    public boolean isLastParaEnd() {
        AutoVoiceTextSnippet s = snippet();
        return s != null && s.getPageEnd().isEndOfText();
    }

    @Override
    public boolean isNextPageChapterStart() {
        // Gives the same answer as isLastParaEnd: whether the page ends at the end of the text.
        return isLastParaEnd();
    }

    // ---- state ----

    @Override
    public boolean isPlaying() {
        // Playing needs both the ready flag and no pause; resetState clears paused but leaves
        // ready as it is.
        return ready && !paused;
    }

    @Override
    public boolean isVoiceEnabled() {
        return highlightVisible;
    }

    @Override
    public boolean isVoicePaused() {
        return paused;
    }

    @Override
    public void setVoicePaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public boolean isVoiceReady() {
        return ready;
    }

    @Override
    public void setVoiceReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Whether text carried over from the previous page waits to be read.
     */
    @Override
    public boolean isVoiceAvailable() {
        // True exactly when voiceName is empty, for example after resetState or
        // setVoiceName(null).
        return voiceName.isEmpty();
    }

    @Override
    public String getVoiceName() {
        return voiceName;
    }

    @Override
    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName != null ? voiceName : "";
    }

    @Override
    public boolean isAutoPlay() {
        // Each setting below reads or writes a single preferences key, and apply writes
        // asynchronously.
        return prefs.getBoolean("auto_turn", false);
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        prefs.edit().putBoolean("auto_turn", autoPlay).apply();
    }

    @Override
    public boolean isFirstLaunch() {
        // Defaults to true until it is set; SpeechStateModel.onGuideConfirmed writes false under
        // the same key.
        return prefs.getBoolean("first_launch", true);
    }

    @Override
    public void setFirstLaunch(boolean firstLaunch) {
        prefs.edit().putBoolean("first_launch", firstLaunch).apply();
    }

    @Override
    public boolean isVoiceDownloaded() {
        return VoiceConfig.areVoiceFilesReady();
    }

    @Override
    public String getVoiceKey() {
        return prefs.getString("voice_version", "");
    }

    /**
     * Records the voice files' version as the one now installed.
     */
    @Override
    public void updateVoiceState() {
        // Both keys are written in one apply, so afterwards isVoiceLoaded is true and
        // isVoiceSwitched is false.
        prefs.edit().putString("voice_version", VoiceConfig.RESOURCE_VERSION).putBoolean("voice_switched", false).apply();
    }

    @Override
    public boolean isVoiceLoaded() {
        return VoiceConfig.RESOURCE_VERSION.equals(getVoiceKey());
    }

    @Override
    public boolean isVoiceMuted() {
        // Shares the speed key and its default of 50 with getSpeed, so a stored speed of 0 reads
        // as muted.
        return prefs.getInt("speed", 50) == 0;
    }

    @Override
    public boolean isVoiceSwitched() {
        return prefs.getBoolean("voice_switched", false);
    }

    @Override
    public void setVoiceSwitched(boolean switched) {
        prefs.edit().putBoolean("voice_switched", switched).apply();
    }

    @Override
    public boolean isVoiceRewarded() {
        return prefs.getBoolean("voice_rewarded", false);
    }

    @Override
    public void setVoiceRewarded(boolean rewarded) {
        prefs.edit().putBoolean("voice_rewarded", rewarded).apply();
    }

    @Override
    public long getLastPlayTime() {
        return prefs.getLong("last_play_time", 0);
    }

    @Override
    public void setLastPlayTime(long time) {
        prefs.edit().putLong("last_play_time", time).apply();
    }

    /**
     * Free listening time in minutes, counted from the last kept play time.
     */
    @Override
    public int getFreeDuration() {
        return prefs.getInt("free_duration", DEFAULT_FREE_MINUTES);
    }

    @Override
    public int getSpeed() {
        return prefs.getInt("speed", 50);
    }

    @Override
    public void setSpeed(int speed) {
        prefs.edit().putInt("speed", speed).apply();
    }

    @Override
    public String getVoiceRole() {
        return prefs.getString("voice_type", VoiceConfig.VOICE_F);
    }

    @Override
    public void setVoiceRole(String role) {
        prefs.edit().putString("voice_type", role).apply();
    }

    @Override
    public void setVoiceRoleIndex(int index) {
        prefs.edit().putInt("voice_type_index", index).apply();
    }

    /**
     * The sleep timer choice ("none" when off).
     */
    @Override
    public String getVoiceLanguage() {
        return prefs.getString("timer", "none");
    }

    @Override
    public void setVoiceLanguage(String language) {
        prefs.edit().putString("timer", language).apply();
    }

    @Override
    public boolean isBadgeClicked(String voice) {
        // voice must not be null, since equals is called on it; an unset badge reads true only for
        // VOICE_F12.
        return prefs.getBoolean("badge_" + voice, voice.equals(VoiceConfig.VOICE_F12));
    }

    @Override
    public void setBadgeClicked(String voice, boolean clicked) {
        prefs.edit().putBoolean("badge_" + voice, clicked).apply();
    }

    // ---- offline voice files ----

    /**
     * Downloads the voice archive and unpacks it into the voice directory.
     */
    @Override
    public void downloadVoiceAsset(final String url, final IVoiceAssetCallBack<Boolean> callBack) {
        // onTaskStart runs synchronously on the caller's thread before any network work starts.
        callBack.onTaskStart();
        final File dir = new File(VoiceConfig.VOICE_ROOT_DIR);
        // The download and the unzip run on the io scheduler, and both outcomes are delivered on
        // the main thread.
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // A new client is made for each download, and the call is stored so that
                // cancelVoiceAssetDownload can abort it mid-transfer.
                downloadCall = new OkHttpClient().newCall(new Request.Builder().url(url).build());
                try (Response response = downloadCall.execute()) {
                    // A non-success status or a missing body ends as onTaskSuccess(false), not as
                    // a failure.
                    if (!response.isSuccessful() || response.body() == null) {
                        return false;
                    }
                    dir.mkdirs();
                    // Unpacking reads straight from the response stream, so the archive is never
                    // saved as a whole first.
                    unzip(response.body().byteStream(), dir, response.body().contentLength(), callBack);
                    return true;
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) {
                downloadCall = null;
                callBack.onTaskSuccess(result);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                downloadCall = null;
                // Any exception, including the IOException from a cancelled call or a failed
                // write, ends here as onTaskFail(false, 0).
                callBack.onTaskFail(false, 0);
            }
        });
    }

    private static void unzip(InputStream stream, File dir, final long total, final IVoiceAssetCallBack<Boolean> callBack) throws IOException {
        // A one-element array lets the anonymous stream update the running byte count.
        final long[] read = {0};
        InputStream counting = new java.io.FilterInputStream(stream) {
            private int lastPercent = -1;

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                int n = super.read(b, off, len);
                // Progress counts compressed bytes against the content length, so 500000 of
                // 2000000 read gives 25. An unknown length of -1, or a read that returns nothing,
                // skips reporting.
                if (n > 0 && total > 0) {
                    read[0] += n;
                    final int percent = (int) (read[0] * 100 / total);
                    // An update is posted only when the whole percent changes, so each percent
                    // value is posted at most once.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        // read runs on the io thread, so the callback is posted to the main
                        // looper.
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onTaskProgress(percent);
                            }
                        });
                    }
                }
                return n;
            }
        };
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(counting)) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File target = new File(dir, entry.getName());
                // Entries whose resolved path does not start with the voice directory's path are
                // skipped.
                if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created here too, for archives that list a file before or
                // without its directory entry.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    // zip.read stops at the end of the current entry, so each file receives only
                    // its own bytes.
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    @Override
    public void cancelVoiceAssetDownload(String url) {
        // The field is read once into a local, so a clear on the main thread between the check and
        // the cancel cannot leave a null call.
        Call call = downloadCall;
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Asks the server for the rewarded video that unlocks more listening time.
     */
    @Override
    public void requestVoiceReward(final ITaskCallBack<VoiceRewardVideoResponse.VoiceData> callBack) {
        mModelManager.getApi(AdApi.class, true).fetchVoiceRewardAdv()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VoiceRewardVideoResponse>() {
                    @Override
                    public void accept(VoiceRewardVideoResponse response) {
                        // A response without data counts as a failure, the same as a network
                        // error.
                        if (response != null && response.getData() != null) {
                            callBack.onTaskSuccess(response.getData());
                        } else {
                            callBack.onTaskFail(null, 0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callBack.onTaskFail(null, 0);
                    }
                });
    }
}
