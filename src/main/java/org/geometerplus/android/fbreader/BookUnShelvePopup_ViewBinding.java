/*
 * Binds BookUnShelvePopup's title, content, cancel, confirm, separator and spacer views from the
 * inflated layout. The cancel and confirm views get debounced click listeners that forward to the
 * popup's cancel and close methods. unbind clears the fields and detaches the listeners, and it
 * can run only once.
 */
package org.geometerplus.android.fbreader;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class BookUnShelvePopup_ViewBinding implements Unbinder {
    private BookUnShelvePopup target;

    /**
     * The cancel and confirm views are kept here so unbind can detach their click listeners.
     */
    private View view2131297969;
    private View view2131297989;

    @UiThread
    public BookUnShelvePopup_ViewBinding(final BookUnShelvePopup target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.quit_title, "field 'mTitle'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.tv_book_content, "field 'mContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mCancel' and method 'cancel'");
        target.mCancel = Utils.castView(view, R.id.tv_cancel, "field 'mCancel'", TextView.class);
        view2131297969 = view;
        // Taps in quick succession are ignored after the first, so cancel's pause and logging do
        // not repeat.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mConfirm' and method 'close'");
        target.mConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mConfirm'", TextView.class);
        view2131297989 = view;
        // Confirm forwards to close, which either resets speech or finishes the reader depending
        // on the popup's type.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close(v);
            }
        });
        // The separator and spacer are bound as plain Views because the popup only changes their
        // visibility.
        target.mSeprate = Utils.findRequiredView(source, R.id.seprate_center, "field 'mSeprate'");
        target.mSpace = Utils.findRequiredView(source, R.id.langdu_space, "field 'mSpace'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BookUnShelvePopup target = this.target;
        // A second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mContent = null;
        target.mCancel = null;
        target.mConfirm = null;
        target.mSeprate = null;
        target.mSpace = null;

        // Only the two clickable views carry listeners, so only they need detaching here.
        view2131297969.setOnClickListener(null);
        view2131297969 = null;
        view2131297989.setOnClickListener(null);
        view2131297989 = null;
    }
}
