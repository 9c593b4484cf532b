/*
 * A RelativeLayout overlay that inflates a status layout and switches among three child panels: a
 * loading indicator, an interruption panel with a tip and one action button, and a completion
 * panel with a last-frame image plus replay, read and shelf buttons. Each show method makes the
 * overlay visible and leaves only its own panel visible, while hide only sets the overlay itself
 * GONE. Clicks go to the PlayerControl given to attatch, or to an OnCompleteActionCallback. The
 * interruption button's Integer tag, written by the specific show methods, picks the replay
 * branch. A nested Handler keeps an autoplay count that showComplete starts under several
 * conditions.
 */
package com.km.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.core.statistics.StatisticsUtil;
import com.km.player.playback.PlaybackSettings;
import com.km.player.playback.VideoPlayerHelper;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.Logger;

import java.lang.ref.WeakReference;

/**
 * Overlay of the player that shows the loading, interruption and completion states.
 */

public class KmPlayerStatusView extends RelativeLayout implements View.OnClickListener {

    private View loadingView;
    private View completeView;
    private LinearLayout mInttertView;
    private TextView mInttertBtn,mInttertTips;
    private ImageView lastFrameHolder;
    private View readBookView;
    private TextView joinShelfView;
    /**
     * showComplete and pauseAutoPlay call isFullMode on this, so it must be set before either
     * runs.
     */
    private VideoPlayerHelper videoPlayerHelper;
    /**
     * Gates startTimeCount; nothing in this class changes it from true.
     */
    private boolean isEnableAutoplay = true;

    /**
     * Stays null until attatch; while null, onClick returns at once and the touch listener makes
     * no intercept request.
     */
    private KmPlayerController.PlayerControl mediaController;

    private OnCompleteActionCallback onCompleteActionCallback;

    public KmPlayerStatusView(Context context) {
        super(context);
        init(context);
    }

    public KmPlayerStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KmPlayerStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TextView getJoinShelfView(){
        return joinShelfView;
    }

    public void setVideoPlayerHelper(VideoPlayerHelper videoPlayerHelper) {
        this.videoPlayerHelper = videoPlayerHelper;
    }

    public VideoPlayerHelper getVideoPlayerHelper() {
        return videoPlayerHelper;
    }

    /**
     * 完成页面
     */
    View retryBtn;
    /**
     * Inflates the layout into this view so findViewById can find the children; all three
     * constructors call it.
     */
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ys_player_status_view, this);
        completeView = findViewById(R.id.player_complete_layout);
        mInttertView =   findViewById(R.id.player_status_interript_layout);
        mInttertBtn =    findViewById(R.id.player_status_interript_btn);
        mInttertTips =   findViewById(R.id.player_status_interript_tips);
        readBookView = findViewById(R.id.player_reader_immdi);
        joinShelfView = findViewById(R.id.player_join_shelf);
        lastFrameHolder = findViewById(R.id.imageView_last_frame_holder);
        // The interruption button and the replay button share one branch in onClick, which tells
        // them apart only by tag.
        mInttertBtn.setOnClickListener(this);
        readBookView.setOnClickListener(this);
        joinShelfView.setOnClickListener(this);
        retryBtn = findViewById(R.id.player_complete_replay);
        retryBtn.setOnClickListener(this);
        loadingView = findViewById(R.id.ys_player_loading);
        // The root listener makes the overlay clickable, so taps on empty areas are consumed here
        // and fall to the default case.
        setOnClickListener(this);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from intercepting the rest of this gesture while gestures are
                // enabled; returning false still lets the click listener fire. Without an
                // attached mediaController the parent may still intercept.
                if(mediaController != null && mediaController.isEnableGesture()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // The no-argument Handler constructor binds to the calling thread's Looper, so init must
        // run on a thread with one, such as the UI thread.
        kpsHandler = new AutoPlayHandler(this);
    }

    private boolean isCloseNextVideo = false;

    private int mStyle = 1;

    /**
     * Style 1 gives the compact completion layout: 12dp icon and text, 112x36 buttons, 12dp gap,
     * no replay offset. Any other value gives a 16dp icon, 14sp text, 120x40 buttons, a 20dp gap
     * and the replay button moved down by dp_25. The cast assumes joinShelfView sits in a
     * LinearLayout.
     */
    public void setStyle(int style) {
        mStyle = style;
        final View icon = findViewById(R.id.player_complete_replay_icon);
        final TextView txt = findViewById(R.id.player_complete_replay_text);
        if (mStyle == 1) {
            retryBtn.setTranslationY(0);
            txt.setTextSize(12);
            setWidthAndHight(icon, getResources().getDimensionPixelOffset(R.dimen.dp_12), getResources().getDimensionPixelOffset(R.dimen.dp_12));
            setWidthAndHight(readBookView, getResources().getDimensionPixelOffset(R.dimen.dp_112), getResources().getDimensionPixelOffset(R.dimen.dp_36));
            setWidthAndHight(joinShelfView, getResources().getDimensionPixelOffset(R.dimen.dp_112), getResources().getDimensionPixelOffset(R.dimen.dp_36));
            LinearLayout.LayoutParams marginParams = (LinearLayout.LayoutParams) joinShelfView.getLayoutParams();
            marginParams.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.dp_12));
        }else {
            retryBtn.setTranslationY(getResources().getDimensionPixelSize(R.dimen.dp_25));
            txt.setTextSize(14);
            setWidthAndHight(icon, getResources().getDimensionPixelOffset(R.dimen.dp_16), getResources().getDimensionPixelOffset(R.dimen.dp_16));
            setWidthAndHight(readBookView, getResources().getDimensionPixelOffset(R.dimen.dp_120), getResources().getDimensionPixelOffset(R.dimen.dp_40));
            setWidthAndHight(joinShelfView, getResources().getDimensionPixelOffset(R.dimen.dp_120), getResources().getDimensionPixelOffset(R.dimen.dp_40));
            LinearLayout.LayoutParams marginParams = (LinearLayout.LayoutParams) joinShelfView.getLayoutParams();
            marginParams.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.dp_20));
        }
        // The margin was changed on the existing params object without setLayoutParams, so this
        // pass is what applies it.
        requestLayout();
    }

    /**
     * Writes pixel sizes into the view's existing LayoutParams, so the view must already have
     * params, which holds once it is inflated into a parent.
     */
    public void setWidthAndHight(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.requestLayout();
    }

    public void attatch(KmPlayerController.PlayerControl mediaController) {
        this.mediaController = mediaController;
    }

    public void setOnCompleteActionCallback(OnCompleteActionCallback onCompleteActionCallback) {
        this.onCompleteActionCallback = onCompleteActionCallback;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Tag values for mInttertBtn. retryBtn gets no tag here, so getTag returns null, unboxing it
     * throws, the catch sets tag to 0, and the replay button takes the "renew" branch.
     */
    private int RETRY = 1;
    private int CONTINUE = 2;

    @Override
    public void onClick(View view) {
        if(mediaController==null) {
            return;
        }

        switch (view.getId()) {
            case R.id.player_status_interript_btn:
            case R.id.player_complete_replay:
            	int tag;
            	try {
                    tag = (Integer) view.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                    tag = 0;
                }
            	// CONTINUE comes from the mobile-network prompt and hides the whole overlay before
            	// replaying. RETRY and untagged clicks replay with the overlay left up, each
            	// logging its own statistics event.
            	if(tag==CONTINUE){
            		hide();
            		mediaController.replay();
                }else if(tag == RETRY){
                    mediaController.replay();
                    StatisticsUtil.onEvent(view.getContext(), "reader_end_video_retry");
            	} else {
                    mediaController.replay();
                    StatisticsUtil.onEvent(view.getContext(), "reader_end_video_renew");
                }
                break;
            case R.id.player_reader_immdi:
                if(onCompleteActionCallback != null) {
                    onCompleteActionCallback.readBook();
                }
                break;
            case R.id.player_join_shelf:
                if(onCompleteActionCallback != null) {
                    // The clicked view is joinShelfView itself, the same TextView that
                    // getJoinShelfView returns.
                    onCompleteActionCallback.joinShelf((TextView) view);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Checks only the completion panel's own visibility, not the overlay's.
     */
    private boolean isShowComplete() {
        return completeView.getVisibility() == VISIBLE;
    }

    /**
     * A null bitmap leaves the holder's current image, either an earlier frame or the placeholder
     * from onLastFrameRecycler.
     */
    public void showComplete(Bitmap bitmap) {
        Logger.log("yzx","loadingView gone");
        setVisibility(VISIBLE);
        completeView.setVisibility(VISIBLE);
        mInttertView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        if(null!=bitmap){
            lastFrameHolder.setImageBitmap(bitmap);
        }
        // Autoplay is considered only in full mode, and startAutoPlay adds its own conditions.
        if (getVideoPlayerHelper().isFullMode()) {
            isCloseNextVideo = false;
            startAutoPlay();
        }
    }

    private void startTimeCount() {
        if (isEnableAutoplay) {
            kpsHandler.startCount();
        }
    }

    /**
     * Shows whatever tip, label and tag were set last, so callers normally go through one of the
     * specific show methods below.
     */
    public void showIntteript() {
            setVisibility(VISIBLE);
            mInttertView.setVisibility(VISIBLE);
            completeView.setVisibility(GONE);
            loadingView.setVisibility(GONE);
        Logger.log("yzx","loadingView gone");
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        Logger.log("yzx","loadingView visible");
        completeView.setVisibility(GONE);
        mInttertView.setVisibility(GONE);
    }
    
    /**
     * Each of these methods sets the tip, the button label and the tag, then shows the panel. All
     * except showMobile use RETRY.
     */
    public void showError(){
    	mInttertTips.setText(getResources().getString(R.string.player_error_tips));
    	mInttertBtn.setText(getResources().getString(R.string.player_retry));
    	mInttertBtn.setTag(RETRY);
        showIntteript();
    }

    public void showNoNet(){
        mInttertTips.setText(getResources().getString(R.string.player_error_msg_no_net));
        mInttertBtn.setText(getResources().getString(R.string.player_retry));
        mInttertBtn.setTag(RETRY);
        showIntteript();
    }

    public void showTimeOut(){
        mInttertTips.setText(getResources().getString(R.string.player_error_time_out));
        mInttertBtn.setText(getResources().getString(R.string.player_retry));
        mInttertBtn.setTag(RETRY);
        showIntteript();
    }
    
    /**
     * Tags the button CONTINUE, so tapping it hides the overlay and replays.
     */
    public void showMobile(){
    	mInttertTips.setText(getResources().getString(R.string.player_mobile_net_tips));
    	mInttertBtn.setText(getResources().getString(R.string.player_continue));
    	mInttertBtn.setTag(CONTINUE);
        showIntteript();
    }

    /**
     * Both checks are needed because hide leaves the children's visibility alone, so the panel can
     * be VISIBLE while the overlay is GONE.
     */
    public boolean isIntteriptShow() {
        return mInttertView.getVisibility() == VISIBLE && getVisibility() == VISIBLE;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * The panels keep their state, and the next show method sets which one is visible.
     */
    public void hide() {
        setVisibility(GONE);
        Logger.log("yzx","loadingView hide");
    }

    /**
     * Has an effect only in full mode, through pauseAutoPlay.
     */
    public void onPause() {
        pauseAutoPlay();
    }

    private AutoPlayHandler kpsHandler ;

    /**
     * remainingCount starts at maxCount (5). pause resets it to 5 and drops pending messages, and
     * startCount does the same, then posts one UPDATE_COUNT_MSG. handleMessage takes one off per
     * message, so right after startCount has run the count reads 4.
     */
    private static class AutoPlayHandler extends Handler {
        private WeakReference<KmPlayerStatusView> viewRef;
        KmPlayerStatusView hostView;
        private final int maxCount = 5;
        private final static int UPDATE_COUNT_MSG = 4;
        private int remainingCount = 0;

        public AutoPlayHandler(KmPlayerStatusView view) {
            super();
            viewRef = new WeakReference<>(view);
            hostView = viewRef.get();
            remainingCount = maxCount;
        }

        public void reset() {
            pause();
        }

        public void startCount() {
            reset();
            sendEmptyMessage(UPDATE_COUNT_MSG);
        }

        public void pause() {
            remainingCount = maxCount;
            removeCallbacksAndMessages(null);
        }

        public int getRemainingCount() {
            return remainingCount;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (hostView != null) {
                switch (msg.what) {
                    case UPDATE_COUNT_MSG:
                        remainingCount--;
                        break;
                }
            }
        }
    }

    /**
     * Outside full mode the handler is left alone, so a posted count message can still be
     * delivered.
     */
    public void pauseAutoPlay() {
        if (getVideoPlayerHelper().isFullMode()) {
            kpsHandler.pause();
        }
    }

    /**
     * Runs only when the isWifiAutoPlay setting is on, the network is available, the completion
     * panel is visible and the player is in full mode. startTimeCount then also checks
     * isEnableAutoplay.
     */
    private void startAutoPlay() {
        if (PlaybackSettings.isWifiAutoPlay()&& NetworkMonitor2.isNetworkAvailable()) {
            if (isShowComplete()&& getVideoPlayerHelper().isFullMode()) {
                startTimeCount();
            }
        }

    }

    /**
     * Swaps in the placeholder drawable so the holder drops its reference to the last-frame
     * bitmap.
     */
    public void onLastFrameRecycler(){
        if(null != lastFrameHolder){
            Logger.log((Object) "KmTextureView onLastFrameRecycler");
            lastFrameHolder.setImageResource(R.drawable.video_image_placeholder);
        }
    }

    /**
     * Clears pending messages before dropping the handler. onPause, pauseAutoPlay and showComplete
     * use the helper, so none of them should be called after this.
     */
    public void onDestroy() {
        mediaController = null;
        onCompleteActionCallback = null;
        kpsHandler.removeCallbacksAndMessages(null);
        kpsHandler = null;
        videoPlayerHelper = null;
    }

    /**
     * isShown also checks the ancestors, so this returns false while the overlay is hidden, even
     * if loadingView itself is VISIBLE.
     */
    public boolean isLoadingShow() {
        return loadingView.isShown();
    }

    /**
     * Receives the completion panel's read and join-shelf taps. It is only called after attatch,
     * since onClick returns early without a controller.
     */
    public interface OnCompleteActionCallback{
        void readBook();
        void joinShelf(TextView joinShelfView);
    }

}
