/*
 * Builds the home bonus popup entry from two stored preference strings, an image URL and a button
 * text. The work is wrapped in an Observable, so the read runs when a subscriber arrives rather
 * than when loadHomeBonus is called.
 */
package com.km.app.marketing.popup.model;

import io.reactivex.Observable;

import com.km.app.marketing.popup.viewmodel.PopupAdData;
import com.km.core.cache.Preferences;
import com.km.repository.common.BaseModel;

import java.util.concurrent.Callable;

/**
 * 首页红包广告数据构造器.
 */

public class HomeBonusRepository extends BaseModel {

    public Observable<PopupAdData> loadHomeBonus() {
        // fromCallable defers the preference read to subscription time and emits one item, or an
        // error if the read throws.
        return Observable.fromCallable(
                new Callable<PopupAdData>() {
                    public PopupAdData loadHomeBonusData() throws Exception {
                        Preferences preferences = mModelManager.getPreferences("com.qimao.readerfast");
                        String imgUrl = preferences.getString("KEY_HOME_BONUS_IMG", "");
                        String buttonText = preferences.getString("KEY_HOME_BONUS_BUTTON", "");
                        // Missing keys give empty strings, so an item is still emitted, with a
                        // blank image and title; 2 goes to the PopupAdData constructor as is.
                        PopupAdData data = new PopupAdData(2);
                        data.setImageUrl(imgUrl);
                        data.setTitle(buttonText);
                        return data;
                    }

                    @Override
                    public PopupAdData call() throws Exception {
                        return loadHomeBonusData();
                    }
                }
        );
    }
}
