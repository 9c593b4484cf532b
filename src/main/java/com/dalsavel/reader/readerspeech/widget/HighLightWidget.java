/*
 * A transparent overlay view that draws the current read-aloud highlight and turns touches into
 * voice controls. A tap toggles voice, and a drag past the touch slop switches into scrolling and
 * passes vertical steps to the speech view. A tap that starts and ends inside the highlight
 * rectangle toggles voice and logs an event. Scrolling, or any mode other than 1, is pushed to the
 * speech view as its running flag. setVoiceView must be called before touches or mode changes
 * arrive.
 */
package com.dalsavel.reader.readerspeech.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.readerspeech.SpeechView;
import com.dalsavel.reader.readerspeech.model.SpeechState;
import com.dalsavel.reader.readerspeech.view.AbsSpeechView;
import com.dalsavel.reader.util.CommonMethod;

import org.geometerplus.fbreader.util.AutoVoiceTextSnippet;
import org.geometerplus.fbreader.util.AutoVoiceTextSnippet.VoiceHighLightData;

public class HighLightWidget extends View implements SpeechView {
    private static final String TAG = "HighLightWidget";
    private AbsSpeechView mAbsSpeechView;
    private int mTouchSlop;
    private boolean mIsScrolling;
    private float mDownY;
    /**
     * Starts at 1, and reset returns it to 1; any other value counts as scrolling in
     * isInVoiceScrolling.
     */
    private int mode = 1;
    /**
     * Set when ACTION_DOWN lands inside the highlight rectangle and cleared on ACTION_UP; while it
     * is set, moves do not scroll.
     */
    private boolean mIsMenuRect = false;

    private VoiceHighLightData mVoiceHighLightData;
    private Paint mLinePaint = new Paint();

    public HighLightWidget(Context context) {
        super(context);
        init();
    }

    public HighLightWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HighLightWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The platform's scaled touch slop is how far a finger must move before a drag counts as
        // scrolling.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mLinePaint.setStrokeWidth(8);      //设置画笔粗细
        mLinePaint.setColor(Color.GRAY);        //设置画笔颜色
        mLinePaint.setAlpha(128);
        mLinePaint.setAntiAlias(true);
        //透明 默认色
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are handled only while voice is building and the play state is neither Default
        // nor Prediction. The method returns true in every case, so this view consumes all touches
        // even when it ignores them.
        if (mAbsSpeechView.isBuildingVoice() && mAbsSpeechView.getPlayState() != SpeechState.Default && mAbsSpeechView.getPlayState() != SpeechState.Prediction) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = event.getY();
                    RectF rectF = mAbsSpeechView.getHighlightRect();
                    if (rectF != null && rectF.contains(event.getX(), event.getY())) {
                        mIsMenuRect = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mIsMenuRect) {
                        // The tap counts only if it also ends inside the current highlight
                        // rectangle; a press that drifts out does nothing.
                        if (mAbsSpeechView.getHighlightRect().contains(event.getX(), event.getY())) {
                            mAbsSpeechView.toggleVoice();
                            CommonMethod.sendPv(MainApplication.getContext(),"reader_listen_setting");
                        }
                        mIsMenuRect = false;
                    } else {
                        // Lifting the finger after a drag ends scrolling instead of toggling
                        // voice.
                        if (mIsScrolling) {
                            setScrolling(false);
                        } else {
                            mAbsSpeechView.toggleVoice();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!mIsMenuRect) {
                        // Once the vertical distance from the press point exceeds the slop,
                        // scrolling starts and stays on until ACTION_UP.
                        if (Math.abs(
                                calculateDistanceY(event)) > mTouchSlop
                                && !mIsScrolling) {
                            setScrolling(true);
                        }
                        if (mIsScrolling) {
                            // mDownY moves to the current point after each move, so onSwipeMode
                            // gets the step since the last move, not the total. Example: a press
                            // at 100 followed by moves to 130 and 145 passes 30 and then 15.
                            int distanceY = (int) (event.getY() - mDownY);
                            mDownY = event.getY();
                            mAbsSpeechView.onSwipeMode(distanceY);
                        }
                    }
                    break;
            }
        }
        return true;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until inValidate has stored highlight data; reset clears it when
        // highlighting is disabled.
        if (mVoiceHighLightData != null) {
            AutoVoiceTextSnippet.drawVoiceHighLight(canvas, mVoiceHighLightData);
        }
    }

    @Override
    public void setVoiceView(AbsSpeechView speechView) {
        mAbsSpeechView = speechView;
    }

    @Override
    public void enableHighLight(boolean isEnable) {
        if (isEnable) {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
        } else {
            // Disabling also drops the stored highlight and the touch state, so re-enabling starts
            // from mode 1 with nothing drawn.
            reset();
            if (getVisibility() != View.GONE) {
                setVisibility(View.GONE);
            }
        }
    }

    private void reset() {
        mVoiceHighLightData = null;
        mode = 1;
        mIsScrolling = false;
        mIsMenuRect = false;
    }

    @Override
    public void inValidate(VoiceHighLightData data) {
        // A null argument is ignored, so the last highlight stays on screen.
        if (data != null) {
            mVoiceHighLightData = data;
            invalidate();
        }
    }

    private void setScrolling(boolean scrolling) {
        mIsScrolling = scrolling;
        updateSpeechViewScrollingState();
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
        updateSpeechViewScrollingState();
    }

    /**
     * Unlike setMode, this also redraws from the speech view's current highlight.
     */
    @Override
    public void updateMode(int mode) {
        this.mode = mode;
        updateVoiceHighLight();
        updateSpeechViewScrollingState();
    }

    private int calculateDistanceY(MotionEvent event) {
        return (int) (event.getY() - mDownY);
    }

    public boolean isInVoiceScrolling() {

        return mode != 1 || mIsScrolling;
    }

    private void updateSpeechViewScrollingState() {
        boolean isScrolling = isInVoiceScrolling();
        // The speech view is written only when its flag differs from the computed one.
        if (mAbsSpeechView.isVoiceRunning() != isScrolling) {
            mAbsSpeechView.setVoiceRunning(isScrolling);
        }
    }

    private void updateVoiceHighLight() {
        VoiceHighLightData data = mAbsSpeechView.getCurrentHighlight();
        // Redraws only when both the widget and the data are in mode 1; otherwise the previous
        // drawing stays.
        if (data != null && mode == 1 && data.mode == 1) {
            inValidate(data);
        }
    }
}
