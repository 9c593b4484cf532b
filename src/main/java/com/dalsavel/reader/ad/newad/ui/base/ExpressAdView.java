/*
 * Base FrameLayout for express ad cards. It stores the container, ad configuration and ad
 * response, follows app night-mode changes, and wires close and VIP-unlock clicks. Callers pass
 * data through updateViewData, which sets the container and config, then calls fillAdData and
 * updateView, which subclasses override. While attached, the view observes AppNightModeObservable
 * and forwards mode changes to updateViewStyle for some ad types. Below Android M, an idle handler
 * defers setAdImageUrl until the thread's message queue is idle after an updateView.
 */
package com.dalsavel.reader.ad.newad.ui.base;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.entity.AdViewEntity;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;

import java.util.Observable;

public class ExpressAdView extends FrameLayout implements AdViewBase, AutoPlayable {
    final String[] mBgs = {"wallpapers/default.jpg", "wallpapers/eye.png", "wallpapers/fresh.png", "wallpapers/yellow.png", "wallpapers/brown.png", "wallpapers/dark.png", "wallpapers/night.png",};
    public boolean isOndestory = false;
    public boolean isUpdateView = false;
    protected Context mContext;
    protected AdViewEntity adViewEntity;
    protected AdResponseWrapper adResponseWrapper;

    protected AdDataConfig adDataConfig;
    protected ViewGroup adContainer;


    public ExpressAdView(@NonNull Context context) {
        this(context, null);
    }

    public ExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every instance, including subclasses, gets the same id base_ad_view.
        setId(R.id.base_ad_view);
        mContext = context;
        // Starts with an empty entity, so subclasses reading adViewEntity never get null.
        adViewEntity = new AdViewEntity();

        // The idle handler is installed only below Android M. On M and above, nothing in this
        // class calls setAdImageUrl.
        if (!CommonMethod.isAndroidMOrAbove()) {
            initIdleHandler();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.logWithTag(this.toString(), "onAttachedToWindow");
        // Paired with the removal in onDetachedFromWindow, so the singleton observable stops
        // holding or notifying this view once it is detached.
        AppNightModeObservable.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag cancels a pending idle-time setAdImageUrl for a view that has left the
        // window.
        isUpdateView = false;
        Logger.log("onDetachedFromWindow");
        AppNightModeObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        Logger.log("update");
        // mode value 3 is the night mode
        boolean isNightMode = ((Integer) arg).intValue() == 3;
        // adDataConfig must be set before any notification arrives, since its type is read here.
        // Only end_page, end, inner and middle_page ads are restyled; other types ignore mode
        // changes.
        if ("end_page".equals(adDataConfig.getType()) || "end".equals(adDataConfig.getType()) || "inner".equals(adDataConfig.getType()) || "middle_page".equals(adDataConfig.getType())) {
            updateViewStyle(isNightMode);
        }
    }

    protected void updateViewStyle(boolean isNightMode) {

    }

    public void fillAdData(AdResponseWrapper adInfo) {
        this.adResponseWrapper = adInfo;
    }

    public void updateView() {
        isUpdateView = true;
    }

    /**
     * @param adContainer   容器
     * @param adDataConfig  广告配置（要展示的位置等）
     * @param adInfoWrapper adItem
     */
    public void updateViewData(ViewGroup adContainer, AdDataConfig adDataConfig, AdResponseWrapper adInfoWrapper) {
        // Container and config are set first so that fillAdData and updateView overrides can read
        // them. updateView runs last, so the idle flag is raised only after the data is in place.
        setAdContainer(adContainer);
        setAdDataConfig(adDataConfig);
        fillAdData(adInfoWrapper);
        updateView();
    }


    public void setOnClickListener(ImageView closeImageView, TextView tv_inner_lock) {
        if (closeImageView != null) {
            closeImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewGroup parent = (ViewGroup) ExpressAdView.this.getParent();
                    if (parent != null) {
                        // Removes every child of the parent, not just this view, and then
                        // broadcasts a remove event tagged with the configured ad type.
                        parent.removeAllViews();
                    }
                    EventBusManager.sendRemoveAdEvent(adDataConfig.getType());
                }
            });
        }
        if (tv_inner_lock != null) {
            tv_inner_lock.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext != null) {
                        // Opens the VIP payment flow with an empty string argument, only when a
                        // context is present.
                        Router.startVipPay(mContext, "");
                    }
                }
            });
        }
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    public AdDataConfig getAdDataConfig() {
        return adDataConfig;
    }

    public void setAdDataConfig(AdDataConfig adDataConfig) {
        this.adDataConfig = adDataConfig;
    }

    @Override
    public void initIdleHandler() {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // isUpdateView works as a one-shot signal. Each updateView raises it and the next
                // idle pass consumes it, so three updates between idle passes lead to one
                // setAdImageUrl call.
                if (isUpdateView) {
                    isUpdateView = false;
                    setAdImageUrl();
                }
                // Returning true keeps the handler registered. It removes itself only after
                // isOndestory becomes true.
                return !isOndestory;
            }
        });
    }

    public void setAdImageUrl() {

    }

    @Override
    public void autoPlay() {

    }
}
