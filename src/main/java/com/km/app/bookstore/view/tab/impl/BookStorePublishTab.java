/*
 * The book store tab for published books. It reuses BaseBookStoreTabPager and only adds statistics
 * under bookstore_publish and bs-publish keys. Page views and book clicks each call super and then
 * record one Logger event and one aggregated event. Navigation and banner clicks go to the base
 * pager unchanged.
 */
package com.km.app.bookstore.view.tab.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.km.app.bookstore.model.entity.BookStoreBannerEntity;
import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.app.bookstore.view.tab.BaseBookStoreTabPager;
import com.km.app.bookstore.viewmodel.impl.BookStorePublishViewModel;
import com.km.core.log.Logger;
import com.dalsavel.reader.util.CommonMethod;

//出版精品
public class BookStorePublishTab extends BaseBookStoreTabPager<BookStorePublishViewModel> {

    public BookStorePublishTab(@NonNull Context context, Fragment fragment, String type) {
        super(context, fragment, type);

    }

    @Override
    public String getSlidingStatisticKey() {
        // Old-style slide statistic key; its new-style pair is bs-publish_#_#_slide.
        return "bookstore_publish_slide";
    }

    @Override
    public String getSlidingStatisticNewKey() {
        return "bs-publish_#_#_slide";
    }

    @Override
    public void statisticCurrentPv() {
        // Base page-view handling runs before the publish-specific events.
        super.statisticCurrentPv();
        Logger.log(getContext(), "bookstore_publishbook_pv");
        CommonMethod.aggregateMartialEvent("bs-publish_#_#_open");
    }

    @Override
    protected void onBookClick(BookStoreBookEntity bookStoreItem) {
        // The base pager processes the book click before the publish click statistics are sent.
        super.onBookClick(bookStoreItem);
        Logger.log(getContext(), "bookstore_publishbook_click");
        CommonMethod.aggregateMartialEvent("bs-publish_#_#_click");
    }

    @Override
    protected void onNavigationClick() {
        // No tab-specific statistic; the base pager alone handles navigation clicks.
        super.onNavigationClick();
    }

    @Override
    protected void onBannerClick(BookStoreBannerEntity bookStoreBookEntity) {
        super.onBannerClick(bookStoreBookEntity);
    }
}
