/*
 * Loads the reading background image from the app's assets, chosen by the "bg_index" preference.
 * One instance is created when the class loads, and the constructor is private. Decoded drawables
 * are kept in a map keyed by asset path, so later calls for the same background skip the asset
 * read until clearCache empties the map.
 */
package com.dalsavel.reader.readerad;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.km.repository.cache.PrefsCacheManager;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 专门负责生成背景图片的工具类
 */

public class WallpaperManager {
    private static final String TAG = "WallpaperManagerInstance";
    public static volatile WallpaperManager instance = new
            WallpaperManager();
    /**
     * Keyed by asset path. A key may map to null if decoding returned null.
     */
    private Map<String, Drawable> drawableCache = new HashMap<>();

    private WallpaperManager() {
    }

    /**
     * 返回背景 Drawable, 已加载过的从缓存中取
     */
    public Drawable getBackgroundDrawable() {
        Logger.d(TAG, "getBackgroundDrawable -- > start");
        Drawable drawable = null;
        Context context = MainApplication.getContext();

        int index = PrefsCacheManager.getInstance().getDefaultPrefs()
                .getInt("bg_index", 0);

        InputStream inputStream = null;
        try {
            // Any index outside 0 to 6 keeps this default path.
            String wallpaper = "wallpapers/default.jpg";
            switch (index) {
                case 0:
                    wallpaper = "wallpapers/default.jpg";
                    break;
                case 1:
                    wallpaper = "wallpapers/eye.png";
                    break;
                case 2:
                    wallpaper = "wallpapers/fresh.png";
                    break;
                case 3:
                    wallpaper = "wallpapers/night.png";
                    break;
                case 4:
                    wallpaper = "wallpapers/yellow.png";
                    break;
                case 5:
                    wallpaper = "wallpapers/brown.png";
                    break;
                case 6:
                    wallpaper = "wallpapers/dark.png";
                    break;
            }
            drawable = drawableCache.get(wallpaper);
            // A cached null counts as a miss, so a failed decode is tried again on the next call.
            if (drawable == null) {
                inputStream = context.getAssets().open(wallpaper);
                drawable = Drawable.createFromStream(inputStream, null);
                drawableCache.put(wallpaper, drawable);
            }
        } catch (Exception exception) {
            Logger.e(TAG, "getBackgroundDrawable -- > Exception: " + exception);
        } finally {
            try {
                // The stream is opened only on a cache miss, so it is null on a hit.
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                Logger.e(TAG, "getBackgroundDrawable -- > inputStream close error!");
            }
        }
        Logger.d(TAG, "getBackgroundDrawable -- > end");
        return drawable;
    }

    public void clearCache() {
        // Empties the map, so the next call reads its asset again.
        drawableCache.clear();
    }
}
