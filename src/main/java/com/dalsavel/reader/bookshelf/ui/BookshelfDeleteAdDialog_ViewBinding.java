/*
 * Connects BookshelfDeleteAdDialog's five annotated view fields to views found by id in a given
 * root, and clears them again on unbind.
 */
package com.dalsavel.reader.bookshelf.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class BookshelfDeleteAdDialog_ViewBinding implements Unbinder {
	private BookshelfDeleteAdDialog target;

	@UiThread
	public BookshelfDeleteAdDialog_ViewBinding(BookshelfDeleteAdDialog target, View source) {
		this.target = target;

		// Each lookup throws an exception naming the quoted field if the id is absent; the typed
		// variant also checks the view's class.
		target.mViewShade = Utils.findRequiredView(source, R.id.view_dialog_shade, "field 'mViewShade'");
		target.mDialogLayout = Utils.findRequiredViewAsType(source, R.id.ll_dialog, "field 'mDialogLayout'", LinearLayout.class);
		target.mBookShelfDeleteCancel = Utils.findRequiredViewAsType(source, R.id.bookshelf_delete_ad_cancel, "field 'mBookShelfDeleteCancel'", TextView.class);
		target.mBookShelfDeleteOk = Utils.findRequiredViewAsType(source, R.id.bookshelf_delete_ad, "field 'mBookShelfDeleteOk'", TextView.class);
		target.mBookShelfVIP = Utils.findRequiredViewAsType(source, R.id.bookshelf_delete_vip, "field 'mBookShelfVIP'", TextView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		BookshelfDeleteAdDialog target = this.target;
		// Clearing target first makes a second unbind throw, and nulling the fields releases the
		// views the dialog holds.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mViewShade = null;
		target.mDialogLayout = null;
		target.mBookShelfDeleteCancel = null;
		target.mBookShelfDeleteOk = null;
		target.mBookShelfVIP = null;
	}
}
