/*
 * On TextViews with a color-type reference, sets the text color from a themed ColorStateList, so
 * selector colors keep their per-state values.
 */
package com.dalsavel.reader.reader.skin.attr;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.dalsavel.reader.reader.skin.SkinResources;

public class TextColorAttr extends SkinAttr {

    @Override
    public void apply(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (TYPE_COLOR.equals(typeName)) {
                ColorStateList colors = SkinResources.getInstance().getColorStateList(resId);
                textView.setTextColor(colors);
            }
        }
    }

}
