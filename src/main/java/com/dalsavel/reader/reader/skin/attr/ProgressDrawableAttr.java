/*
 * On SeekBars only, sets the progress drawable to the themed variant of the stored drawable id;
 * other views are ignored.
 */
package com.dalsavel.reader.reader.skin.attr;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;

import com.dalsavel.reader.reader.skin.SkinResources;

public class ProgressDrawableAttr extends SkinAttr {

    @Override
    public void apply(View view) {
        if (view instanceof SeekBar) {
            Drawable drawable = SkinResources.getInstance().getDrawable(resId);
            ((SeekBar) view).setProgressDrawable(drawable);
        }
    }
}
