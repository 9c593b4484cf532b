/*
 * Hosts a texture-based video view with a controller, a status overlay, a placeholder image and a
 * gesture handler, and acts as the media player's listener for prepare, buffering, info, error,
 * seek and completion events. startPlay releases any current playback, rebuilds the video view,
 * shows loading and sets the stream path. onPrepared then restores a saved position and hides the
 * overlays. Whether start really plays is decided by isCanPlay, which combines the prepared flag
 * with the user-pause, screen-quit, scroll-pause, ad and interrupt flags. Progress is saved per
 * vid on release unless playback completed, and onDestroy detaches the listeners and nulls the
 * collaborators.
 */
package com.km.player.widget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.format.StringUtils;
import com.km.player.entity.PlayerEntity;
import com.km.player.playback.PlaybackSettings;
import com.km.player.playback.PlayProgressCache;
import com.km.player.playback.VideoPlayerHelper;
import com.km.player.playback.VolumeController;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.util.ToastUtil;

import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器view
 */

public class KmPlayerView extends RelativeLayout implements KmPlayerController.PlayerControl, KmTextureView.LastFrameRecycleListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener  {
    private final String TAG = "KmPlayerView";
    private KmTextureView kmPlayer;
    private KmPlayerController controller;
    private KmPlayerStatusView kmStatusView;
    private final int VIDEO_PREPARED = 0;
    private final int VIDEO_ERROR = 1;
    private VolumeController volumeController;
    private KMImageView mHolderImage;
    private PlayerCallback onKmPlayerCallBack;
    /**
     * Definition level. startPlay sets it from the Wi-Fi or mobile default, and resetCacheSize
     * uses it only when the entity gives no file size: level 3 gets an 8 MB cache, any other level
     * 4 MB.
     */
    private int mCurDefinition = 1;
    private PlayerEntity playerEntity;
    private String videoUrl = "";
    private boolean isPrepared;
    /**
     * Keyed by vid. release writes to it unless playback completed, onPrepared reads it once and
     * then removes the entry, and onCompletion clears it.
     */
    private PlayProgressCache videoProgressRecorder;
    private String vid = "";
    /**
     * Set only in onDestroy. From then on onPrepared releases instead of playing, and onError does
     * nothing.
     */
    private boolean isDestroy = false;
    /**
     * Set by onPause and cleared by onResume and setStyle. While true, isCanPlay is false, so
     * start pauses instead of playing.
     */
    private boolean isQuitScreen = false;
    /**
     * Set from outside through setScorllPause and checked by isCanPlay, so a true value keeps
     * start from playing.
     */
    private boolean scorllPause = false;
    private VideoPlayerHelper videoPlayerHelper;
    private KmPlayerController.ActionListener actionListener;
    public boolean isComplete = false;

    /**
     * Must be set before pause, isEnableGesture or touch interception run, because those call
     * getVideoPlayerHelper().isSmallMode() without a null check.
     */
    public void setVideoPlayerHelper(VideoPlayerHelper videoPlayerHelper) {
        this.videoPlayerHelper = videoPlayerHelper;
        kmStatusView.setVideoPlayerHelper(videoPlayerHelper);
    }

    public VideoPlayerHelper getVideoPlayerHelper() {
        return videoPlayerHelper;
    }

    private boolean showBehindAd = false;

    @Override
    public void share() {

    }

    private boolean isDetailPlayer = false;

    private boolean isAdReplayClick = false;
    /**
     * Reset to true by resetStatus and replaced by the video's own ratio in onPrepared.
     * smallPlayer and fullPlayer use it, together with isDetailPlayer, to decide on the gesture
     * orientation.
     */
    private boolean is16X9 = true;

    private PlayerGestureHandler kmPlayerGesture;
    /**
     * Becomes true when a video is prepared and false once the completion view is shown.
     */
    public boolean isListPlay;

    public KmPlayerView(@NonNull Context context) {
        super(context);
        init(context);

    }

    public KmPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public KmPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public KmPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);

    }


    /**
     * The layout is inflated before any findViewById call, and the texture view is added at index
     * 0 so it is drawn beneath the inflated holder, controller and status views. The player
     * listeners route every media event back to this view.
     */
    private void init(Context context) {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
        LayoutInflater.from(context).inflate(R.layout.ys_player_view, this);
        kmPlayer = new KmTextureView(context);
        addPlayer();

        mHolderImage = findViewById(R.id.player_holder);
        controller = findViewById(R.id.player_controller);
        controller.attach(this);
        kmPlayerGesture = new PlayerGestureHandler(context);
        kmPlayerGesture.bindViews(this);
        kmPlayerGesture.setPlayerControl(this);
        kmStatusView = findViewById(R.id.player_status_view);
        kmStatusView.attatch(this);
        kmStatusView.showLoading();
        kmPlayer.setOnCompletionListener(this);
        kmPlayer.setOnInfoListener(this);
        kmPlayer.setOnErrorListener(this);
        kmPlayer.setOnPreparedListener(this);
        kmPlayer.setOnBufferingUpdateListener(this);
        kmPlayer.setOnSeekCompleteListener(this);
        kmPlayer.setLastFrameRecycleListener(this);
        videoProgressRecorder = new PlayProgressCache();

        //音量管理器
        volumeController = new VolumeController(MainApplication.getContext());
        controller.setAudioManagerHelper(volumeController);
        kmPlayerGesture.setVolumeController(volumeController);
    }


    /**
     * Leaving the quit-screen state here lets a newly styled player start without waiting for
     * onResume.
     */
    public void setStyle(int style) {
        controller.setStyle(style);
        kmStatusView.setStyle(style);

        // style 3 is the detail page player
        isDetailPlayer = (style == 3);
        isQuitScreen = false;
    }

    public void setUserPause(boolean userPause) {
        controller.setUserPause(userPause);
    }

    /**
     * Stops any playback on the view before it is inserted at index 0, which keeps it behind the
     * overlays.
     */
    private void addPlayer() {
        kmPlayer.stopPlayback();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(kmPlayer, 0, params);
    }

    private void removePlayer() {
        removeView(kmPlayer);
    }

    /**
     * A detail player whose video is not 16:9 hides its controls and leaves the gesture
     * orientation unchanged. In every other case gestures switch to landscape mode.
     */
    public void smallPlayer() {
        if (!is16X9() && isDetailPlayer) {
            controller.hide();
            controller.smallScreen();
        } else {
            controller.smallScreen();
            kmPlayerGesture.setLandscape(true);
        }
        hideDefinition();
    }

    /**
     * Gestures leave landscape mode only for 16:9 video or outside the detail page. In every case
     * they are enabled again.
     */
    public void fullPlayer() {
        controller.fullScreen();
        if (is16X9()||!isDetailPlayer) {
            kmPlayerGesture.setLandscape(false);
        }
        kmPlayerGesture.setGestureEnabled(true);
    }

    public boolean isFull() {
        return !controller.isSmallScreen();
    }

    /**
     * Also wires the completion view's two actions to the listener: readBook calls
     * onDefinitionClick, and joinShelf hands its TextView to onDefinitionTextUpdate.
     */
    public void setPlayerActionListener(final KmPlayerController.ActionListener listener) {
        this.actionListener = listener;
        controller.setActionListener(listener);
        kmStatusView.setOnCompleteActionCallback(new KmPlayerStatusView.OnCompleteActionCallback() {
            @Override
            public void readBook() {
                listener.onDefinitionClick();
            }

            @Override
            public void joinShelf(TextView view) {
                listener.onDefinitionTextUpdate(view);
            }
        });
    }

    public void setOnKmPlayerCallBack(PlayerCallback callBack) {
        this.onKmPlayerCallBack = callBack;
    }

    private void setVideoPath(String videoPath) {
        setVideoPath(videoPath, new HashMap<String, String>());
    }

    /**
     * Keeps the URL in videoUrl, so replay can load it again when no entity is set.
     */
    private void setVideoPath(String videoPath, HashMap<String, String> params) {
        this.videoUrl = videoPath;
        resetStatus();
        dnsPath(videoPath, params);

    }

    private boolean isAdd = false;


    /**
     * With a known file size the cache is that size divided by 6 and then multiplied by 1024, with
     * a floor of 1048576. For example, 30000 gives 5000 * 1024 = 5120000, while 3000 gives 512000
     * and is raised to 1048576.
     */
    private void resetCacheSize() {
        long cacheSize = 1024 * 1024;
        if (playerEntity != null && playerEntity.getFilesize() > 0) {
            cacheSize = playerEntity.getFilesize() / 6 * 1024 ;
            if (cacheSize < 1024 * 1024) {
                cacheSize = 1024 * 1024;
            }
        } else {
            if (mCurDefinition == 3) {
                cacheSize = 1024 * 1024 * 8;
            } else {
                cacheSize = 1024 * 1024 * 4;
            }
        }
        kmPlayer.setMaxCacheSize(cacheSize);
    }

    private void dnsPath(String videoPath, HashMap<String, String> params) {
        resetCacheSize();
        kmPlayer.setVideoPath(videoPath, params);

    }

    /**
     * Taking the texture view out and adding it back gives each new video a freshly attached
     * surface at index 0.
     */
    private void resetPlayer() {
        removePlayer();
        addPlayer();
    }

    private boolean isInterrupt() {
        return kmStatusView.isIntteriptShow();
    }

    /**
     * All six conditions must hold. An interrupt view, a stream that is not prepared, a user
     * pause, a quit screen, an ad or a scroll pause each blocks playback.
     */
    private boolean isCanPlay() {
        boolean isPlay = !isInterrupt() && isPrepared && !controller.isUserPause() && !isQuitScreen && !showBehindAd
                && !isScorllPause() ;

        return isPlay;
    }

    private boolean isShowCenterCrl() {
        return !kmStatusView.isShowing();
    }

    /**
     * A null entity shows the error view at once. Otherwise release runs first, so the previous
     * video's position is saved under the old vid before vid is replaced.
     */
    public void startPlay(PlayerEntity playerEntity) {
        if (playerEntity == null) {
            showError(false, -1);
            return;
        }

        release();
        resetStatus();
        resetPlayer();
        showLoading();
        mCurDefinition = defaultDefinition();
        this.playerEntity = playerEntity;
        initHolder(this.playerEntity.getPic());
        // Without a usable URL list the view stays on loading, and no path is set.
        if (playerEntity.isHasUrlWithList()) {
            String videoPath = playerEntity.getPlaylink().getNormal();
            // vid must be set before the player prepares, because onPrepared looks up the saved
            // position under it.
            vid = this.playerEntity.getVid();
            dnsPath(videoPath, null);
        }

    }

    private int defaultDefinition() {
        return NetworkMonitor2.isWifiConnected() ? PlaybackSettings.getWifiDefinition() : PlaybackSettings.getMobileDefinition();
    }

    private void resetStatus() {
        isPrepared = false;
        isComplete = false;
        is16X9 = true;
        controller.reset();
    }

    /**
     * A what of -110 shows the time-out view. Any other code shows the error view, or the
     * no-network view when there is no connection. The holder is hidden only if a frame was
     * already prepared, and the closing release saves the position.
     */
    private void showError(boolean hasUrl, int what) {
        switch (what) {
            case -110:
                kmStatusView.showTimeOut();
                break;
            default:
                if (NetworkMonitor2.isNetworkAvailable()) {
                    kmStatusView.showError();
                } else {
                    kmStatusView.showNoNet();
                }
                break;
        }
        controller.hide();
        if (isPrepared) {
            mHolderImage.setVisibility(GONE);
        }
        release();
    }

    /**
     * An empty or null URL leaves the holder's visibility and image as they were.
     */
    private void initHolder(String holder) {
        if (!TextUtils.isEmpty(holder)) {
            mHolderImage.setVisibility(VISIBLE);
            mHolderImage.setImageURI(holder);
        }
    }


    /**
     * Enables gestures and shows the seek progress, so the user can still seek while loading.
     */
    private void showLoading() {
        kmStatusView.showLoading();
        controller.hide();
        controller.showSeekProgress();
        kmPlayerGesture.setGestureEnabled(true);
    }

    /**
     * Pauses only a prepared player, then replaces the controls and holder with the no-network
     * view.
     */
    private void showNoNet() {
        if (isPrepared) {
            pause();
        }
        kmStatusView.showNoNet();
        controller.hide();
        mHolderImage.setVisibility(GONE);

    }

    /**
     * Returns true, and pauses behind the mobile-data warning, only when on a mobile network and
     * mobile playback is not allowed in PlaybackSettings.
     */
    private boolean showMobile() {
        boolean showWindow = false;
        if (NetworkMonitor2.isMobileNetwork() && !PlaybackSettings.isPlayVideoForMobile()) {
            showWindow = true;
            pause();
            kmStatusView.showMobile();
            controller.hide();
            mHolderImage.setVisibility(GONE);
        }
        return showWindow;
    }

    @Override
    public void listFullReplay() {
        if (null != onKmPlayerCallBack) {
            onKmPlayerCallBack.onListReplay();
        }
    }

    @Override
    public void showDefinition() {

    }

    @Override
    public void hideDefinition() {

    }

    /**
     * With a network, a prepared stream just resumes. Otherwise the entity, or failing that the
     * saved URL, is loaded again, and if neither exists a toast reports the empty link.
     */
    @Override
    public void replay() {
        controller.attach(this);
        boolean isNetEnable = NetworkMonitor2.isNetworkAvailable();
        if (isNetEnable) {
            kmStatusView.hide();
            mHolderImage.setVisibility(GONE);
            if (isPrepared) {
                start();
            } else {
                showLoading();
                if (playerEntity != null) {
                    // startPlay does its own reset and loading, so nothing else in this branch
                    // should run.
                    startPlay(playerEntity);
                    return;
                } else if (!TextUtils.isEmpty(videoUrl)) {
                    setVideoPath(videoUrl);
                } else {
                    ToastUtil.show(getContext().getString(R.string.player_empty_link));
                }
            }

        } else {
            kmStatusView.hide();
            showLoading();
            // The loading view is shown first, and the no-network view replaces it 300 ms later,
            // so the retry gives visible feedback before it fails.
            kmStatusView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNoNet();
                }
            }, 300);

            if (null != onKmPlayerCallBack) {
                onKmPlayerCallBack.onPlayFailed();
            }
        }
    }

    /**
     * When isCanPlay fails, start pauses instead, which keeps the player and controller in line
     * with the blocking flag.
     */
    @Override
    public void start() {
        if (isCanPlay()) {
            kmPlayer.start();
            controller.start();
            kmPlayerGesture.setGestureEnabled(true);
        } else {
            try {
                pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gestures are turned off only when the helper is in small mode and the controller is in small
     * screen, so a paused full-screen player still responds to gestures.
     */
    @Override
    public void pause() {
        kmPlayer.pause();
        controller.pause();
        if (getVideoPlayerHelper().isSmallMode()&&controller.isSmallScreen()) {
            kmPlayerGesture.setGestureEnabled(false);
        }
    }

    @Override
    public int getDuration() {
        return kmPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return kmPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        kmPlayer.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return kmPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return kmPlayer.getBufferPercentage();
    }

    @Override
    public void updateProgress(int duration) {
        controller.updateProgress(duration, true);
    }

    /**
     * Toggles playback and records the result in playerEntity.isPause, so the entity must be
     * non-null. The listener gets true after a pause and false after a resume. On resume the
     * holder image is hidden first, so the frames are not covered.
     */
    @Override
    public void pauseOrResume() {
        boolean click;
        if (isPlaying()) {
            controller.show(isShowCenterCrl());
            pause();
            controller.setUserPause(true);
            click = true;
        } else {
            controller.setUserPause(false);
            if (mHolderImage.getVisibility() == VISIBLE) {
                mHolderImage.setVisibility(GONE);
            }
            start();
            click = false;
        }
        playerEntity.isPause = click;
        if (null != actionListener) {
            actionListener.onControlsVisibilityChanged(click);
        }
    }

    /**
     * Does nothing after completion, so the completion view keeps its controls.
     */
    @Override
    public void showOrHideCtl() {
        if (!isComplete) {
            if (controller.isShowing()) {
                controller.hide();
            } else {
                controller.show(isShowCenterCrl());
            }
        }
    }

    @Override
    public void hideCenterCtl() {
        if (!controller.isShowing()) {
            return;
        }
        controller.hideCenterCtl();
    }

    @Override
    public void updateVolume(int progress) {

    }


    /**
     * isQuitScreen is set after the pause, so any later start call falls through to pause until
     * onResume clears it.
     */
    public void onPause() {
        controller.stopUpdate();
        kmStatusView.onPause();
        pause();
        isQuitScreen = true;

    }

    /**
     * Fires onAdPlayTriggered the first time the position passes the configured fraction of the
     * duration. If that fraction is 0.3 and duration is 100000, the threshold is 30000, and the
     * first call with current above 30000 fires it. isAdd is reset only in onDestroy.
     */
    @Override
    public void currentProgress(int current, int duration, boolean isFull) {
        int progress = (int) (PlaybackSettings.getVideoRecommendNode(0.3f) * duration);

        // notify once when playback passes the configured share of the video
        if (!isAdd && progress < current) {
            isAdd = true;
            if (null != onKmPlayerCallBack) {
                onKmPlayerCallBack.onAdPlayTriggered();
            }
        }
    }

    /**
     * A completed video stays on its completion view. Otherwise playback resumes, still subject to
     * isCanPlay.
     */
    public void onResume() {
        isQuitScreen = false;
        if (!isComplete) {
            start();
            controller.resume();
            controller.show(isShowCenterCrl());
        }
    }

    public boolean isQuitScreen() {
        return isQuitScreen;
    }

    public boolean isScorllPause() {
        return scorllPause;
    }

    public void setScorllPause(boolean scorllPause) {
        this.scorllPause = scorllPause;
    }

    /**
     * The media listeners are cleared and isDestroy is set before release, so events raised while
     * stopping are not handled. After this, the controller, status view, gesture handler and
     * volume controller fields are null.
     */
    public void onDestroy() {
        if (null != actionListener) {
            actionListener.onRelease();
        }
        kmPlayer.setOnCompletionListener(null);
        kmPlayer.setOnInfoListener(null);
        kmPlayer.setOnErrorListener(null);
        kmPlayer.setOnPreparedListener(null);
        kmPlayer.setOnBufferingUpdateListener(null);
        kmPlayer.setOnSeekCompleteListener(null);
        isDestroy = true;
        release();
        resetStatus();
        controller.release();
        controller = null;
        removeAllViews();
        isAdd = false;
        actionListener = null;
        volumeController.release();
        volumeController = null;
        videoPlayerHelper = null;
        kmStatusView.onDestroy();
        kmStatusView = null;
        kmPlayerGesture.release();
        kmPlayerGesture = null;
        onKmPlayerCallBack = null;
    }

    /**
     * The position is saved before the update loop and the playback stop, while the controller
     * still holds the seek bar progress.
     */
    private void release() {
        saveTimeRecord();
        isPrepared = false;
        controller.stopUpdate();
        kmPlayer.stopPlayback();
    }

    /**
     * Skipped after completion, so a finished video is not resumed near its end next time.
     */
    private void saveTimeRecord() {
        if (!isComplete) {
            videoProgressRecorder.savePosition(vid, controller.getSeekBarProgress());
        }
    }

    /**
     * A player destroyed while preparing is released at once. Otherwise overlays are hidden and
     * the saved position is applied.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (null != onKmPlayerCallBack) {
            onKmPlayerCallBack.onPlaybackStateChanged();
        }
        isPrepared = true;
        isListPlay = true;
        is16X9 = kmPlayer.is16X9();
        if (isDestroy) {
            release();
        } else {
            controller.start();
            mHolderImage.setVisibility(GONE);
            controller.hide();
            kmStatusView.hide();
            // The entry is removed right after the seek, so the stored position is applied only
            // once.
            long progress = videoProgressRecorder.getPosition(vid);
            if (progress > 0) {
                seekTo((int) progress);
                videoProgressRecorder.removePosition(vid);
            }
            // A delayed entity is prepared but held paused, and its flag is consumed. Only
            // non-delayed playback reports the video size and rotation to the listener.
            if (playerEntity.isDelay) {
                playerEntity.isDelay = false;
                pause();
            } else {
                if (null != actionListener) {
                    actionListener.onVideoPrepared(kmPlayer.getVideoWidth(), kmPlayer.getVideoHeight(), kmPlayer.isRotated());
                }
            }
            playerEntity.duration = getDuration();
        }

    }

    @Override
    public boolean is16X9() {
        return is16X9;
    }

    /**
     * isComplete is set before release, so saveTimeRecord skips the save, and the removed entry
     * makes the next play start from the beginning.
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        controller.hide();
        isPrepared = false;
        isComplete = true;
        controller.stopUpdate();
        videoProgressRecorder.removePosition(vid);
        release();
        completion();
        if (null != onKmPlayerCallBack) {
            onKmPlayerCallBack.onPlaybackStateChanged();
        }
    }

    /**
     * A pending ad-replay click only resets its flag. Otherwise the completion view is shown on
     * the locked last frame, and the join-shelf view is handed to the callback first.
     */
    private void completion() {
        if (isAdReplayClick) {
            isAdReplayClick = false;
        } else {
            if (null != onKmPlayerCallBack) {
                onKmPlayerCallBack.onJoinShelfClick(kmStatusView.getJoinShelfView());
            }
            kmStatusView.showComplete(kmPlayer.lockVideoFrame());
            controller.alwaysShowComplete();
            isListPlay = false;

        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        controller.setBufferProgress(percent);
    }

    /**
     * 3 is the standard video-rendering-start info code. Returning true reports every info event as
     * handled.
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // At buffering end the controls are shown without the center control, and start still goes
        // through isCanPlay, so a user pause survives buffering.
        switch (what) {
            case 3:
                kmStatusView.hide();
                break;
            case 100:
                Logger.log(TAG, "MEDIA_ERROR_SERVER_DIED");
                break;
            // buffering start
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                showLoading();
                break;
            // buffering end
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                kmStatusView.hide();
                controller.show(false);
                start();
                break;
            case 703:
                Logger.log(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH");
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                kmStatusView.hide();
                start();
                break;
            default:
                break;

        }
        return true;
    }

    /**
     * Code 200 goes only to onSpecialError, with no error view. Any other code shows the error
     * state, which also releases the player, and then reports onPlayFailed. Returning true marks
     * every error as handled.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (!isDestroy) {
            if (what == 200) {
                Logger.log(TAG, "onError code = 200");
                if (null != onKmPlayerCallBack) {
                    onKmPlayerCallBack.onSpecialError();
                }
            } else {
                Logger.log(TAG, String.format("onError code = %1s", Integer.valueOf(what)));
                showError(false, what);
                if (null != onKmPlayerCallBack) {
                    onKmPlayerCallBack.onPlayFailed();
                }
            }
        }
        return true;
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        // The null check covers seek events that arrive after onDestroy has cleared the
        // controller.
        if (controller != null) {
            controller.startUpdate();
        }
    }


    /**
     * Formats a size given in KB, switching to M from 1024 KB on.
     */
    private String formatFileSize(int fileSize) {
        String speed;
        if (fileSize < 1024) {
            speed = fileSize + "KB";
        } else {
            speed = StringUtils.roundDouble((double) fileSize / 1024, "0.0") + "M";
        }
        return speed;
    }

    public void releaseFrame() {
        kmPlayer.releaseFrame();

    }

    /**
     * Lets the status view drop anything that still refers to the recycled last frame.
     */
    @Override
    public void recycler() {
        kmStatusView.onLastFrameRecycler();
    }

    /**
     * Returns the bytes received under this app's uid as reported by TrafficStats, or 0 if the
     * package lookup throws.
     */
    public static long getNetworkData(Context context) {
        long rxVr = 0;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            int uid = appInfo.uid;
            rxVr = TrafficStats.getUidRxBytes(uid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rxVr;
    }


    /**
     * Gestures are on whenever the helper is not in small mode.
     */
    @Override
    public boolean isEnableGesture() {
        return !getVideoPlayerHelper().isSmallMode();
    }

    /**
     * In small mode touch events are never intercepted, so they reach the child views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isEnableGesture() && super.onInterceptTouchEvent(ev);
    }

    /**
     * Callback for the host: state changes on prepare and completion, the join-shelf view on
     * completion, failures, special error 200, the progress-threshold trigger and list replay.
     */
    public interface PlayerCallback {
        void onPlaybackStateChanged();

        void onJoinShelfClick(TextView view);

        void onPlayFailed();

        void onAdPlayTriggered();

        void onListReplay();

        void onSpecialError();
    }

}
