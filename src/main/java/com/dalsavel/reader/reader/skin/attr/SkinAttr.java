/*
 * Base for a skinnable attribute: it holds the original resource id and type, and apply sets the
 * themed resource on a view.
 */
package com.dalsavel.reader.reader.skin.attr;

import android.view.View;

public abstract class SkinAttr {
    protected static final String TYPE_COLOR = "color";
    protected static final String TYPE_DRAWABLE = "drawable";


    public String attrName;
    public int resId;
    public String entryName;
    public String typeName;

    public abstract void apply(View view);
}
