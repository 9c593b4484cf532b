/*
 * Connects ReadingRecordActivity's view fields to the views of a layout and routes clicks on the
 * delete, add and cancel buttons to operateBottomMenu through debouncing listeners. The
 * one-argument constructor binds against the window's decor view. The two-argument one binds
 * against a given root, as ButterKnife.bind(this, rootView) in createSuccessView does. unbind
 * clears the fields and the click listeners and may run only once.
 */
package com.km.app.bookshelf.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.widget.CustomViewPager;
import com.km.widget.KMViewPagerSlidingTabStrip;
import com.dalsavel.reader.R;

public class ReadingRecordActivity_ViewBinding implements Unbinder {
  private ReadingRecordActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners after the activity's
   * fields are nulled.
   */
  private View editDeleteView;

  private View editAddView;

  private View editCancelView;

  @UiThread
  public ReadingRecordActivity_ViewBinding(ReadingRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadingRecordActivity_ViewBinding(final ReadingRecordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with a message naming the field if the id is absent or of another type,
    // so the layout must hold all six views.
    target.mReadFragmentVp = Utils.findRequiredViewAsType(source, R.id.vp_record_viewpager, "field 'mReadFragmentVp'", CustomViewPager.class);
    target.mReadFragmentSt = Utils.findRequiredViewAsType(source, R.id.vp_record_navigation, "field 'mReadFragmentSt'", KMViewPagerSlidingTabStrip.class);
    target.mEditMenuLl = Utils.findRequiredViewAsType(source, R.id.ll_record_edit_menu, "field 'mEditMenuLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.reading_record_edit_delete, "field 'mDeleteViewTx' and method 'operateBottomMenu'");
    target.mDeleteViewTx = Utils.castView(view, R.id.reading_record_edit_delete, "field 'mDeleteViewTx'", TextView.class);
    editDeleteView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches operateBottomMenu once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operateBottomMenu(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reading_record_edit_add, "field 'mAddViewTx' and method 'operateBottomMenu'");
    target.mAddViewTx = Utils.castView(view, R.id.reading_record_edit_add, "field 'mAddViewTx'", TextView.class);
    editAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operateBottomMenu(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reading_record_edit_cancel, "field 'mCancelSelect' and method 'operateBottomMenu'");
    target.mCancelSelect = Utils.castView(view, R.id.reading_record_edit_cancel, "field 'mCancelSelect'", TextView.class);
    editCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.operateBottomMenu(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadingRecordActivity target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReadFragmentVp = null;
    target.mReadFragmentSt = null;
    target.mEditMenuLl = null;
    target.mDeleteViewTx = null;
    target.mAddViewTx = null;
    target.mCancelSelect = null;

    editDeleteView.setOnClickListener(null);
    editDeleteView = null;
    editAddView.setOnClickListener(null);
    editAddView = null;
    editCancelView.setOnClickListener(null);
    editCancelView = null;
  }
}
