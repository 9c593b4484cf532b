/*
 * Connects BookshelfDeleteDialog's five annotated view fields to views in its inflated layout, and
 * clears them when the fragment's view is destroyed.
 */
package com.dalsavel.reader.bookshelf.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.KMCheckBox;
import com.dalsavel.reader.R;

public class BookshelfDeleteDialog_ViewBinding implements Unbinder {
	private BookshelfDeleteDialog target;

	@UiThread
	public BookshelfDeleteDialog_ViewBinding(BookshelfDeleteDialog target, View source) {
		this.target = target;

		// Each typed lookup throws, using the quoted field description, when the id is missing or
		// the view has another class.
		target.mBookShelfDeleteCheck = Utils.findRequiredViewAsType(source, R.id.book_shelf_delete_check, "field 'mBookShelfDeleteCheck'", KMCheckBox.class);
		target.mBookShelfDeleteView = Utils.findRequiredViewAsType(source, R.id.book_shelf_delete_view, "field 'mBookShelfDeleteView'", LinearLayout.class);
		target.mBookShelfDeleteCancel = Utils.findRequiredViewAsType(source, R.id.book_shelf_delete_cancel, "field 'mBookShelfDeleteCancel'", TextView.class);
		target.mBookShelfDeleteOk = Utils.findRequiredViewAsType(source, R.id.book_shelf_delete_ok, "field 'mBookShelfDeleteOk'", TextView.class);
		target.mBookShelfDeleteInfo = Utils.findRequiredViewAsType(source, R.id.book_shelf_delete_info, "field 'mBookShelfDeleteInfo'", TextView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		BookshelfDeleteDialog target = this.target;
		// A second unbind throws because target is cleared first; the nulled fields then let the
		// old view tree be released.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mBookShelfDeleteCheck = null;
		target.mBookShelfDeleteView = null;
		target.mBookShelfDeleteCancel = null;
		target.mBookShelfDeleteOk = null;
		target.mBookShelfDeleteInfo = null;
	}
}
