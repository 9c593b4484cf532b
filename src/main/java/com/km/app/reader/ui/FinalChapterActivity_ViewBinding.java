/*
 * Binds FinalChapterActivity's recyclerView by id from a source view; the one-argument constructor
 * uses the window's decor view as that source. unbind clears both the field and its own target, so
 * a second call throws IllegalStateException because the target is already null.
 */
package com.km.app.reader.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class FinalChapterActivity_ViewBinding implements Unbinder {
  private FinalChapterActivity target;

  @UiThread
  public FinalChapterActivity_ViewBinding(FinalChapterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinalChapterActivity_ViewBinding(FinalChapterActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.final_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinalChapterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
