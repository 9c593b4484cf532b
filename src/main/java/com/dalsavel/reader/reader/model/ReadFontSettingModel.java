/*
 * Exposes the online font list by delegating to the shared CustomFontManager instance, and keeps
 * no state of its own.
 */
package com.dalsavel.reader.reader.model;

import io.reactivex.Observable;

import com.km.repository.common.BaseModel;
import com.dalsavel.reader.reader.model.entity.FontEntity;

import java.util.ArrayList;

public class ReadFontSettingModel extends BaseModel {
    public ReadFontSettingModel() {
    }

    public Observable<ArrayList<FontEntity>> getOnlineFont(){
        return CustomFontManager.getInstance().getPluginFontList();
    }
}
