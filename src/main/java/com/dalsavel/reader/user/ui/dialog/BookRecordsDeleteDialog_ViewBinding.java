/*
 * Connects a delete-confirmation dialog to its layout. The constructor fills the dialog's shade,
 * container and title fields from the source view, and routes taps on the cancel and OK buttons to
 * the dialog's cancel and delete methods. unbind undoes all of this and may run only once per
 * binding.
 */
package com.dalsavel.reader.user.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class BookRecordsDeleteDialog_ViewBinding implements Unbinder {

    private BookRecordsDeleteDialog target;

    /**
     * Held so unbind can detach the cancel button's listener; view2131296446 does the same for the
     * OK button.
     */
    private View view2131296443;

    private View view2131296446;

    @UiThread
    public BookRecordsDeleteDialog_ViewBinding(final BookRecordsDeleteDialog target, View source) {
        this.target = target;

        target.mViewShade = Utils.findRequiredView(source, R.id.view_dialog_shade, "field 'mViewShade'");
        target.mDialogLayout = Utils.findRequiredViewAsType(source, R.id.ll_dialog, "field 'mDialogLayout'",
                LinearLayout.class);
        target.mBookShelfDeleteTitle = Utils.findRequiredViewAsType(source, R.id.book_shelf_delete_info, "field 'mBookShelfDeleteTitle'",
                TextView.class);
        // Each lookup throws if the id is absent from source, naming the field or method in the
        // message, so a layout missing an id fails at bind time rather than on tap.
        view2131296443 = Utils.findRequiredView(source, R.id.book_shelf_delete_cancel, "method 'cancel'");
        view2131296443.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        view2131296446 = Utils.findRequiredView(source, R.id.book_shelf_delete_ok, "method 'delete'");
        view2131296446.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.delete();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookRecordsDeleteDialog target = this.target;
        // target is nulled right after this check, so a second unbind fails here instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewShade = null;
        target.mDialogLayout = null;
        target.mBookShelfDeleteTitle = null;

        view2131296443.setOnClickListener(null);
        view2131296443 = null;
        view2131296446.setOnClickListener(null);
        view2131296446 = null;
    }
}
