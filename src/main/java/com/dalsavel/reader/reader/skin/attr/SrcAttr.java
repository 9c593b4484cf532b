/*
 * On ImageViews only, sets the image to the themed drawable, which may be null when no resource
 * matches.
 */
package com.dalsavel.reader.reader.skin.attr;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalsavel.reader.reader.skin.SkinResources;

public class SrcAttr extends SkinAttr {

    @Override
    public void apply(View view) {
        if (view instanceof ImageView) {
            Drawable drawable = SkinResources.getInstance().getDrawable(resId);
            ((ImageView) view).setImageDrawable(drawable);
        }
    }
}
