/*
 * Shows a book store banner row and starts or stops its playback when the user switches store
 * tabs. bindItem hands the entity's banners and the base listener to the banner widget.
 * refreshBinding subscribes the holder to the default EventBus and reset unsubscribes it, so
 * tab-change events reach a holder only between those two calls.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.km.app.bookstore.model.entity.BookStoreMapEntity;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.util.text.StringUtils;
import com.km.widget.banner.KMBookStoreBanner;
import com.dalsavel.reader.R;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookStoreBannerViewHolder extends BookStoreBaseViewHolder {

    /**
     * Tab type this banner belongs to. It stays empty when the constructor gets a null or empty
     * type, so the equals call in notifyTabChanged always runs on a non-null string.
     */
    private String bannerType = "";

    public BookStoreBannerViewHolder(View itemView, String type) {
        super(itemView);
        if (StringUtils.isNotEmpty(type)) {
            this.bannerType = type;
        }
    }

    @BindView(R.id.bookcase_banner)
    KMBookStoreBanner bannerLayout;

    @Override
    public void bindItem(BookStoreMapEntity entity, Context context, int position) {
        bannerLayout.setRvBannerData(entity.banners, listener);
    }

    @Override
    public void refreshBinding() {
        super.refreshBinding();
        // The isRegistered guard keeps repeated refreshes from registering the same holder twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void reset() {
        super.reset();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyTabChanged(EventBusManager.BookStoreEvent event) {
        if (event.getEventType() == EventBusManager.BookStoreEvent.BOOKSTORE_CODE_CHANGE_TAB_EVENT) {
            if (event.getObject() instanceof BannerType) {
                BannerType type = (BannerType) event.getObject();
                if (bannerType.equals(type.type)) {
                    //可见
                    if (bannerLayout.isVisibleOnScreen()) {
                        bannerLayout.setPlaying(true);
                        Logger.debug(String.format("BannerViewHolder type %1s visible", bannerType), "");
                    }
                } else {
                    //不可见
                    if (bannerLayout.isVisibleOnScreen()) {
                        bannerLayout.setPlaying(false);
                        Logger.debug(String.format("BannerViewHolder type %1s gone", bannerType), "");
                    }
                }
            }
        }
    }

    /**
     * banner类型
     */
    public static class BannerType {
        /**
         * Type string compared against each holder's bannerType.
         */
        String type;

        public BannerType(String type) {
            this.type = type;
        }
    }
}
