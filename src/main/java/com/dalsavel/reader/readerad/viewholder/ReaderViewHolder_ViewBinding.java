/*
 * Wires a ReaderViewHolder to its layout. The constructor looks up the page widget and the ad
 * frame by id and stores them on the holder, and unbind sets both back to null so the holder no
 * longer references the views.
 */
package com.dalsavel.reader.readerad.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;
import com.dalsavel.reader.readerad.widget.ReaderWidget;

/**
 * Binding for ReaderViewHolder: the page widget and the ad frame of a reader page item.
 */
public class ReaderViewHolder_ViewBinding implements Unbinder {
    private ReaderViewHolder target;

    @UiThread
    public ReaderViewHolder_ViewBinding(ReaderViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view has another type, so a
        // layout without both views fails when the binding is created.
        target.readerWidget = Utils.findRequiredViewAsType(source, R.id.reader_content, "field 'readerWidget'", ReaderWidget.class);
        target.adFrameLayout = Utils.findRequiredViewAsType(source, R.id.reader_ad, "field 'adFrameLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReaderViewHolder target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.readerWidget = null;
        target.adFrameLayout = null;
    }
}
