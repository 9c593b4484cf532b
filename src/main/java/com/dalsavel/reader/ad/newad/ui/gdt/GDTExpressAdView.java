/*
 * Shows a GDT express ad inside the container returned by getAdContainer(), with an optional VIP
 * reminder strip and a night-mode overlay. fillAdData must run before updateView. fillAdData swaps
 * in the new NativeExpressADView and destroys the previous one. updateView then attaches the ad,
 * lays out the reminder by slot type, builds the overlay once and applies the current night mode.
 * The hosting context must be a FragmentActivity, because the view registers as that activity's
 * lifecycle observer, and on ON_DESTROY onDestroy tears down the ad and unregisters.
 */
package com.dalsavel.reader.ad.newad.ui.gdt;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdView;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.Observable;

public class GDTExpressAdView extends ExpressAdView implements LifecycleObserver {
    @BindView(R.id.ll_ad_bottom_remind)
    LinearLayout bottomRemindLayout;
    @BindView(R.id.tv_vip_remind)
    TextView vipRemindTextView;

    /**
     * Ad object from the latest fillAdData; it is null before the first fill and after onDestroy.
     */
    private NativeExpressADView nativeExpressADView;
    /**
     * Night-mode overlay, created by the first updateView and reused after that; while it is null,
     * updateViewStyle has nothing to show or hide.
     */
    private View viewNightLayer;

    public GDTExpressAdView(@NonNull Context context) {
        this(context, null);
    }

    public GDTExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GDTExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }


    private void initView() {
        // With attachToRoot true, inflate returns this view, so ButterKnife binds this view's
        // fields against the inflated children. The cast that follows throws ClassCastException
        // unless mContext is a FragmentActivity.
        ButterKnife.bind((View) LayoutInflater.from(getContext()).inflate(R.layout.ad_model_gdt_pic, this, true));
        ((FragmentActivity) mContext).getLifecycle().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void update(Observable observable, Object obj) {
        super.update(observable, obj);
    }

    @Override
    public void fillAdData(AdResponseWrapper adResponseWrapper) {
        // The previous ad is destroyed before the field is overwritten, so a refill does not drop
        // the old object without tearing it down.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        this.adResponseWrapper = adResponseWrapper;
        nativeExpressADView = (NativeExpressADView) adResponseWrapper.getAdObject();
    }

    @Override
    public void updateView() {
        super.updateView();
        // Adv types "9", "10" and "11" put this whole view into the container, with the ad nested
        // in its own layout; any other type puts the bare ad view into the container and leaves
        // this view out.
        if ("9".equals(adDataConfig.getAdvType()) || "10".equals(adDataConfig.getAdvType()) || "11".equals(adDataConfig.getAdvType())) {
            // addView throws when the child still has a parent, so this view is detached first by
            // clearing all children of its current parent.
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeAllViews();
            }
            getAdContainer().addView(this);
            RelativeLayout adContainer = findViewById(R.id.ad_model_gdt_layout);
            // Clears an ad left by an earlier updateView, so the layout holds just the current
            // one.
            adContainer.removeAllViews();
            adContainer.addView(nativeExpressADView);
        } else {
            getAdContainer().addView(nativeExpressADView);
        }

        // Types up, end, end_page, inner and middle_page hide the reminder. Every other type shows
        // it pulled upward by a negative top margin, styled by AdManager, with a click that opens
        // VIP payment for this ad position.
        if ("up".equals(adDataConfig.getType())) {
            bottomRemindLayout.setVisibility(GONE);
        } else if ("end".equals(adDataConfig.getType()) || "end_page".equals(adDataConfig.getType()) || "inner".equals(adDataConfig.getType()) || "middle_page".equals(adDataConfig.getType())) {
            bottomRemindLayout.setVisibility(GONE);
        } else {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) bottomRemindLayout
                    .getLayoutParams();
            marginParams.topMargin = -DensityUtil.dpToPx(getContext(), getVipRemindTopMargin());
            marginParams.rightMargin = DensityUtil.dpToPx(getContext(), getVipRemindRightMargin());
            bottomRemindLayout.setLayoutParams(marginParams);
            AdManager.getInstance().applyVipRemindStyle(vipRemindTextView, false);
            vipRemindTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Router.startVipPay(getContext(), AdReporter.getPositionKey(adDataConfig));
                }
            });
        }
        // The overlay is built only once, so repeated updateView calls do not stack overlays; its
        // height comes from this first measure and is not recomputed.
        if (viewNightLayer == null) {
            int preferredWidth = DensityUtil.getScreenWidth(MainApplication.getContext()) - DensityUtil.dpToPx(MainApplication.getContext(), 30);
            // The width is exactly the screen width minus 30 dp. 0x3fffffff is the largest size a
            // MeasureSpec can hold, so AT_MOST leaves the height effectively unbounded and
            // getMeasuredHeight returns the content height.
            measure(MeasureSpec.makeMeasureSpec(preferredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0x3fffffff, MeasureSpec.AT_MOST));
            viewNightLayer = new View(mContext);
            // -1 is MATCH_PARENT, so the overlay spans the full width.
            viewNightLayer.setLayoutParams(new ViewGroup.LayoutParams(-1, getMeasuredHeight()));
            viewNightLayer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_30000000));
            addView(viewNightLayer);
            viewNightLayer.setId(R.id.view_night_layer);
        }
        updateViewStyle(AppNightModeObservable.getInstance().isNightMode());
    }


    /**
     * Returns a value that updateView converts from dp and negates. Example: a 1080 px screen at
     * 3x density gives a container width of 1080 - 15 = 1065. Type "9" gives adHeight
     * (int)(1065*0.82)=873 and a margin of (int)(873*0.052)=45. Type "11" gives 617 and then 12.
     * Other types get 36, and book_detail or user always end at 36.
     */
    public int getVipRemindTopMargin() {
        int adContainerWidth = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dpToPx(getContext(), 5);
        int topMargin;
        if ("9".equals(adDataConfig.getAdvType())) {
            int adHeight = (int) (adContainerWidth * 0.82);
            topMargin = (int) (adHeight * 0.052);
        } else if ("11".equals(adDataConfig.getAdvType())) {
            int adHeight = (int) (adContainerWidth * 0.58);
            topMargin = (int) (adHeight * 0.02);
        } else {
            topMargin = 36;
        }

        if ("book_detail".equals(adDataConfig.getType()) || "user".equals(adDataConfig.getType())) {
            topMargin = 36;
        }


        return topMargin;
    }

    /**
     * 14 by default and 36 for the book_detail and user types; updateView converts it from dp.
     */
    public int getVipRemindRightMargin() {
        int rightMagin = 14;
        if ("book_detail".equals(adDataConfig.getType()) || "user".equals(adDataConfig.getType())) {
            rightMagin = 36;
        }


        return rightMagin;
    }

    @Override
    protected void updateViewStyle(boolean isNightMode) {
        // Before the first updateView there is no overlay, so nothing changes here; updateView
        // applies the mode again once the overlay exists.
        if (viewNightLayer != null) {
            if (isNightMode) {
                viewNightLayer.setVisibility(View.VISIBLE);
            } else {
                viewNightLayer.setVisibility(View.GONE);
            }
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        isOndestory = true;
        if (nativeExpressADView != null) {
            // The ad view is taken out of whatever parent holds it before being destroyed. Nulling
            // the field afterwards stops a later fillAdData from destroying it a second time.
            ViewGroup parent = (ViewGroup) nativeExpressADView.getParent();
            if (parent != null) {
                parent.removeView(nativeExpressADView);
            }
            nativeExpressADView.destroy();
            nativeExpressADView = null;
        }
        ((FragmentActivity) mContext).getLifecycle().removeObserver(this);
    }
}
