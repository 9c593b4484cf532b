/*
 * Builds the font list for the reader's font settings. Online fonts come from ReadFontSettingModel
 * and system fonts from the CustomFontManager singleton. fetchFontList puts the system fonts first
 * and appends the online ones after them.
 */
package com.dalsavel.reader.reader.viewmodel;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.km.repository.common.KMBaseViewModel;
import com.dalsavel.reader.reader.model.CustomFontManager;
import com.dalsavel.reader.reader.model.ReadFontSettingModel;
import com.dalsavel.reader.reader.model.entity.FontEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ReadFontSettingViewModel extends KMBaseViewModel {
    private ReadFontSettingModel readFontSettingModel;

    public ReadFontSettingViewModel() {
        readFontSettingModel = new ReadFontSettingModel();
    }

    /**
     * The model's request runs on the IO scheduler. Because map comes after observeOn, the lists
     * are merged on the Android main thread.
     */
    public Observable<ArrayList<FontEntity>> fetchFontList(){
        return readFontSettingModel.getOnlineFont()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new Function<ArrayList<FontEntity>, ArrayList<FontEntity>>() {
                    @Override
                    public ArrayList<FontEntity> apply(ArrayList<FontEntity> fontEntities) throws Exception {
                        ArrayList<FontEntity> systemFonts = CustomFontManager.getInstance().getSystemFontList();
                        // The online fonts are appended to the list the manager returned, and that
                        // same list is returned as the result.
                        systemFonts.addAll(fontEntities);
                        return systemFonts;
                    }
                });
    }

    public List<FontEntity> getSystemFonts(){
        return CustomFontManager.getInstance().getSystemFontList();
    }
}
