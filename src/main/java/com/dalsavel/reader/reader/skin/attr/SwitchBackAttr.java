/*
 * On SwitchButton views only, passes the themed drawable for the stored id to setBackDrawable;
 * other views are ignored.
 */
package com.dalsavel.reader.reader.skin.attr;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.dalsavel.reader.reader.skin.SkinResources;
import com.dalsavel.reader.reader.ui.SwitchButton;

public class SwitchBackAttr extends SkinAttr {
    @Override
    public void apply(View view) {
        if(view instanceof SwitchButton){
            Drawable drawable = SkinResources.getInstance().getDrawable(resId);
            ((SwitchButton) view).setBackDrawable(drawable);
        }
    }
}
