/*
 * Shows reading-reward progress: the inflated layout holds a GoldCoinFloatView badge, a horizontal
 * progress bar, a description TextView and an image view for an animation. setmCurrentGoldData
 * stores the reward data and its total time. Each later seek call increments a counter and, every
 * few calls, takes a progress value from the data and clamps it into the bar. updateCoinUi chooses
 * between the badge and the animation image and sets the progress and description from the data's
 * status and a passed status string. Reward, task reward, theme and click listener calls are also
 * passed to the badge, while every touch is taken by this layout.
 */
package com.dalsavel.reader.reader.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.repository.cache.PrefsCacheManager;
import com.km.util.text.StringUtils;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.reader.model.reward.GoldCoinRewardData;
import com.dalsavel.reader.reader.model.reward.GoldCoinViewController;
import com.dalsavel.reader.util.Logger;

/**
 * 类描述：30s阅读奖励view
 */
public class GoldCoinMoreView extends RelativeLayout implements GoldCoinViewController {
    @BindView(R.id.float_more_viewgroup)
    ViewGroup relativeLayout;

    @BindView(R.id.float_more_view_bg)
    GoldCoinFloatView coinFloatView;

    @BindView(R.id.float_more_progress)
    ProgressBar mProgressBar;

    @BindView(R.id.float_more_view_desc)
    TextView coinDesc;

    @BindView(R.id.float_more_view_anima)
    KMImageView kmImageView;
    /**
     * The progress value last pushed to the bar, updated together with every setProgress call.
     */
    private int mTempProgress = 0;
    private String mTempDesc = "";
    /**
     * Set through setmCurrentGoldData; while it is null, seek does nothing and updateCoinUi takes
     * its fallback branches.
     */
    GoldCoinRewardData mCurrentGoldData;

    private GoldCoinViewController.GoldCoinViewClickListener mClickListener;

    /**
     * Number of seek calls since the last reset; setmCurrentGoldData, updateCoinUi and
     * resetClickTime all set it back to 0.
     */
    private int clickTimes;

    /**
     * Parsed from getTrd(); it starts at 0 and keeps its previous value when parsing fails.
     */
    private int mTotalTime;

    public GoldCoinMoreView(Context context) {
        this(context, null);
    }

    public GoldCoinMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoldCoinMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates the layout with this view as its parent, then binds the fields from it; none of
        // the bound views can be used before this line.
        ButterKnife.bind(inflater.inflate(R.layout.reader_coin_more_reward_view_layout, this), this);
        coinFloatView.seek(60);

        // Makes the first onLayout centre the description text.
        isNeedMeasure = true;
    }

    public void setmCurrentGoldData(GoldCoinRewardData mCurrentGoldData) {
        this.mCurrentGoldData = mCurrentGoldData;
        // New data restarts the counter, so the update interval in seek starts over.
        resetClickTime();

        if (mCurrentGoldData != null) {
            try {
                mTotalTime = Integer.parseInt(mCurrentGoldData.getTrd());
            } catch (Exception eq) {

            }
        }
    }

    @Override
    public void seek(int process) {
        /**
         * 每隔若干次 seek 更新一次进度条
         * */
        if (mCurrentGoldData != null && "1".equals(mCurrentGoldData.getCoinStatus())) {
            // The process argument is ignored; progress comes from the stored data and only while
            // its status is "1".
            clickTimes++;
            int count = 0;
            // Interval in calls: mTotalTime/100, raised to 4 below 6 and made even. Examples: 3000
            // gives 30, 750 gives 7 and then 6, 400 gives 4; the result is never below 4, so the
            // modulo below can never divide by zero.
            count = mTotalTime / 100;
            if (count < 6) {
                count = 4;
            }
            if (count % 2 != 0) {
                count--;
            }

            if (MainApplication.isLogDebug) {
                Logger.print(" 30s clickTimes " + clickTimes + ", 间隔 count = " + count);
            }

            if (clickTimes % count == 0) {
                if (MainApplication.isLogDebug) {
                    Logger.printFormat(" 30s clickTimes updaprogress ");
                }

                // The data's progress for this count is clamped into 19 to 95; for example 10
                // becomes 19 and 98 becomes 95.
                int tempPross = mCurrentGoldData.getProcess(clickTimes);

                if (tempPross < 19) {
                    tempPross = 19;
                }
                if (tempPross >= 95) {
                    tempPross = 95;
                }

                mTempProgress = tempPross;
                mProgressBar.setProgress(mTempProgress);
            }

            if (MainApplication.isLogDebug) {
                Logger.print("");
            }
        }

    }

    @Override
    public void invisible() {
        // GONE, unlike the badge's INVISIBLE, also gives up this view's space in the layout.
        setVisibility(GONE);
    }

    @Override
    public void visible() {
        setVisibility(VISIBLE);
    }

    @Override
    public void reward(String amount) {
        coinFloatView.reward(amount);
    }

    @Override
    public void taskReward(String taskName, String taskDesc, String amount) {
        coinFloatView.taskReward(taskName, taskDesc, amount);
    }

    @Override
    public int capacity() {
        // A fixed 60, independent of the badge's own capacity.
        return 60;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Like the badge, this layout takes every touch, so the children never receive them.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;

            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                if (mClickListener != null) {
                    mClickListener.onClick();
                }
                break;
        }
        return true;
    }

    @Override
    public void clickAction(GoldCoinViewClickListener listener) {
        // The listener is stored here and also on the badge, but the badge gets no touches while
        // this layout intercepts them.
        mClickListener = listener;
        coinFloatView.clickAction(listener);
    }

    @Override
    public void fitSystemView(boolean isFullScreen, int top) {

    }

    /**
     * Set by the constructor and by updateCoinUi; onLayout acts on it once and then clears it.
     */
    private boolean isNeedMeasure;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // leftMargin = (dp_50 - measured description width) / 2; for example, 150 px and a 90 px
        // description give a margin of 30, and a description wider than dp_50 gives a negative
        // margin.
        if (isNeedMeasure) {
            int descwidth = coinDesc.getMeasuredWidth();
            int paddingleft = MainApplication.getContext().getResources().getDimensionPixelSize(R.dimen.dp_30);
            int descleft = MainApplication.getContext().getResources().getDimensionPixelSize(R.dimen.dp_50) - descwidth;
            LayoutParams layoutParams = (LayoutParams) coinDesc.getLayoutParams();
            layoutParams.leftMargin = descleft / 2;
            coinDesc.setLayoutParams(layoutParams);
        }
        // setLayoutParams requests another layout; clearing the flag stops that pass from
        // adjusting the margin again.
        isNeedMeasure = false;
    }

    @Override
    public void setTheme(int currentTheme) {
        // The badge falls back to day colours for unknown themes, but here a theme outside 0 to 6
        // leaves the progress drawable unchanged.
        coinFloatView.setTheme(currentTheme);

        Resources resources = getContext().getResources();
        switch (currentTheme) {
            case 0:
                mProgressBar.setProgressDrawable(resources.getDrawable(R.drawable.float_more_coin_progress_horizontal_day));
                coinDesc.setTextColor(Color.parseColor(""));
                break;
            case 1:
                mProgressBar.setProgressDrawable(resources.getDrawable(R.drawable.float_more_coin_progress_horizontal_eye));
                coinDesc.setTextColor(Color.parseColor(""));
                break;
            case 2:
                mProgressBar.setProgressDrawable(resources.getDrawable(R.drawable.float_more_coin_progress_horizontal_fresh));
                coinDesc.setTextColor(Color.parseColor(""));
                break;
            case 3:
                mProgressBar.setProgressDrawable(resources.getDrawable(R.drawable.float_more_coin_progress_horizontal_night));
                coinDesc.setTextColor(Color.parseColor(""));
                break;
            case 4:
                mProgressBar.setProgressDrawable(resources.getDrawable(R.drawable.float_more_coin_progress_horizontal_yellowish));
                coinDesc.setTextColor(Color.parseColor(""));
                break;
            case 5:
                mProgressBar.setProgressDrawable(resources.getDrawable(R.drawable.float_more_coin_progress_horizontal_brown));
                coinDesc.setTextColor(Color.parseColor(""));
                break;
            case 6:
                mProgressBar.setProgressDrawable(resources.getDrawable(R.drawable.float_more_coin_progress_horizontal_dark));
                coinDesc.setTextColor(Color.parseColor(""));
                break;
        }

    }

    public void updateCoinUi(String coinStatus, int resultTime, boolean show) {
        isNeedMeasure = true;

        // The data's status picks the visual and the base progress: "1" shows the badge with the
        // data's progress, raised to at least 19 but not capped; "2" fills the bar; anything else,
        // or no data, sets it to 0.
        if (mCurrentGoldData != null && "1".equals(mCurrentGoldData.getCoinStatus())) {
            coinFloatView.setVisibility(VISIBLE);
            kmImageView.setVisibility(GONE);

            mTempProgress = mCurrentGoldData.getProcess() < 19 ? 19 : mCurrentGoldData.getProcess();
            mProgressBar.setProgress(mTempProgress);
        } else if (mCurrentGoldData != null && "2".equals(mCurrentGoldData.getCoinStatus())) {
            // The stored flag lets the animation image appear only while the flag is "0"; it is
            // then saved as "1", so later calls show the badge.
            String isShowAnimation = PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_COIN_SHOW_ANIMATION", "0");
            if ("0".equals(isShowAnimation)) {
                String gifUrl = StringUtils.join(new String[]{});
                Uri preUri = Uri.parse(gifUrl);
                kmImageView.setImageURI(preUri);
                coinFloatView.setVisibility(INVISIBLE);
                kmImageView.setVisibility(VISIBLE);

                PrefsCacheManager.getInstance().getDefaultPrefs().saveString("KEY_COIN_SHOW_ANIMATION", "1");
            } else {
                coinFloatView.setVisibility(VISIBLE);
                kmImageView.setVisibility(GONE);
            }

            mTempProgress = 100;
            mProgressBar.setProgress(100);
        } else {
            coinFloatView.setVisibility(VISIBLE);
            kmImageView.setVisibility(GONE);

            mTempProgress = 0;
            mProgressBar.setProgress(0);
        }

        // Starts the seek interval over from this update.
        clickTimes = 0;

        // coinStatus must not be null, because a switch on a null String throws
        // NullPointerException. Its value then overrides the description and progress; values not
        // listed keep what the branch above set.
        switch (coinStatus) {
            case "0":
                mTempDesc = "";
                break;
            case "-1":
            case "3":
                mTempDesc = "";
                mTempProgress = 0;
                mProgressBar.setProgress(0);
                break;

            case "1":
                if (mCurrentGoldData != null) {
                    // For status "1" the data's progress is kept only when getCn() is non-empty,
                    // and that text becomes the description; otherwise the bar is reset to 0.
                    if (!TextUtils.isEmpty(mCurrentGoldData.getCn())) {
                        mTempDesc = mCurrentGoldData.getCn() + "";
                    } else {
                        mTempDesc = "";
                        mTempProgress = 0;
                        mProgressBar.setProgress(0);
                    }
                } else {
                    mTempDesc = "";
                    mTempProgress = 0;
                    mProgressBar.setProgress(0);
                }

                break;

            case "2":
                mTempDesc = "";
                mTempProgress = 100;
                mProgressBar.setProgress(100);
                break;
        }

        coinDesc.setText(mTempDesc);

        // false hides the whole view, but true does not make it visible again; visible() has to be
        // called for that.
        if (!show) {
            setVisibility(GONE);
        }
    }

    @Override
    public void setVoiceVisibility(int red) {

    }

    @Override
    public void onNetworkChange(int msg) {

    }

    /**
     * 重置点击次数
     */
    public void resetClickTime() {
        clickTimes = 0;
    }
}
