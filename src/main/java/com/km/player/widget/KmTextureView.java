/*
 * Plays a video through an ijkplayer IMediaPlayer, either IjkMediaPlayer or AndroidMediaPlayer,
 * rendering it into this TextureView's SurfaceTexture and sizing the view to the video by one of
 * six aspect modes. A path given to setVideoPath opens only once the surface texture exists.
 * openVideo then releases any old player, builds a new one from the stored options and prepares it
 * asynchronously. Player callbacks come back to this view, which updates mCurrentState, the video
 * size and the buffer percentage before passing each on to the caller's listener when one is set.
 * Playback starts in onPrepared, where a seek requested earlier and kept in mSeekWhenPrepared is
 * applied. stopPlayback flags the texture, surface and player for release when the view leaves its
 * window.
 */
package com.km.player.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.km.util.device.DensityUtil;
import com.dalsavel.reader.util.Logger;

import java.util.HashMap;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Registers itself as the surface texture listener and as all seven callbacks of each player it
 * creates, so every player event passes through this class before reaching the listeners set by
 * callers.
 */
public class KmTextureView extends TextureView implements TextureView.SurfaceTextureListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener {
    /**
     * 自动适应大小
     */
    public final static int AR_ASPECT_FIT_PARENT = 0;
    /**
     * 填充
     */
    public final static int AR_ASPECT_FILL_PARENT = 1;
    /**
     * 按视频原始比例.
     */
    public final static int AR_ASPECT_WRAP_CONTENT = 2;
    /**
     * 拉伸.
     */
    public final static int AR_MATCH_PARENT = 3;
    /**
     * 自适应16:9.
     */
    public final static int AR_16_9_FIT_PARENT = 4;
    /**
     * 自适应4:3.
     */
    public final static int AR_4_3_FIT_PARENT = 5;
    /**
     * Last frame captured by lockVideoFrame. releaseFrame recycles it, and release calls
     * releaseFrame first, so a returned frame becomes unusable once the player is released or
     * replaced.
     */
    Bitmap bitmap;
    private String Tag = "KmTextureView";
    private Context mContext;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private IMediaPlayer mediaPlayer;
    /**
     * Position in milliseconds requested by seekTo while no player was ready; onPrepared and
     * onSurfaceTextureSizeChanged apply it, and 0 means no pending seek.
     */
    private int mSeekWhenPrepared;
    private int mCurrentAspectRatio = AR_ASPECT_WRAP_CONTENT;
    private int mVideoRotationDegree = 0;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private final int STATE_ERROR = -1;
    private final int STATE_IDLE = 0;
    private final int STATE_PREPARING = 1;
    private final int STATE_PREPARED = 2;
    private final int STATE_PLAYING = 3;
    private final int STATE_PAUSED = 4;
    private final int STATE_PLAYBACK_COMPLETED = 5;
    /**
     * Set to STATE_PREPARING when prepareAsync is issued and STATE_PREPARED in onPrepared, then
     * PLAYING, PAUSED or PLAYBACK_COMPLETED; release and stopPlayback return it to IDLE, and
     * player errors or a failed data source set ERROR.
     */
    private int mCurrentState = STATE_IDLE;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private int mVideoSarNum;
    private int mVideoSarDen;
    private int mCurrentBufferPercentage = 0;
    private String videoPath = "";
    /**
     * Request headers passed to setDataSource; a setVideoPath call with null or empty headers
     * keeps the previous map instead of clearing it.
     */
    private HashMap<String, String> mHeaders = new HashMap<>();
    private boolean mUseSystemPlayer = false;
    /**
     * Set by stopPlayback and cleared by prepareMediaPlayer; onDetachedFromWindow frees the
     * texture, surface and player only while it is true.
     */
    private boolean mSurfaceNeedToRelease = false;
    /**
     * Milliseconds of the last prepare or buffering start; onError measures the time elapsed since
     * this value to decide whether to rewrite the error code.
     */
    private long startPrepareTime = 0;
    /**
     * The option fields from here on are read only in prepareMediaPlayer, so changing them affects
     * the next player that openVideo creates, and resetStatus restores these initial values.
     */
    private boolean isSkipLoopFilter = false;
    private float playSpeed = 1.0f;
    private boolean isModifyTone = false;
    private boolean isBufferCache = true;
    private int frameDropCount = 5;
    private int maxFps = 30;
    /**
     * 2 * 1024 * 1024 is 2097152 bytes, passed as max-buffer-size.
     */
    private long maxCacheSize = 2 * 1024 * 1024;
    private LastFrameRecycleListener lastFrameRecycleListener;

    public KmTextureView(Context context) {
        super(context);
        init(context);
    }

    public KmTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KmTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The surface texture callback registered here supplies the texture that openVideo waits for.
     */
    private void init(Context context) {
        this.mContext = context;
        setSurfaceTextureListener(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setKeepScreenOn(true);
        mCurrentState = STATE_IDLE;
    }

    public void setUseSystemPlayer(boolean useSystemPlayer) {
        mUseSystemPlayer = useSystemPlayer;
    }

    /**
     * With isPause true this resumes and ignores path; otherwise it opens path without extra
     * headers.
     */
    public void setVideoPath(String path, boolean isPause) {
        setVideoPath(path, null, isPause);
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        setVideoPath(videoPath, null);
    }

    public void setVideoPath(String videoPath, HashMap<String, String> map) {
        this.videoPath = videoPath;
        setVideoPath(videoPath, map, false);
    }

    /**
     * The isPause branch only calls resume, so path and headers are ignored there. The other
     * branch clears the pending seek and the rotation record of the previous video before opening.
     * If the texture is not available yet, openVideo returns early and onSurfaceTextureAvailable
     * opens the stored path later.
     */
    public void setVideoPath(String videoPath, HashMap<String, String> headers, boolean isPause) {
        if (isPause) {
            resume();
        } else {
            this.videoPath = videoPath;
            if (headers != null && headers.size() > 0) {
                mHeaders = headers;
            }
            mSeekWhenPrepared = 0;
            rotationChanged = false;
            mRotateAngle = 0;
            openVideo();
            requestLayout();
            invalidate();
        }
    }

    /**
     * 打开播放器.
     */
    private void openVideo() {
        // Does nothing without a path or a texture; because stopPlayback empties the path, resume
        // cannot reopen anything until a new path is set.
        if (videoPath == null || videoPath.length() == 0 || mSurfaceTexture == null) {
            return;
        }
        // 关闭音乐
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        mContext.sendBroadcast(i);
        // Releases the previous player and the last captured frame before a new player is built,
        // so the old player stops using the shared Surface.
        release();
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Requests music-stream focus with no change listener, so a later loss of focus is not
        // reported to this view.
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        prepareMediaPlayer();
        // For the system player, prepareAsync is posted with zero delay to the main looper, so it
        // runs on a later pass of the main message queue rather than inside this call; the ijk
        // player is prepared right away.
        if (mediaPlayer instanceof AndroidMediaPlayer) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    prepareAsync();
                }
            }, 0);
        } else {
            prepareAsync();
        }
    }

    /**
     * Success is reported later through onPrepared. If an exception is thrown, the state becomes
     * STATE_ERROR and the caller's error listener is called directly with what 1 and extra 0,
     * without the timeout rewrite that onError applies.
     */
    private void prepareAsync() {
        if (mediaPlayer == null) {
            return;
        }
        setStartPrepareTime(System.currentTimeMillis());
        try {
            mediaPlayer.setDataSource(mContext, Uri.parse(videoPath), mHeaders);
            mCurrentState = STATE_PREPARING;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            mCurrentState = STATE_ERROR;
            if (onErrorListener != null) {
                onErrorListener.onError(mediaPlayer, 1, 0);
            }
            e.printStackTrace();
        }
    }

    /**
     * Creates the player type chosen by mUseSystemPlayer, registers this view for its callbacks,
     * attaches the shared Surface and applies the stored options; prepareAsync depends on it
     * having set mediaPlayer.
     */
    private void prepareMediaPlayer() {
        // A new player will use the texture again, so the release request left by stopPlayback is
        // cancelled.
        mSurfaceNeedToRelease = false;
        mCurrentBufferPercentage = 0;
        if (mUseSystemPlayer) {
            mediaPlayer = new AndroidMediaPlayer();
        } else {
            mediaPlayer = new IjkMediaPlayer();
        }
        // The Surface wraps mSurfaceTexture and is reused across players; it is rebuilt only after
        // onDetachedFromWindow has released it and set it to null.
        if (mSurface == null) {
            mSurface = new Surface(mSurfaceTexture);
        }
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setSurface(mSurface);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setSpeed(playSpeed);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", isModifyTone ? 0 : 1);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 0);

        // 是否跳过画面过滤操作 开启可以提高画质代价是消耗CPU,关闭容易花屏
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", isSkipLoopFilter ? 0 : 48);
        // 视频最大分析时间
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);
        // 视频开始的最大预估时间
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1);
        // 设置探测数据包的大小,单位为byte
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240);
        // 立即清除数据包
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);

        // 读取不成功后是否重新连接
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);

        // "enable-accurate-seek":精确seek
        // "http-detect-range-support":是否探测http的文件size大小
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

        // 是否准备好就播放->0(准备好不自动播放)、1(准备好自动播放)
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

        // 是否使用缓冲
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", isBufferCache ? 1 : 0);
        // 设置最大缓存大小
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", maxCacheSize);

        // 允许丢帧的数量
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", frameDropCount);
        // 最大帧率
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", maxFps);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fps", "30");

        // 接收数据超时时间 单位微秒
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 15000000);
    }

    private void setSkipLoopFilter(boolean isSkipLoopFilter) {
        this.isSkipLoopFilter = isSkipLoopFilter;
    }

    /**
     * 设置播放速度,默认1.0.
     */
    public void setPlaySpeed(float playSpeed) {
        this.playSpeed = playSpeed;
    }

    /**
     * 倍速时是否改变音调(为true时关闭soundtouch).
     */
    public void setModifyTone(boolean isModifyTone) {
        this.isModifyTone = isModifyTone;
    }

    /**
     * 是否开启缓存.
     * @param isBufferCache 默认开启
     */
    public void enableBufferCache(boolean isBufferCache) {
        this.isBufferCache = isBufferCache;
    }

    /**
     * 渲染时允许的丢帧数量.
     * @param frameDropCount 默认5
     */
    public void setFrameDropCount(int frameDropCount) {
        this.frameDropCount = frameDropCount;
    }

    /**
     * 最大帧率.
     * @param maxFps 默认30
     */
    public void setMaxFps(int maxFps) {
        this.maxFps = maxFps;
    }

    /**
     * 最大缓存大小, 单位byte.
     * @param maxCacheSize 初始为2M
     */
    public void setMaxCacheSize(long maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
    }

    /**
     * 设置画面比例模式.
     * @param aspectRatio AR_*常量之一.
     */
    public void setVideoAspectRatio(int aspectRatio) {
        // Takes effect in the next onMeasure; a value outside the AR_* constants keeps the size
        // that getDefaultSize gives.
        mCurrentAspectRatio = aspectRatio;
        requestLayout();
    }

    /**
     * Does nothing while preparing, after an error or after release, so a start requested before
     * onPrepared is not queued.
     */
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * State changes only when the player is actually playing, so pausing a paused or completed
     * player has no effect.
     */
    public void pause() {
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mCurrentState = STATE_PAUSED;
                mediaPlayer.pause();
            }
        }
    }

    /**
     * Returns -1 before preparation; the player's long value in milliseconds is narrowed to int.
     */
    public int getDuration() {
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getDuration();
        }
        return -1;
    }

    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * In a playback state the seek is sent now and any pending one is dropped. Otherwise msec is
     * stored, so seekTo(30000) during preparation seeks to 30 s as soon as onPrepared runs.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener.onSeekComplete(mp);
        }
    }

    /**
     * True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED with a live player; the methods
     * here talk to the player only in these states.
     */
    private boolean isInPlaybackState() {
        return (mediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
    }

    /**
     * Recycles the captured frame, then resets and releases the player; the Surface and texture
     * stay for the next openVideo.
     */
    public void release() {
        releaseFrame();
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mCurrentState = STATE_IDLE;
            mediaPlayer = null;
        }
    }

    /**
     * Only the fields change; a running player keeps its options until a new one is built.
     */
    public void resetStatus() {
        isSkipLoopFilter = false;
        playSpeed = 1.0f;
        isModifyTone = false;
        isBufferCache = true;
        frameDropCount = 5;
        maxFps = 30;
        maxCacheSize = 2 * 1024 * 1024;
    }

    /**
     * Unlike release, this also resets the options, clears the path and flags the surface for
     * release on detach; the frame is recycled only when a player existed.
     */
    public void stopPlayback() {
        resetStatus();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            mCurrentState = STATE_IDLE;
            videoPath = "";
            releaseFrame();
        }
        mSurfaceNeedToRelease = true;
    }

    public boolean isPlaying() {
        if (isInPlaybackState()) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Last value from onBufferingUpdate, reset to 0 for each new player.
     */
    public int getBufferPercentage() {
        return mCurrentBufferPercentage;
    }

    public boolean canPause() {
        return true;
    }

    public boolean canSeekBackward() {
        return true;
    }

    public boolean canSeekForward() {
        return true;
    }

    public int getAudioSessionId() {
        return 0;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    /**
     * Copies the displayed frame with getBitmap and keeps it in the field so releaseFrame can
     * recycle it. Returns null if the copy throws or runs out of memory.
     */
    public Bitmap lockVideoFrame() {
        Bitmap bitmap = null;
        try {
            bitmap = getBitmap();
            this.bitmap = bitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        return bitmap;
    }

    public void releaseFrame() {
        // The listener is notified before recycle, so holders of the frame can drop it while it is
        // still valid.
        if (bitmap != null && !bitmap.isRecycled()) {
            Logger.log("KmTextureView releaseFrame");
            if (lastFrameRecycleListener != null) {
                lastFrameRecycleListener.recycler();
            }
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void setLastFrameRecycleListener(LastFrameRecycleListener lastFrameRecycleListener) {
        this.lastFrameRecycleListener = lastFrameRecycleListener;
    }

    /**
     * The first texture is kept and used to open any path already set. When the view is attached
     * again with the texture kept by onSurfaceTextureDestroyed, setSurfaceTexture puts that
     * texture back, so the existing Surface and player keep rendering into it.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surfaceTexture;
            openVideo();
        } else {
            setSurfaceTexture(mSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // Resumes only a player already marked PLAYING, and only when the new surface size equals
        // the video size, such as a 1920x1080 surface for a 1920x1080 video; any pending seek is
        // applied first.
        boolean isValidState = (mCurrentState == STATE_PLAYING);
        boolean hasValidSize = (mVideoWidth == width && mVideoHeight == height);
        if (mediaPlayer != null && isValidState && hasValidSize) {
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
            start();
        }
    }

    /**
     * Returning false keeps the SurfaceTexture alive after the view loses it, so it can be
     * reattached in onSurfaceTextureAvailable; it is freed only in onDetachedFromWindow after
     * stopPlayback.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without a prior stopPlayback, the texture, surface and player are kept when the view
        // detaches, so playback can continue when it is attached again.
        if (mSurfaceNeedToRelease) {
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(null);
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * getDefaultSize gives the spec size, or the video size under UNSPECIFIED; once both video
     * dimensions are known, the aspect mode replaces that size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mCurrentAspectRatio == AR_MATCH_PARENT) {
            // MATCH_PARENT.
            width = widthMeasureSpec;
            height = heightMeasureSpec;
        } else if (mVideoWidth > 0 && mVideoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
            float displayAspectRatio;
            switch (mCurrentAspectRatio) {
                case AR_16_9_FIT_PARENT:
                    displayAspectRatio = 16.0f / 9.0f;
                    // mVideoRotationDegree is never reassigned, so it stays 0 and these modes use
                    // 16/9 and 4/3.
                    if (mVideoRotationDegree == 90 || mVideoRotationDegree == 270) {
                        displayAspectRatio = 1.0f / displayAspectRatio;
                    }
                    break;
                case AR_4_3_FIT_PARENT:
                    displayAspectRatio = 4.0f / 3.0f;
                    if (mVideoRotationDegree == 90 || mVideoRotationDegree == 270) {
                        displayAspectRatio = 1.0f / displayAspectRatio;
                    }
                    break;
                default:
                    // The video aspect is corrected by the sample aspect ratio when it is known;
                    // for example, 720x576 with SAR 16:15 gives 1.25 * 16 / 15 = 1.333.
                    displayAspectRatio = (float) mVideoWidth / (float) mVideoHeight;
                    if (mVideoSarNum > 0 && mVideoSarDen > 0) {
                        displayAspectRatio = displayAspectRatio * mVideoSarNum / mVideoSarDen;
                    }
                    break;
            }
            // True when the video is relatively wider than the available box; a 1920x1080 video in
            // a 1080x1920 spec gives 1.778 > 0.5625.
            boolean shouldBeWider = displayAspectRatio > specAspectRatio;
            switch (mCurrentAspectRatio) {
                // Covers the box, so one side overflows: in that example the height stays 1920 and
                // the width becomes (int)(1920 * 1.778) = 3413.
                case AR_ASPECT_FILL_PARENT:
                    if (shouldBeWider) {
                        // too wide, fix height
                        height = heightSpecSize;
                        width = (int) (height * displayAspectRatio);
                    } else {
                        // too high, fix width
                        width = widthSpecSize;
                        height = (int) (width / displayAspectRatio);
                    }
                    break;
                // Fits inside the box: the same example keeps width 1080 and the height becomes
                // (int)(1080 / 1.778) = 607.
                case AR_ASPECT_FIT_PARENT:
                case AR_16_9_FIT_PARENT:
                case AR_4_3_FIT_PARENT:
                    if (shouldBeWider) {
                        // too wide, fix width
                        width = widthSpecSize;
                        height = (int) (width / displayAspectRatio);
                    } else {
                        // too high, fix height
                        height = heightSpecSize;
                        width = (int) (height * displayAspectRatio);
                    }
                    break;
                // Uses the pixel size without SAR, in integer math. 1920 * 1920 = 3686400 exceeds
                // 1080 * 1080 = 1166400, so the second branch gives width 1080 and height 1080 *
                // 1080 / 1920 = 607; equal products fill the box.
                case AR_ASPECT_WRAP_CONTENT:
                    if (mVideoWidth * heightSpecSize < widthSpecSize * mVideoHeight) {
                        // image too wide, fix height
                        width = heightSpecSize * mVideoWidth / mVideoHeight;
                        height = heightSpecSize;
                    } else if (mVideoWidth * heightSpecSize > widthSpecSize * mVideoHeight) {
                        // image too high, fix width
                        width = widthSpecSize;
                        height = widthSpecSize * mVideoHeight / mVideoWidth;
                    } else {
                        width = widthSpecSize;
                        height = heightSpecSize;
                    }
                    break;
                default:
                    break;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (mediaPlayer != null) {
            mCurrentBufferPercentage = percent;
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    }

    /**
     * Completed still counts as a playback state, so duration, position and start still reach the
     * player afterwards.
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (mediaPlayer != null) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    }

    /**
     * Acts only while a player exists. After 6000 ms without a new prepare or buffering start, the
     * caller receives what as -110; after 3000 ms the player's own code is passed on.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (mediaPlayer != null) {
            Logger.log(String.format("IMediaPlayer onError what %1s", what));
            mCurrentState = STATE_ERROR;
            // 距上次准备/缓冲超过5秒时按超时错误上报
            if (System.currentTimeMillis() - startPrepareTime > 5000) {
                what = -110;
            }
            if (onErrorListener != null) {
                onErrorListener.onError(mp, what, extra);
            }
        }
        // Returning true marks the error as handled, so the player does not also report completion.
        return true;
    }

    public void setStartPrepareTime(long startPrepareTime) {
        this.startPrepareTime = startPrepareTime;
    }

    /**
     * Forwards each info event to the caller first, then makes a buffering start the new reference
     * time for onError and applies video rotation; returns true whenever a player exists.
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (mediaPlayer == null) {
            return false;
        }

        if (onInfoListener != null) {
            onInfoListener.onInfo(mp, what, extra);
        }
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                setStartPrepareTime(System.currentTimeMillis());
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                if (extra != 0) {
                    // Rotates the whole view by the reported degrees and records the angle for
                    // isRotated; a zero angle is ignored.
                    setRotation(extra);
                    rotationChanged = true;
                    mRotateAngle = extra;
                }
                break;
        }
        return true;
    }

    /**
     * Rotation reported for the current video; setVideoPath resets both before opening a new one.
     */
    boolean rotationChanged;
    int mRotateAngle = 0;

    /**
     * True only after a reported rotation with an odd number of quarter turns: 90 gives 1 and 270
     * gives 3, both true, while 180 gives 2 and is false.
     */
    public boolean isRotated() {
        int quarterTurns = mRotateAngle / 90;
        if (rotationChanged && rotationChanged && quarterTurns % 2 != 0) {
            return true;
        }
        return false;
    }

    /**
     * 是否为横向视频(宽不小于高且未旋转).
     */
    public boolean is16X9() {
        // A 1920x1080 video gives true, but with a reported 90 degree rotation it gives false;
        // square videos count as true.
        if (mVideoWidth >= mVideoHeight && !isRotated()) {
            return true;
        }
        return false;
    }

    /**
     * Marks PREPARED, reads the video size, applies any pending seek, starts playback and then
     * notifies the caller; because start-on-prepared is 0, this start is what begins playback.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (mediaPlayer != null) {
            mCurrentState = STATE_PREPARED;
            mVideoWidth = mediaPlayer.getVideoWidth();
            mVideoHeight = mediaPlayer.getVideoHeight();
            // A zero width falls back to the screen width and the 16:9 height from
            // getSmallVideoHeight, so layout and start can still proceed.
            if (mVideoWidth == 0) {
                mVideoWidth = DensityUtil.getScreenWidth(mContext);
                mVideoHeight = getSmallVideoHeight(mContext);
            }
            int seekToPosition = mSeekWhenPrepared;
            if (seekToPosition != 0) {
                // The state is already PREPARED here, so seekTo sends the seek at once and clears
                // the pending value.
                seekTo(seekToPosition);
            }
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                requestLayout();
                invalidate();
                start();
            } else if (mCurrentState == STATE_PLAYING) {
                start();
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
        }
    }

    public void resume() {
        // Starts the current player if it is in a playback state; otherwise opens the current
        // path again with a new player built from the stored options.
        if (isInPlaybackState()) {
            start();
        } else {
            openVideo();
        }
    }

    /**
     * Reads the size and sample aspect ratio back from the player rather than from the parameters
     * and stores them for onMeasure; it remeasures only when both sides are non-zero and forwards
     * the original parameters.
     */
    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        if (mediaPlayer != null) {
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            mVideoSarNum = mp.getVideoSarNum();
            mVideoSarDen = mp.getVideoSarDen();
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                requestLayout();
            }
            if (onVideoSizeChangedListener != null) {
                onVideoSizeChangedListener.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
            }
        }
    }

    /**
     * Swaps width and height for a 90 or 270 degree video, so a rotated 1920x1080 stream reports
     * width 1080.
     */
    public int getVideoWidth() {
        return isRotated() ? mVideoHeight : mVideoWidth;
    }

    public int getVideoHeight() {
        return isRotated() ? mVideoWidth : mVideoHeight;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * Divides by 16 before multiplying by 9, in integer math: a screen width of 1080 gives 67 * 9
     * = 603.
     */
    public int getSmallVideoHeight(Context context) {
        return DensityUtil.getScreenWidth(context) / 16 * 9;
    }

    /**
     * Called by releaseFrame just before the captured frame is recycled.
     */
    public interface LastFrameRecycleListener {
        void recycler();
    }
}
