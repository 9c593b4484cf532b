/*
 * A male-audience book store tab built on BaseBookStoreTabPager, with the same structure as the
 * female tab but bookstore_male and bs-male keys. Book clicks and page views each call super
 * first, then log one Logger event and one CommonMethod.aggregateMartialEvent. Navigation, banner
 * and flow-tag clicks only delegate to the base pager.
 */
package com.km.app.bookstore.view.tab.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.km.app.bookstore.model.entity.BookStoreBannerEntity;
import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.app.bookstore.model.entity.BookStoreMapEntity;
import com.km.app.bookstore.view.tab.BaseBookStoreTabPager;
import com.km.app.bookstore.viewmodel.impl.BookStoreMaleViewModel;
import com.km.core.log.Logger;
import com.dalsavel.reader.util.CommonMethod;

public class BookStoreMaleTab extends BaseBookStoreTabPager<BookStoreMaleViewModel> {
    /**
     * Public constant of this tab; no code in this class reads it.
     */
    public final String gender = "1";

    public BookStoreMaleTab(@NonNull Context context, Fragment fragment, String type) {
        super(context, fragment, type);

    }

    @Override
    protected void onBookClick(BookStoreBookEntity bookStoreItem) {
        // Base click handling runs before the male-tab click statistics are recorded.
        super.onBookClick(bookStoreItem);
        Logger.log(getContext(), "bookstore_male_click");
        CommonMethod.aggregateMartialEvent("bs-male_#_#_click");
    }

    @Override
    protected void onNavigationClick() {
        super.onNavigationClick();
    }

    @Override
    protected void onBannerClick(BookStoreBannerEntity bookStoreBookEntity) {
        // Delegates unchanged, so banner clicks add no male-tab statistic.
        super.onBannerClick(bookStoreBookEntity);
    }

    @Override
    public void onFlowTagClick(BookStoreMapEntity.FlowEntity flowEntity) {
        super.onFlowTagClick(flowEntity);
    }

    @Override
    public String getSlidingStatisticKey() {
        // Old-style slide key, paired with the bs-male key from getSlidingStatisticNewKey.
        return "bookstore_male_slide";
    }

    @Override
    public String getSlidingStatisticNewKey() {
        return "bs-male_#_#_slide";
    }

    @Override
    public void statisticCurrentPv() {
        // Superclass page-view work comes first; then this tab's own open events are logged under
        // both key styles.
        super.statisticCurrentPv();
        Logger.log(getContext(), "bookstore_malepv");
        CommonMethod.aggregateMartialEvent("bs-male_#_#_open");
    }
}
