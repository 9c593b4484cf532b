/*
 * Connects the view fields of a ReadingRecordAdapter.ReadingRecordViewHolder to the child views of
 * its item layout, and releases them later. The constructor looks up each id in source, stores the
 * typed view in the matching holder field, and keeps the holder as target. unbind drops target and
 * nulls the same fields, so each binding can be unbound only once.
 */
package com.km.app.bookshelf.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.KMCheckBox;
import com.km.widget.button.KMMainButton;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class ReadingRecordAdapter$ReadingRecordViewHolder_ViewBinding implements Unbinder {
    private ReadingRecordAdapter.ReadingRecordViewHolder target;

    @UiThread
    public ReadingRecordAdapter$ReadingRecordViewHolder_ViewBinding(ReadingRecordAdapter.ReadingRecordViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field name if the id is missing from
        // source or the view is not of the given class. A layout change therefore fails here, at
        // bind time, rather than when the field is later used.
        target.mReadingRecordCover = Utils.findRequiredViewAsType(source, R.id.reading_record_cover, "field 'mReadingRecordCover'", KMImageView.class);
        target.mReadingRecordName = Utils.findRequiredViewAsType(source, R.id.reading_record_name, "field 'mReadingRecordName'", TextView.class);
        target.mReadingRecordChapter = Utils.findRequiredViewAsType(source, R.id.reading_record_chapter, "field 'mReadingRecordChapter'", TextView.class);
        target.mReadingRecordDate = Utils.findRequiredViewAsType(source, R.id.reading_record_date, "field 'mReadingRecordDate'", TextView.class);
        target.mReadingRecordStatus = Utils.findRequiredViewAsType(source, R.id.reading_record_status, "field 'mReadingRecordStatus'", KMMainButton.class);
        target.mReadingRecordCheck = Utils.findRequiredViewAsType(source, R.id.reading_record_check, "field 'mReadingRecordCheck'", KMCheckBox.class);
        target.mBookUnShelve = Utils.findRequiredViewAsType(source, R.id.bookshelf_book_item_unshelve, "field 'mBookUnShelve'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadingRecordAdapter.ReadingRecordViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mReadingRecordCover = null;
        target.mReadingRecordName = null;
        target.mReadingRecordChapter = null;
        target.mReadingRecordDate = null;
        target.mReadingRecordStatus = null;
        target.mReadingRecordCheck = null;
        target.mBookUnShelve = null;
    }
}
