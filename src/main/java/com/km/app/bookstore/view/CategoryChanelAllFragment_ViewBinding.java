/*
 * Binds the four views of CategoryChanelAllFragment from the fragment's root into its fields: the
 * list, the sticky filter header with its text, and the filter popup. unbind clears them again.
 * Each lookup is required and type-checked, so a layout missing one of these ids fails while
 * binding. unbind nulls its target reference first, so a second call throws IllegalStateException
 * instead of clearing the fields twice.
 */
package com.km.app.bookstore.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dalsavel.reader.R;

public class CategoryChanelAllFragment_ViewBinding implements Unbinder {
    private CategoryChanelAllFragment target;

    @UiThread
    public CategoryChanelAllFragment_ViewBinding(final CategoryChanelAllFragment target, View source) {
        this.target = target;
        target.classifyRv = Utils.findRequiredViewAsType(source, R.id.classify_rv, "field 'classifyRv'", RecyclerView.class);
        target.mStickView = Utils.findRequiredViewAsType(source, R.id.classify_filter_stick_view, "field 'mStickView'", RelativeLayout.class);
        target.mStickTv = Utils.findRequiredViewAsType(source, R.id.classify_filter_stick_tv, "field 'mStickTv'", TextView.class);
        target.mFilterPopup = Utils.findRequiredViewAsType(source, R.id.classify_filter_popup, "field 'mFilterPopup'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryChanelAllFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind is stopped by the null check above.
        this.target = null;

        target.classifyRv = null;
        target.mStickView = null;
        target.mStickTv = null;
        target.mFilterPopup = null;
    }
}
