/*
 * Turns touches on the player's root view into playback gestures: a single tap toggles the
 * controls, a double tap pauses or resumes, a horizontal drag seeks, and a vertical drag changes
 * brightness on the left half or volume on the right half. bindViews installs a touch listener
 * that feeds a GestureDetector with this object as its callback, and that listener reads
 * playerControl on every event, so setPlayerControl must be called before the first touch. onDown
 * snapshots duration, position, volume and brightness. onScroll fixes one mode per gesture and
 * works from those snapshots. On lift or cancel the overlays are hidden and, in seek mode,
 * seekTarget is committed through seekTo.
 */
package com.km.player.widget;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.km.format.StringUtils;
import com.km.player.playback.VolumeController;
import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;

/**
 * 播放触屏
 */

public class PlayerGestureHandler extends GestureDetector.SimpleOnGestureListener {

    //拖动模式
    private final int MODE_SEEK = 1;

    /**
     * Vertical drag mode, which covers both brightness and volume; onScroll picks between them by
     * comparing touchStartX with halfWidth.
     */
    private final int MODE_VOLUME = 2;

    /**
     * No mode chosen yet; it is restored on every lift or cancel so the next drag picks its mode
     * afresh.
     */
    private final int MODE_NONE = 3;

    /**
     * Pixels that one scroll step's horizontal delta must exceed, while also exceeding the
     * vertical delta, before seek mode is chosen; distanceX is the change since the previous
     * scroll event, not the total travel.
     */
    private final int MIN_SEEK_DISTANCE = 20;

    /**
     * A smaller threshold than seek, so vertical mode is chosen from a shorter per-event movement.
     */
    private final int MIN_VOLUME_DISTANCE = 10;

    //滑动手势的模式
    private int gestureMode = MODE_NONE;

    /**
     * Must be an Activity, because the constructor and adjustBrightness cast it to read and set
     * the window brightness.
     */
    private Context context;

    /**
     * Receives the touch listener, and all overlay views are looked up inside it.
     */
    private ViewGroup rootView;
    //时间进度条字布局
    private RelativeLayout timeLayout;
    //时间进度条文字
    private TextView timeText;
    // 时间进度条进度
    private ProgressBar timeProgress;
    //时间进度条箭头
    private ImageView timeArrow;

    //一半的屏幕宽度
    private int halfWidth = 0;

    //屏幕的高度
    private int screenHeight = 0;

    //屏幕的宽度
    private int screenWidth = 0;

    //手势滑动空间,用于区分当前是横屏还是竖屏，横屏则为屏幕宽度,竖屏为屏幕高度
    private int gestureSpan = 0;

    private RelativeLayout.LayoutParams smallLayoutParams;

    private RelativeLayout.LayoutParams largeLayoutParams;

    /**
     * Raw-Y band, 45dp tall from the top of the screen; vertical drags that start inside it are
     * ignored by onScroll.
     */
    private int topBoundary = 0;

    /**
     * X of the press in view coordinates, compared with halfWidth to choose between brightness and
     * volume.
     */
    private float touchStartX = 0;

    /**
     * Optional; onDown and adjustVolume both tolerate null.
     */
    private VolumeController volumeController;

    /**
     * Overwritten from playerControl on every touch event, so setGestureEnabled only holds until
     * the next event arrives.
     */
    private boolean gestureEnabled = true;

    //手势seek的目标值
    private int seekTarget = 0;

    /**
     * Media length snapshot taken on each press, in the same unit that seekTo receives; the /1000
     * used when formatting and the 5000 end margin work in this unit.
     */
    private int duration = 0;

    /**
     * Position at the press; it seeds seekTarget, so a seek drag accumulates from where playback
     * was.
     */
    private int currentPosition = 0;

    //手势的灵敏度
    //（手指滑动了屏幕宽度）:（视频长度除以灵敏度）的时间
    private float seekFactor = 1.88f;

    //设备音量布局
    private RelativeLayout deviceLayout;
    // logo
    private ImageView deviceLogo;
    //进度条
    private ProgressBar deviceProgress;


    //音量值
    private int startVolume = -1;

    //最大的音量时
    private int maxVolume = 0;

    /**
     * Brightness on a 0–255 scale, first read from the window and then updated by each brightness
     * drag, so the next press starts from the last value set.
     */
    private int brightness = 0;

    //手势开始时的亮度
    private int startBrightness = 0;

    /**
     * Target of every player action; release sets it to null.
     */
    private KmPlayerController.PlayerControl playerControl;

    /**
     * Reads the screen size and brightness once. gestureSpan starts as the screen width, the
     * landscape value, until setLandscape changes it.
     */
    public PlayerGestureHandler(Context context){
        this.context = context;
        screenWidth = DensityUtil.getScreenWidth(context);
        screenHeight = DensityUtil.getScreenHeight(context);
        gestureSpan = screenWidth;
        // The cast requires the context passed in to be an Activity.
        brightness = DensityUtil.getScreenBrightness((Activity) this.context);
        smallLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 90.0f), DensityUtil.dpToPx(context, 69.0f));
        largeLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 153.0f), DensityUtil.dpToPx(context, 115.0f));
        smallLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        largeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        topBoundary = DensityUtil.dpToPx(this.context, 45.0f);
    }

    /**
     * The overlay ids must exist inside rootView. The touch listener is installed last, after the
     * views it hides have been found.
     */
    public void bindViews(ViewGroup rootView) {
        this.rootView = rootView;
        timeLayout = rootView.findViewById(R.id.player_touch_video_time_lay);
        timeText = rootView.findViewById(R.id.player_touch_video_time);
        timeArrow = rootView.findViewById(R.id.player_touch_video_time_arrow);
        timeProgress = rootView.findViewById(R.id.player_touch_video_time_progress);
        deviceProgress =   rootView.findViewById(R.id.player_touch_device_progress);
        deviceLogo = rootView.findViewById(R.id.player_touch_device_logo);
        deviceLayout =  rootView.findViewById(R.id.player_touch_device_layout);
        initTouchListener();
    }


    /**
     * The listener handles the end of a gesture itself, then still passes every event to the
     * detector so taps and scrolls are recognised.
     */
    private void initTouchListener() {
        final GestureDetector detector = new GestureDetector(context, this);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Read per event, so a change to the player's enable flag takes effect even in the
                // middle of a drag.
                gestureEnabled = playerControl.isEnableGesture();
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    timeLayout.setVisibility(View.GONE);
                    deviceLayout.setVisibility(View.GONE);
                    //滑动结束按显示的进度（见updateSeekProgress）更新视频播放进度
                    if (gestureMode == MODE_SEEK && gestureEnabled) {
                        // Clamped by the same rule updateSeekProgress uses for display: a negative
                        // value becomes 0, and a value past the end becomes 5000 before the end.
                        // For example, with duration 600000 and target 620000, the seek goes to
                        // 595000.
                        playerControl.seekTo(seekTarget < 0 ? 0 : seekTarget > duration ? duration - 5000 : seekTarget);
                    }
                    // Reset even when gestures are disabled, so a stale mode never carries into
                    // the next drag.
                    gestureMode = MODE_NONE;
                }
                // Because onDown returns true, the detector keeps receiving the rest of the event
                // stream.
                return detector.onTouchEvent(event);
            }
        });
    }


    public void setVolumeController(VolumeController volumeController) {
        this.volumeController = volumeController;
    }


    public void setPlayerControl(KmPlayerController.PlayerControl playerControl) {
        this.playerControl = playerControl;
    }


    @Override
    public boolean onDown(MotionEvent e) {
        // Snapshots are taken on every press; all scroll arithmetic for this gesture is relative
        // to them.
        duration = playerControl.getDuration();
        currentPosition = playerControl.getCurrentPosition();
        seekTarget = currentPosition;
        startBrightness = brightness;

        //横屏的话,则为:屏幕宽度的一半
        halfWidth = gestureSpan / 2;
        touchStartX = e.getX();
        // -1 marks that no volume controller was available for this gesture.
        startVolume = -1;
        if (volumeController != null) {
            maxVolume = volumeController.getMaxVolume();
            startVolume = volumeController.readVolume();
        }
        // Returning true claims the gesture, so the detector goes on to report scrolls and taps
        // for it.
        return true;
    }

    public void setGestureEnabled(boolean enabled) {
        this.gestureEnabled = enabled;
    }

    public boolean getGestureEnabled() {
        return gestureEnabled;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        //手势双击播放或者暂停
        playerControl.pauseOrResume();
        // Pauses or resumes on every double tap, then defers to the base class for the return
        // value.
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        //手势单击显示或隐藏播放控制
        playerControl.showOrHideCtl();
        // Runs only once the double-tap timeout has passed without a second tap, so a double tap
        // does not also toggle the controls.
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // When gestures are disabled, scrolls are consumed without effect.
        if (gestureEnabled) {
            if (gestureMode == MODE_NONE) {
                //确定滑动模式
                if (Math.abs(distanceX) > MIN_SEEK_DISTANCE && Math.abs(distanceX) > Math.abs(distanceY)) {
                    gestureMode = MODE_SEEK;
                } else if (Math.abs(distanceY) > MIN_VOLUME_DISTANCE && Math.abs(distanceY) > Math.abs(distanceX)) {
                    gestureMode = MODE_VOLUME;
                }
            }
            switch (gestureMode) {
                case MODE_SEEK:

                    // distanceX is positive when the finger moves left, so it is negated and
                    // moving right advances. A full gestureSpan of travel moves
                    // duration/seekFactor. Example: span 1920, duration 600000, step -30 gives
                    // 30*600000/(1920*1.88) ≈ 4986 added.
                    seekTarget = seekTarget + (int) (-distanceX * duration / (gestureSpan * seekFactor));
                    updateSeekProgress(distanceX > 0, seekTarget);
                    break;
                case MODE_VOLUME:
                    // Drags that began in the top band are ignored for the whole gesture, because
                    // e1 is the press event.
                    if (e1.getRawY() < topBoundary) {
                        return false;
                    }
                    // The split is at half of gestureSpan, so in portrait, where gestureSpan is
                    // the screen height, the split point is half the height.
                    if (touchStartX < halfWidth) {
                        //设置亮度
                        adjustBrightness(e1.getRawY() - e2.getRawY());
                    } else {
                        //设置音量
                        try {
                            // Exceptions from changing the volume are logged, so the scroll
                            // handler still returns normally.
                            adjustVolume(e1.getRawY() - e2.getRawY());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case MODE_NONE:
                    break;
                default:
                    break;
            }
        }

        // Always reports the scroll as not consumed.
        return false;
    }

    /**
     * 调整屏幕亮度
     *
     * @param dy 手指在屏幕y方向上滑行的距离
     */
    private void adjustBrightness(float dy) {
        //算出当前屏幕的亮度
        float brightn = (startBrightness / 255f) + ((0.5f * dy) / screenHeight);
        // Brightness is kept between 0.1 and 1. Example: start 128, dy 400, height 1920 gives
        // 128/255 + 200/1920 ≈ 0.606, so the bar shows 606 and brightness is stored as 154; a drag
        // over the full screen height changes brightness by 0.5.
        if (brightn < 0.1f) {
            deviceProgress.setProgress(0);
            brightn = 0.1f;
        } else if (brightn > 1) {
            brightn = 1;
            deviceProgress.setProgress(1 * 1000);
        } else {
            deviceProgress.setProgress((int) (brightn * 1000));
        }
        // Applied to the window and stored in brightness, so the next onDown starts from this
        // level.
        DensityUtil.setScreenBrightness((Activity) context, (int) (brightn * 255));
        brightness = (int) (brightn * 255);

        // The bar uses a 0–1000 scale for brightness.
        deviceProgress.setMax(1000);
        showBrightnessUi();
    }


    /**
     * @param isForward 是否需要快进
     * @param progress 目标播放进度
     */
    private void updateSeekProgress(boolean isForward, int progress) {
        //进度不小于0，超过总时长时退回到结尾前5秒
        if (progress < 0) {
            progress = 0;
        } else if (progress > duration) {
            // Past the end, the target is pulled back to 5000 before the end, matching the value
            // seekTo will receive on release.
            progress = duration - 5000;
        }

        //更新视频进度
        playerControl.updateProgress(progress);

        //更新手势进度显示
        if (timeLayout.getVisibility() == View.GONE) {
            timeLayout.setVisibility(View.VISIBLE);
            //隐藏播放中心的控制图标
            playerControl.hideCenterCtl();
        }

        // Both values are divided by 1000 before being formatted.
        timeText.setText(String.format("", StringUtils.formatDuration(progress / 1000), StringUtils.formatDuration(duration / 1000)));
        // The bar's maximum is the duration, so progress and max are in the same unit.
        timeProgress.setMax(duration);
        timeProgress.setProgress(progress);
        if (isForward) {
            // The arrow's selected state follows the flag passed in by onScroll, which is
            // distanceX > 0.
            timeArrow.setSelected(true);
        } else {
            timeArrow.setSelected(false);
        }
    }


    /**
     * 调整设备音量
     *
     * @param delatY 手指在屏幕y方向上滑行的距离
     */
    private void adjustVolume(float delatY) {
        // The overlay is revealed and the centre control hidden only on the first volume step of a
        // drag.
        if (deviceLayout.getVisibility() == View.GONE) {
            deviceLayout.setVisibility(View.VISIBLE);
            //隐藏播放中心的控制图标
            playerControl.hideCenterCtl();
        }
        // delatY is the total travel since the press; a drag over the full screen height spans
        // maxVolume steps. Example: max 15, start 5, dy 640, height 1920 gives 5 + 15*640/1920 =
        // 10, then the value is clamped to 0..maxVolume.
        int targetVolume = startVolume + (int) ((maxVolume * delatY) / screenHeight);
        if (targetVolume >= 0) {
            targetVolume = targetVolume > maxVolume ? maxVolume : targetVolume;
        } else {
            targetVolume = 0;
        }
        if (volumeController != null) {
            volumeController.setVolume(targetVolume);
        }
        // The bar is scaled by 100 per volume step; for example, volume 10 of 15 shows as 1000 of
        // 1500.
        deviceProgress.setProgress(targetVolume * 100);
        deviceProgress.setMax(100 * maxVolume);
        // The icon switches to the turn-down image only at zero.
        if (targetVolume == 0) {
            deviceLogo.setImageResource(R.drawable.ys_player_turn_down);
        } else {
            deviceLogo.setImageResource(R.drawable.ys_player_turn_up);
        }
        // The player is told the new level, and a null playerControl is skipped here.
        if (playerControl != null) {
            playerControl.updateVolume(targetVolume);
        }

    }


    /**
     * Unlike adjustVolume, this leaves the centre control as it is and only swaps in the
     * brightness icon.
     */
    private void showBrightnessUi() {

        if (deviceLayout.getVisibility() == View.GONE) {
            deviceLayout.setVisibility(View.VISIBLE);
        }
        //更新亮度的logo
        deviceLogo.setImageResource(R.drawable.ys_player_light);
    }

    /**
     * 横竖屏切换后/全屏和非全屏切换的时候
     * 更新手势滑动空间
     *
     * @param isLandscape 是否横屏
     */
    public void setLandscape(boolean isLandscape) {
        // gestureSpan sets both the seek scale in onScroll and the left/right split computed in
        // onDown.
        if (isLandscape) {
            this.gestureSpan = screenWidth;
        } else {
            this.gestureSpan = screenHeight;
        }

    }


    /**
     * Drops the player and volume references; the touch listener installed by bindViews stays on
     * rootView.
     */
    public void release() {
        this.playerControl = null;
        setVolumeController(null);
    }
}
