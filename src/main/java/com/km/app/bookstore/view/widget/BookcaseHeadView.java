package com.km.app.bookstore.view.widget;

/**
 * The book store head: its navigation entries report taps through NavigationClickListener.
 */
public final class BookcaseHeadView {

    private BookcaseHeadView() {
    }

    public interface NavigationClickListener {
        void onNavigationClick(String statisticalCode, String jumpUrl);
    }
}
