/*
 * Binds a ClassifyLeftHolder's title TextView and indicator line from its item view by id, failing
 * fast if either is missing, and clears both fields on unbind.
 */
package com.km.app.bookstore.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class ClassifyLeftAdapter$ClassifyLeftHolder_ViewBinding implements Unbinder {
  private ClassifyLeftAdapter.ClassifyLeftHolder target;

  @UiThread
  public ClassifyLeftAdapter$ClassifyLeftHolder_ViewBinding(ClassifyLeftAdapter.ClassifyLeftHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, naming the
    // field in the message.
    target.leftMenuLayoutTv = Utils.findRequiredViewAsType(source, R.id.left_menu_layout_tv, "field 'leftMenuLayoutTv'", TextView.class);
    target.leftLine = Utils.findRequiredView(source, R.id.left_menu_layout_line, "field 'leftLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyLeftAdapter.ClassifyLeftHolder target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftMenuLayoutTv = null;
    target.leftLine = null;
  }
}
