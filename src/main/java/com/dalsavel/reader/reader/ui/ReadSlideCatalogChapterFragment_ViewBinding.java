/*
 * Binds the chapter fragment's header views after the base catalog bindings, and routes taps on
 * both the sort label and the sort icon to sortClick. unbind clears the three view fields and both
 * click listeners before handing off to the base class; a second call throws
 * IllegalStateException.
 */
package com.dalsavel.reader.reader.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class ReadSlideCatalogChapterFragment_ViewBinding extends BaseReadSlideCatalogFragment_ViewBinding {
  private ReadSlideCatalogChapterFragment target;

  private View sortNameView;
  private View sortBtnView;

  @UiThread
  public ReadSlideCatalogChapterFragment_ViewBinding(final ReadSlideCatalogChapterFragment target,
                                                     View source) {
    // The base fragment's views are bound first, then this class's three header views.
    super(target, source);

    this.target = target;

    target.mChapterInfo = Utils.findRequiredViewAsType(source, R.id.chapter_info, "field 'mChapterInfo'", TextView.class);
    View viewSortName = Utils.findRequiredView(source, R.id.sort_name, "field 'mSortName' and method 'sortClick'");
    target.mSortName = Utils.castView(viewSortName, R.id.sort_name, "field 'mSortName'", TextView.class);
    sortNameView = viewSortName;
    // The label and the icon share the same handler, and the debouncing listener filters rapid
    // repeated taps, so one tap cannot flip the order twice.
    viewSortName.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortClick();
      }
    });
    View viewSortBtn = Utils.findRequiredView(source, R.id.sort_btn, "field 'mSortBtn' and method 'sortClick'");
    target.mSortBtn = Utils.castView(viewSortBtn, R.id.sort_btn, "field 'mSortBtn'", ImageView.class);
    sortBtnView = viewSortBtn;
    viewSortBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReadSlideCatalogChapterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing target first makes any later unbind hit the exception above; super.unbind runs
    // last, after this class's listeners are removed.
    this.target = null;

    target.mChapterInfo = null;
    target.mSortName = null;
    target.mSortBtn = null;

    sortNameView.setOnClickListener(null);
    sortNameView = null;
    sortBtnView.setOnClickListener(null);
    sortBtnView = null;
    super.unbind();
  }
}
