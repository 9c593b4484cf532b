/*
 * A FrameLayout overlay that inflates the player's control layout (back button, center play
 * button, seek bar with time texts, fullscreen and sound buttons) and drives it from a bound
 * PlayerControl. A MessageHandler holding the controller weakly ticks UPDATE_PROGRESS once per
 * second, pulling position and duration from the player into the seek bar. A HIDE_CONTROL message
 * hides the controls DELAY_HIDE_TIME ms after they were shown, but only while playing. Clicks and
 * seek drags go to the PlayerControl and the ActionListener, and a ContentObserver on system
 * settings keeps the sound button's selected (muted) state in step with the volume. Callers attach
 * a player, call start/pause to switch progress updates on and off, and call release last.
 */
package com.km.player.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.km.format.StringUtils;
import com.km.player.playback.VolumeController;
import com.km.util.device.ScreenUtil;
import com.dalsavel.reader.R;

import java.lang.ref.WeakReference;

/**
 * 播放器控制条
 */
public class KmPlayerController extends FrameLayout implements View.OnClickListener {

    /**
     * progress更新消息
     */
    private static final int UPDATE_PROGRESS = 1;

    /**
     * 隐藏控制条消息
     */
    private static final int HIDE_CONTROL = 2;

    private final String TAG = "KmPlayerView";

    private ImageView mBackBtn;
    private ImageView mFullBtn;
    private SeekBar mSeekBar;
    private TextView mCurrtionText;
    private TextView mDurationText;
    public static final int LIST_STYLE = 1;
    public static final int LIST_FULL_STYLE = 2;
    public static final int DETAIL_STYLE = 3;
    /**
     * One of LIST_STYLE, LIST_FULL_STYLE or DETAIL_STYLE. changeByStyle hides the top row only for
     * LIST_STYLE, and DETAIL_STYLE changes how smallScreen and fullScreen treat the center button.
     */
    private int mStyle = LIST_STYLE;

    private ImageView mCenterPlayBtn;

    //底部
    private View mBottomLayout;
    /**
     * Row holding the back button; it is visible for every style except LIST_STYLE.
     */
    private View topContainer;

    /**
     * 当前是否小屏
     */
    private boolean isSmallScreen;

    /**
     * Milliseconds before HIDE_CONTROL fires, used by both delayHideCtl and resume.
     */
    private final int DELAY_HIDE_TIME = 3000;


    /**
     * May be null; updateSound and the sound button click then do nothing. During init it is still
     * null, so the first updateSound call there reads no volume.
     */
    private VolumeController audioManagerHelper;

    /**
     * 状态的控制
     */
    private PlayerControl player;
    /**
     * Receives both UPDATE_PROGRESS and HIDE_CONTROL; it is null after release.
     */
    private MessageHandler handler;

    /**
     * 用户是否手动暂停视频
     */
    private boolean isUserPause = false;

    /**
     * 点击Seekbar 标志位
     */
    private boolean isClickSeekbar = false;

    /**
     * Every constructor sets small screen before init, so the hide() call inside init takes the
     * hideCtl branch: the view itself stays visible and only its center button and bottom bar are
     * hidden.
     */
    public KmPlayerController(@NonNull Context context) {
        super(context);
        isSmallScreen=true;
        init(context);
    }

    public KmPlayerController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        isSmallScreen=true;
        init(context);
    }

    public KmPlayerController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isSmallScreen=true;
        init(context);
    }
    /**
     * Left inset applied through fitScreenGroove in full screen, and reset to 0 in small screen.
     */
    private int grooveHeight;
    public void init(Context context) {
        handler=new MessageHandler(this);
        // Attaches the layout to this view; the findViewById lookups below depend on these ids
        // existing in it.
        LayoutInflater.from(context).inflate(R.layout.ys_player_controller_view, this);

        mBackBtn = findViewById(R.id.controller_back);
        topContainer =  findViewById(R.id.controller_top_parent);

        mCurrtionText = findViewById(R.id.controller_curposition);
        mDurationText = findViewById(R.id.controller_duration);
        mSeekBar = findViewById(R.id.controller_seekbar);
        mBottomLayout = findViewById(R.id.controller_bottom);
        mCenterPlayBtn = findViewById(R.id.controller_play);
        mFullBtn = findViewById(R.id.controller_full_btn);
        mSoundBtn = findViewById(R.id.controller_sound_btn);


        mCenterPlayBtn.setOnClickListener(this);
        mFullBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mSoundBtn.setOnClickListener(this);

        grooveHeight = ScreenUtil.getGrooveHeight();



        // When the player allows gestures, this stops the parent (for example a scrolling list)
        // from intercepting the touch. Returning false leaves the event to normal handling.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (player != null && player.isEnableGesture()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // Unlike the whole view, the seek bar always blocks parent interception, whatever the
        // gesture setting.
        mSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar bar) {

                if (player != null) {
                    hide();
                    // Example: duration 60000 ms and the thumb dragged to 60000 gives a seek to
                    // 59000.
                    int prog = bar.getProgress();
                    //拖到末尾时不直接seek到总时长，回退1秒
                    if (prog == player.getDuration()) {
                        prog = prog - 1000;
                    }
                    player.seekTo(prog);
                }
            }

            public void onStartTrackingTouch(SeekBar bar) {
                // Stops the once-per-second tick so it does not pull the thumb back while the user
                // drags. Because isClickSeekbar is set here and cleared nowhere in this class,
                // onSeekStart is reported only for the first drag.
                stopUpdate();
                if (isClickSeekbar == false) {
                    isClickSeekbar = true;
                    if (mActionListener != null) {
                        mActionListener.onSeekStart();
                    }
                }

            }

            public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
                // updateProgress itself calls setProgress, which reports back here with fromuser
                // false. This filter keeps only user drags, which refresh the time texts and
                // notify the player.
                if (fromuser) {
                    updateProgress(progress, true);
                }
            }
        });
        // Starts hidden, applies the default LIST_STYLE, tries to read the sound state and begins
        // watching system settings for volume changes.
        hide();
        changeByStyle();
        updateSound();
        registerVolumeChangeReceiver();
    }

    /**
     * Sets only the left padding and zeroes the other three sides of both views, which is why
     * smallScreen and fullScreen set the bottom bar's top padding after calling this.
     */
    public void fitScreenGroove(int padding) {
        mBackBtn.setPadding(padding,0,0,0);
        mBottomLayout.setPadding(padding,0,0,0);
    }

    /**
     * 设置音量控制器
     */
    public void setAudioManagerHelper(VolumeController audioManagerHelper) {
        this.audioManagerHelper = audioManagerHelper;
    }


    /**
     * 更新用户音量状态
     */
    private void updateSound() {
        if (audioManagerHelper != null) {
            updateSoundState(audioManagerHelper.readVolume());
        }
    }

    /**
     * 更新音量状态
     */
    public void updateSoundState(int volume) {
        // Selected means muted, so only a volume of exactly 0 selects the button.
        mSoundBtn.setSelected(volume == 0);
    }


    /**
     * 将控制器与播放器绑定
     */
    public void attach(PlayerControl player) {
        this.player = player;
    }


    /**
     * 设置控制事件监听器
     */
    public void setActionListener(ActionListener l) {
        mActionListener = l;
    }

    public boolean isSmallScreen() {
        return isSmallScreen;
    }


    /**
     * In small screen the view stays visible and only the bottom bar toggles, so that bar is
     * checked; in full screen the whole view is shown or hidden.
     */
    public boolean isShowing() {
        if (isSmallScreen) {
            return mBottomLayout.getVisibility() == View.VISIBLE;
        } else {
            return getVisibility() == View.VISIBLE;
        }
    }

    public void hide() {
        if (isSmallScreen) {
            hideCtl();
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 显示底部进度条
     */
    public void showSeekProgress() {
        mBottomLayout.setVisibility(View.VISIBLE);
    }

    private void showCtl(boolean centerPlay) {
        // The center button is shown only when asked, while the bottom bar is always shown.
        mCenterPlayBtn.setVisibility(centerPlay ? View.VISIBLE : View.GONE);
        mBottomLayout.setVisibility(View.VISIBLE);
    }

    public void hideCenterCtl(){
        mCenterPlayBtn.setVisibility(View.GONE);
    }

    private void hideCtl() {
        mCenterPlayBtn.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.GONE);
    }



    private ImageView mSoundBtn;

    /**
     * 设置播放器控制条样式
     */
    public void setStyle(int style) {
        mStyle = style;
        changeByStyle();
        setVisibility(View.VISIBLE);
    }

    public int getStyle() {
        return mStyle;
    }
    private void changeByStyle() {
        // Only LIST_STYLE hides the top row; the other two styles show it.
        if (mStyle == LIST_STYLE) {
            topContainer.setVisibility(View.GONE);
        } else {
            topContainer.setVisibility(View.VISIBLE);
            if (isSmallScreen) {
            }
        }
    }


    public void show(boolean centerPlay) {
        // Drops any pending hide first, so the 3000 ms countdown restarts from this call rather
        // than from an earlier show.
        handler.removeMessages(HIDE_CONTROL);
        showCtl(centerPlay);
        setVisibility(View.VISIBLE);
        delayHideCtl();
    }

    /**
     * 播放完成时，保持完成状态
     */
    public void alwaysShowComplete() {
        // Clearing the center button's selected state makes later delayHideCtl calls schedule
        // nothing. The view stays visible with its bar and button hidden.
        handler.removeMessages(HIDE_CONTROL);
        mCenterPlayBtn.setSelected(false);
        setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.GONE);
        mCenterPlayBtn.setVisibility(View.GONE);
    }

    /**
     * 开始更新播放进度
     */
    public void startUpdate() {
        // Removing queued ticks first keeps a single self-rescheduling chain; the first tick runs
        // at once.
        stopUpdate();
        handler.sendEmptyMessage(UPDATE_PROGRESS);
    }


    /**
     * 更新播放进度
     */
    public void updateProgress(int current, boolean fromuser) {
        if (player == null) {
            return;
        }

        //进度
        if (current < 0) {
            // A negative value means "read from the player"; the handler's tick passes -1.
            current = player.getCurrentPosition();
        }

        int duration = player.getDuration();
        // Example: current 75500 and duration 60000 clamp current to 60000, so both texts get
        // formatDuration(60), since the values are divided by 1000 into seconds.
        if (current > duration) {
            current = duration;
        }

        // The max is set before the progress so the new position is not clamped to a previous,
        // smaller max.
        mSeekBar.setMax(duration);

        mDurationText.setText(StringUtils.formatDuration(duration / 1000));

        mSeekBar.setProgress(current);
        mCurrtionText.setText(StringUtils.formatDuration(current / 1000));


        //播放的状态
        player.currentProgress(current / 1000, duration / 1000, fromuser);
    }

    public void setBufferProgress(int percentage) {
        //按百分比换算缓冲进度
        int secondaryProgress = mSeekBar.getMax() / 100 * percentage;
        mSeekBar.setSecondaryProgress(secondaryProgress);
    }

    /**
     * 停止更新播放进度
     */
    public void stopUpdate() {
        handler.removeMessages(UPDATE_PROGRESS);
    }


    /**
     * Of these methods, this class calls only isEnableGesture, getDuration, getCurrentPosition,
     * seekTo, currentProgress, pauseOrResume and is16X9.
     */
    public interface PlayerControl {
        void start();

        void pause();

        //子类实现
        void pauseOrResume();

        void updateProgress(int progress);

        void updateVolume(int volume);

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        void currentProgress(int currentPosition, int duration, boolean fromuser);

        int getBufferPercentage();

        void showDefinition();

        void hideDefinition();

        void share();

        void replay();

        void listFullReplay();

        boolean isEnableGesture();

        boolean is16X9();

        void showOrHideCtl();

        void hideCenterCtl();
    }

    /**
     * 控制器事件回调
     */
    public static abstract class ActionListener {
        /**
         * 进入全屏
         */
        public abstract void onEnterFullScreen(boolean play3D);

        /**
         * 退出全屏
         */
        public abstract void onExitFullScreen(boolean play3D);

        /**
         * All hooks except the two full-screen ones default to no-ops. This class calls only
         * onBackClick, onEnterFullScreen, onExitFullScreen, onSoundToggle and onSeekStart.
         */
        public void onVideoPrepared(int videoWidth, int videoHeight, boolean rotated) {
        }


        public void onDefinitionTextUpdate(TextView definition) {

        }

        /**
         * 点击分享按钮
         */
        public void onShareClick() {
        }

        public void onDefinitionClick() {

        }

        public void onBackClick() {

        }

        public void onControlsVisibilityChanged(boolean flag) {

        }

        public void onSoundToggle(boolean soundOn) {

        }

        public void onSeekStart() {

        }
        public void onSettingsChanged(boolean showClarity) {

        }

        public void onReplayClick() {

        }

        public void onPlayingChanged(boolean isPlaying) {
        }

        /**
         * The player view is being destroyed.
         */
        public void onRelease() {
        }
    }


    /**
     * Static and holding only a WeakReference, so delayed messages waiting in the queue do not
     * keep the controller reachable.
     */
    private static class MessageHandler extends Handler {

        private final int progressIntervalMs = 1000;
        private WeakReference<KmPlayerController> controllerRef;

        public MessageHandler(KmPlayerController controller) {
            controllerRef = new WeakReference<KmPlayerController>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            KmPlayerController controller = controllerRef.get();
            //控制器已被回收时不处理
            if (controller != null) {
                switch (msg.what) {
                    case UPDATE_PROGRESS:
                        controller.updateProgress(-1, false);
                        // Removes any other queued tick before posting the next one 1000 ms later.
                        // The loop runs until stopUpdate, pause, reset or release removes it.
                        removeMessages(UPDATE_PROGRESS);
                        sendEmptyMessageDelayed(UPDATE_PROGRESS, progressIntervalMs);
                        break;
                    case HIDE_CONTROL:
                        controller.hide();
                        break;
                }
            }
        }
    }

    /**
     * 播放
     */
    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; each branch forwards only when its target
        // (listener, player or volume controller) is set.
        switch (view.getId()) {
            case R.id.controller_back:
                if (mActionListener != null) {
                    mActionListener.onBackClick();
                }
                break;
            case R.id.controller_full_btn:
                if (mActionListener != null) {
                    if (isSmallScreen) {
                        // The player's is16X9 result is passed as the listener's play3D argument.
                        mActionListener.onEnterFullScreen(player.is16X9());
                    } else {
                        mActionListener.onExitFullScreen(player.is16X9());
                    }
                }
                break;
            case R.id.controller_play:
                if (player != null) {
                    player.pauseOrResume();
                    delayHideCtl();
                }
                break;
            case R.id.controller_sound_btn:
                if (audioManagerHelper != null) {
                    if (mActionListener != null) {
                        // The listener receives the state before the toggle. A selected (muted)
                        // button passes true, meaning sound is turning on, and the unmute branch
                        // then runs.
                        mActionListener.onSoundToggle(mSoundBtn.isSelected());
                    }
                    if (!mSoundBtn.isSelected()) {
                        audioManagerHelper.mute();
                        mSoundBtn.setSelected(true);
                    } else {
                        audioManagerHelper.unmute();
                        mSoundBtn.setSelected(false);
                    }
                }
                break;
        }
    }

    /**
     * 延迟隐藏控制条
     */
    private void delayHideCtl() {
        handler.removeMessages(HIDE_CONTROL);
        // The center button is selected only between start and pause, so paused controls stay on
        // screen and only playing ones auto-hide.
        if (mCenterPlayBtn.isSelected()) {
            handler.sendEmptyMessageDelayed(HIDE_CONTROL, DELAY_HIDE_TIME);
        }
    }

    public void start() {
        // Marks playing, which enables auto-hide, and restarts the progress tick; pause below
        // reverses both.
        mCenterPlayBtn.setSelected(true);
        startUpdate();
    }

    public void pause() {
        mCenterPlayBtn.setSelected(false);
        stopUpdate();
    }

    public void smallScreen() {
        isSmallScreen = true;
        // The controls are hidden unless this is DETAIL_STYLE with a video that is not 16:9. The
        // code then switches to the small icons, removes the groove inset and sizes the bottom bar
        // to 40dp with 8dp top padding.
        if (player.is16X9() || mStyle != KmPlayerController.DETAIL_STYLE) {
            hideCtl();
        }
        mCenterPlayBtn.setImageResource(R.drawable.ys_player_play_selector);
        mSoundBtn.setImageResource(R.drawable.ys_player_sound_selector);
        setVisibility(View.VISIBLE);
        mFullBtn.setSelected(false);//切换小屏
        mFullBtn.setPadding(mFullBtn.getPaddingLeft(),mFullBtn.getPaddingTop(),getResources().getDimensionPixelSize(R.dimen.dp_16),mFullBtn.getPaddingBottom());
        fitScreenGroove(0);
        mBottomLayout.setPadding(mBottomLayout.getPaddingLeft(),getResources().getDimensionPixelSize(R.dimen.dp_8),mBottomLayout.getPaddingRight(),mBottomLayout.getPaddingBottom());
        mBottomLayout.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.dp_40);
        mBottomLayout.requestLayout();
    }

    public void fullScreen() {
        isSmallScreen = false;
        if (player != null) {
            // A DETAIL_STYLE video that is not 16:9 keeps its current center icon. The sound icon,
            // the 20dp right padding, the groove inset and the 60dp bar with 12dp top padding
            // apply in every case.
            if (player.is16X9() || mStyle != KmPlayerController.DETAIL_STYLE) {
                mCenterPlayBtn.setImageResource(R.drawable.ys_player_play_big_selector);
            }
        }
        mSoundBtn.setImageResource(R.drawable.ys_player_sound_big_selector);
        mFullBtn.setSelected(true);//切换为全屏
        mFullBtn.setPadding(mFullBtn.getPaddingLeft(),mFullBtn.getPaddingTop(),getResources().getDimensionPixelSize(R.dimen.dp_20),mFullBtn.getPaddingBottom());
        fitScreenGroove(grooveHeight);
        mBottomLayout.setPadding(mBottomLayout.getPaddingLeft(),getResources().getDimensionPixelSize(R.dimen.dp_12),mBottomLayout.getPaddingRight(),mBottomLayout.getPaddingBottom());
        mBottomLayout.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.dp_60);
        mBottomLayout.requestLayout();
    }

    private ActionListener mActionListener;

    /**
     * 获取seekbar当前进度
     */
    public int getSeekBarProgress() {
        return mSeekBar.getProgress();
    }

    public boolean isUserPause() {
        return isUserPause;
    }

    public void setUserPause(boolean userPause) {
        isUserPause = userPause;
    }

    /**
     * 重置进度
     */
    public void reset() {
        // Zeroes the seek bar and removes every pending message, both progress ticks and hides.
        mSeekBar.setMax(0);
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);
        handler.removeCallbacksAndMessages(null);
    }

    public void resume() {
        // Restarts the tick and schedules a hide without checking the center button, unlike
        // delayHideCtl.
        stopUpdate();
        handler.sendEmptyMessage(UPDATE_PROGRESS);
        handler.sendEmptyMessageDelayed(HIDE_CONTROL, DELAY_HIDE_TIME);
    }

    /**
     * Must come last: the handler is null afterwards, and the methods that post or remove messages
     * dereference it.
     */
    public void release() {
        unregisterVolumeChangeReceiver();
        handler.removeCallbacksAndMessages(null);
        handler=null;
        mActionListener = null;
        player = null;
        setAudioManagerHelper(null);
        setActionListener(null);
    }


    private SettingsObserver contentObserver;

    private void registerVolumeChangeReceiver() {
        try {
            // Watches all of Settings.System, including descendant URIs, so a volume change
            // triggers updateSound. A failure is printed and swallowed, leaving the sound state
            // unsynced.
            contentObserver = new SettingsObserver(new Handler());
            getContext().getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI,
                    true, contentObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void unregisterVolumeChangeReceiver() {
        try {
            // Any exception here, for example if registration had failed, is printed and
            // swallowed.
            getContext().getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A non-static inner class, so it can call the controller's updateSound. Its Handler is
     * created on the constructing thread, which runs onChange there.
     */
    public class SettingsObserver extends ContentObserver {

        public SettingsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            updateSound();
        }

    }

}
