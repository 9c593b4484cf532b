/*
 * Sets a view's background from the themed resource: colors through setBackgroundColor, drawables
 * through setBackgroundDrawable. Other resource types are left alone.
 */
package com.dalsavel.reader.reader.skin.attr;

import android.view.View;

import com.dalsavel.reader.reader.skin.SkinResources;

public class BackgroundAttr extends SkinAttr {

    @Override
    public void apply(View view) {
        if (TYPE_COLOR.equals(typeName)) {
            view.setBackgroundColor(SkinResources.getInstance().getColor(resId));
        } else if (TYPE_DRAWABLE.equals(typeName)) {
            view.setBackgroundDrawable(SkinResources.getInstance().getDrawable(resId));
        }
    }
}
