/*
 * Contract for the data side of listening, implemented by SpeechModelImpl. It covers turning text
 * into speech through the TTS service binder and tracking the sentences and highlights of the
 * shown page. It also covers the pause and ready flags, the stored listening settings, and
 * fetching offline voice files and reward video data. Page-position queries such as hasNextPage
 * and isLastParaEnd report where reading stands on the shown page.
 */
package com.dalsavel.reader.readerspeech.model;

import com.dalsavel.reader.reader.book.api.ITaskCallBack;
import com.dalsavel.reader.readerspeech.model.net.IVoiceAssetCallBack;
import com.dalsavel.reader.readerspeech.model.net.VoiceRewardVideoResponse;
import com.dalsavel.reader.readerspeech.service.TTSService;

import io.reactivex.Observable;

import org.geometerplus.fbreader.util.AutoVoiceTextSnippet;

/**
 * Sentences of the shown page with the one being read, and the listening settings.
 */
public interface SpeechModel extends ISpeechModel {
    /**
     * In SpeechModelImpl this returns a cold Observable: the text is spoken only once it is
     * subscribed, and the binder's result is emitted.
     */
    Observable<Integer> synthesize(TTSService.LocalBinder binder, String text);

    void release();

    void setPageIndex(int pageIndex);

    int getCurrentPageIndex();

    void clearHighlight();

    void resetState();

    void setHighlightVisible(boolean visible);

    AutoVoiceTextSnippet.VoiceHighLightData getCurrentHighlight();

    AutoVoiceTextSnippet.VoiceHighLightData getLastHighlight();

    /**
     * In SpeechModelImpl the page's AutoVoiceTextSnippet does the merge, and the result is null
     * when the current view has no text page.
     */
    AutoVoiceTextSnippet.VoiceHighLightData mergeHighlight(AutoVoiceTextSnippet.VoiceHighLightData data, int lineOffset);

    AutoVoiceTextSnippet.VoiceHighLightData getHighlightAt(int mode);

    boolean isSpeaking();

    boolean isSpeakingNow();

    boolean hasNextPage();

    boolean hasContent();

    boolean isFirstParaStart();

    boolean isLastParaEnd();

    boolean isNextPageChapterStart();

    boolean isPlaying();

    boolean isVoiceEnabled();

    boolean isVoicePaused();

    void setVoicePaused(boolean paused);

    boolean isVoiceReady();

    void setVoiceReady(boolean ready);

    boolean isVoiceAvailable();

    String getVoiceName();

    void setVoiceName(String voiceName);

    boolean isAutoPlay();

    void setAutoPlay(boolean autoPlay);

    boolean isFirstLaunch();

    void setFirstLaunch(boolean firstLaunch);

    boolean isVoiceDownloaded();

    String getVoiceKey();

    void updateVoiceState();

    boolean isVoiceLoaded();

    boolean isVoiceMuted();

    boolean isVoiceSwitched();

    void setVoiceSwitched(boolean switched);

    boolean isVoiceRewarded();

    void setVoiceRewarded(boolean rewarded);

    long getLastPlayTime();

    void setLastPlayTime(long time);

    int getFreeDuration();

    int getSpeed();

    void setSpeed(int speed);

    String getVoiceRole();

    void setVoiceRole(String role);

    void setVoiceRoleIndex(int index);

    String getVoiceLanguage();

    void setVoiceLanguage(String language);

    boolean isBadgeClicked(String voice);

    void setBadgeClicked(String voice, boolean clicked);

    /**
     * In SpeechModelImpl, onTaskStart is called first on the caller's thread, and progress and the
     * result follow on the main thread.
     */
    void downloadVoiceAsset(String url, IVoiceAssetCallBack<Boolean> callBack);

    void cancelVoiceAssetDownload(String url);

    void requestVoiceReward(ITaskCallBack<VoiceRewardVideoResponse.VoiceData> callBack);
}
