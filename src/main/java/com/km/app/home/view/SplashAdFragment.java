/*
 * Shows the launch splash ad and then hands off to the next screen. onLoadData posts a config
 * check to the view model after 100 ms, and the ad LiveData then delivers AdData, which showAd
 * renders into adLayout through OrdinaryAdPloy with this fragment as listener while arming a 3 s
 * timeout, or null, which navigates at once. Ad callbacks, the timeout and lifecycle events
 * converge on navigateToNextPage, which either just finishes the activity when launched from
 * background or opens the young-mode home, a reader for a shared file, or the home screen. The
 * resumed flag links lifecycle callbacks and jumpWhenReady as a two-step handshake.
 */
package com.km.app.home.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.app.home.viewmodel.LoadingAdViewModel;
import com.km.core.convert.ThreadPoolManager;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.AdListener;
import com.dalsavel.reader.ad.model.entity.AdData;
import com.dalsavel.reader.ad.ploy.OrdinaryAdPloy;
import com.dalsavel.reader.base.activity.BaseFragment;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.router.Router;

import java.lang.ref.WeakReference;

public class SplashAdFragment extends BaseFragment implements AdListener {

    /**
     * The what code of the timeout message; TimeoutHandler acts on it and onAdClosed removes it.
     */
    public static final int timeoutMessage = 1004;
    private static final String KEY_FROM_BACKGROUND = "IFB";
    private static final String KEY_YOUNG_MODE = "IU";//是否是青少年模式
    private static final String KEY_SOURCE = "IP";

    /**
     * Read from the arguments in onCreate; without arguments they stay false and an empty string.
     */
    private boolean fromBackground = false;


    private boolean youngMode = false;
    private String source = "";

    @BindView(R.id.ad_layout)
    RelativeLayout adLayout;//广告容器

    @BindView(R.id.rl_loading_ad_bottom)
    FrameLayout bottomLayout;


    private LoadingAdViewModel viewModel;
    /**
     * Not a plain lifecycle mirror: jumpWhenReady also raises it while paused to record a pending
     * jump.
     */
    private boolean resumed = false;

    private Handler handler;
    /**
     * Makes showAd arm the timeout only for the first AdData; later ads keep the running timer.
     */
    private boolean adRequested;//是否已经请求过广告了


    /**
     * Timeout delay in milliseconds, counted from the first showAd.
     */
    private final int delayMillis = 3000;

    /**
     * Posted through handler, which was created on the main thread, so checkAdConfig starts there.
     */
    private Runnable loadAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (viewModel != null) {
                viewModel.checkAdConfig();
            }
        }
    };

    public static SplashAdFragment newInstance(boolean youngMode, String source, boolean fromBackground) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_FROM_BACKGROUND, fromBackground);
        args.putBoolean(KEY_YOUNG_MODE, youngMode);
        args.putString(KEY_SOURCE, source);
        SplashAdFragment fragment = new SplashAdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void inject() {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            youngMode = getArguments().getBoolean(KEY_YOUNG_MODE, false);
            fromBackground = getArguments().getBoolean(KEY_FROM_BACKGROUND, false);
            source =getArguments().getString(KEY_SOURCE,"");
        }
    }


    @Override
    public void onResume() {
        // The first resume after creation finds the flag false and only raises it; a resume after
        // a pause navigates only if an ad callback raised the flag in between.
        super.onResume();
        if (resumed) {
            jumpWhenReady();
        }
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hide resets the handshake, the same as a pause, and a show while resumed takes the
        // resume's step.
        if (hidden) {
            resumed = false;
        } else if (isResumed()) {
            jumpWhenReady();
        }
    }

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected View createSuccessView(@Nullable ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.loading_activity_ad, container, false);
        ButterKnife.bind(this, view);
        handler = new TimeoutHandler(this);
        viewModel = ViewModelProviders.of(this).get(LoadingAdViewModel.class);
        viewModel.setInBackground(fromBackground);

        viewModel.getAdLiveData().observe(SplashAdFragment.this, new Observer<AdData>() {
            @Override
            public void onChanged(@Nullable AdData adData) {
                // Data arriving after the activity is finishing or destroyed is ignored; null
                // means there is no ad to show, so the fragment moves on right away.
                if (!isActivityGone()) {
                    if (adData != null) {
                        showAd(adData);
                    } else {
                        navigateToNextPage();
                    }
                }
            }
        });

        return view;
    }

    @Override
    protected void onLoadData() {
        // Removing first keeps at most one pending config check when onLoadData runs more than
        // once.
        handler.removeCallbacks(loadAdRunnable);
        handler.postDelayed(loadAdRunnable, 100);
    }

    @Override
    protected boolean isNeedLoadCreateView() {
        return false;
    }


    @Override
    public void onAdShown(String adsource) {
        Logger.log("onADDismissed");
        // If resumed is set this navigates now; after a pause it only raises the flag and the next
        // onResume completes the jump.
        jumpWhenReady();
    }

    /**
     * 第一次调用只做标记，第二次调用才跳转下一页
     */
    private void jumpWhenReady() {
        // resumed doubles as the handshake flag. onPause and a hide clear it, so an ad callback
        // arriving while not visible only marks, and the later resume or show navigates.
        if (resumed) {
            skipToNext();
        } else {
            resumed = true;
        }
    }

    @Override
    public void onAdFailed(String adsource, AdError2 error) {
        Logger.log("[onNoAD] error code : %d, error msg : %s", error.getErrorCode(), error.getErrorMessage());
        if (viewModel != null) {
            // Cache selection runs on a pool thread, off the main thread; without a view model
            // there is no fallback and the fragment moves on.
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    viewModel.selectAdFromCache();
                }
            });
        } else {
            skipToNext();
        }
    }

    @Override
    public void onAdClosed(String adsource) {
        // Cancels the pending timeout so it can no longer force navigation.
        showBottomLayout();
        Logger.log("onADPresent");
        if (null != handler) {
            handler.removeMessages(timeoutMessage);
        }
    }

    @Override
    public void onAdExposed(String adsource) {

    }

    @Override
    public void onAdLoaded(String adsource) {
        if (!"1".equals(adsource)) {
            //广告统计
            CommonMethod.sendPv(mActivity, "launchimage_totaladclicks");
        }
    }

    @Override
    public void onAdSkipped(String adsource) {

    }

    @Override
    public void onAdDownloaded(String adsource) {

    }

    @Override
    public void onAdDuration(long millisUntilFinished) {
        Logger.log("onADTick");
    }

    public void skipToNext() {
        navigateToNextPage();
    }

    public void navigateToNextPage() {
        // Needs a window; posting to the decor view runs the switch on a later pass of the main
        // loop, after the current callback returns.
        if(mActivity != null && mActivity.getWindow() != null && mActivity.getWindow().getDecorView() != null) {
            mActivity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    // Opened from background: no new screen is started, the handler is cleared and
                    // only the activity finishes.
                    if (fromBackground) {
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                            handler = null;
                        }
                        try {
                            mActivity.finish();
                        } catch (Exception e) {
                            //no op
                        }
                    } else {
                        if (youngMode) {
                            Router.startHomeYoungActivity(mActivity, true);
                        } else {
                            // An intent with data and a MIME type starting text/ or application/,
                            // for example text/plain, opens the reader on that URI; anything else
                            // opens the home screen.
                            if (mActivity.getIntent() != null && mActivity.getIntent().getData() != null && mActivity.getIntent().getType() != null && (mActivity.getIntent().getType().startsWith("text/") || mActivity.getIntent().getType().startsWith("application/"))) {
                                Router.startReaderActivity(mActivity, mActivity.getIntent().getData());
                            } else {
                                Router.startHomeActivity(mActivity);
                            }
                        }
                        // Clearing all callbacks and messages drops a pending timeout so it cannot
                        // navigate a second time.
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                            handler = null;
                        }
                        try {
                            mActivity.finish();
                        } catch (Exception e) {
                            //no op
                        }
                    }
                }
            });
        }
    }


    /**
     * 展示广告
     */
    private void showAd(AdData adData) {
        // Only the first ad arms the timer; removeCallbacksAndMessages also drops a still-pending
        // config check before the 3000 ms timeout is queued.
        if (!adRequested) {
            adRequested = true;
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(SplashAdFragment.timeoutMessage, delayMillis);
        }

        Logger.log(adData);

        adData.setFromBackground(fromBackground);

        new OrdinaryAdPloy(mActivity).setContainer(adLayout).setAdData(adData).setListener(this).start();
    }


    /**
     * 判断当前页面是否已经销毁
     */
    public boolean isActivityGone() {
        boolean finishing = null == mActivity || mActivity.isFinishing();
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check null and
        // finishing alone.
        boolean destroyed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed();
        return finishing || destroyed;
    }

    /**
     * Holds the fragment through a WeakReference so a queued timeout does not keep it reachable; a
     * message arriving after the fragment is collected is ignored.
     */
    private static class TimeoutHandler extends Handler {
        private WeakReference<SplashAdFragment> fragmentRef;

        public TimeoutHandler(SplashAdFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef.get() != null) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SplashAdFragment.timeoutMessage:
                        // Records the timeout, then leaves the splash screen the same way an
                        // ad-driven exit does.
                        CommonMethod.sendPv(fragmentRef.get().mActivity, "launchimage_timeout");
                        CommonMethod.aggregateMartialEvent("launch_#_#_timeout");
                        //如果即将超时，那么跳转下一页
                        fragmentRef.get().navigateToNextPage();
                        break;
                }
            }
        }
    }


    public void showBottomLayout() {
        bottomLayout.setVisibility(View.VISIBLE);
    }


}
