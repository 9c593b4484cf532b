/*
 * Binds BookRecordDeleteDialog's title, cancel and OK text views from the view passed to the
 * constructor; no click listeners are set here, because the dialog attaches its own. unbind clears
 * the three fields and throws IllegalStateException if it is called a second time.
 */
package com.dalsavel.reader.user.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class BookRecordDeleteDialog_ViewBinding implements Unbinder {
  private BookRecordDeleteDialog target;

  @UiThread
  public BookRecordDeleteDialog_ViewBinding(BookRecordDeleteDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view found is not a TextView.
    target.mBookShelfDeleteTitle = Utils.findRequiredViewAsType(source, R.id.book_shelf_delete_info, "field 'mBookShelfDeleteTitle'", TextView.class);
    target.mBookShelfDeleteCancel = Utils.findRequiredViewAsType(source, R.id.book_shelf_delete_cancel, "field 'mBookShelfDeleteCancel'", TextView.class);
    target.mBookShelfDeleteOk = Utils.findRequiredViewAsType(source, R.id.book_shelf_delete_ok, "field 'mBookShelfDeleteOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookRecordDeleteDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBookShelfDeleteTitle = null;
    target.mBookShelfDeleteCancel = null;
    target.mBookShelfDeleteOk = null;
  }
}
