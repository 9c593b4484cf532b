/*
 * Generated ButterKnife binding for BookshelfADDeleteDialog: the constructor looks up the cancel,
 * confirm and VIP TextViews by id in the source view and stores them in the dialog, and unbind
 * sets them back to null.
 */
package com.dalsavel.reader.bookshelf.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class BookshelfADDeleteDialog_ViewBinding implements Unbinder {
    private BookshelfADDeleteDialog target;

    @UiThread
    public BookshelfADDeleteDialog_ViewBinding(BookshelfADDeleteDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing or the view is not
        // a TextView.
        target.mBookShelfDeleteCancel = Utils.findRequiredViewAsType(source, R.id.bookshelf_delete_ad_cancel, "field 'mBookShelfDeleteCancel'", TextView.class);
        target.mBookShelfDeleteOk = Utils.findRequiredViewAsType(source, R.id.bookshelf_delete_ad, "field 'mBookShelfDeleteOk'", TextView.class);
        target.mBookShelfVIP = Utils.findRequiredViewAsType(source, R.id.bookshelf_delete_vip, "field 'mBookShelfVIP'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BookshelfADDeleteDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of running again.
        this.target = null;

        target.mBookShelfDeleteCancel = null;
        target.mBookShelfDeleteOk = null;
        target.mBookShelfVIP = null;
    }
}
