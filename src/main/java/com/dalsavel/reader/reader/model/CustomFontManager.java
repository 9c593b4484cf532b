/*
 * Keeps the reader's current typeface and the path it came from, saving the path in default
 * preferences so the constructor restores it. It also builds font lists: one built-in entry, a
 * list read from the disk cache and a list fetched from the server, where the last two are checked
 * against files in the font plugin directory to mark which are downloaded.
 */
package com.dalsavel.reader.reader.model;

import android.graphics.Typeface;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.google.gson.Gson;
import com.km.core.cache.DiskCache;
import com.km.core.cache.Preferences;
import com.km.repository.cache.DiskCacheManager;
import com.km.repository.cache.GsonManager;
import com.km.repository.cache.PrefsCacheManager;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.reader.model.api.FBReaderServerApi;
import com.dalsavel.reader.reader.model.entity.FontEntity;
import com.dalsavel.reader.reader.model.response.FontResponse;
import com.dalsavel.reader.util.AppConstants;

import java.io.File;
import java.util.ArrayList;

public class CustomFontManager {
    private static final String TAG = "FontManager";
    private static CustomFontManager instance = null;
    private final DiskCache diskLruCacheManager;
    private String mCurrentFontPath;
    private Typeface mCurrentTypeface;
    Preferences mCacheManager;
    Gson mGson;
    FBReaderServerApi fbReaderServerApi;
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long INTERVAL = 1000 * 60 * 60 * 24l;

    private CustomFontManager() {
        mCacheManager = PrefsCacheManager.getInstance().getDefaultPrefs();
        diskLruCacheManager = DiskCacheManager.getInstance().getDiskCache();
        mGson = GsonManager.getInstance().getGson();
        fbReaderServerApi = com.km.repository.net.NetworkClient.getInstance().createApi(FBReaderServerApi.class, false);
        // The current path is still null here, so this first call always loads a typeface and
        // writes the path back.
        setFont(mCacheManager.getString("current_font_path", "default"));
    }

    public static CustomFontManager getInstance() {
        if (instance == null) {
            instance = new CustomFontManager();
        }

        return instance;
    }

    /**
     * Falls back to Typeface.DEFAULT if no typeface has been set.
     */
    public Typeface getCurrentTypeFace() {
        if (mCurrentTypeface == null) {
            mCurrentTypeface = Typeface.DEFAULT;
        }

        return mCurrentTypeface;
    }

    public void setFont(String path) {
        if (path != this.mCurrentFontPath) {
            this.mCurrentFontPath = path;
            // The literal "default" selects the built-in typeface instead of a file.
            if ("default".equals(this.mCurrentFontPath)) {
                mCurrentTypeface = Typeface.DEFAULT;
            } else {
                try {
                    mCurrentTypeface = Typeface.createFromFile(mCurrentFontPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the file cannot be loaded the stored path becomes "default", so the next
                    // start does not try the same file.
                    mCurrentFontPath = "default";
                    mCurrentTypeface = Typeface.DEFAULT;
                }
            }
            // The path actually in effect is saved, including the fallback.
            mCacheManager.putString("current_font_path", mCurrentFontPath);
        }
    }

    public String getCurrentFontPath() {
        return mCurrentFontPath;
    }

    /**
     * 默认字体列表
     */
    public ArrayList<FontEntity> getSystemFontList() {
        // A single entry whose link and local path are "default", the value setFont maps to the
        // built-in typeface, marked as already downloaded.
        ArrayList<FontEntity> list = new ArrayList<>();

        FontEntity entity = new FontEntity();
        entity.setIcon("res://" + MainApplication.getContext().getPackageName() + "");
        entity.setName("");
        entity.setSize("");
        entity.setLink("default");
        entity.setLocal_path("default");
        entity.setIs_download(true);
        list.add(entity);
        return list;
    }

    public ArrayList<FontEntity> getCacheData() {
        // Returns null when Gson gives no response object or when reading or matching the font
        // list throws, for example on missing data.
        String cacheData = diskLruCacheManager.getString("font_cache_data", "");
        FontResponse mFontManagerResponse = mGson.fromJson(cacheData, FontResponse.class);
        if (mFontManagerResponse != null && mFontManagerResponse != null) {
            try {
                return autoMatchStatus(mFontManagerResponse.getData().getFonts());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public Observable<ArrayList<FontEntity>> getPluginFontList() {
        return fbReaderServerApi.downloadFont().map(new Function<FontResponse, ArrayList<FontEntity>>() {
            @Override
            public ArrayList<FontEntity> apply(FontResponse fontResponse) throws Exception {
                // Missing data becomes an error signal for subscribers rather than a null list.
                if (fontResponse == null || fontResponse.getData() == null || fontResponse.getData().getFonts() == null) {
                    throw new Exception("");
                }
                ArrayList<FontEntity> fontEntities = fontResponse.getData().getFonts();
                return autoMatchStatus(fontEntities);
            }
        });
    }

    /**
     * 根据本地真实存在的文件去匹配是否下载
     */
    private ArrayList<FontEntity> autoMatchStatus(ArrayList<FontEntity> fontEntityslist) {
        // Example: a link ending in "fonts/kai.ttf" gives file name "kai.ttf" and local path
        // TEXTSTYLE_PLUGIN_DIR + "/kai.ttf"; a link without "/" is used whole, since lastIndexOf
        // gives -1 and the substring starts at 0. An entry counts as downloaded only if that file
        // exists, and entries are changed in place in the returned list.
        if (fontEntityslist != null) {
            for (int i = 0; i < fontEntityslist.size(); i++) {
                FontEntity entity = fontEntityslist.get(i);
                String linkStr = entity.getLink().trim();
                String fileName = linkStr.substring(linkStr.lastIndexOf("/") + 1);
                String local_path = AppConstants.StoragePaths.TEXTSTYLE_PLUGIN_DIR + "/" + fileName;
                entity.setLocal_path(local_path);
                boolean isExsit = new File(local_path).exists();
                entity.setIs_download(isExsit);
            }
        }
        return fontEntityslist;
    }



}
