/*
 * Handles taps on book store navigation entries. The listener acts only after all three setters
 * (entity, context and callback) have been called. It ignores rapid clicks, sends the entity's
 * jump_url to the callback followed by onNavigated, and records two statistic pairs: one for the
 * entry itself and one for its module.
 */
package com.km.app.bookstore.view.viewholder;

import android.content.Context;
import android.view.View;

import com.km.app.bookstore.model.entity.BookStoreNavigationEntity;
import com.km.core.log.Logger;
import com.dalsavel.reader.util.CommonMethod;

public class BookStoreNavigationClickListener implements View.OnClickListener {
    private BookStoreNavigationEntity navigationEntity;
    private Context context;
    private BookStoreItemCallback listener;

    @Override
    public void onClick(View view) {
        // A rapid repeat click is dropped before any callback or statistic.
        if (CommonMethod.isRapidClick())
            return;
        // If any of the three setters has not been called, the click is ignored completely,
        // statistics included.
        if (listener != null && context != null && navigationEntity != null) {
            listener.onNavigate(navigationEntity.jump_url);
            // onNavigated follows onNavigate, so callbacks can react after the navigation request
            // has been made.
            listener.onNavigated();
            //分为2种统计
            Logger.log(context, navigationEntity.getStatistical_code());

            CommonMethod.aggregateMartialEvent(navigationEntity.getStat_code().replace("[action]", "_click"));
            Logger.log(context, navigationEntity.getModuleStatisticCode());
            // Module statistics use the module's own codes; the "[action]" placeholder gets the
            // same "_click" replacement.
            CommonMethod.aggregateMartialEvent(navigationEntity.getModuleStatisticCodeNew().replace("[action]","_click"));
        }
    }
    public void setNavigationEntity(BookStoreNavigationEntity navigationEntity) {
        this.navigationEntity = navigationEntity;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(BookStoreItemCallback listener) {
        this.listener = listener;
    }
}
