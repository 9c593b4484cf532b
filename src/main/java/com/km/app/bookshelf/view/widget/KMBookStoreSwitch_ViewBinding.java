/*
 * Binds the three views of KMBookStoreSwitch by id and clears them again on unbind. Each lookup
 * uses findRequiredViewAsType, so a missing id or a view of another type fails while the binding
 * is built. The one-argument constructor uses the target itself as the view source.
 */
package com.km.app.bookshelf.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.SuperTextView;
import com.dalsavel.reader.R;

public class KMBookStoreSwitch_ViewBinding implements Unbinder {
    private KMBookStoreSwitch target;

    @UiThread
    public KMBookStoreSwitch_ViewBinding(KMBookStoreSwitch target) {
        this(target, target);
    }

    @UiThread
    public KMBookStoreSwitch_ViewBinding(KMBookStoreSwitch target, View source) {
        this.target = target;
        target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tv_book_swicth, "field 'tvSwitch'", SuperTextView.class);
        target.tvMale = Utils.findRequiredViewAsType(source, R.id.tv_book_swicth_male, "field 'tvMale'", TextView.class);
        target.tvFemale = Utils.findRequiredViewAsType(source, R.id.tv_book_swicth_female, "field 'tvFemale'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because the first call sets target to null.
        KMBookStoreSwitch target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.tvSwitch = null;
        target.tvMale = null;
        target.tvFemale = null;
    }
}
