/*
 * Fills the three-image group ad view from a Baidu NativeResponse and ties the view to its hosting
 * activity's lifecycle. The constructor registers the view as a lifecycle observer. fillAdData
 * copies the title, description and pictures into adViewEntity before passing the wrapper to
 * AdReporter. onDestroy runs on ON_DESTROY, marks the view destroyed and unregisters it.
 */
package com.dalsavel.reader.ad.newad.ui.baidu;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;

import com.baidu.mobad.feeds.NativeResponse;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdGroupImageView;

import java.util.Observable;

public class BDExpressAdGroupImageView extends ExpressAdGroupImageView implements LifecycleObserver {

    public BDExpressAdGroupImageView(@NonNull Context context) {
        this(context, null);
    }

    public BDExpressAdGroupImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context must be a FragmentActivity, or the cast below throws ClassCastException.
     */
    public BDExpressAdGroupImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ((FragmentActivity) mContext).getLifecycle().addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o,arg);
    }

    @Override
    public void fillAdData(AdResponseWrapper responseWrapper) {
        this.adResponseWrapper = responseWrapper;
        NativeResponse adItem = (NativeResponse) responseWrapper.getAdObject();
        //设置广告样式
        adViewEntity.setTitle(adItem.getTitle()); //设置标题
        adViewEntity.setDescription(adItem.getDesc()); //设置内容
        // All three image slots are filled only when at least three URLs exist; with fewer, none
        // are set and any earlier URLs stay.
        if (adItem.getMultiPicUrls() != null && adItem.getMultiPicUrls().size() >= 3) {
            adViewEntity.setImageUrl1(adItem.getMultiPicUrls().get(0));  //设置第一张封面图
            adViewEntity.setImageUrl2(adItem.getMultiPicUrls().get(1)); //设置第二张封面图
            adViewEntity.setImageUrl3(adItem.getMultiPicUrls().get(2)); //设置第三张封面图
        }
        AdReporter.bindBaiduAd(responseWrapper, this, null);
        AdReporter.reportShow(responseWrapper);

    }

    @Override
    public void updateView() {
        super.updateView();
        adLogoImageView.setImageResource(R.drawable.ad_label_read_baiqingteng);

    }


    @Override
    public void setAdImageUrl() {
        super.setAdImageUrl();

    }

    /**
     * Called through the lifecycle adapter on ON_DESTROY; sets the inherited isOndestory flag and
     * removes the observer so the activity's lifecycle stops calling this view.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        isOndestory = true;
        ((FragmentActivity) mContext).getLifecycle().removeObserver(this);
    }
}
