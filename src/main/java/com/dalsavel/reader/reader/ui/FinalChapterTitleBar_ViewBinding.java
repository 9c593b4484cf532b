/*
 * Attaches FinalChapterTitleBar's views and click handlers. It finds the back button, title text
 * and status strip in source, and routes clicks on the back and store buttons to onViewClicked
 * through debouncing listeners. unbind clears the fields and removes both listeners.
 */
package com.dalsavel.reader.reader.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dalsavel.reader.R;

public class FinalChapterTitleBar_ViewBinding implements Unbinder {
  private FinalChapterTitleBar target;

  private View leftButtonView;

  private View goBookStoreView;

  @UiThread
  public FinalChapterTitleBar_ViewBinding(FinalChapterTitleBar target) {
    // The bar is both the target and the search root, since its layout is inflated into itself.
    this(target, target);
  }

  @UiThread
  public FinalChapterTitleBar_ViewBinding(final FinalChapterTitleBar target, View source) {
    this.target = target;

    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tb_left_button, "field 'tbLeftButton' and method 'onViewClicked'");
    target.tbLeftButton = butterknife.internal.Utils.castView(view, R.id.tb_left_button, "field 'tbLeftButton'", ImageButton.class);
    leftButtonView = view;
    // ButterKnife's debouncing listener ignores further clicks until its re-enable post runs on
    // the main thread, so a burst of taps calls onViewClicked once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tbCenterName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tb_center_name, "field 'tbCenterName'", TextView.class);
    target.tbStatusBar = butterknife.internal.Utils.findRequiredView(source, R.id.tb_status_bar, "field 'tbStatusBar'");
    // The store button has no field; the view is kept only so unbind can remove its listener.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.stv_go_book_store, "method 'onViewClicked'");
    goBookStoreView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FinalChapterTitleBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbLeftButton = null;
    target.tbCenterName = null;
    target.tbStatusBar = null;

    // Removing the listeners drops their hold on the target, whose reference they captured.
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    goBookStoreView.setOnClickListener(null);
    goBookStoreView = null;
  }
}
