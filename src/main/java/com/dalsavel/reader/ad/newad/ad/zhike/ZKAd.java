/*
 * Supplies ZhiKe feed ads to the shared listener. It fetches them once over an RxJava stream from
 * the host reader activity, and afterwards serves them from that activity's ZhiKeAdManager.
 * request picks between the two paths with hasAds, and requestAds guards the fetch with requesting
 * so that overlapping calls start only one subscription. Each subscription goes into a
 * CompositeDisposable that is disposed when a hosting FragmentActivity reaches ON_DESTROY. The
 * activity must be an FBReader, because both paths cast it.
 */
package com.dalsavel.reader.ad.newad.ad.zhike;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.BaseAd;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.entity.zhike.ZhiKeResponse;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.FBReader;

public class ZKAd extends BaseAd {
    /**
     * Last ad list taken from the manager; null after a failed or empty fetch.
     */
    protected List<?> zkAds;
    /**
     * Set by the first response that arrives. After that, request serves from the cached scheduler
     * instead of fetching again.
     */
    boolean hasAds = false;
    boolean requesting = false;

    private CompositeDisposable zhiKeAdManager = new CompositeDisposable();

    public ZKAd(@NonNull Activity activity, @NonNull ViewGroup adViewContainer, @NonNull AdDataConfig adDataConfig) {
        super(activity, adViewContainer, adDataConfig);
        // Registers for lifecycle events so that onDestroy can dispose the subscriptions; other
        // activity types get no automatic disposal.
        if (this.activity instanceof FragmentActivity) {
            ((FragmentActivity) this.activity).getLifecycle().addObserver(this);
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void request() {
        if (hasAds) {
            // getAds returns at most one ad per call, picked in turn by the scheduler, so repeated
            // requests rotate through the stored ads.
            zkAds = ((FBReader) activity).getmZKAdManager().getAds();
            if (listener != null && zkAds != null && !zkAds.isEmpty()) {
                hasAds = true;
                List<AdResponseWrapper> adResponseWrapperList = new ArrayList<>(2);
                for (int i = 0; i < zkAds.size(); i++) {
                    adResponseWrapperList.add(new AdResponseWrapper(this, this.config, zkAds.get(i)));
                }
                listener.onLoaded(adResponseWrapperList);
            } else if (listener != null) {
                // An empty pick, for example when every ad is capped or cooling down, is reported
                // as an error with a default AdError2.
                listener.onError(this.config.getAdvertiser(), new AdError2());
            }

        } else {
            hasAds = false;
            requestAds();
        }
    }

    @Override
    protected void show() {

    }

    private void requestAds() {
        // A call made while a fetch is still running returns without starting another fetch or
        // notifying the listener.
        if (!requesting) {
            requesting = true;
            setResponse(((FBReader) activity).getZhiKeAdResponse()
                    .subscribe(new Consumer<ZhiKeResponse>() {
                        @Override
                        public void accept(ZhiKeResponse response) throws Exception {
                            requesting = false;
                            hasAds = true;
                            ((FBReader) activity).getmZKAdManager().setResponse(response);
                            if (response != null && response.data != null && response.data.list != null && response.data.list.size() > 0) {

                                zkAds = ((FBReader) activity).getmZKAdManager().getAds();
                                if (listener != null && !zkAds.isEmpty()) {
                                    List<AdResponseWrapper> adResponseWrapperList = new ArrayList<>(2);
                                    for (int i = 0; i < zkAds.size(); i++) {
                                        adResponseWrapperList.add(new AdResponseWrapper(ZKAd.this, ZKAd.this.config, zkAds.get(i)));
                                    }
                                    listener.onLoaded(adResponseWrapperList);
                                } else if (listener != null) {
                                    listener.onError(ZKAd.this.config.getAdvertiser(), new AdError2());
                                }
                            } else {
                                zkAds = null;
                                if (listener != null) {
                                    listener.onError(ZKAd.this.config.getAdvertiser(), new AdError2());
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Failure clears requesting but leaves hasAds unchanged, so the next
                            // request fetches again unless an earlier fetch succeeded.
                            requesting = false;
                            zkAds = null;
                            if (listener != null) {
                                listener.onError(ZKAd.this.config.getAdvertiser(), new AdError2());
                            }
                        }
                    })
            );
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (zhiKeAdManager != null) {
            zhiKeAdManager.dispose();
        }
    }

    /**
     * Adds a subscription to the composite and creates the composite if the field is null. After
     * onDestroy has disposed the composite, RxJava disposes anything added to it at once.
     */
    public void setResponse(Disposable disposable) {
        if (disposable != null) {
            if (zhiKeAdManager != null) {
                zhiKeAdManager.add(disposable);
            } else {
                zhiKeAdManager = new CompositeDisposable();
                zhiKeAdManager.add(disposable);
            }
        }
    }
}
