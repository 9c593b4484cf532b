/*
 * Connects a LocalImportBookViewHolder to the views of one list row. The constructor looks up the
 * header title, content layout, file icon, name, type, checkbox and status views in the row's
 * source view and stores them in the holder's fields. Only the content layout gets a click
 * listener, which calls the holder's onClick. unbind nulls every field, removes that listener and
 * throws if called again.
 */
package com.dalsavel.reader.bookshelf.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.widget.KMCheckBox;
import com.dalsavel.reader.R;

public class LocalImportBookAdapter$LocalImportBookViewHolder_ViewBinding implements Unbinder {
    private LocalImportBookAdapter.LocalImportBookViewHolder target;

    /**
     * Kept separately so unbind can remove the listener after the holder's field is nulled.
     */
    private View viewContentLayout;

    @UiThread
    public LocalImportBookAdapter$LocalImportBookViewHolder_ViewBinding(final LocalImportBookAdapter.LocalImportBookViewHolder target, View source) {
        this.target = target;

        View view;
        target.mTVHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_import_Local_head_title, "field 'mTVHeadTitle'", TextView.class);
        // The quoted text names both the field and the click method in the error raised when the
        // view is missing.
        view = Utils.findRequiredView(source, R.id.rl_local_import_content_layout, "field 'mRLContentLayout' and method 'onClick'");
        target.mRLContentLayout = Utils.castView(view, R.id.rl_local_import_content_layout, "field 'mRLContentLayout'", RelativeLayout.class);
        viewContentLayout = view;
        // Debounced, so rapid taps on one row reach onClick once until the main thread re-enables
        // clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mIVFileIcon = Utils.findRequiredViewAsType(source, R.id.iv_local_import_file_icon, "field 'mIVFileIcon'", ImageView.class);
        target.mTVFileName = Utils.findRequiredViewAsType(source, R.id.tv_local_import_file_name, "field 'mTVFileName'", TextView.class);
        target.mTVFileType = Utils.findRequiredViewAsType(source, R.id.tv_local_import_file_type, "field 'mTVFileType'", TextView.class);
        target.mCBCheck = Utils.findRequiredViewAsType(source, R.id.cb_local_import_check, "field 'mCBCheck'", KMCheckBox.class);
        target.mTVStatus = Utils.findRequiredViewAsType(source, R.id.tv_local_import_status, "field 'mTVStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalImportBookAdapter.LocalImportBookViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTVHeadTitle = null;
        target.mRLContentLayout = null;
        target.mIVFileIcon = null;
        target.mTVFileName = null;
        target.mTVFileType = null;
        target.mCBCheck = null;
        target.mTVStatus = null;

        // Removing the listener drops the anonymous class that holds the holder.
        viewContentLayout.setOnClickListener(null);
        viewContentLayout = null;
    }
}
