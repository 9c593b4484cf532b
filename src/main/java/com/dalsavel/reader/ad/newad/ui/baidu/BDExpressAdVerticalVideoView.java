/*
 * Shows a Baidu vertical video ad in an XNativeView inflated into this view. initView inflates the
 * layout and binds mNativeView. fillAdData copies text and images from the NativeResponse and
 * binds only the button for clicks. updateView sizes the player to mVideoWidth by mVideoHeight and
 * attaches the response, and autoPlay renders it. The view observes its activity's lifecycle until
 * ON_DESTROY.
 */
package com.dalsavel.reader.ad.newad.ui.baidu;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.component.XNativeView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdVerticalBaseVideoView;

import java.util.ArrayList;
import java.util.List;

public class BDExpressAdVerticalVideoView extends ExpressAdVerticalBaseVideoView implements LifecycleObserver {
    private static final String TAG = "ExpressAdVertical";


    /**
     * Filled by ButterKnife during initView and null until then, which is why autoPlay checks it.
     */
    @BindView(R.id.framelayout_large_video)
    public XNativeView mNativeView;

    //百度专用
    private NativeResponse nativeResponse;

    public BDExpressAdVerticalVideoView(@NonNull Context context) {
        this(context, null);
    }

    public BDExpressAdVerticalVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context must be a FragmentActivity, or the cast below throws ClassCastException.
     */
    public BDExpressAdVerticalVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ((FragmentActivity) mContext).getLifecycle().addObserver(this);
    }

    @Override
    protected void initView() {
        // With attachToRoot true, inflate returns this view, so ButterKnife binds this object's
        // fields; the binding happens before super.initView() runs.
        ButterKnife.bind(LayoutInflater.from(getContext()).inflate(R.layout.ad_bd_native_unified_vertical_video, this, true));
        ((FragmentActivity) mContext).getLifecycle().addObserver(this);
        super.initView();
    }

    @Override
    public void fillAdData(AdResponseWrapper responseWrapper) {
        super.fillAdData(responseWrapper);
        //设置广告样式
        nativeResponse = (NativeResponse) responseWrapper.getAdObject();
        // An empty title falls back to the description, and a missing image URL falls back to the
        // first multi-picture URL; the icon and brand are copied only when non-empty.
        if (!TextUtils.isEmpty(nativeResponse.getTitle())) {
            adViewEntity.setTitle(nativeResponse.getTitle()); //设置标题
        } else {
            adViewEntity.setTitle(nativeResponse.getDesc()); //设置标题
        }
        if (!TextUtils.isEmpty(nativeResponse.getImageUrl())) {
            adViewEntity.setImageUrl1(nativeResponse.getImageUrl()); //设置封面图
        } else if (nativeResponse.getMultiPicUrls() != null && nativeResponse.getMultiPicUrls().size() > 0) {
            adViewEntity.setImageUrl1(nativeResponse.getMultiPicUrls().get(0));
        }
        if (!TextUtils.isEmpty(nativeResponse.getIconUrl())) {
            adViewEntity.setAdOwnerIcon(nativeResponse.getIconUrl());
        }
        if (!TextUtils.isEmpty(nativeResponse.getBrandName())) {
            adViewEntity.setAdShortTitle(nativeResponse.getBrandName());
        }

        // Only innerBtTextView is handed to AdReporter as a click target.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(innerBtTextView);
        AdReporter.bindBaiduAd(responseWrapper,this,clickViewList);
        AdReporter.reportShow(responseWrapper);
    }


    @Override
    public void updateView() {
        super.updateView();


        // New RelativeLayout params replace the player's params, sized by the inherited video
        // dimensions.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mVideoWidth, mVideoHeight);
        mNativeView.setLayoutParams(params);

        // Only middle_page slots relabel the button, based on whether the ad downloads an app.
        if ("middle_page".equals(adDataConfig.getType())) {
            if( nativeResponse.isDownloadApp()){
                innerBtTextView.setText(R.string.ad_click_instant_download);
            }else {
                innerBtTextView.setText(R.string.ad_check_detail);
            }
        }


        // Relies on fillAdData having set nativeResponse earlier.
        mNativeView.setNativeItem(nativeResponse);
        mNativeView.setNativeViewClickListener(new XNativeView.INativeViewClickListener() {
            @Override
            public void onNativeViewClick(XNativeView xNativeView) {


            }
        });


    }

    /**
     * Does nothing until initView has bound mNativeView.
     */
    @Override
    public void autoPlay() {
        if (mNativeView != null) {
            mNativeView.render();
        }
    }

    /**
     * Runs on ON_DESTROY through the lifecycle adapter, flagging the view as destroyed and
     * unregistering it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        isOndestory = true;
        ((FragmentActivity) mContext).getLifecycle().removeObserver(this);
    }
}
