/*
 * The callback that a row uses to report user actions to its adapter or tab. Subclasses must
 * implement onBookClick, onNavigate and onMoreClick. Every other callback defaults to doing
 * nothing, so subclasses override only the actions they support.
 */
package com.km.app.bookstore.view.viewholder;

import com.km.app.bookstore.model.entity.BookStoreBannerEntity;
import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.app.bookstore.model.entity.BookStoreMapEntity;

/**
 * 作为item的点击事件，与adapter做交互
 */
public abstract class BookStoreItemCallback {
    /**
     * 书籍点击回调
     */
    public abstract void onBookClick(BookStoreBookEntity book);


    public abstract void onNavigate(String url);

    public abstract void onMoreClick();

    /**
     * Does nothing by default; BookStoreRecommendTab overrides this hook and passes a list
     * position as the second argument.
     */
    public void onSwitchGender(String type, int title) {

    }

    public void onBannerClick(BookStoreBannerEntity book) {

    }

    public void onFlowTagClick(BookStoreMapEntity.FlowEntity book) {

    }

    public void onRetry() {

    }

    public void onNavigated() {

    }


}
