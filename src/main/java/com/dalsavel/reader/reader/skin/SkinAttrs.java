/*
 * Maps the eight skinnable layout attribute names to their SkinAttr subclasses.
 * SkinInflaterFactory first filters attribute names with isSkinAttr. It then calls createAttr with
 * the parsed resource id and the entry and type names looked up for that id. The resulting objects
 * later resolve themed resources from those stored fields.
 */
package com.dalsavel.reader.reader.skin;

import com.dalsavel.reader.reader.skin.attr.BackgroundAttr;
import com.dalsavel.reader.reader.skin.attr.DrawableLeftAttr;
import com.dalsavel.reader.reader.skin.attr.DrawableRightAttr;
import com.dalsavel.reader.reader.skin.attr.DrawableTopAttr;
import com.dalsavel.reader.reader.skin.attr.ProgressDrawableAttr;
import com.dalsavel.reader.reader.skin.attr.SkinAttr;
import com.dalsavel.reader.reader.skin.attr.SrcAttr;
import com.dalsavel.reader.reader.skin.attr.TextColorAttr;
import com.dalsavel.reader.reader.skin.attr.ThumbAttr;

public class SkinAttrs {

    public static final String ATTR_TEXT_COLOR = "textColor";
    public static final String ATTR_DRAWABLE_TOP = "drawableTop";
    public static final String ATTR_DRAWABLE_LEFT = "drawableLeft";
    public static final String ATTR_DRAWABLE_RIGHT = "drawableRight";
    public static final String ATTR_PROGRESS_DRAWABLE = "progressDrawable";
    public static final String ATTR_THUMB = "thumb";
    public static final String ATTR_BACKGROUND = "background";
    public static final String ATTR_SRC = "src";

    /**
     * Exact, case-sensitive match against the eight names above, so a null name returns false.
     */
    public static boolean isSkinAttr(String attr_name) {
        return ATTR_BACKGROUND.equals(attr_name)
                || ATTR_TEXT_COLOR.equals(attr_name)
                || ATTR_DRAWABLE_TOP.equals(attr_name)
                || ATTR_PROGRESS_DRAWABLE.equals(attr_name)
                || ATTR_THUMB.equals(attr_name)
                || ATTR_SRC.equals(attr_name)
                || ATTR_DRAWABLE_LEFT.equals(attr_name)
                || ATTR_DRAWABLE_RIGHT.equals(attr_name);
    }

    public static SkinAttr createAttr(String attr_name, int id, String entryName, String typeName) {
        // attr_name must be one that isSkinAttr accepts, because no other branch assigns attr and
        // the field writes below need an object. typeName ("color" or "drawable") is stored so
        // subclasses can pick the matching setter.
        SkinAttr attr = null;
        if (ATTR_BACKGROUND.equals(attr_name)) {
            attr = new BackgroundAttr();
        } else if (ATTR_TEXT_COLOR.equals(attr_name)) {
            attr = new TextColorAttr();
        } else if (ATTR_DRAWABLE_TOP.equals(attr_name)) {
            attr = new DrawableTopAttr();
        } else if (ATTR_PROGRESS_DRAWABLE.equals(attr_name)) {
            attr = new ProgressDrawableAttr();
        } else if (ATTR_THUMB.equals(attr_name)) {
            attr = new ThumbAttr();
        } else if (ATTR_SRC.equals(attr_name)) {
            attr = new SrcAttr();
        } else if (ATTR_DRAWABLE_LEFT.equals(attr_name)){
            attr=new DrawableLeftAttr();
        } else if (ATTR_DRAWABLE_RIGHT.equals(attr_name)) {
            attr=new DrawableRightAttr();
        }
        attr.attrName = attr_name;
        attr.resId = id;
        attr.entryName = entryName;
        attr.typeName = typeName;
        return attr;
    }
}
