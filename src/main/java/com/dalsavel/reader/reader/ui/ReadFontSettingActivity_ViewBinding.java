/*
 * Looks up two required views under a root view and stores them in the activity's fields. unbind
 * later sets those fields back to null.
 */
package com.dalsavel.reader.reader.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

/**
 * Binds the font list and the preview text of ReadFontSettingActivity. unbind clears both and
 * throws if it is called a second time.
 */
public class ReadFontSettingActivity_ViewBinding implements Unbinder {
    private ReadFontSettingActivity target;

    @UiThread
    public ReadFontSettingActivity_ViewBinding(ReadFontSettingActivity target) {
        // Uses the window's decor view as the search root, so the ids are found anywhere in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReadFontSettingActivity_ViewBinding(ReadFontSettingActivity target, View source) {
        this.target = target;

        // Throws if no view has this id or the view has another type; the string names the field
        // in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.font_setting_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mPreviewText = Utils.findRequiredViewAsType(source, R.id.font_preview_text, "field 'mPreviewText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadFontSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mPreviewText = null;
    }
}
