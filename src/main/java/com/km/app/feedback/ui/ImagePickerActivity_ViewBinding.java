/*
 * Connects ImagePickerActivity's grid, bottom layout and folder-name fields, plus its folder-name
 * click handler, to views found under a root view, and undoes this in unbind. The one-argument
 * constructor uses the window's decor view as the root. unbind clears target first, so a second
 * call throws IllegalStateException.
 */
package com.km.app.feedback.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class ImagePickerActivity_ViewBinding implements Unbinder {
    private ImagePickerActivity target;

    private View clickView;

    @UiThread
    public ImagePickerActivity_ViewBinding(ImagePickerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImagePickerActivity_ViewBinding(final ImagePickerActivity target, View source) {
        this.target = target;

        View view;
        target.mRVGridImage = Utils.findRequiredViewAsType(source, R.id.rv_image_picker_grid_image, "field 'mRVGridImage'", RecyclerView.class);
        target.mLLFolderLayout = Utils.findRequiredViewAsType(source, R.id.ll_image_picker_bottom_layout, "field 'mLLFolderLayout'", LinearLayout.class);
        // One lookup serves both the mTVFolderName field and the click binding. It is kept in
        // clickView so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.tv_image_picker_folder_name, "field 'mTVFolderName' and method 'clickFolderName'");
        target.mTVFolderName = Utils.castView(view, R.id.tv_image_picker_folder_name, "field 'mTVFolderName'", TextView.class);
        clickView = view;
        // DebouncingOnClickListener filters repeated rapid clicks before forwarding to
        // clickFolderName.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickFolderName(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ImagePickerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRVGridImage = null;
        target.mLLFolderLayout = null;
        target.mTVFolderName = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
