/*
 * Assigns the flow layout found by id in the item root to FlowViewHolder.flowLayout and clears it
 * on unbind. findRequiredViewAsType fails if the id is missing or the view has another type, and a
 * second unbind throws because the first one nulls target.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.flowlayout.KMNewFlowLayout;
import com.dalsavel.reader.R;

public class FlowViewHolder_ViewBinding implements Unbinder {
  private FlowViewHolder target;

  @UiThread
  public FlowViewHolder_ViewBinding(FlowViewHolder target, View source) {
    this.target = target;

    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout_view, "field 'flowLayout'", KMNewFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowLayout = null;
  }
}
