/*
 * Connects BookshelfDeleteBookDialog's seven annotated view fields to views found by id in a given
 * root, and clears them on unbind.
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

public class BookshelfDeleteBookDialog_ViewBinding implements Unbinder {
	private BookshelfDeleteBookDialog target;

	@UiThread
	public BookshelfDeleteBookDialog_ViewBinding(BookshelfDeleteBookDialog target, View source) {
		this.target = target;

		// A missing id makes the lookup throw, using the quoted field description. The typed
		// lookups also require the view to be of the given class, such as KMCheckBox for the check
		// box.
		target.mViewShade = Utils.findRequiredView(source, R.id.view_dialog_shade, "field 'mViewShade'");
		target.mDialogLayout = Utils.findRequiredViewAsType(source, R.id.ll_dialog, "field 'mDialogLayout'", LinearLayout.class);
		target.mBookShelfDeleteCheck = Utils.findRequiredViewAsType(source, R.id.book_shelf_delete_check, "field 'mBookShelfDeleteCheck'", KMCheckBox.class);
		target.mBookShelfDeleteView = Utils.findRequiredViewAsType(source, R.id.book_shelf_delete_view, "field 'mBookShelfDeleteView'", LinearLayout.class);
		target.mBookShelfDeleteCancel = Utils.findRequiredViewAsType(source, R.id.book_shelf_delete_cancel, "field 'mBookShelfDeleteCancel'", TextView.class);
		target.mBookShelfDeleteOk = Utils.findRequiredViewAsType(source, R.id.book_shelf_delete_ok, "field 'mBookShelfDeleteOk'", TextView.class);
		target.mBookShelfDeleteInfo = Utils.findRequiredViewAsType(source, R.id.book_shelf_delete_info, "field 'mBookShelfDeleteInfo'", TextView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		BookshelfDeleteBookDialog target = this.target;
		// Unbinding twice throws, since target is cleared before the fields are nulled.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling every field drops the dialog's references to the view tree.
		target.mViewShade = null;
		target.mDialogLayout = null;
		target.mBookShelfDeleteCheck = null;
		target.mBookShelfDeleteView = null;
		target.mBookShelfDeleteCancel = null;
		target.mBookShelfDeleteOk = null;
		target.mBookShelfDeleteInfo = null;
	}
}
