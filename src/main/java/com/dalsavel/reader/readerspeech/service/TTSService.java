/*
 * Android foreground service that keeps a speech engine alive to read the current book aloud and
 * exposes its controls through LocalBinder. onCreate builds the engine, subscribes to EventBus,
 * posts a foreground notification with cover, play and close buttons, and registers a
 * headphone-unplug receiver and a media-button session; onDestroy undoes each of these. Play and
 * stop requests from EventBus events, media buttons, audio-focus changes and headphone unplugging
 * go to ReaderSpeechController, while the binder's methods handle audio focus, the wake lock and
 * the notification icon before forwarding to the synthesizer. Engine callbacks return through the
 * PlayerListener built in initSpeechListeners to readerListener, which must be set through
 * setReaderListener before startSpeech or restart, since both call it without a null check. The
 * flags destroyed, firstPlay, pausedByUser, resumeOnFocusGain and focusRequested are shared by
 * these paths.
 */
package com.dalsavel.reader.readerspeech.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.widget.RemoteViews;

import io.reactivex.Observable;

import com.km.repository.common.KMDisposableObserver;
import com.km.repository.common.RxSchedulers;
import com.km.speechsynthesizer.engine.SpeechRequest;
import com.km.speechsynthesizer.engine.api.EngineInfo;
import com.km.speechsynthesizer.engine.base.BaseEngine;
import com.km.speechsynthesizer.engine.callback.EngineCallback;
import com.km.speechsynthesizer.engine.callback.PlayerListener;
import com.km.speechsynthesizer.engine.factory.EngineFactory;
import com.km.speechsynthesizer.engine.local.LocalEngine;
import com.km.util.image.BitmapUtils;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.readerspeech.BaseSpeechEngine;
import com.dalsavel.reader.readerspeech.MusicBroadcastReceiver;
import com.dalsavel.reader.readerspeech.SpeechEngine;
import com.dalsavel.reader.readerspeech.config.VoiceConfig;
import com.dalsavel.reader.readerspeech.view.ReaderSpeechController;
import com.dalsavel.reader.reader.loader.BitmapLoader;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Bound service: onBind always returns the same LocalBinder, so every client drives the one
 * synthesizer and notification held here.
 */
public class TTSService extends Service {

    private static final String TAG = "TTSService";
    public static final boolean DEBUG = false;

    /**
     * Constant passed as the mode argument of every SpeechRequest built in startSpeech and
     * restart.
     */
    private final int ttsMode = 2;

    private LocalBinder binder = new LocalBinder();

    /**
     * Created once in onCreate from ttsType; the binder methods dereference it directly, so they
     * rely on onCreate having run.
     */
    private BaseEngine synthesizer; // 主要的合成处理类

    /**
     * Only the value 1 builds a PlayerListener and fills credentials and params in
     * initSpeechListeners; any other value leaves engineEventListener as it was.
     */
    private int ttsType = 1;
    /**
     * Reset to false when startSpeech or restart begins and set to the Boolean from matchesRequest
     * when it arrives; onDestroy releases the engine through binder.stop only while this is true.
     */
    private boolean isReady;

    /**
     * 目标语音类型
     */
    private String voiceType = "M";

    /**
     * Filled by initParams and passed into each SpeechRequest; entries are overwritten on later
     * calls but never removed, so a key written once stays in the map.
     */
    private Map<String, String> engineParams = new HashMap<>();

    private SpeechRequest speechParams;
    private EngineCallback engineErrorListener;
    private PlayerListener engineEventListener;
    private String appId = "";
    private String apiKey = "";
    private String secretKey = "";
    private String accessToken = "";
    /**
     * Created lazily by addDisposable and cleared in onDestroy, which drops the engine-matching
     * subscriptions still pending.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * True until the first speak call, which adds the greeting, attaches the custom notification
     * view and acquires the wake lock.
     */
    private boolean firstPlay = true;
    /**
     * Set by binder.resume and cleared by speak, pause and release; speak uses it to switch the
     * notification back to the playing icon.
     */
    private boolean pausedByUser = false;
    /**
     * Set first in onDestroy so event, focus, media-button and unplug callbacks arriving during
     * teardown return without touching the controller.
     */
    private boolean destroyed = false;

    //书名，标题
    private String bookName = "";
    //章节名，描述
    private String chapterName = "";
    //通知栏和锁屏
    private String coverUrl;
    /**
     * Scaled copy of the loaded cover; recycled in onDestroy, so every use checks isRecycled first
     * and falls back to the placeholder drawable.
     */
    private Bitmap coverBitmap;
    private Notification notification;
    protected NotificationManager notificationManager;
    protected RemoteViews notificationView;

    private AudioManager audioManager;
    private Context appContext;

    private static final String CHANNEL_ID = "channel_tts_id";
    private static final int NOTIFICATION_ID = 100;
    private static final String APP_NAME = "小说阅读大全";

    /**
     * Both volume values reach the engine through binder.setVolume, which forwards them to
     * synthesizer.setPitchSpeed.
     */
    private static final float FOCUS_GAIN_VOLUME = 15;
    private static final float DUCK_VOLUME = 8;
    private static final String WAKE_LOCK_TAG = "Fake:MediaPlayer";
    private BaseSpeechEngine readerListener;

    private AudioFocusChangeListener focusListener;
    private AudioFocusRequest focusRequest;
    /**
     * Set only when a transient focus loss stops playback; while true, binder.release keeps focus
     * so the later AUDIOFOCUS_GAIN still arrives and can restart reading.
     */
    private boolean resumeOnFocusGain = false;
    /**
     * 是否已请求音频焦点
     */
    private boolean focusRequested = false;
    /**
     * Created on the first speak; updateWakeLock only toggles an existing lock and does nothing
     * while this is null.
     */
    private PowerManager.WakeLock wakeLock = null;

    private static final IntentFilter NOISY_FILTER = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * On headphone unplug, stops reading if it is playing and shows the reader's function bar;
     * ignored after onDestroy has started.
     */
    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (!destroyed && AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                final ReaderSpeechController controller = ReaderSpeechController.getInstance();
                if (controller.isPlaying()) {
                    controller.release();
                    controller.showFunctionBar();
                }
            }
        }
    };
    /**
     * Guards registration so register and unregister each happen at most once, since unregistering
     * a receiver that is not registered throws.
     */
    private boolean receiverRegistered = false;


    /**
     * On Android O and later creates a silent, non-vibrating channel and returns its id; below O
     * it returns null, which the notification builder receives as the channel.
     */
    public static String createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, APP_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            NotificationManager notifyManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notifyManager.createNotificationChannel(notificationChannel);
            return CHANNEL_ID;
        }
        return null;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Order matters: audioManager must be set before initMediaSession because the pre-Lollipop
     * branch registers the button receiver through it, and appContext before
     * registerNoisyReceiver.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initSynthesizer();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initNotification();
        appContext = this.getApplicationContext();
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioFocusChangeListener();
        registerNoisyReceiver();
        initMediaSession();
    }

    public void initSynthesizer() {
        synthesizer = EngineFactory.create(this, ttsType);
    }

    /**
     * Reads book and chapter names and the cover URL from the current FBReader model; if the model
     * or its description is missing it shows a toast and keeps the empty names and null URL.
     */
    private void initNotification() {
        ZLApplication application = FBReaderApp.Instance();
        if (application instanceof FBReaderApp) {
            FBReaderApp appInstance = (FBReaderApp) application;
            final BookModel model = appInstance.getCurrentBookModel();
            if (model == null || model.getDescrBook() == null) {
                ReaderSpeechController.getInstance().hideGuide();
                ToastUtil.showToast("正在加载，请稍后再试");
            } else {
                chapterName = appInstance.getCurrentBookModel().getDescrBook().getChapterName();
                bookName = appInstance.getCurrentBookModel().getDescrBook().getBookName();
                coverUrl = appInstance.getCurrentBookModel().getDescrBook().getImageUrl();
            }
        }
        // Called before notificationView exists; if the loader calls back at once, applyBitmap
        // skips the view, but coverBitmap is already set and is picked up below. A null or bad URL
        // fails inside loadCover and is swallowed.
        loadCover(coverUrl);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationView = new RemoteViews(getPackageName(), R.layout.notification_music);

        notificationView.setTextViewText(R.id.music_title, bookName);
        notificationView.setTextViewText(R.id.music_desc, chapterName);
        if (coverBitmap != null) {
            notificationView.setBitmap(R.id.music_cover, "setImageBitmap", coverBitmap); //专辑封面图
        } else {
            notificationView.setImageViewResource(R.id.music_cover, R.drawable.book_cover_placeholder);
        }

        notificationView.setImageViewResource(R.id.music_play, R.drawable.icon_notification_btn_suspended);

        // Play and close buttons send package-restricted broadcasts whose actions come from the
        // play and clear string resources; both use request code 0 but different actions, so they
        // resolve to separate PendingIntents.
        Intent intent = new Intent(getString(R.string.play));
        intent.setPackage(getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.music_play, pendingIntent); //播放按钮

        intent = new Intent(getString(R.string.clear));
        intent.setPackage(getPackageName());
        pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.music_close, pendingIntent); //关闭按钮

        // The builder gets the id from createChannel, which also creates the channel on Android O
        // and later before the notification is built.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, createChannel(this));
        Intent nfIntent = new Intent(this, FBReader.class);
        PendingIntent nfPendingIntent = PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification = builder.setContentTitle(APP_NAME)
                .setContentText(getString(R.string.voice_notification_init))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(nfPendingIntent)
                .setOngoing(true)
                .setAutoCancel(false)
                .build();

        // Together with setOngoing, keeps the user from clearing the notification while the
        // service runs.
        notification.flags |= Notification.FLAG_NO_CLEAR;

        startForeground(NOTIFICATION_ID, notification); //通知栏

    }

    @Override
    public void onDestroy() {
        // Set before teardown so callbacks fired by the steps below return early.
        destroyed = true;
        stopForeground(true);
        clearDisposables();
        abandonAudioFocus();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregisterNoisyReceiver();
        releaseMediaSession();
        // Releases the synthesizer asynchronously, and only if engine matching succeeded.
        if (isReady) {
            binder.stop();
        }
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap.recycle();
        }
        // Releases a held wake lock before the reference is dropped; updateWakeLock does nothing
        // if speak never created one.
        updateWakeLock(false);
        wakeLock = null;
        super.onDestroy();
    }

    @Subscribe
    public void onEventReceive(EventBusManager.ReaderEvent computeEvent) {
        if (destroyed) {
            return;
        }
        final ReaderSpeechController controller = ReaderSpeechController.getInstance();
        switch (computeEvent.getEventType()) {
            case EventBusManager.ReaderEvent.READER_CODE_MSG_PLAY:
                // 播放/暂停切换
                Boolean play = (Boolean) computeEvent.getObject();
                if (play != null) {

                    if (play) { //开启播放
                        // With true, playback continues only when the controller reports paused,
                        // and this class calls controller.pause() to do that; with false, playback
                        // stops only if it is playing.
                        if (controller.isPaused()) {
                            hidePopups();
                            controller.pause();
                        }
                    } else { //暂停播放
                        if (controller.isPlaying()) {
                            controller.release();
                        }
                    }
                } else {
                    if (controller.isPlaying()) {
                        controller.release();
                    } else {
                        hidePopups();
                        controller.pause();
                    }
                }

                break;
            case EventBusManager.ReaderEvent.READER_CODE_MSG_QUIT:
                // 退出听书
                controller.resetAll();
                hidePopups();
                ToastUtil.showMessage(TTSService.this.getString(R.string.voice_quit_done));
                CommonMethod.sendPv(MainApplication.getContext(), "reader_listen_playerend");
                break;
            case EventBusManager.ReaderEvent.READER_CODE_MSG_UPDATE_TITLE:
                // 章节变化
                String chapterName = (String) computeEvent.getObject();
                notificationView.setTextViewText(R.id.music_desc, chapterName); //通知栏显示描述
                try {
                    // Reposts the same Notification object so the changed RemoteViews text takes
                    // effect; any failure is ignored.
                    notificationManager.notify(NOTIFICATION_ID, notification);
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides the active popup only when one of the three named popups is showing.
     */
    private void hidePopups(){
        ZLApplication application = FBReaderApp.Instance();
        if (application instanceof FBReaderApp) {
            FBReaderApp appInstance = (FBReaderApp) application;
            if (appInstance.isPopupShowing("coin_reward_rule_popup") ||
                    appInstance.isPopupShowing("speech_popup") ||
                    appInstance.isPopupShowing("BOOK_UNSHELVE_POPUP")) {
                appInstance.hideActivePopup();
            }
        }
    }

    // 设置通知栏播放暂停
    public void updatePlayState(boolean playing) {
        if (playing) {
            notificationView.setImageViewResource(R.id.music_play, R.drawable.icon_notification_btn_suspended);
        } else {
            notificationView.setImageViewResource(R.id.music_play, R.drawable.icon_notification_btn_play);
        }
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            notificationView.setBitmap(R.id.music_cover, "setImageBitmap", coverBitmap);
        } else {
            notificationView.setImageViewResource(R.id.music_cover, R.drawable.book_cover_placeholder);
        }
        try {
            startForeground(NOTIFICATION_ID, notification); //通知栏
        } catch (Exception e) {
        }
    }

    public void setReaderListener(BaseSpeechEngine engine) {
        this.readerListener = engine;
    }

    /**
     * For ttsType 1, builds a listener that forwards each engine callback to readerListener when
     * it is set, fills the engine credentials and calls initParams(2); the error listener is
     * rebuilt every time and forwards every event.
     */
    private void initSpeechListeners() {
        switch (ttsType) {
            case 1:
                engineEventListener = new PlayerListener() {
                    @Override
                    public void onAudioData(String utteranceId, byte[] audioData, int offset, int length) {
                        if (readerListener != null) {
                            readerListener.onAudioData(utteranceId, audioData, offset, length);
                        }
                    }

                    @Override
                    public void onFinish(String utteranceId) {
                        if (readerListener != null) {
                            readerListener.onFinish(utteranceId);
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinishInfo(String utteranceId, EngineInfo engineInfo) {
                        if (readerListener != null) {
                            readerListener.onFinishInfo(utteranceId, engineInfo);
                        }
                    }

                    @Override
                    public void onTextInfo(String utteranceId, EngineInfo engineInfo) {
                        if (readerListener != null) {
                            readerListener.onTextInfo(utteranceId, engineInfo);
                        }
                    }

                    @Override
                    public void onText(String utteranceId) {
                        if (readerListener != null) {
                            readerListener.onText(utteranceId);
                        }
                    }

                    @Override
                    public void onMarkers(String s, int... integers) {
                        if (readerListener != null) {
                            readerListener.onMarkers(s, integers);
                        }
                    }

                    @Override
                    public void onProgress(String utteranceId) {
                        if (readerListener != null) {
                            readerListener.onProgress(utteranceId);
                        }
                    }

                    @Override
                    public void onStop() {

                    }
                };
                appId = "YOUR_APP_ID";
                apiKey = "YOUR_API_KEY";
                secretKey = "YOUR_SECRET_KEY";
                accessToken = "YOUR_ACCESS_TOKEN";
                initParams(2);
                break;
        }

        engineErrorListener = new EngineCallback() {
            @Override
            public void onEvent(int type, int errorcode, String text) {
                if (readerListener != null) {
                    readerListener.postSpeechMessage(type, errorcode, text);
                }

                switch (type) {
                    case 10003:
                    case 10004:
                        if (synthesizer != null) {
                        }
                        break;
                    default:
                        break;
                }
            }
        };

    }

    /**
     * Maps voiceType to a speaker code: F→0, M→1, X→3, Y→4, any other letter keeps 1; a null
     * voiceType would throw in the String switch.
     */
    private void initParams(int mode) {
        voiceType = ReaderSpeechController.getInstance().getVoiceType();
        String vt = "1";
        switch (voiceType) {
            case "F":
                vt = "0";
                break;
            case "M":
                vt = "1";
                break;
            case "X":
                vt = "3";
                break;
            case "Y":
                vt = "4";
                break;
        }
        // Speed comes from the controller and is turned into a string by concatenation; the
        // voice-type field and volume are fixed values.
        engineParams.put(LocalEngine.KEY_VOICE_TYPE_FIELD, "9");
        engineParams.put(LocalEngine.KEY_SPEED, ReaderSpeechController.getInstance().getVoiceSpeed() + "");
        engineParams.put(LocalEngine.KEY_VOLUME, "5");

        // initSpeechListeners passes mode 2, so the speaker code and synth mode are written only
        // for modes 0 and 1.
        if (mode != 2) {
            engineParams.put(LocalEngine.KEY_SPEAKER, vt);
            engineParams.put(LocalEngine.KEY_SYNTH_MODE, LocalEngine.SYNTH_MODE_VALUE);
        }

        // Any mode other than 0 adds the voice and model file paths that VoiceConfig gives for the
        // chosen voiceType.
        if (mode != 0) {
            Pair<String, String> voicePaths = VoiceConfig.getVoicePaths(voiceType);
            engineParams.put(LocalEngine.KEY_VOICE_FILE, voicePaths.first);
            engineParams.put(LocalEngine.KEY_MODEL_FILE, voicePaths.second);
        }
    }

    /**
     * Loads the cover through BitmapLoader; any exception from parsing or starting the load is
     * swallowed, and load failures are only logged.
     */
    private void loadCover(String url) {
        try {
            BitmapLoader.loadBitmap(Uri.parse(url), new BitmapLoader.BitmapCallback() {
                @Override
                public void onSuccess(Uri uri, Object o) {
                    applyBitmap(uri, (Bitmap) o);
                }

                public void applyBitmap(Uri uri, Bitmap bitmap) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // The cover is scaled to 54×72 dp; on a display with density 2.0 that is
                        // 108×144 px, after which the notification is reposted if it already
                        // exists.
                        int coverWidth = dpToPx(54);
                        int coverHeight = dpToPx(72);
                        coverBitmap = BitmapUtils.scaleBitmap(bitmap, coverWidth, coverHeight);
                        if (notificationView != null) {
                            notificationView.setBitmap(R.id.music_cover, "setImageBitmap", coverBitmap); //专辑封面图
                            if (notificationManager != null && notification != null) {
                                notificationManager.notify(NOTIFICATION_ID, notification);
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Uri uri, Throwable throwable) {
                    Log.e(TAG, "onFailure: throwable =" + throwable);
                }

            });

        } catch (Exception e) {
        }
    }

    /**
     * Converts with the system display metrics and truncates, so a result of 40.5 px becomes 40.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Uses AudioFocusRequest on O and later and keeps it for abandonAudioFocus; the older call is
     * used below O. result starts as GRANTED, so if the request throws the method still returns
     * true, and focusRequested is set in finally either way.
     */
    private boolean requestAudioFocus() {
        int result = AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
                builder.setOnAudioFocusChangeListener(focusListener);
                builder.setAudioAttributes(new AudioAttributes.Builder()
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .setUsage(AudioAttributes.USAGE_MEDIA).build());
                focusRequest = builder.build();
                result = audioManager.requestAudioFocus(focusRequest);
            } else {
                result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            focusRequested = true;
        }
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Releases focus with the same request object or listener used to gain it, then clears both
     * flags so the next speak or pause requests focus again.
     */
    private void abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (focusRequest != null) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            }
        } else {
            audioManager.abandonAudioFocus(focusListener);
        }
        resumeOnFocusGain = false;
        focusRequested = false;
    }

    /**
     * Changes loudness through binder.setVolume; IllegalAccessException and NullPointerException
     * from the engine are ignored.
     */
    private void setDuckVolume(float duckVolume) {
        if (binder != null) {
            try {
                binder.setVolume(duckVolume, duckVolume);
            } catch (IllegalAccessException | NullPointerException e) {
            }
        }
    }

    private void registerNoisyReceiver() {
        if (!receiverRegistered) {
            appContext.registerReceiver(noisyReceiver, NOISY_FILTER);
            receiverRegistered = true;
        }
    }

    private void unregisterNoisyReceiver() {
        if (receiverRegistered) {
            appContext.unregisterReceiver(noisyReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Transient loss stops reading and marks it to resume; a duckable loss lowers the volume; gain
     * either resumes reading or restores the volume; a permanent loss releases focus and resets
     * the controller.
     */
    private class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(final int focusChange) {
            if (destroyed) {
                return;
            }
            final ReaderSpeechController controller = ReaderSpeechController.getInstance();
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Pause playback
                    if (controller.isPlaying()) {
                        // Set before controller.release() so that binder.release, which reads this
                        // flag, keeps focus instead of abandoning it.
                        resumeOnFocusGain = true;
                        controller.release();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Lower the volume, keep playing
                    setDuckVolume(DUCK_VOLUME);
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Raise volume to normal, restart playback if necessary
                    if (resumeOnFocusGain && controller.isPaused()) {
                        controller.pause();
                    } else if (controller.isPlaying()) {
                        setDuckVolume(FOCUS_GAIN_VOLUME);
                    }
                    resumeOnFocusGain = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    abandonAudioFocus();
                    resumeOnFocusGain = false;
                    // The reset and toast are posted to the UI-thread handler instead of running
                    // inside the focus callback.
                    MainApplication.getUiThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ReaderSpeechController.getInstance().resetAll();
                            ToastUtil.showMessage(TTSService.this.getString(R.string.voice_quit_done));
                        }
                    });
                    break;
            }
        }
    }

    private MediaSession mediaSession;
    private ComponentName mediaButtonReceiver;


    private boolean supportsMediaSession() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * On Lollipop and later creates an active MediaSession that handles media buttons and
     * advertises play, pause and play/pause; on older versions registers MusicBroadcastReceiver as
     * the media-button receiver.
     */
    private void initMediaSession() {
        mediaButtonReceiver = new ComponentName(this, MusicBroadcastReceiver.class);
        if (supportsMediaSession()) {
            mediaSession = new MediaSession(this, "MediaSession_KM_VOICE");
            mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS);
            final PlaybackState.Builder builder = new PlaybackState.Builder().setActions(
                    PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE
                            | PlaybackState.ACTION_PLAY_PAUSE);
            mediaSession.setPlaybackState(builder.build());
            mediaSession.setCallback(new MediaButtonCallback());
            try {
                mediaSession.setActive(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
        }
    }

    /**
     * Mirrors initMediaSession by version; errors from deactivating or releasing the session are
     * only printed.
     */
    private void releaseMediaSession() {
        if (supportsMediaSession()) {
            try {
                mediaSession.setActive(false);
                mediaSession.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
        }
    }

    /**
     * onPlay and onPause behave the same: a playing controller is stopped with release(), a paused
     * one continues with pause(), and any other state is left alone.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private class MediaButtonCallback extends MediaSession.Callback {
        @Override
        public void onPlay() {
            super.onPlay();
            if (destroyed) {
                return;
            }
            final ReaderSpeechController controller = ReaderSpeechController.getInstance();
            if (controller.isPlaying()) {
                controller.release();
            } else if (controller.isPaused()) {
                controller.pause();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (destroyed) {
                return;
            }
            final ReaderSpeechController controller = ReaderSpeechController.getInstance();
            if (controller.isPlaying()) {
                controller.release();
            } else if (controller.isPaused()) {
                controller.pause();
            }
        }
    }


    /**
     * Synchronized so concurrent callers cannot create two composites; null disposables are
     * ignored.
     */
    protected synchronized void addDisposable(io.reactivex.disposables.Disposable disposable) {
        if (disposable != null) {
            if (disposables == null) {
                disposables = new io.reactivex.disposables.CompositeDisposable();
            }
            disposables.add(disposable);
        }
    }

    /**
     * clear() disposes the current subscriptions but keeps the composite usable for later
     * additions.
     */
    protected void clearDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Releases any held lock first, then creates a non-reference-counted one so a single release
     * undoes any number of acquires; ON_AFTER_RELEASE is combined with the given level.
     */
    private void acquireWakeLock(Context context, int level) {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE | level, WAKE_LOCK_TAG);
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();
    }

    /**
     * Acquires only if not held and releases only if held, so repeated calls with the same value
     * have no effect.
     */
    private void updateWakeLock(boolean play) {
        if (wakeLock == null) {
            return;
        }
        if (play && !wakeLock.isHeld()) {
            wakeLock.acquire();
        } else if (!play && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * 发送命令
     */
    public void dispatchCommand(Object... objects) {
        // Result of describe is discarded and exceptions propagate, unlike sendCommand.
        if (synthesizer != null)
            synthesizer.describe(objects);
    }

    /**
     * Control surface handed out by onBind; its methods sync audio focus, wake lock and
     * notification icon with each engine action.
     */
    public class LocalBinder extends Binder implements SpeechEngine {

        public TTSService getService() {
            return TTSService.this;
        }

        public void startSpeech() {
            //每次开始播放之前先请求焦点
            boolean success = requestAudioFocus();
            if (!success) {
                readerListener.postSpeechMessage(10000, 10000, "requestAudioFocus fail!");
                return;
            }
            isReady = false;
            readerListener.resume();

            initSpeechListeners();
            // Built after initSpeechListeners so it carries the fresh listeners, credentials and
            // engineParams.
            speechParams = new SpeechRequest(appId, apiKey, secretKey, accessToken, ttsMode, engineParams, engineErrorListener, engineEventListener, ttsType);
            io.reactivex.disposables.Disposable observer = RxSchedulers.getInstance()
                    .applySingleThreadToMain(Observable.fromCallable(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            return synthesizer.matchesRequest(speechParams);
                        }
                    })).subscribeWith(new KMDisposableObserver() {
                        @Override
                        public void doOnNext(Object o) {
                            isReady = (Boolean) o;
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            readerListener.postSpeechMessage(10000, 10000, "" + throwable);
                        }
                    });
            addDisposable(observer);
        }

        @Override
        public int speak(String... text) {
            if (!focusRequested) {
                requestAudioFocus();
            }
            if (firstPlay) {
                if (text != null && text.length > 0) {
                    // Changes the caller's array in place: {"Chapter 1"} becomes the greeting plus
                    // ",Chapter 1"; a null or empty array is passed on unchanged.
                    text[0] = "小说阅读大全开始为您朗读," + text[0];
                }
                if (notification.extras != null) {
                    notification.extras.putCharSequence(Notification.EXTRA_TITLE, bookName);//通知栏title
                    notification.extras.putCharSequence(Notification.EXTRA_TEXT, "听书中");//通知栏txt
                }
                notification.contentView = notificationView;
                updatePlayState(true);
                acquireWakeLock(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
                firstPlay = false;
            } else if (pausedByUser) {
                pausedByUser = false;
                updatePlayState(true);
            }
            return synthesizer.speak(text);
        }

        public void setParam(String key, String value) {
            synthesizer.setOption(key, value);
        }

        @Override
        public void setParams(Map<String, String> params) {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    synthesizer.setOption(entry.getKey(), entry.getValue());
                }
            }
        }

        @Override
        public void release() {
            if (!resumeOnFocusGain) {
                abandonAudioFocus();
            }
            updateWakeLock(false);
            pausedByUser = false; //stop playing
            updatePlayState(false);
            synthesizer.cancel();
        }

        @Override
        public void pause() {
            if (!focusRequested) {
                requestAudioFocus();
            }
            updateWakeLock(true);
            pausedByUser = false;
            updatePlayState(true);
            synthesizer.stop();
        }

        @Override
        public void resume() {
            abandonAudioFocus();
            pausedByUser = true;
            updatePlayState(false);
            synthesizer.getStatus();
        }

        @Override
        public void stop() {
            updateWakeLock(false);
            RxSchedulers.getInstance().applySingleThreadToMain(Observable.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    synthesizer.release();
                    return true;
                }
            })).subscribe(new KMDisposableObserver() {
                @Override
                public void doOnNext(Object o) {
                    Logger.d(TAG, (Boolean) o ? "BDSpeechSynthesizer release success!!!"
                            : "BDSpeechSynthesizer release failed!!!");
                }
            });
        }

        /**
         * Same setup as startSpeech without the focus request, and releases the engine before
         * matching the new request in the same background call.
         */
        public void restart() {
            isReady = false;
            readerListener.resume();

            initSpeechListeners();
            speechParams = new SpeechRequest(appId, apiKey, secretKey, accessToken, ttsMode, engineParams, engineErrorListener,
                    engineEventListener, ttsType);
            io.reactivex.disposables.Disposable observer = RxSchedulers.getInstance().applySingleThreadToMain(Observable.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    synthesizer.release();
                    return synthesizer.matchesRequest(speechParams);
                }
            })).subscribeWith(new KMDisposableObserver() {
                @Override
                public void doOnNext(Object o) {
                    isReady = (Boolean) o;
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    readerListener.postSpeechMessage(10000, 10000, "" + throwable);
                }
            });
            addDisposable(observer);
        }

        public void setVolume(float left, float right) throws IllegalAccessException {
            // Both values go to setPitchSpeed; setDuckVolume uses this path for ducking.
            synthesizer.setPitchSpeed(left, right);
        }

        public int setIntOption(String key, String value) throws IllegalAccessException {
            return synthesizer.setIntOption(key, value);
        }

        /**
         * Only a LocalEngine is asked; every other engine type reports false without calling the
         * listener.
         */
        public boolean isSupported(SpeechRequest request, BaseEngine.SupportListener listener) {
            if (synthesizer instanceof LocalEngine) {
                return synthesizer.isSupported(request, listener);
            } else {
                return false;
            }
        }

        /**
         * Returns the engine's description of the command, or "" when no synthesizer exists or
         * describe throws.
         */
        public String sendCommand(Object... objects) {
            if (synthesizer != null) {
                try {
                    return synthesizer.describe(objects);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return "";
        }
    }
}
