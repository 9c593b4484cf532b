/*
 * Resolves color, drawable and color-state-list resources for the current theme by appending
 * ThemeSuffix's suffix to the original entry name and looking that name up in the app package. A
 * single lazily created instance holds the application Resources, and all skin attrs share it.
 * When the suffixed resource is absent, each method falls back to the unsuffixed resource.
 */
package com.dalsavel.reader.reader.skin;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.dalsavel.reader.app.MainApplication;

public class SkinResources {

    private static SkinResources instance;
    private Resources resources;
    private String packageName;

    private SkinResources() {
        resources = MainApplication.getContext().getResources();
        packageName = MainApplication.getContext().getPackageName();
    }

    public static SkinResources getInstance() {
        if (instance == null) {
            synchronized (SkinResources.class) {
                if (instance == null) {
                    instance = new SkinResources();
                }
            }
        }
        return instance;
    }

    public int getColor(int resId) {
        int realResId;
        // Example: entry "title_text" with theme 3 looks up "title_text_night" first, then
        // "title_text". If neither exists, getColor throws and 0 (fully transparent) is returned.
        String defaultEntryName = resources.getResourceEntryName(resId);
        String newEntryName = ThemeSuffix.withSuffix(defaultEntryName);
        realResId = resources.getIdentifier(newEntryName, "color", packageName);
        if(realResId == 0) {
            realResId = resources.getIdentifier(defaultEntryName, "color", packageName);
        }
        int selectedColor = 0;
        try {
            selectedColor = resources.getColor(realResId);
        } catch (Resources.NotFoundException e) {
        }
        return selectedColor;
    }

    public Drawable getDrawable(int resId) {
        int realResId;
        String defaultEntryName = resources.getResourceEntryName(resId);
        String newEntryName = ThemeSuffix.withSuffix(defaultEntryName);
        realResId = resources.getIdentifier(newEntryName, "drawable", packageName);
        if(realResId == 0) {
            realResId = resources.getIdentifier(defaultEntryName, "drawable", packageName);
        }
        // Stays null when neither name resolves, and callers pass that null straight to the view.
        Drawable drawable=null;
        try {
            drawable = resources.getDrawable(realResId);
        } catch (Resources.NotFoundException e) {
        }
        return drawable;
    }

    public ColorStateList getColorStateList(int resId) {
        int realResId;
        String defaultEntryName = resources.getResourceEntryName(resId);
        String newEntryName = ThemeSuffix.withSuffix(defaultEntryName);
        realResId = resources.getIdentifier(newEntryName, "color", packageName);
        // Unlike getColor, the fallback here is the original id itself rather than a name lookup.
        if (realResId == 0) {
            realResId = resId;
        }
        ColorStateList colorStateList = null;
        try {
            colorStateList = resources.getColorStateList(realResId);
        } catch (Resources.NotFoundException e) {
            // A resource that can't be read as a state list is wrapped as a single-state list
            // holding the plain color of the original id.
            int[][] states = new int[1][1];
            int[] colors = new int[1];
            colors[0] = resources.getColor(resId);
            colorStateList = new ColorStateList(states, colors);
        }
        return colorStateList;
    }
}
