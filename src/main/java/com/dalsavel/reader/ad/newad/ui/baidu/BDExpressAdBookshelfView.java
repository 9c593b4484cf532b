/*
 * Fills the bookshelf express ad view from a Baidu NativeResponse carried in the wrapper, then
 * hands the wrapper to AdReporter for binding and a show report. updateView keeps the base layout
 * and only swaps in the Baidu logo drawable.
 */
package com.dalsavel.reader.ad.newad.ui.baidu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.mobad.feeds.NativeResponse;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdBookshelfView;

public class BDExpressAdBookshelfView extends ExpressAdBookshelfView {
    public BDExpressAdBookshelfView(@NonNull Context context) {
        this(context, null);
    }

    public BDExpressAdBookshelfView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BDExpressAdBookshelfView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void fillAdData(AdResponseWrapper responseWrapper) {
        // The wrapper's ad object must be a NativeResponse, or this cast throws
        // ClassCastException; the title here comes from the description text.
        NativeResponse adItem = (NativeResponse) responseWrapper.getAdObject();
        //设置广告样式
        adViewEntity.setTitle(adItem.getDesc()); //设置标题
        // Uses the single image URL when present, else the first multi-picture URL; with neither,
        // imageUrl1 is left as it was.
        if (!TextUtils.isEmpty(adItem.getImageUrl())) {
            adViewEntity.setImageUrl1(adItem.getImageUrl()); //设置封面图
        } else if (adItem.getMultiPicUrls() != null && adItem.getMultiPicUrls().size() > 0) {
            adViewEntity.setImageUrl1(adItem.getMultiPicUrls().get(0));
        }
        AdReporter.bindBaiduAd(responseWrapper, this, null);
        AdReporter.reportShow(responseWrapper);
    }

    @Override
    public void updateView() {
        super.updateView();
        adLogoImageView.setImageResource(R.drawable.ad_label_baidu);
    }
}
