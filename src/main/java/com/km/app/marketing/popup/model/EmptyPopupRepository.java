/*
 * Supplies a popup source with nothing in it: loadEmpty returns an Observable that completes at
 * once, with no items and no error.
 */
package com.km.app.marketing.popup.model;

import io.reactivex.Observable;

import com.km.app.marketing.popup.viewmodel.PopupAdData;
import com.km.repository.common.BaseModel;

public class EmptyPopupRepository extends BaseModel {

    public Observable<PopupAdData> loadEmpty() {
        return Observable.empty();
    }
}
