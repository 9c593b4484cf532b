/*
 * A bottom panel for the reader's read-aloud mode lets the user pick a voice, set the speech speed
 * on a seek bar, choose a sleep timer, open the catalog, add the book to the shelf or quit speech.
 * The panel's current state is kept on the shared ReaderSpeechController singleton: voice type,
 * speed, timer choice and badge flags. Each time the panel is created, initData reads that state
 * back, paints the buttons and registers a countdown listener. User actions then write the new
 * choices back to the controller. mTimerType and mTimerView track which timer button is active, so
 * that its label can show the countdown and be restored when the choice changes or the timer ends.
 * show_ and hide_ run the slide animations, and a delayed check stops a quick re-show from being
 * hidden.
 */
package org.geometerplus.android.fbreader;

import android.content.Context;
import android.content.res.Resources;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.km.speechsynthesizer.engine.local.LocalEngine;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.readerspeech.widget.SignSeekBar;
import com.dalsavel.reader.readerspeech.view.ReaderSpeechController;
import com.dalsavel.reader.readerspeech.view.SpeechListeners;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class SpeechPopup extends ButtonsPopupPanel {
    private static final String TAG = "SpeechPopup";
    public static final String ID = "speech_popup";

    /**
     * The seek bar spans positions 4 to 11, and initData splits that range into 7 sections, giving
     * 8 stops. Positions 10 and 11 are converted to other engine speeds by seekBarToVoiceSpeed.
     */
    private static final int MIN_SPEED = 4;
    private static final int MAX_SPEED = 11;

    /**
     * Set from AppNightModeObservable in initBackground. Only its value on that call matters,
     * because it chooses the day or night palette and isNight.
     */
    private int mBackgroundIndex;
    private int mTitleColor;
    private int mBarColor;
    private int mDescColor;
    private int mSelectColor;
    /**
     * Chooses the night or day button drawables in updateVoiceTypeView and updateVoiceTimerView.
     * It is only valid after initBackground has run.
     */
    private boolean isNight = false;
    /**
     * Set by onStartTrackingTouch when a drag begins and cleared when the drag's final progress is
     * applied. This way each drag sends a speed change at most once, and a change that did not
     * start with a touch is ignored.
     */
    private boolean isStop = false;

    /**
     * One of "none", "15", "30", "60" or "90", mirroring the controller's voice timer time. The
     * string keys the switch statements and the button highlighting, so any new value must be
     * added to every one of them.
     */
    private String mTimerType ="none";
    /**
     * The timer button whose text the countdown overwrites. It keeps its value across re-creation
     * of the panel, so updateLastTimerView can restore the label of the button used last time.
     */
    private TextView mTimerView;

    @BindView(R.id.voice_speed)
    SignSeekBar mSpeedBar;

    /**
     * Badges for F12, F17 and the cantonese button stay visible until the matching voice has been
     * chosen once, which updateBadge and onViewClick track through flags on the controller.
     */
    @BindView(R.id.badge_f12)
    View mBadgeF12;

    @BindView(R.id.badge_f17)
    View mBadgeF17;

    @BindView(R.id.badge_cantonese)
    View mBadgeCantonese;


    @BindView(R.id.bt_f7)
    TextView mBtF7;
    @BindView(R.id.bt_f8)
    TextView mBtF8;
    @BindView(R.id.bt_xx)
    TextView mBtXx;
    @BindView(R.id.bt_wyg)
    TextView mBtWyg;
    @BindView(R.id.bt_cantonese)
    TextView mBtCantonese;
    @BindView(R.id.bt_f12)
    TextView mBtF12;
    @BindView(R.id.bt_f17)
    TextView mBtF17;
    @BindView(R.id.bt_cp)
    TextView mBtCp;
    @BindView(R.id.bt_male)
    TextView mBtMale;
    @BindView(R.id.bt_xiaotai)
    TextView mBtXiaotai;

    @BindView(R.id.bt_none)
    TextView mBtNone;
    @BindView(R.id.bt_15)
    TextView mBt15;
    @BindView(R.id.bt_30)
    TextView mBt30;
    @BindView(R.id.bt_60)
    TextView mBt60;
    @BindView(R.id.bt_90)
    TextView mBt90;

    @BindView(R.id.menu_bottom)
    ConstraintLayout mBottom;
    @BindView(R.id.add_to_bookshelf)
    TextView mAddBookToBookshelf;

    /**
     * True between show_ and hide_. The delayed hide runnable and the timer listener read it to
     * tell whether the panel is on screen right now.
     */
    private boolean isShowing = false;

    SpeechPopup(FBReaderApp fbReader) {
        super(fbReader);
        mFbReaderApp = fbReader;
        setOnStopRemove(false);
    }

    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root) {
        createControlPanel(activity, root, new Object[0]);
    }

    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root, Object... args) {
        // The window is reused only for the same activity, and only the state is refreshed then. A
        // new or changed activity gets a fresh window, inflated layout and ButterKnife binding.
        // mActivity must be assigned before initData, because initBackground reads resources from
        // it.
        if (myWindow != null && activity == myWindow.getActivity()) {
            initData(activity);
        } else {
            mActivity = activity;
            myWindow = new CustomPopupWindow(activity, root,CustomPopupWindow.Location.DialogPopup);
            View contentView = mActivity.getLayoutInflater().inflate(R.layout.reader_voice_panel, myWindow, false);
            myWindow.addView(contentView);
            ButterKnife.bind(this, contentView);
            initData(activity);
        }
    }

    @Override
    public String getId() {
        return ID;
    }

    /**
     * The order matters: initBackground must come first, because the seek bar colours, the
     * drawables and the text colours below all use the fields it sets.
     */
    private void initData(FBReader activity) {
        initBackground();
        final ReaderSpeechController speechViewProxy = ReaderSpeechController.getInstance();
        // Converts the engine speed to a bar position. For example, a stored speed of 13 becomes
        // position 11 and 11 becomes 10, while 4 to 9 stay as they are.
        int speed = voiceSpeedToSeekBak(speechViewProxy.getVoiceSpeed());
        String voiceType = speechViewProxy.getVoiceType();
        mTimerType = speechViewProxy.getVoiceTimerTime();
        // With min 4, max 11 and 7 sections, the marks fall on every integer from 4 to 11.
        mSpeedBar.getConfigBuilder().setMin(MIN_SPEED).setMax(MAX_SPEED).setProgress(speed).setSectionCount(7).setTrackColor(mBarColor).setProgressColor(mBarColor).setThumbColor(mSelectColor).setMarkColor(mSelectColor).setTextColor(mTitleColor).showSectionText().apply();

        mSpeedBar.setOnProgressChangedListener(new SignSeekBar.ProgressListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {

            }
            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
                // The speed is applied only for a drag the user made that began in
                // onStartTrackingTouch. For example, releasing at position 11 sends speed "13"
                // under LocalEngine.KEY_SPEED, asks the controller to speak on from the next page,
                // and stores 13 as the voice speed.
                if (fromUser && isStop) {
                    int speed = seekBarToVoiceSpeed(progress);
                    Map<String,String> param = new HashMap<>(2);
                    param.put(LocalEngine.KEY_SPEED, "" +speed);
                    speechViewProxy.setParams(param);
                    speechViewProxy.speakNextPageAuto();
                    speechViewProxy.setVoiceSpeed(speed);
                    CommonMethod.sendPv(MainApplication.getContext(),"reader_listen_speed");
                    isStop = false;
                }
            }

            @Override
            public void onStartTrackingTouch(SignSeekBar signSeekBar) {
                // This guard makes resume run once per drag even if the bar reports several touch
                // starts before the final progress clears isStop.
                if (!isStop){
                    speechViewProxy.resume();
                    isStop = true;
                }
            }
        });
        updateBadge(voiceType);
        updateVoiceTypeView(voiceType);
        // Suppose the controller remembers a timer choice but no sleep timer is running anymore.
        // That can happen when it expired while the panel was closed. The old button label is then
        // restored and the choice reset to "none" on both sides. When no timer is chosen, all four
        // countdown labels are reset to their plain minute texts.
        if (!(speechViewProxy.isSleepTimerRunning()) && !("none".equals(mTimerType))){
            updateLastTimerView(mTimerType);
            mTimerType = "none";
            speechViewProxy.setVoiceTimerTime(mTimerType);
        }else if ("none".equals(mTimerType)){
            restTimerViewText();
        }
        // Points mTimerView at the button for the surviving choice so that later countdown ticks
        // write into it. This must run after the reset above, so that an expired timer maps to
        // mBtNone.
        initLastTimerView(mTimerType);
        updateVoiceTimerView(mTimerType);
        // The listener is registered again on every initData, so countdown updates reach the views
        // bound in this session.
        speechViewProxy.setTimeListener(mTimeListener);
    }

    /**
     * Tapping outside the panel closes it and pauses speech. Returning false leaves the touch
     * unconsumed, so other handlers still receive it.
     */
    @OnTouch(R.id.voice_empty)
    public boolean onClickEmptyArea(View view, MotionEvent event){
        if (Application != null) {
            Application.hideActivePopup();
            ReaderSpeechController.getInstance().pause();
        }
        return false;
    }

    /**
     * Hides the popup before adding the book. The toast text and the analytics event are fixed
     * strings.
     */
    @OnClick(R.id.add_to_bookshelf)
    public void addToShelf(View view){
        if (Application != null) {
            Application.hideActivePopup();
        }
        mActivity.addBookToShelf();
        ToastUtil.show("已经加入书架");
        CommonMethod.sendPv(view.getContext(),"reader_voice_addtoshelf");
    }

    /**
     * One handler serves timer buttons, voice buttons, the catalog link and the quit button. The
     * three sections below are separate ifs and a switch, but each id matches only one of them.
     */
    @OnClick({R.id.bt_none, R.id.bt_15,R.id.bt_30,R.id.bt_60,
            R.id.bt_90,R.id.bt_male, R.id.bt_cantonese, R.id.bt_f12,
            R.id.bt_xx,R.id.bt_f7,R.id.bt_f8, R.id.bt_f17,
            R.id.bt_cp,R.id.bt_xiaotai,R.id.bt_wyg,R.id.look_catalog, R.id.quit_voice})
    public void onViewClick(View view) {
        // Taps that come too soon after the previous one are dropped before any state changes.
        if (CommonMethod.isRapidClick()){
            return;
        }
        int id = view.getId();
        ReaderSpeechController speechViewProxy = ReaderSpeechController.getInstance();
        // The controller's stored timer is compared with the tapped one. Tapping the already
        // active choice returns at once, without restarting the timer or sending an event.
        if (id == R.id.bt_none || id == R.id.bt_15 || id == R.id.bt_30 || id == R.id.bt_60 || id == R.id.bt_90){
            String timer = speechViewProxy.getVoiceTimerTime();
            switch (id) {
                case R.id.bt_none:
                    if (timer.equals("none")){
                        return;
                    }
                    // Before mTimerView moves to the new button, the old button's countdown text
                    // is replaced with its plain minute label. For example, switching from a
                    // running 30 timer to 60 turns the old button back into its "30" label.
                    updateLastTimerView(mTimerType);
                    mTimerView = mBtNone;
                    mTimerType = "none";
                    speechViewProxy.cancelSleepTimer();
                    CommonMethod.sendPv(MainApplication.getContext(),"reader_listen_time_none");
                    break;
                case R.id.bt_15:
                    if (timer.equals("15")){
                        return;
                    }
                    updateLastTimerView(mTimerType);
                    mTimerView = mBt15;
                    // The timer is started with the minutes as an int, while mTimerType keeps the
                    // same number as a string for the view logic.
                    speechViewProxy.startSleepTimer(15);
                    mTimerType = "15";
                    CommonMethod.sendPv(MainApplication.getContext(),"reader_listen_time_15");
                    break;
                case R.id.bt_30:
                    if (timer.equals("30")){
                        return;
                    }
                    updateLastTimerView(mTimerType);
                    mTimerView = mBt30;
                    speechViewProxy.startSleepTimer(30);
                    mTimerType = "30";
                    CommonMethod.sendPv(MainApplication.getContext(),"reader_listen_time_30");
                    break;
                case R.id.bt_60:
                    if (timer.equals("60")){
                        return;
                    }
                    updateLastTimerView(mTimerType);
                    mTimerView = mBt60;
                    speechViewProxy.startSleepTimer(60);
                    mTimerType = "60";
                    CommonMethod.sendPv(MainApplication.getContext(),"reader_listen_time_60");
                    break;
                case R.id.bt_90:
                    if (timer.equals("90")){
                        return;
                    }
                    updateLastTimerView(mTimerType);
                    mTimerView = mBt90;
                    speechViewProxy.startSleepTimer(90);
                    mTimerType = "90";
                    CommonMethod.sendPv(MainApplication.getContext(),"reader_listen_time_90");
                    break;
            }
            // Reached only when the timer changed. The controller and the highlight are updated
            // together, so the next initData sees the same choice.
            speechViewProxy.setVoiceTimerTime(mTimerType);
            updateVoiceTimerView(mTimerType);
        }

        // The current voice is read from the controller, not from the view. A voice whose value
        // equals the current one leaves voiceType null, so nothing is reinitialised or repainted.
        if (id == R.id.bt_male || id == R.id.bt_cantonese || id == R.id.bt_f12
                || id == R.id.bt_xx || id == R.id.bt_f7 || id == R.id.bt_f17 || id == R.id.bt_cp || id == R.id.bt_f8 || id == R.id.bt_xiaotai || id == R.id.bt_wyg) {
            String voiceType = null;
            String currentType = null;
            try {
                currentType = speechViewProxy.getVoiceType();
                Context context = speechViewProxy.getContext();
                // Since && binds tighter than ||, this is true exactly when the switch goes into
                // or out of CANTONSE. That switch goes through setVoiceType and restartSpeech and
                // returns early, without resume or initSpeech.
                if ("CANTONSE".equals(currentType) && id != R.id.bt_cantonese || !"CANTONSE".equals(currentType) && id == R.id.bt_cantonese){
                    voiceType = getTypeById(id);
                    updateVoiceTypeView(voiceType);
                    updateBadge(voiceType);
                    speechViewProxy.setVoiceType(voiceType);
                    speechViewProxy.restartSpeech();
                    return;
                }
                // For an ordinary change of voice, the controller resumes and reinitialises with
                // the new type and callback. Once the engine reports back, callback makes it
                // continue with the next page.
                switch (id) {
                    case R.id.bt_male:
                        if (!currentType.equals("M")) {
                            speechViewProxy.resume();
                            speechViewProxy.initSpeech(context, "M", callback);
                            voiceType = "M";
                        }
                        break;
                    case R.id.bt_cantonese:
                        if (!currentType.equals("CANTONSE")) {
                            mBadgeCantonese.setVisibility(View.GONE);
                            // Choosing a badged voice hides its badge and sets the controller flag
                            // once, so updateBadge keeps it hidden in later sessions.
                            if (!speechViewProxy.isBadgeCantoneseClicked()) {
                                speechViewProxy.setBadgeCantoneseClicked(true);
                            }
                            speechViewProxy.resume();
                            speechViewProxy.initSpeech(context, "CANTONSE", callback);
                            voiceType = "CANTONSE";
                        }
                        break;
                    case R.id.bt_f12:
                        if (!currentType.equals("F12")) {
                            mBadgeF12.setVisibility(View.GONE);
                            if (!speechViewProxy.isBadgeF12Clicked()) {
                                speechViewProxy.setBadgeF12Clicked(true);
                            }
                            speechViewProxy.resume();
                            speechViewProxy.initSpeech(context, "F12", callback);
                            voiceType = "F12";
                        }
                        break;
                    case R.id.bt_xx:
                        if (!currentType.equals("X")) {
                            speechViewProxy.resume();
                            speechViewProxy.initSpeech(context, "X", callback);
                            voiceType = "X";
                        }
                        break;
                    case R.id.bt_f7:
                        if (!currentType.equals("F")) {
                            speechViewProxy.resume();
                            speechViewProxy.initSpeech(context, "F", callback);
                            voiceType = "F";
                        }
                        break;
                    case R.id.bt_f17:
                        if (!currentType.equals("F17")) {
                            mBadgeF17.setVisibility(View.GONE);
                            if (!speechViewProxy.isBadgeF17Clicked()) {
                                speechViewProxy.setBadgeF17Clicked(true);
                            }
                            speechViewProxy.resume();
                            speechViewProxy.initSpeech(context, "F17", callback);
                            voiceType = "F17";
                        }
                        break;
                    case R.id.bt_cp:
                        if (!currentType.equals("CP")) {
                            speechViewProxy.resume();
                            speechViewProxy.initSpeech(context, "CP", callback);
                            voiceType = "CP";
                        }
                        break;
                    case R.id.bt_f8:
                        if (!currentType.equals("F8")) {
                            speechViewProxy.resume();
                            speechViewProxy.initSpeech(context, "F8", callback);
                            voiceType = "F8";
                        }
                        break;
                    case R.id.bt_xiaotai:
                        if (!currentType.equals("XIAOTAI")) {
                            speechViewProxy.resume();
                            speechViewProxy.initSpeech(context, "XIAOTAI", callback);
                            voiceType = "XIAOTAI";
                        }
                        break;
                    case R.id.bt_wyg:
                        if (!currentType.equals("WYG")) {
                            speechViewProxy.resume();
                            speechViewProxy.initSpeech(context, "WYG", callback);
                            voiceType = "WYG";
                        }
                        break;
                    default:
                        voiceType = currentType;
                }
                // The selection and the stored type are only updated after initSpeech has been
                // called for a new voice.
                if (null != voiceType) {
                    updateVoiceTypeView(voiceType);
                    speechViewProxy.setVoiceType(voiceType);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

            // Handles the non-setting buttons. Timer and voice ids match no case here.
            switch (id){
                case R.id.look_catalog:
                    // A book type of "1" gets a warning toast and leaves the panel and the speech
                    // untouched. Other books release speech, open the catalog and close the panel.
                    if ("1".equals(speechViewProxy.getBookType())){
                        ToastUtil.showWarning("本地图书无法查看目录！");
                        break;
                    }
                    speechViewProxy.release();
                    speechViewProxy.openCatalog();
                    if (Application != null) {
                        Application.hideActivePopup();
                    }
                    break;

                case R.id.quit_voice:
                    // Quitting resets the controller and also clears its remembered timer. The
                    // next initData then starts with "none" and not a stale choice.
                    speechViewProxy.resetAll();
                    speechViewProxy.setVoiceTimerTime("none");
                    if (Application != null) {
                        Application.hideActivePopup();
                    }
                    ToastUtil.show(mActivity.getString(R.string.voice_quit_done));
                    CommonMethod.sendPv(MainApplication.getContext(),"reader_listen_end");
                    break;
            }
    }

    /**
     * Badges only appear while the controller reports a voice version update; otherwise all three
     * are hidden. When one appears, the current voice's badge is marked clicked and hidden, and
     * the other two show until their flags are set. For example, with F12 current and no flags
     * set, F17 and the cantonese badge are visible.
     */
    private void updateBadge(String currentType){
        ReaderSpeechController speechViewProxy = ReaderSpeechController.getInstance();
        if (speechViewProxy.isVoiceVersionUpdate()){
            switch (currentType) {
                case "CANTONSE":
                    if (!speechViewProxy.isBadgeCantoneseClicked()){
                        speechViewProxy.setBadgeCantoneseClicked(true);
                    }
                    mBadgeF12.setVisibility(speechViewProxy.isBadgeF12Clicked()?View.GONE:View.VISIBLE);
                    mBadgeF17.setVisibility(speechViewProxy.isBadgeF17Clicked()?View.GONE:View.VISIBLE);
                    mBadgeCantonese.setVisibility(View.GONE);
                    break;
                case "F12":
                    if (!speechViewProxy.isBadgeF12Clicked()){
                        speechViewProxy.setBadgeF12Clicked(true);
                    }
                    mBadgeF12.setVisibility(View.GONE);
                    mBadgeF17.setVisibility(speechViewProxy.isBadgeF17Clicked()?View.GONE:View.VISIBLE);
                    mBadgeCantonese.setVisibility(speechViewProxy.isBadgeCantoneseClicked()?View.GONE:View.VISIBLE);
                    break;
                case "F17":
                    if (!speechViewProxy.isBadgeF17Clicked()){
                        speechViewProxy.setBadgeF17Clicked(true);
                    }
                    mBadgeF12.setVisibility(speechViewProxy.isBadgeF12Clicked()?View.GONE:View.VISIBLE);
                    mBadgeF17.setVisibility(View.GONE);
                    mBadgeCantonese.setVisibility(speechViewProxy.isBadgeCantoneseClicked()?View.GONE:View.VISIBLE);
                    break;
                default:
                    mBadgeF12.setVisibility(speechViewProxy.isBadgeF12Clicked()?View.GONE:View.VISIBLE);
                    mBadgeF17.setVisibility(speechViewProxy.isBadgeF17Clicked()?View.GONE:View.VISIBLE);
                    mBadgeCantonese.setVisibility(speechViewProxy.isBadgeCantoneseClicked()?View.GONE:View.VISIBLE);
                    break;
            }
        }else {
            mBadgeF12.setVisibility(View.GONE);
            mBadgeF17.setVisibility(View.GONE);
            mBadgeCantonese.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a voice button id to the string the controller stores. Any id not listed falls back to
     * "F12".
     */
    private String getTypeById(int id) {
        String type = "F12";
        switch (id) {
            case R.id.bt_male:
                type = "M";
                break;
            case R.id.bt_f7:
                type = "F";
                break;
            case R.id.bt_cantonese:
                type = "CANTONSE";
                break;
            case R.id.bt_xx:
                type = "X";
                break;
            case R.id.bt_f12:
                type = "F12";
                break;
            case R.id.bt_f17:
                type = "F17";
                break;
            case R.id.bt_cp:
                type = "CP";
                break;
            case R.id.bt_f8:
                type = "F8";
                break;
            case R.id.bt_xiaotai:
                type = "XIAOTAI";
                break;
            case R.id.bt_wyg:
                type = "WYG";
                break;
            default:
                type = "F12";
                break;
        }
        return type;
    }

    /**
     * Paints the button that matches voiceType with the orange drawable and the select colour, and
     * all others as unselected. A null or unknown type leaves every button unselected. isNight and
     * the colour fields must already be set by initBackground.
     */
    public void updateVoiceTypeView(String voiceType) {
        if (isNight) {
           mBtF7.setBackgroundResource("F".equals(voiceType) ? R.drawable.reader_voice_orange_bg_night : R.drawable.reader_voice_unselect_bg_night);
           mBtMale.setBackgroundResource("M".equals(voiceType) ? R.drawable.reader_voice_orange_bg_night : R.drawable.reader_voice_unselect_bg_night);
           mBtCantonese.setBackgroundResource("CANTONSE".equals(voiceType) ? R.drawable.reader_voice_orange_bg_night : R.drawable.reader_voice_unselect_bg_night);
           mBtXx.setBackgroundResource("X".equals(voiceType) ? R.drawable.reader_voice_orange_bg_night : R.drawable.reader_voice_unselect_bg_night);
           mBtF12.setBackgroundResource("F12".equals(voiceType) ? R.drawable.reader_voice_orange_bg_night : R.drawable.reader_voice_unselect_bg_night);
           mBtF17.setBackgroundResource("F17".equals(voiceType) ? R.drawable.reader_voice_orange_bg_night : R.drawable.reader_voice_unselect_bg_night);
           mBtCp.setBackgroundResource("CP".equals(voiceType) ? R.drawable.reader_voice_orange_bg_night : R.drawable.reader_voice_unselect_bg_night);
           mBtF8.setBackgroundResource("F8".equals(voiceType) ? R.drawable.reader_voice_orange_bg_night : R.drawable.reader_voice_unselect_bg_night);
           mBtXiaotai.setBackgroundResource("XIAOTAI".equals(voiceType) ? R.drawable.reader_voice_orange_bg_night : R.drawable.reader_voice_unselect_bg_night);
           mBtWyg.setBackgroundResource("WYG".equals(voiceType) ? R.drawable.reader_voice_orange_bg_night : R.drawable.reader_voice_unselect_bg_night);
        }else {
           mBtF7.setBackgroundResource("F".equals(voiceType) ? R.drawable.reader_voice_orange_bg : R.drawable.reader_voice_unselect_bg);
           mBtMale.setBackgroundResource("M".equals(voiceType) ? R.drawable.reader_voice_orange_bg : R.drawable.reader_voice_unselect_bg);
           mBtCantonese.setBackgroundResource("CANTONSE".equals(voiceType) ? R.drawable.reader_voice_orange_bg : R.drawable.reader_voice_unselect_bg);
           mBtXx.setBackgroundResource("X".equals(voiceType) ? R.drawable.reader_voice_orange_bg : R.drawable.reader_voice_unselect_bg);
           mBtF12.setBackgroundResource("F12".equals(voiceType) ? R.drawable.reader_voice_orange_bg : R.drawable.reader_voice_unselect_bg);
           mBtF17.setBackgroundResource("F17".equals(voiceType) ? R.drawable.reader_voice_orange_bg : R.drawable.reader_voice_unselect_bg);
           mBtCp.setBackgroundResource("CP".equals(voiceType) ? R.drawable.reader_voice_orange_bg : R.drawable.reader_voice_unselect_bg);
           mBtF8.setBackgroundResource("F8".equals(voiceType) ? R.drawable.reader_voice_orange_bg : R.drawable.reader_voice_unselect_bg);
           mBtXiaotai.setBackgroundResource("XIAOTAI".equals(voiceType) ? R.drawable.reader_voice_orange_bg : R.drawable.reader_voice_unselect_bg);
           mBtWyg.setBackgroundResource("WYG".equals(voiceType) ? R.drawable.reader_voice_orange_bg : R.drawable.reader_voice_unselect_bg);
        }
        // The text colours do not depend on isNight, because mSelectColor and mDescColor already
        // hold the day or night value.
        mBtF7.setTextColor("F".equals(voiceType) ? mSelectColor : mDescColor);
        mBtMale.setTextColor("M".equals(voiceType) ? mSelectColor : mDescColor);
        mBtCantonese.setTextColor("CANTONSE".equals(voiceType) ? mSelectColor : mDescColor);
        mBtXx.setTextColor("X".equals(voiceType) ? mSelectColor : mDescColor);
        mBtF12.setTextColor("F12".equals(voiceType) ? mSelectColor : mDescColor);
        mBtF17.setTextColor("F17".equals(voiceType) ? mSelectColor : mDescColor);
        mBtCp.setTextColor("CP".equals(voiceType) ? mSelectColor : mDescColor);
        mBtF8.setTextColor("F8".equals(voiceType) ? mSelectColor : mDescColor);
        mBtXiaotai.setTextColor("XIAOTAI".equals(voiceType) ? mSelectColor : mDescColor);
        mBtWyg.setTextColor("WYG".equals(voiceType) ? mSelectColor : mDescColor);
    }

    /**
     * Highlights the timer button whose key equals time, the same way updateVoiceTypeView does for
     * voices. Only the background and colour change; the label text is managed by
     * updateLastTimerView and the countdown.
     */
    public void updateVoiceTimerView(String time){
        if (isNight){
            mBtNone.setBackgroundResource("none".equals(time) ? R.drawable.reader_voice_orange_bg_night : R.drawable.reader_voice_unselect_bg_night);
            mBt15.setBackgroundResource("15".equals(time) ? R.drawable.reader_voice_orange_bg_night : R.drawable.reader_voice_unselect_bg_night);
            mBt30.setBackgroundResource("30".equals(time) ? R.drawable.reader_voice_orange_bg_night : R.drawable.reader_voice_unselect_bg_night);
            mBt60.setBackgroundResource("60".equals(time) ? R.drawable.reader_voice_orange_bg_night : R.drawable.reader_voice_unselect_bg_night);
            mBt90.setBackgroundResource("90".equals(time) ? R.drawable.reader_voice_orange_bg_night : R.drawable.reader_voice_unselect_bg_night);
        }else {
            mBtNone.setBackgroundResource("none".equals(time) ? R.drawable.reader_voice_orange_bg : R.drawable.reader_voice_unselect_bg);
            mBt15.setBackgroundResource("15".equals(time) ? R.drawable.reader_voice_orange_bg : R.drawable.reader_voice_unselect_bg);
            mBt30.setBackgroundResource("30".equals(time) ? R.drawable.reader_voice_orange_bg : R.drawable.reader_voice_unselect_bg);
            mBt60.setBackgroundResource("60".equals(time) ? R.drawable.reader_voice_orange_bg : R.drawable.reader_voice_unselect_bg);
            mBt90.setBackgroundResource("90".equals(time) ? R.drawable.reader_voice_orange_bg : R.drawable.reader_voice_unselect_bg);
        }
        mBtNone.setTextColor("none".equals(time) ? mSelectColor : mDescColor);
        mBt15.setTextColor("15".equals(time) ? mSelectColor : mDescColor);
        mBt30.setTextColor("30".equals(time) ? mSelectColor : mDescColor);
        mBt60.setTextColor("60".equals(time) ? mSelectColor : mDescColor);
        mBt90.setTextColor("90".equals(time) ? mSelectColor : mDescColor);
    }

    /**
     * Marks the panel showing before the animations, so that a delayed hide still pending from an
     * earlier close will skip hiding the window. The shelf button starts visible and is hidden
     * when the activity reports the book already on the shelf; otherwise it slides in.
     */
    @Override
    protected void show_(){
        super.show_();
        isShowing = true;
        Animation bottomAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in);
        mBottom.startAnimation(bottomAnimation);
        mAddBookToBookshelf.setVisibility(View.VISIBLE);
        if (mActivity !=null && mActivity.checkBookInBookShelf()) {
            mAddBookToBookshelf.setVisibility(View.GONE);
        } else {
            Animation addBookAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.add_book_to_bookshelf_in);
            mAddBookToBookshelf.startAnimation(addBookAnimation);
        }
    }

    /**
     * The out animations run at once, but the window itself is hidden after DEFAULT_THRESHOLD. The
     * isShowing check in the runnable cancels that hide if show_ ran during the delay. Continuous
     * reading is paused whenever the panel closes.
     */
    @Override
    protected void hide_() {
        isShowing = false;
        if (mActivity != null && myWindow != null) {
            Animation bottomAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_out);
            mBottom.startAnimation(bottomAnimation);
            Animation addBookAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.add_book_to_bookshelf_out);
            mAddBookToBookshelf.startAnimation(addBookAnimation);
        }
        MainApplication.getUiThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (myWindow != null && !isShowing){
                    myWindow.hide();
                }
            }
        }, AppConstants.DefaultValues.DEFAULT_THRESHOLD);
        ReaderSpeechController speechViewProxy = ReaderSpeechController.getInstance();
        if (speechViewProxy.isContinuousRead()) {
            speechViewProxy.pause();
        }
    }

    /**
     * Passed to initSpeech on a voice change. When the engine reports its result, reading
     * continues with the next page.
     */
    private SpeechListeners.SpeechResultCallback callback = new SpeechListeners.SpeechResultCallback(){
        @Override
        public void onResult(int record, String speed) {
            ReaderSpeechController speechViewProxy = ReaderSpeechController.getInstance();
            speechViewProxy.speakNextPageAuto();
        }
    };

    /**
     * Receives countdown ticks from the controller. A non-zero value is shown as mm:ss on the
     * active timer button. Zero means the timer ended: the label is restored, the choice becomes
     * "none" in both the view and the controller, and the panel closes if it is visible.
     */
    private SpeechListeners.SpeechTimeListener mTimeListener = new SpeechListeners.SpeechTimeListener(){
        @Override
        public void notifyTime(long time){
            if (mTimerView != null && !("none".equals(mTimerType)) && time != 0 ){
                    mTimerView.setText(getShowTime(time));
            }
            //当定时结束了，要复原定时器选项为不选择，打开弹框的时候也应该为不选择状态
            if (time == 0 && !("none".equals(mTimerType))){
                updateLastTimerView(mTimerType);
                mTimerType = "none";
                updateVoiceTimerView(mTimerType);
                ReaderSpeechController.getInstance().setVoiceTimerTime(mTimerType);
            }
            //当定时结束了，且语音弹框正在显示，则应该把弹框隐藏
            if (time == 0 && isShowing && Application != null){
                Application.hideActivePopup();
            }
        }
    };
    /*************定时器********************/
    private void updateLastTimerView(String currentTimerType){
        // Writes the plain minute label back onto mTimerView for the given choice. "none" and
        // unknown keys leave the text alone, as does a null mTimerView on the first session.
        if (mTimerView != null) {
            switch (currentTimerType) {
                case "none":
                    break;
                case "15":
                    mTimerView.setText("15分钟");
                    break;
                case "30":
                    mTimerView.setText("30分钟");
                    break;
                case "60":
                    mTimerView.setText("60分钟");
                    break;
                case "90":
                    mTimerView.setText("90分钟");
                    break;
            }
        }
    }
    //初始化弹框上次定时记录
    private void initLastTimerView(String type){
        // Unknown keys leave mTimerView unchanged.
        switch (type) {
            case "none":
                mTimerView = mBtNone;
                break;
            case "15":
                mTimerView = mBt15;
                break;
            case "30":
                mTimerView = mBt30;
                break;
            case "60":
                mTimerView = mBt60;
                break;
            case "90":
                mTimerView = mBt90;
                break;
        }
    }
    /**
     * Null checks cover a call that comes before ButterKnife has bound the views.
     */
    private void restTimerViewText(){
        if (mBt15 != null){mBt15.setText("15分钟");}
        if (mBt30 != null){mBt30.setText("30分钟");}
        if (mBt60 != null){mBt60.setText("60分钟");}
        if (mBt90 != null){mBt90.setText("90分钟");}
    }
    //显示倒计时换算
    private String getShowTime(long time){
        // The value is rounded to whole seconds, then split into zero-padded minutes and seconds.
        // For example, 125400 gives 125 seconds, which is "02:05", and 599600 rounds to 600, which
        // is "10:00". Minutes of 100 or more simply print more digits.
        long totalSeconds = Math.round(time/1000d);
        long m = totalSeconds/60;
        long s = totalSeconds%60;
        String showTime = "";
        if (m < 10){ showTime += "0";}
        showTime += m+":";
            if (s < 10){ showTime += "0";}
            showTime += s;
        return showTime;
    }
    /********************************/
    //background change, control text color
    private void initBackground() {
        // Background modes 3, 5 and 6 use the night colours and set isNight. Every other mode,
        // including unknown ones, uses the day colours. mActivity must be non-null here, which
        // createControlPanel guarantees before initData.
        mBackgroundIndex = AppNightModeObservable.getInstance().getBgMode();
        Resources resource = mActivity.getResources();
        switch (mBackgroundIndex) {
            case 0:
            case 1:
            case 2:
            case 4:
                mTitleColor = resource.getColor(R.color.reader_voice_menu_pop_title_text_color);
                mDescColor = resource.getColor(R.color.reader_voice_menu_pop_desc_text_color);
                mSelectColor = resource.getColor(R.color.reader_voice_menu_pop_select_text_color);
                mBarColor = resource.getColor(R.color.reader_voice_menu_pop_bar_color);
                isNight = false;
                break;
            case 3:
            case 5:
            case 6:
                mTitleColor = resource.getColor(R.color.reader_voice_menu_pop_title_text_color_night);
                mDescColor = resource.getColor(R.color.reader_voice_menu_pop_desc_text_color_night);
                mSelectColor = resource.getColor(R.color.reader_voice_menu_pop_select_text_color_night);
                mBarColor = resource.getColor(R.color.reader_voice_menu_pop_bar_color_night);
                isNight = true;
                break;
            default:
                mTitleColor = resource.getColor(R.color.reader_voice_menu_pop_title_text_color);
                mDescColor = resource.getColor(R.color.reader_voice_menu_pop_desc_text_color);
                mSelectColor = resource.getColor(R.color.reader_voice_menu_pop_select_text_color);
                mBarColor = resource.getColor(R.color.reader_voice_menu_pop_bar_color);
                isNight = false;
                break;

        }
    }


    /**
     * Converts a bar position to an engine speed. Positions 4 to 9 pass through, 10 becomes 11 and
     * 11 becomes 13.
     */
    private int seekBarToVoiceSpeed(int seekBarSpeed){
        int speed = seekBarSpeed;
        switch (seekBarSpeed) {
            case 10:
                speed = 11;
                break;
            case 11:
                speed = 13;
                break;
        }
        return speed;
    }
    /**
     * The inverse of seekBarToVoiceSpeed for speeds 11 and 13; other speeds are used as positions
     * directly.
     */
    private int voiceSpeedToSeekBak(int voiceSpeed){
        int speed = voiceSpeed;
        switch (voiceSpeed) {
            case 11:
                speed = 10;
                break;
            case 13:
                speed = 11;
                break;
        }
        return speed;
    }
}
