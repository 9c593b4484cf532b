/*
 * Shows a locally cached image as a splash ad with a countdown on the skip button, reporting to
 * the AdListener under style "1". load shows the image and starts a fixed-rate schedule whose
 * ticks are posted to a Handler. The Handler updates the text and calls onAdShown once the count
 * passes zero; skip does the same at once, while a click opens home and finishes the activity.
 * cancelCountdown and startCountdown share remainingSeconds, timerTask and timerExecutor, nulling
 * and rebuilding the last two, so a stopped countdown resumes where it left off. The APK helpers
 * stop the countdown while a network dialog or installer is up and restart it afterwards through
 * MSG_START_COUNTDOWN or resume.
 */
package com.dalsavel.reader.ad.ui.launch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.km.core.convert.ThreadPoolManager;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.format.StringUtils;
import com.km.c.permission.ApkInstallUtil;
import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.AdListener;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.ElasticInterpolator;
import com.dalsavel.reader.ad.model.entity.AdData;
import com.dalsavel.reader.ad.net.AdTrackingClient;
import com.dalsavel.reader.ad.ui.SplashAdView;
import com.dalsavel.reader.ad.ui.dialog.NetWorkTipsDialog;
import com.dalsavel.reader.download.DownLoadIntentService;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.webview.matcher.BusinessMatcher;
import com.dalsavel.reader.webview.matcher.UriMatchResult;

import java.io.File;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LaunchImageAd extends SplashAdView {

    /**
     * Used only as distinct what codes for messages sent to handler.
     */
    public static final int MSG_COUNTDOWN_TICK = 2016032910;
    public static final int MSG_START_COUNTDOWN = 2016032900;
    /**
     * Seconds still to show; starts at show_time and on each tick is displayed, then decremented.
     */
    public int remainingSeconds = 0;

    /**
     * Runs timerTask once a second off the main thread; cancelCountdown shuts it down and sets it
     * to null, so startCountdown has to build a new one.
     */
    ScheduledExecutorService timerExecutor = new ScheduledThreadPoolExecutor(2,
            ThreadPoolManager.getInstance().getThreadFactory());

    /**
     * Does no UI work itself, only posts a tick to handler, so text updates and listener calls run
     * on the handler's thread.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Message message = handler.obtainMessage();
            message.what = MSG_COUNTDOWN_TICK;
            handler.sendMessage(message);
        }
    };
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                cancelCountdown();
                if (LaunchImageAd.this.listener != null) {
                    LaunchImageAd.this.listener.onAdShown("1");
                }
                return;
            }

            switch (msg.what) {
                case MSG_START_COUNTDOWN:
                    startCountdown();
                    break;
                case MSG_COUNTDOWN_TICK:
                    // Worked case: show_time 3 shows 3, 2, 1 and 0 on ticks at 0, 1, 2 and 3
                    // seconds; after the fourth tick remainingSeconds is -1, the countdown stops
                    // and onAdShown runs once.
                    updateCountdownText(remainingSeconds);
                    remainingSeconds--;
                    if (remainingSeconds < 0) {//count down finish,gotoNext
                        cancelCountdown();
                        if (LaunchImageAd.this.listener != null) {
                            LaunchImageAd.this.listener.onAdShown("1");
                        }
                    }
                    break;
            }
        }
    };
    private NetWorkTipsDialog networkTipsDialog;
    /**
     * Set when an install starts; resume clears it and restarts the countdown that was cancelled
     * before installing.
     */
    private boolean fileReady; // 下载完成，安装包已准备好

    public LaunchImageAd(Activity homeActivity, ViewGroup adContainer, AdData adData, AdListener listener) {
        super(homeActivity, adContainer, adData, listener);
        remainingSeconds = adData.getShow_time();
    }

    public void startCountdown() {
        // The dialog and resume paths that post MSG_START_COUNTDOWN both ran cancelCountdown
        // first, so fresh objects are built here and the count continues from remainingSeconds
        // rather than restarting.
        if (timerExecutor == null) {
            timerExecutor = new ScheduledThreadPoolExecutor(2, ThreadPoolManager.getInstance().getThreadFactory());
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    postMessage(MSG_COUNTDOWN_TICK);
                }
            };
        }
        // An initial delay of 0 posts the first tick at once, so the current value shows before
        // any second passes.
        timerExecutor.scheduleAtFixedRate(timerTask, 0, 1, TimeUnit.SECONDS);
    }

    public void updateCountdownText(int remainingSeconds) {
        if (skipButton != null) {
            // The jump string is formatted with the seconds as its single argument.
            skipButton.setText(String.format(activity.getResources().getString(R.string.jump), remainingSeconds));
        }
    }

    /**
     * Sends through handler so the work runs on its thread even when called from an executor
     * thread or a dialog callback.
     */
    private void postMessage(int msgWhat) {
        Message msg = handler.obtainMessage();
        msg.what = msgWhat;
        handler.sendMessage(msg);
    }

    @Override
    public void load() {
        // Only an image already in the local cache is shown; with no cached Uri the ad fails at
        // once with style "1" and nothing is fetched.
        final Uri cachedUri = AdManager.getInstance().getCachedImageUri(adData.getImage_url());//看图片本地有没有缓存
        if (adData == null || cachedUri == null) {
            if (listener != null) {
                listener.onAdFailed("1", new AdError2());
            }
            return;
        }

        // The splash listeners (SplashAdFragment) take onAdClosed as the ad presented and
        // onAdShown as its end, as the other splash ads report them.
        if (listener != null) {
            listener.onAdClosed("1");
        }
        // Uses the executor and task from field initialisation directly, since both are still
        // non-null on the first load.
        timerExecutor.scheduleAtFixedRate(timerTask, 0L, 1L, TimeUnit.SECONDS);//开启倒计时进条
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(activity.getResources())
                .setFadeDuration(800)
                .build();
        // The 800 ms fade applies as the cached image is set just below.
        adImage.setHierarchy(hierarchy);
        adImage.setImageURI(cachedUri);
        //显示广告图片
        container.setVisibility(View.VISIBLE);
        adImage.setVisibility(View.VISIBLE);
        if (skipButton != null) {
            skipButton.setVisibility(View.VISIBLE);
        }
        if (splashContainer != null) {
            splashContainer.setVisibility(View.GONE);
        }

        // The daily count is bumped only when the ad has a positive show frequency.
        if (adData.getShow_frequency() > 0) {
            AdManager.getInstance().updateTodayShowTimes("6");
        }

        try {
            // Blocks the calling thread for half a second before the source label and drop-in
            // animation; an interruption is only logged and the rest of load still runs.
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            Logger.error(e.toString());
        }

        showSourceLabel();
        // 下拉动画
        int statusBarHeight = DensityUtil.getStatusBarHeight(activity);
        // Worked case: 110 dp at density 3 is 330 px, so with a 72 px status bar the container
        // starts 258 px below its place and slides up to 0 over 800 ms with the elastic
        // interpolator.
        int animationOffset = DensityUtil.dpToPx(activity, 110.0F) - statusBarHeight;
        TranslateAnimation animation = new TranslateAnimation(0, 0,
                animationOffset, 0);
        animation.setDuration(800);
        animation.setFillAfter(true);
        animation.setFillEnabled(false);
        animation.setInterpolator(new ElasticInterpolator());
        container.startAnimation(animation);

        final String statisticalCode = adData.getStatisticalCode();
        // The expose page-view and event are sent only when there is a statistical code; the
        // feedback URLs below are sent either way.
        if (!TextUtils.isEmpty(statisticalCode)) {
            // 广告展示
            CommonMethod.sendPv(activity, String.format("launchimage_rcmd_%s_expose", statisticalCode));
            if (adData.isFromBackground()) {
            }
            trackEvent("launch_#_#_adexpose", adData.getPlacementId(), "activity", "", "");
        }

        AdTrackingClient.getInstance().sendTrack(adData.getExpose_feedback_url(), adData.getAid(), adData.getCid(), null);
        AdTrackingClient.getInstance().sendTrack(adData.getThird_expose_feedback_url(), adData.getAid(), adData.getCid(), null);

        // A click is ignored on rapid repeat or when there is no link. Otherwise it tracks, opens
        // home, stops the countdown and finishes the activity. The listener gets no onAdShown on
        // this path.
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonMethod.isRapidClick() || TextUtils.isEmpty(adData.getLink())) {
                    return;
                }
                if (!TextUtils.isEmpty(statisticalCode)) {
                    CommonMethod.sendPv(activity, statisticalCode);
                }
                CommonMethod.sendPv(activity, String.format("launchimage_rcmd_%s_click", statisticalCode));
                if (adData.isFromBackground()) {
                }
                trackEvent("launch_#_#_adclick", adData.getPlacementId(), "activity", "", "");
                AdTrackingClient.getInstance().sendTrack(adData.getClick_feedback_url(), adData.getAid(), adData.getCid(), null);
                AdTrackingClient.getInstance().sendTrack(adData.getThird_click_feedback_url(), adData.getAid(), adData.getCid(), null);
                Router.startHomeYoungActivity(activity, true, 0);
                // Cancelling before finish keeps any queued tick from reaching the listener once
                // the activity is going.
                cancelCountdown();
                activity.overridePendingTransition(R.anim.ad_loading_in_from_right, R.anim.ad_loading_out_to_left);
                activity.finish();
            }
        });

        // The countdown is cancelled first so that a queued tick cannot fire a second onAdShown
        // after skip.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCountdown();
                CommonMethod.aggregateMartialEvent("launch_#_skip_adclick");
                if (LaunchImageAd.this.listener != null) {
                    LaunchImageAd.this.listener.onAdShown("1");
                }
            }
        });
    }

    @Override
    public void stop() {

    }

    /**
     * Only a match code of 1004 is acted on, and the URI path names the APK. When the path is
     * non-empty and isApkAvailable accepts it, the APK is installed at once, with the countdown
     * stopped and fileReady set so resume restarts it. Otherwise the path is passed on to
     * showNetworkTipsIfNeeded as its downloadType argument.
     */
    protected void handleAdUri(final Context context, String uri) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return;
        }

        final Uri parsedUri = Uri.parse(uri);

        String fileName = parsedUri.getPath();
        BusinessMatcher analyzer = new BusinessMatcher();
        final UriMatchResult result = analyzer.match(parsedUri);
        if (result.code == 1004) {
            // try install if had download before, download otherwise
            if (StringUtils.isEmpty((CharSequence) fileName) || !ApkInstallUtil.isApkAvailable(context, fileName)) {
                showNetworkTipsIfNeeded(context, result, fileName);
            } else {
                this.fileReady = true;
                this.cancelCountdown();
                ApkInstallUtil.install(context, fileName);
            }
        }
    }

    protected void showNetworkTipsIfNeeded(final Context context, final UriMatchResult result, final String downloadType) {
        // Looks for an earlier download under the APK directory, named by applying
        // getImageFileName to the matched download URL.
        String file_name = AppConstants.StoragePaths.APKS_DIR + "/" + AdManager.getInstance().getImageFileName(result.matcherJson.url);
        boolean fileExists = new File(file_name).exists();
        if (fileExists) {
            this.fileReady = true;
            this.cancelCountdown();
            ApkInstallUtil.installDownloaded(activity, file_name);
            Logger.info((Object) "had download");
        } else {
            // Downloads straight away when online, or when the user has already accepted the
            // dialog, so a confirmed user is not asked again while offline.
            if (NetworkMonitor2.isNetworkConnected() || userConfirmedDownload) {
                startDownloadService(context, result, downloadType);
            } else {
                // Stops the countdown so the splash cannot end while the dialog is up; both
                // buttons restart it through the handler with remainingSeconds unchanged.
                this.cancelCountdown();
                // The dialog and its listeners are built once and reused, so the result and
                // downloadType they capture are those of the first call.
                if (networkTipsDialog == null) {
                    networkTipsDialog = new NetWorkTipsDialog(activity);
                    networkTipsDialog.setSubmitListener(new NetWorkTipsDialog.ActionListener() {
                        @Override
                        public void onAction() {
                            Logger.info((Object) "ok");
                            userConfirmedDownload = true;
                            postMessage(MSG_START_COUNTDOWN);
                            startDownloadService(context, result, downloadType);
                        }
                    });
                    networkTipsDialog.setCancelListener(new NetWorkTipsDialog.ActionListener() {
                        @Override
                        public void onAction() {
                            Logger.info((Object) "cancel");
                            userConfirmedDownload = false;
                            postMessage(MSG_START_COUNTDOWN);
                        }
                    });

                }
                networkTipsDialog.show();
            }
        }
    }
    /**
     * Set by the dialog's OK and cleared by its cancel.
     */
    private boolean userConfirmedDownload = false;

    /**
     * Hands the matched URL, file name and callback to DownLoadIntentService; the download runs
     * there, not in this view.
     */
    protected void startDownloadService(Context context, UriMatchResult result, String downloadType) {
        //download apk with downloadService
        Intent downloadIntent = new Intent(context, DownLoadIntentService.class);
        downloadIntent.putExtra("download_url", result.matcherJson.url);
        downloadIntent.putExtra("download_filename", result.matcherJson.file_name);
        downloadIntent.putExtra("download_callback", result.matcherJson.call_back);
        downloadIntent.putExtra("download_type", downloadType);
        context.startService(downloadIntent);
    }

    @Override
    public void resume() {
        // Consumed once: the first resume after an install started from this ad restarts the
        // countdown that was cancelled for it.
        if (fileReady) {
            fileReady = false;
            postMessage(MSG_START_COUNTDOWN);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // Stops the ticks so nothing reaches the listener after teardown.
        cancelCountdown();
    }

    @Override
    public View getView() {
        return null;
    }

    private void cancelCountdown() {
        // Pending ticks and start requests are dropped first, so a tick already queued cannot run
        // after cancelling.
        handler.removeCallbacksAndMessages(null);
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timerExecutor != null) {
            // shutdownNow stops the periodic run, and a shut-down executor rejects new schedules,
            // hence the null so that startCountdown builds another.
            timerExecutor.shutdownNow();
            timerExecutor = null;
        }
    }

}
