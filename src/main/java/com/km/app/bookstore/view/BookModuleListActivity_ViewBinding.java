/*
 * Assigns the activity's two view fields by looking up their ids in a source view with type
 * checks, and clears them again on unbind. The one-argument constructor uses the window's decor
 * view as the source. unbind works once only: a second call finds the activity reference already
 * cleared and throws.
 */
package com.km.app.bookstore.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.KMParentViewPager;
import com.dalsavel.reader.R;
import com.dalsavel.reader.widget.KMStripTitleBar;

public class BookModuleListActivity_ViewBinding implements Unbinder {
  private BookModuleListActivity activity;

  @UiThread
  public BookModuleListActivity_ViewBinding(BookModuleListActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public BookModuleListActivity_ViewBinding(BookModuleListActivity activity, View source) {
    this.activity = activity;

    // findRequiredViewAsType fails if the id is missing or the view has a different type, so the
    // layout and the field types must match.
    activity.bookSectionNavigation = Utils.findRequiredViewAsType(source, R.id.book_section_navigation, "field 'bookSectionNavigation'", KMStripTitleBar.class);
    activity.bookSectionViewPager = Utils.findRequiredViewAsType(source, R.id.book_section_view_pager, "field 'bookSectionViewPager'", KMParentViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookModuleListActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.bookSectionNavigation = null;
    activity.bookSectionViewPager = null;
  }
}
