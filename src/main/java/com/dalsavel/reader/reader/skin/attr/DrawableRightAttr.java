/*
 * On TextViews only, replaces the compound drawables with the themed drawable on the right at its
 * intrinsic bounds, clearing the other three sides.
 */
package com.dalsavel.reader.reader.skin.attr;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dalsavel.reader.reader.skin.SkinResources;

public class DrawableRightAttr extends SkinAttr{
    @Override
    public void apply(View view) {
        if(view instanceof TextView){
            Drawable drawable = SkinResources.getInstance().getDrawable(resId);
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
        }
    }
}
