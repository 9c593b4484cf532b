/*
 * Binds one view to its skin attributes; applyAll runs each attribute's apply against that view in
 * list order.
 */
package com.dalsavel.reader.reader.skin.attr;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SkinAttrGroup {
    public View view;
    public List<SkinAttr> attrs = new ArrayList<>();

    public void applyAll() {
        if(attrs.isEmpty()) return;
        for (SkinAttr attr : attrs) {
            attr.apply(view);
        }
    }

    /**
     * Also false for a null view, so pruneDetached drops groups that have no view.
     */
    public boolean isAttached() {
        return view != null && view.isAttachedToWindow();
    }

    public void release() {
        if(attrs.isEmpty()) return;
        for(SkinAttr attr:attrs) {
            attr=null;
        }
    }
}
