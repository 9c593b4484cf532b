/*
 * Sets the fragment's RecyclerView field from the inflated view when ButterKnife.bind runs in
 * createSuccessView; unbind nulls it again and throws if called a second time.
 */
package com.km.app.bookshelf.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class ReadingRecordFragment_ViewBinding implements Unbinder {
  private ReadingRecordFragment target;

  @UiThread
  public ReadingRecordFragment_ViewBinding(ReadingRecordFragment target, View source) {
    this.target = target;

    target.mReadingRecordRv = Utils.findRequiredViewAsType(source, R.id.rv_reading_record, "field 'mReadingRecordRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadingRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReadingRecordRv = null;
  }
}
