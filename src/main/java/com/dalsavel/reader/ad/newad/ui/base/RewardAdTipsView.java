/*
 * Shows a single tip text that opens the no-ad experience screen, or hides the text when the
 * watch-video limit is reached. Its colors follow the app theme: they are set once at construction
 * and again through update while the view is attached and registered with the night-mode
 * observable. In day mode, the background and text color are chosen by a reading-background key
 * stored in a repository cache, defaulting to "defaultLight".
 */
package com.dalsavel.reader.ad.newad.ui.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.repository.common.RepositoryManager;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;

import java.util.Observable;

public class RewardAdTipsView extends FrameLayout implements AdViewBase {

    @BindView(R.id.tv_no_ad_read)
    public TextView tv_no_ad_read;

    protected Context mContext;

    public RewardAdTipsView(@NonNull Context context) {
        this(context, null);
    }

    public RewardAdTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

     public RewardAdTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        // Overrides the colors chosen in initView, except in day mode with an unrecognized
        // background key, where initView's text color and the layout's background stay.
        updateViewStyle(AppNightModeObservable.getInstance().isNightMode());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.log((Object) "onAttachedToWindow");
        AppNightModeObservable.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.log((Object) "onDetachedFromWindow");
        AppNightModeObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only theme value 3 counts as night here, while NativeAdView also treats 5 and 6 as
        // night; arg must be a non-null Integer.
        boolean isNightTheme = (int) arg == 3;
        updateViewStyle(isNightTheme);
    }

    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ButterKnife.bind(inflater.inflate(R.layout.reader_ad_reward_tips, this, true));

        // The text is set before the limit check, so it is filled even when the view is then
        // hidden.
        tv_no_ad_read.setText(CommonMethod.getWatchVideoDesc());

        if (AppNightModeObservable.getInstance().isDarkMode()){
            tv_no_ad_read.setTextColor(getContext().getResources().getColor(R.color.reader_center_ad_no_ad_night));
        }else {
            tv_no_ad_read.setTextColor(getContext().getResources().getColor(R.color.reader_center_ad_no_ad_day));

        }
        // When the limit is reached the text is gone and gets no click listener.
        if (CommonMethod.isWatchVideoLimitReached()) {
            tv_no_ad_read.setVisibility(View.GONE);
        } else {
            tv_no_ad_read.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the no-ad experience screen with the application context and argument
                    // 0, then records a page-view event.
                    Router.startExperienceNoAd(MainApplication.getContext(), 0);
                    CommonMethod.sendPv(getContext(), "reader_txtwrap_noadexperience_totalclicks");
                }
            });
        }
    }

    public void updateViewStyle(boolean isNight){
         // Read on every call, so a background change made while the view exists is picked up on
         // the next restyle.
         String key = RepositoryManager.getInstance().getCacheByName("com.qimao.readerfast").getString("bg_value", "defaultLight");
        // Night uses one style regardless of the background key.
        if (isNight) {
                tv_no_ad_read.setBackgroundResource(R.drawable.ad_reward_bg_night);
                tv_no_ad_read.setTextColor(ContextCompat.getColor(mContext, R.color.reward_ad_title_night));
        }else {
            // Keys other than the six listed leave the current background and text color
            // unchanged.
            if ("defaultLight".equals(key)) {
                tv_no_ad_read.setBackgroundResource(R.drawable.ad_reward_bg_default);
                tv_no_ad_read.setTextColor(ContextCompat.getColor(mContext, R.color.reward_ad_title_day));
            } else if ("defaultByFresh".equals(key)) {
                tv_no_ad_read.setBackgroundResource(R.drawable.ad_reward_bg_by_refresh);
                tv_no_ad_read.setTextColor(ContextCompat.getColor(mContext, R.color.reward_ad_title_refresh));
            } else if ("defaultEye".equals(key)) {
                tv_no_ad_read.setBackgroundResource(R.drawable.ad_reward_bg_eye);
                tv_no_ad_read.setTextColor(ContextCompat.getColor(mContext, R.color.reward_ad_title_eye));

            } else if ("defaultYellow".equals(key)) {
                tv_no_ad_read.setBackgroundResource(R.drawable.ad_reward_bg_yellowish);
                tv_no_ad_read.setTextColor(ContextCompat.getColor(mContext, R.color.reward_ad_title_yellowish));
            } else if ("defaultBrown".equals(key)) {
                tv_no_ad_read.setBackgroundResource(R.drawable.ad_reward_bg_brown);
                tv_no_ad_read.setTextColor(ContextCompat.getColor(mContext, R.color.reward_ad_title_brown));
            } else if ("defaultNewDark".equals(key)) {
                tv_no_ad_read.setBackgroundResource(R.drawable.ad_reward_bg_dark);
                tv_no_ad_read.setTextColor(ContextCompat.getColor(mContext, R.color.reward_ad_title_dark));
            }
        }


    }

    /**
     * No deferred work is needed, so nothing is registered.
     */
    @Override
    public void initIdleHandler() {

    }
}
