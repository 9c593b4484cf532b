/*
 * Connects BaseReadSlideCatalogFragment to its layout. The constructor finds the required catalog
 * ListView in source and stores it in the fragment's field, and unbind clears that field once.
 */
package com.dalsavel.reader.reader.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.dalsavel.reader.R;

public class BaseReadSlideCatalogFragment_ViewBinding implements Unbinder {
  private BaseReadSlideCatalogFragment target;

  @UiThread
  public BaseReadSlideCatalogFragment_ViewBinding(BaseReadSlideCatalogFragment target, View source) {
    this.target = target;

    target.mCatalogListView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.reader_slide_catalog_list, "field 'mCatalogListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseReadSlideCatalogFragment target = this.target;
    // A second unbind throws, because the first one already nulled the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCatalogListView = null;
  }
}
