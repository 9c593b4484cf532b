/*
 * Installs itself as the LayoutInflater factory at construction, then intercepts inflation of
 * views flagged with the skin namespace's enable attribute. For each flagged view it creates the
 * view itself and collects the SkinAttrs attributes whose values are resource references. It wraps
 * those in a SkinAttrGroup, applies them at once and keeps the group. refreshSkin reapplies every
 * kept group after a theme change, pruneDetached drops groups whose views have left the window,
 * and releaseViews calls release on the rest. Unflagged views, and views without skin attributes,
 * are left to the inflater's default creation and are not tracked.
 */
package com.dalsavel.reader.reader.skin;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.dalsavel.reader.reader.skin.attr.SkinAttr;
import com.dalsavel.reader.reader.skin.attr.SkinAttrGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SkinInflaterFactory implements LayoutInflater.Factory {

    public static final String ATTR_ENABLE = "enable";
    private LayoutInflater inflater;
    /**
     * Grows by one group per skinned view; entries leave only through pruneDetached, so views stay
     * referenced until then.
     */
    private List<SkinAttrGroup> groups = new ArrayList<>();

    public SkinInflaterFactory(LayoutInflater inflater) {
        this.inflater = inflater;
        injectFactory();
    }

    /**
     * LayoutInflater.setFactory refuses a second factory. When the reflective reset fails, this
     * installs itself only if no factory is present; otherwise skinning stays off for this
     * inflater.
     */
    void injectFactory() {
        try {
            // Clear the "factory already set" flag so this factory can be installed
            Field field = LayoutInflater.class.getDeclaredField("mFactorySet");
            field.setAccessible(true);
            field.setBoolean(inflater, false);
            inflater.setFactory(this);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            Log.w("SkinInflaterFactory", "Could not reset factory flag", e);
            if (inflater.getFactory() == null) {
                inflater.setFactory(this);
            } else {
                Log.w("SkinInflaterFactory", "Another factory is already set; skinning disabled");
            }
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = null;
        // Returning null for unflagged views lets the inflater create them normally, so only
        // opted-in views are skinned and tracked.
        boolean enableSkin = attrs.getAttributeBooleanValue(
                "http://schemas.android.com/android/readerskin",
                ATTR_ENABLE, false);
        if (enableSkin) {
            view = createView(context, name, attrs);
            if (view != null) {
                collectSkinAttrs(context, attrs, view);
            }
        }
        return view;
    }

    private View createView(Context context, String name, AttributeSet attributeSet) {
        View view = null;
        try {
            // A name without a dot is a framework class: View is looked up in android.view, other
            // plain names are tried as android.widget then android.webkit. Dotted names are full
            // class names.
            if (-1 == name.indexOf('.')) {
                if ("View".equals(name)) {
                    view = LayoutInflater.from(context).createView(name, "android.view.", attributeSet);
                }
                if (view == null) {
                    view = LayoutInflater.from(context).createView(name, "android.widget.",
                            attributeSet);
                }
                if (view == null) {
                    view = LayoutInflater.from(context).createView(name, "android.webkit.",
                            attributeSet);
                }
            } else {
                view = LayoutInflater.from(context).createView(name, null, attributeSet);
            }
        } catch (Exception e) {
            // Any creation failure yields null, so the inflater falls back to its own creation
            // path.
            view = null;
        }
        return view;
    }

    private void collectSkinAttrs(Context context, AttributeSet attrs, View view) {
        List<SkinAttr> skinAttrs = new ArrayList<>();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attrName = attrs.getAttributeName(i);
            String attrVal = attrs.getAttributeValue(i);
            if (SkinAttrs.isSkinAttr(attrName)) {
                // Compiled layouts give references as "@" followed by the decimal id, e.g. "@123"
                // parses to 123. Theme references and literal values don't start with "@" and are
                // skipped.
                if (attrVal.startsWith("@")) {
                    try {
                        int id = Integer.parseInt(attrVal.substring(1));
                        String entryName = context.getResources().getResourceEntryName(id);
                        String typeName = context.getResources().getResourceTypeName(id);
                        SkinAttr mSkinItem = SkinAttrs.createAttr(attrName, id, entryName, typeName);
                        if (mSkinItem != null) {
                            skinAttrs.add(mSkinItem);
                        }
                    } catch (NumberFormatException | Resources.NotFoundException e) {
                    }
                }
            }
        }
        // Views with no skinnable reference are not tracked, so groups holds only views that need
        // refreshing.
        if (skinAttrs.isEmpty()) {
            return;
        }
        SkinAttrGroup group = new SkinAttrGroup();
        group.view = view;
        group.attrs = skinAttrs;
        groups.add(group);
        // Applying immediately makes the newly inflated view match the current ThemeSuffix theme.
        group.applyAll();
    }

    /**
     * Call after ThemeSuffix.setTheme; each attr then re-resolves its resource with the new
     * suffix.
     */
    public void refreshSkin() {
        for (SkinAttrGroup g : groups) {
            if (g.view != null) {
                g.applyAll();
            }
        }
    }

    /**
     * A group whose view is null or not attached to a window counts as detached. It is removed
     * through the iterator, which avoids a ConcurrentModificationException during the loop.
     */
    public void pruneDetached() {
        if (groups.isEmpty()) return;
        Iterator<SkinAttrGroup> it = groups.iterator();
        if (it != null) {
            while (it.hasNext()) {
                SkinAttrGroup g = it.next();
                if (!g.isAttached()) {
                    g.release();
                    it.remove();
                }
            }
        }
    }

    public void releaseViews() {
        if (groups.isEmpty()) return;
        for (SkinAttrGroup g : groups) {
            if (g.view != null) {
                g.release();
            }
        }
    }
}
