/*
 * Shows the reader's coin reward rule dialog and handles its buttons. createControlPanel inflates
 * the layout once per activity, binds the views, then calls initData. initData reads the
 * activity's reward-video ad list and an optional CoinPopupEntity from args, then picks the
 * visible buttons and text from login state, continuous-reading state and whether ad data exists.
 * The click handlers send page-view events and hide the popup; the video button also plays a
 * reward video through RewardVideoHelper, using the ad list saved by initData. show_ and hide_
 * release or pause the speech controller while continuous reading is on.
 */
package org.geometerplus.android.fbreader;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.format.StringUtils;
import com.km.repository.cache.MemoryCacheStore;
import com.km.widget.button.KMMainButton;
import com.km.widget.button.KMReserveButton;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.readerspeech.view.ReaderSpeechController;
import com.dalsavel.reader.reader.model.response.CoinPopupResponse;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.RewardVideoHelper;
import com.dalsavel.reader.util.ToastUtil;

import java.util.List;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

/**
 * Reader 积分（金币）阅读奖励弹窗类
 */
public class CoinRewardPopup extends ButtonsPopupPanel {

    /**
     * Identifier returned by getId for this panel.
     */
    public final static String ID = "coin_reward_rule_popup";
    @BindView(R.id.fb_coin_reward_rule_panel_title)
    TextView mCoinRewardRuleTitle;
    @BindView(R.id.fb_coin_reward_rule_panel_introduction)
    TextView mCoinRewardRuleIntroduction;
    @BindView(R.id.fb_coin_reward_rule_panel_button)
    KMMainButton mCoinRewardRuleClick;
    @BindView(R.id.fb_coin_reward_rule_panel_voice)
    TextView mCoinRewardVoiceTitle;
    @BindView(R.id.fb_coin_adv_rule)
    TextView mAdvRule;
    @BindView(R.id.fb_coin_adv_tips)
    KMMainButton mAdvTips;
    @BindView(R.id.fb_coin_reward_time_ok)
    KMReserveButton mReserveKnown;
    /**
     * Rule texts passed as the first argument to createControlPanel; initData resets this to null
     * when that argument is missing or of another type, so each showing uses only its own
     * arguments.
     */
    CoinPopupResponse.CoinPopupEntity mData;
    // 是否有可用的激励视频数据
    boolean mValidRewardVideoData = false;
    /**
     * Reward-video ad entries from the activity's ad data; onVideoRewardTime plays from this list.
     * initData overwrites it only when the activity returns ad data, otherwise it keeps the list
     * from an earlier call.
     */
    List<ReaderAdResponse.ReaderAdEntity> mDataList5;
    /**
     * Created on the first video-button click and reused for later ones.
     */
    RewardVideoHelper mPlayRewardVideoHelper;

    CoinRewardPopup(FBReaderApp fbReader) {
        super(fbReader);
        mFbReaderApp = fbReader;
    }

    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root) {
        // Delegates with no arguments, so initData sets mData to null and no rule texts from a
        // CoinPopupEntity are shown.
        createControlPanel(activity, root,   new Object[]{});

    }

    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root, Object... args) {
        // The window, layout and view bindings are built only when there is no window yet or the
        // activity has changed; otherwise the existing views are reused and initData only
        // refreshes their contents.
        if (myWindow == null || activity != myWindow.getActivity()) {
            mActivity = activity;
            myWindow = new CustomPopupWindow(activity, root, CustomPopupWindow.Location.DialogPopup);
            LayoutInflater inflater = activity.getLayoutInflater();
            View child = inflater.inflate(R.layout.reader_coin_reward_rule_panel, myWindow, false);
            myWindow.addView(child);
            // Binding must happen before initData, which writes to the bound views.
            ButterKnife.bind(this, child);
            initData(activity,args);
        } else {
            initData(activity,args);
        }
    }

    @Override
    public String getId() {
        return CoinRewardPopup.ID;
    }

    @OnClick(R.id.fb_coin_reward_rule_panel_button)
    public void click(View v) {
        // Ignores taps that CommonMethod.isRapidClick reports as coming too close together.
        if (CommonMethod.isRapidClick()) {
            return;
        }

        // 自动朗读
        if (ReaderSpeechController.getInstance().isContinuousRead()) {
            // During continuous reading initData labels this button OK, so the tap only closes the
            // popup, with no login and no tracking.
            Application.hideActivePopup();
            return;
        }

        // A logged-out user is sent to the login screen; a logged-in user only has the
        // acknowledgement recorded. Both paths then hide the popup.
        if (!CommonMethod.isLogin()) {
            CommonMethod.sendPv(v.getContext(), "reader_coin_login");
            CommonMethod.aggregateMartialEvent("reader_logincoin_login_click");
            Router.startLoginActivity(mActivity);
        } else {
            CommonMethod.sendPv(v.getContext(), "reader_coin_awardrule_gotit");
        }
        Application.hideActivePopup();
    }

    @OnClick(R.id.fb_coin_reward_time_ok)
    public void onReserveKnown(View v) {

        // This button is visible only for logged-in users with ad data outside continuous reading.
        // It hides the popup and records the acknowledgement unless the tap is a rapid repeat.
        if (!CommonMethod.isRapidClick()) {
            Application.hideActivePopup();
            CommonMethod.sendPv(v.getContext(), "reader_coin_awardrule_gotit");
        }
    }

    @OnClick(R.id.fb_coin_adv_tips)
    public void onVideoRewardTime(View v) {

        if (!CommonMethod.isRapidClick()) {
            CommonMethod.sendPv(mActivity, "reader_awardcoin_watchvideos");
            // The popup is hidden before the ad list is checked, so with no data the user sees
            // only the toast.
            Application.hideActivePopup();
            // Checks the list itself rather than mValidRewardVideoData.
            if (mDataList5 == null || mDataList5.isEmpty()) {
                ToastUtil.show("没有配置激励视频的数据");
                return;
            }
            if (mPlayRewardVideoHelper == null) {
                mPlayRewardVideoHelper = new RewardVideoHelper();
            }
            // The callback opens the reward-video screen once playback succeeds; failure and load
            // events are ignored here. The tracker keeps the last failure time in the in-memory
            // cache.
            mPlayRewardVideoHelper.playRewardVideo(mActivity, mDataList5, new RewardVideoHelper.RewardVideoCallback() {
                @Override
                public void onSuccess() {
                    // The route is skipped if mActivity is null.
                    if (mActivity != null) {
                        Router.startRewardVideo(mActivity);
                    }
                }

                @Override
                public void onFail() {
                }

                @Override
                public void onVideoLoadSuccess() {
                }
            }, new RewardVideoHelper.AdFailureTracker() {
                @Override
                protected void continuousNoAd() {

                }

                @Override
                protected long getLastFailedTimes() {
                    // Reads the shared in-memory cache entry. A missing value, or one that is not
                    // a Long, counts as 0, so the first run has no recorded failure.
                    Object o = MemoryCacheStore.getInstance().getCache(MainApplication.getContext()).get("KEY_READER_REWARD_VIDEO_FAILED_TIME");
                    if (o == null || !(o instanceof Long)) {
                        return 0L;
                    }
                    return (long) o;
                }

                @Override
                protected void setLastFailedTimes(long timeStamp) {
                    // Stores under the same key that getLastFailedTimes reads, boxed as a Long so
                    // the instanceof check there accepts it.
                    MemoryCacheStore.getInstance().getCache(MainApplication.getContext()).put("KEY_READER_REWARD_VIDEO_FAILED_TIME", Long.valueOf(timeStamp));

                }
            });
        }
    }

    @OnClick(R.id.fb_coin_reward_rule_panel_close)
    public void close(View v) {

        // 自动朗读
        if (ReaderSpeechController.getInstance().isContinuousRead()) {
            Application.hideActivePopup();
            return;
        }

        // Takes the same branches as click, but only records close events and never opens login.
        if (!CommonMethod.isLogin()) {
            CommonMethod.sendPv(v.getContext(), "reader_coin_loginclose");
            CommonMethod.aggregateMartialEvent("reader_logincoin_close_click");
        } else {
            CommonMethod.sendPv(v.getContext(), "reader_coin_awardrule_close");
        }
        Application.hideActivePopup();
    }

    @Override
    protected void show_() {
        // After the parent shows the panel, an active continuous-reading session is released.
        super.show_();

        // 自动朗读
        if (ReaderSpeechController.getInstance().isContinuousRead()) {
            ReaderSpeechController.getInstance().release();
        }
    }

    @Override
    protected void hide_() {
        super.hide_();

        // 自动朗读
        if (ReaderSpeechController.getInstance().isContinuousRead()) {
            // Hiding pauses continuous reading when it is on.
            ReaderSpeechController.getInstance().pause();
        }
    }

    @Override
    protected void show_(Object... objects) {
        // Same speech handling as the no-argument show_.
        super.show_(objects);
        // 自动朗读
        if (ReaderSpeechController.getInstance().isContinuousRead()) {
            ReaderSpeechController.getInstance().release();
        }
    }

    /**
     * Fills the bound views for the current state. It first refreshes the ad list and mData, then
     * picks one of four layouts: logged out; logged in without ad data; logged in with ad data
     * during continuous reading; or logged in with ad data otherwise, where the OK and video
     * buttons replace the main button. The activity must be non-null because its resources are
     * read.
     */
    private void initData(FBReader activity, Object... args) {
        mValidRewardVideoData = false;
        if (activity != null) {
            ReaderAdResponse.ReaderAdData readerAdData = activity.getReaderAdData();
            if (readerAdData != null) {
                mDataList5 = readerAdData.getList5();
                if (mDataList5 != null && mDataList5.size() > 0) {
                    mValidRewardVideoData = true;
                }
            }
        }

        // Login state is read once and used for the rest of the method.
        boolean countIsLogin = CommonMethod.isLogin();
        if (args != null && args.length > 0 && args[0] != null && args[0] instanceof CoinPopupResponse.CoinPopupEntity) {
            mData = (CoinPopupResponse.CoinPopupEntity) args[0];
        } else {
            mData = null;
        }
        Resources res = activity.getResources();
        // The voice notice is shown only during continuous reading.
        boolean readSpeechOpened = ReaderSpeechController.getInstance().isContinuousRead();
        if (readSpeechOpened) {
            mCoinRewardVoiceTitle.setVisibility(View.VISIBLE);
            setOnStopRemove(false);
        } else {
            mCoinRewardVoiceTitle.setVisibility(View.GONE);
            setOnStopRemove(true);
        }
        // 未登录
        if (!countIsLogin) {
            CommonMethod.sendPv(activity, "reader_logincoin_show");
            CommonMethod.aggregateMartialEvent("reader_logincoin_#_show");
            mCoinRewardRuleClick.setVisibility(View.VISIBLE);
            mReserveKnown.setVisibility(View.GONE);
            mAdvTips.setVisibility(View.GONE);
            mAdvRule.setVisibility(View.GONE);
            String defaultIntroduction = res.getString(R.string.reader_coin_reward_rule_panel_introduction_un_login);
            mCoinRewardRuleTitle.setText(res.getString(R.string.reader_coin_reward_rule_panel_title_un_login));
            // Continuous reading turns the login button into a plain OK, matching click, which
            // then only hides the popup.
            if (ReaderSpeechController.getInstance().isContinuousRead()) {
                mCoinRewardRuleClick.setText(res.getString(R.string.reader_coin_reward_rule_panel_button_ok));
            } else {
                mCoinRewardRuleClick.setText(res.getString(R.string.reader_reward_rule_panel_button_login));
            }

            // A configured no-login text takes priority and an empty one falls back to the bundled
            // string; either is parsed as HTML.
            String introduction = CommonMethod.getReaderPopupNoLoginTitle();
            if(StringUtils.isEmpty(introduction)) {
                introduction = defaultIntroduction;
            }

            mCoinRewardRuleIntroduction.setText(CommonMethod.fromHtml(introduction));
        } else {
            CommonMethod.sendPv(activity, "reader_awardcoin_show");
            mCoinRewardRuleTitle.setText(res.getString(R.string.reader_coin_reward_rule_panel_title_login));

            // 没有激励视频数据
            if (!mValidRewardVideoData) {
                mCoinRewardRuleClick.setVisibility(View.VISIBLE);
                mCoinRewardRuleClick.setText(res.getString(R.string.reader_coin_reward_rule_panel_button_ok));
                mReserveKnown.setVisibility(View.GONE);
                mAdvTips.setVisibility(View.GONE);
                mAdvRule.setVisibility(View.GONE);
                // Without mData the introduction keeps whatever text it had before; the no-ad tip
                // is set as plain text, not through fromHtml.
                if (mData != null) {
                    String introduction = mData.getNoAdvTips();
                    mCoinRewardRuleIntroduction.setText(introduction);
                }
            } else {
                if (readSpeechOpened) {
                    mCoinRewardRuleClick.setVisibility(View.VISIBLE);
                    mCoinRewardRuleClick.setText(res.getString(R.string.reader_coin_reward_rule_panel_button_ok));
                    mReserveKnown.setVisibility(View.GONE);
                    mAdvTips.setVisibility(View.GONE);
                    mAdvRule.setVisibility(View.GONE);
                } else {
                    mCoinRewardRuleClick.setVisibility(View.GONE);
                    mReserveKnown.setVisibility(View.VISIBLE);
                    mReserveKnown.setText(res.getString(R.string.reader_coin_reward_rule_panel_button_ok));
                    mAdvTips.setVisibility(View.VISIBLE);
                    mAdvRule.setVisibility(View.VISIBLE);
                }


                if (mData != null) {
                    // 阅读规则
                    String readDuration = mData.getReadDurationRule();
                    // 金币规则
                    String coinRule = mData.getCoinRule();
                    // 剩余时间
                    String leftCoinTime = mData.getLeftCoinTime();
                    String advTips = mData.getAdvTips();
                    String advRule = mData.getAdvRule();
                    // 激励视频按钮是否可用  是:1 ,否:0
                    boolean isShowAdv = "1".equals(mData.getIsAdv());
                    StringBuilder sb = new StringBuilder();
                    boolean hasReadDuration = !StringUtils.isEmpty(readDuration);
                    boolean hasCoinRule = !StringUtils.isEmpty(coinRule);
                    boolean hasLeftCoinTime = !StringUtils.isEmpty(leftCoinTime);
                    // 阅读规则后面还有内容时才分段
                    boolean paragraphEnable = readSpeechOpened ? hasCoinRule : (hasCoinRule || hasLeftCoinTime);

                    // The reading rule is wrapped in <p> only when more text follows it. Example
                    // with continuous reading off, readDuration "A", coinRule empty and
                    // leftCoinTime "B": paragraphEnable is true, giving "<p>A</p>B"; with only "A"
                    // set the result is plain "A".
                    if (hasReadDuration) {
                        sb.append(paragraphEnable ? "<p>" : "").append(readDuration).append(paragraphEnable ? "</p>" : "");
                    }
                    // 自动朗读时只追加金币规则，不显示激励视频区域
                    if (readSpeechOpened) {
                        if (hasCoinRule) {
                            sb.append(coinRule);
                        }
                    } else {
                        if (hasCoinRule) {
                            // The coin rule gets its own paragraph only when the remaining-time
                            // text follows it. For example, "A", "C" and "B" give
                            // "<p>A</p><p>C</p>B".
                            sb.append(hasLeftCoinTime ? "<p>" : "").append(coinRule).append(hasLeftCoinTime ? "</p>" : "");
                        }
                        if (hasLeftCoinTime) {
                            sb.append(leftCoinTime);
                        }
                        mAdvTips.setText(StringUtils.isEmpty(advTips) ? "看小视频增加赚金币时长" : advTips);
                        // The video button stays visible but is disabled unless getIsAdv returns
                        // "1"; a null value also disables it.
                        mAdvTips.setEnabled(isShowAdv);

                        if (!StringUtils.isEmpty(advRule)) {
                            mAdvRule.setText(advRule);
                        } else {
                            // An empty ad rule hides its view, overriding the VISIBLE set earlier
                            // for this layout.
                            mAdvRule.setVisibility(View.GONE);
                        }
                    }

                    String introduction = sb.toString();
                    // When all three texts are empty the builder is empty, which clears the
                    // introduction.
                    mCoinRewardRuleIntroduction.setText(CommonMethod.fromHtml(introduction));
                }
            }
        }
    }
}
