/*
 * Fills each view field of an AdViewHolder by resource id, taken from a root view, and casts each
 * view to its declared type. unbind later clears all of those fields again.
 */
package com.dalsavel.reader.readerad.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;
import com.dalsavel.reader.readerad.widget.ReaderWidget;

public class AdViewHolder_ViewBinding implements Unbinder {
    private AdViewHolder target;

    @UiThread
    public AdViewHolder_ViewBinding(AdViewHolder target, View source) {
        this.target = target;

        // findRequiredView throws an exception that names the field when the id is absent, and the
        // AsType variants also check the view's class. screen_bang_hold is declared as a plain
        // View, so it needs no typed lookup.
        target.readerAdLayout = Utils.findRequiredViewAsType(source, R.id.reader_ad_root_ll, "field 'readerAdLayout'", ReaderWidget.class);
        target.screen_bang_hold = Utils.findRequiredView(source, R.id.view_margin_screen_bang, "field 'screen_bang_hold'");
        target.tv_chapter_name = Utils.findRequiredViewAsType(source, R.id.tv_chapter_name, "field 'tv_chapter_name'", TextView.class);
        target.adFrameLayout = Utils.findRequiredViewAsType(source, R.id.reader_ad_ll, "field 'adFrameLayout'", FrameLayout.class);
        target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
        target.ll_no_ad_read = Utils.findRequiredViewAsType(source, R.id.ll_no_ad_read, "field 'll_no_ad_read'", LinearLayout.class);
        target.tv_no_ad_read = Utils.findRequiredViewAsType(source, R.id.tv_no_ad_read, "field 'tv_no_ad_read'", TextView.class);
        target.tv_wifi_desc = Utils.findRequiredViewAsType(source, R.id.tv_only_wifi_desc, "field 'tv_wifi_desc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdViewHolder target = this.target;
        // unbind works once per binding. Because target is cleared first, a second call throws
        // instead of silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the holder's references into the view tree, so the views can be
        // released while the holder object stays alive.
        target.readerAdLayout = null;
        target.screen_bang_hold = null;
        target.tv_chapter_name = null;
        target.adFrameLayout = null;
        target.tv_description = null;
        target.ll_no_ad_read = null;
        target.tv_no_ad_read = null;
        target.tv_wifi_desc = null;
    }
}
