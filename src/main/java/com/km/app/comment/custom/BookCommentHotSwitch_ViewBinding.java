/*
 * Fills BookCommentHotSwitch's three bound view fields by id from the given root view, each lookup
 * failing if the view is missing or of the wrong type; unbind clears them again.
 */
package com.km.app.comment.custom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.SuperTextView;
import com.dalsavel.reader.R;

public class BookCommentHotSwitch_ViewBinding implements Unbinder {
  private BookCommentHotSwitch target;

  @UiThread
  public BookCommentHotSwitch_ViewBinding(BookCommentHotSwitch target) {
    this(target, target);
  }

  @UiThread
  public BookCommentHotSwitch_ViewBinding(BookCommentHotSwitch target, View source) {
    this.target = target;

    target.tvSwitch = Utils.findRequiredViewAsType(source, R.id.tv_book_swicth, "field 'tvSwitch'", SuperTextView.class);
    target.tvMale = Utils.findRequiredViewAsType(source, R.id.tv_book_swicth_male, "field 'tvMale'", TextView.class);
    target.tvFemale = Utils.findRequiredViewAsType(source, R.id.tv_book_swicth_female, "field 'tvFemale'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCommentHotSwitch target = this.target;
    // Unbinding works once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSwitch = null;
    target.tvMale = null;
    target.tvFemale = null;
  }
}
