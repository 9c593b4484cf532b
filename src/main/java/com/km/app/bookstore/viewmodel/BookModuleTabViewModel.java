/*
 * Builds the two gender tabs for a module page and posts them with setValue, so loadModuleTabs
 * must be called on the main thread. The chosen gender's tab comes first and the other follows.
 * Each label is a gender prefix plus a suffix picked by pageType.
 */
package com.km.app.bookstore.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.km.app.bookstore.model.entity.BookModuleIntentEntity;
import com.km.core.cache.Preferences;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.common.KMBaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class BookModuleTabViewModel extends KMBaseViewModel {

    private MutableLiveData<List<BookModuleIntentEntity>> moduleLiveData = new MutableLiveData<>();


    public MutableLiveData<List<BookModuleIntentEntity>> getModuleLiveData() {
        return moduleLiveData;
    }

    public void loadModuleTabs(String pageType, String gender) {
        StringBuilder builder = new StringBuilder();
        // An unlisted pageType leaves the suffix empty; a null pageType throws in the switch.
        switch (pageType) {
            case "bookstore_finish":
                builder.append("完结");
                break;
            case "bookstore_exclusive":
                builder.append("独家");
                break;
            case "bookstore_onshelf_new":
                builder.append("新书");
                break;
            case "bookstore_update":
                builder.append("更新");
                break;
        }
        List<BookModuleIntentEntity> entities = new ArrayList<>();
        // An empty gender falls back to the stored "local_gender" value, or to "2" when no
        // preferences exist.
        if (TextUtils.isEmpty(gender)) {
            Preferences configCache = PrefsCacheManager.getInstance().getDefaultPrefs();
            if (configCache != null) {
                gender = configCache.readString("local_gender", "2");
            } else {
                gender = "2";
            }
        }
        if ("2".equals(gender)) {
            // One builder is reused for both tabs. For "2" and "bookstore_finish", the insert
            // gives "女生完结", then replacing the first character gives "男生完结". A gender other than
            // "1" or "2" posts an empty list.
            entities.add(new BookModuleIntentEntity(pageType, "2", builder.insert(0, "女生").toString()));
            entities.add(new BookModuleIntentEntity(pageType, "1", builder.replace(0, 1, "男").toString()));
        } else if ("1".equals(gender)) {
            entities.add(new BookModuleIntentEntity(pageType, "1", builder.insert(0, "男生").toString()));
            entities.add(new BookModuleIntentEntity(pageType, "2", builder.replace(0, 1, "女").toString()));
        }
        moduleLiveData.setValue(entities);
    }

}
