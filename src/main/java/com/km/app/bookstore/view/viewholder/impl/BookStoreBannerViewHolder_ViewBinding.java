/*
 * Connects a BookStoreBannerViewHolder to its layout by finding the KMBookStoreBanner with id
 * bookcase_banner, and clears that field on unbind; unbinding twice throws.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.banner.KMBookStoreBanner;
import com.dalsavel.reader.R;

public class BookStoreBannerViewHolder_ViewBinding implements Unbinder {
  private BookStoreBannerViewHolder target;

  @UiThread
  public BookStoreBannerViewHolder_ViewBinding(BookStoreBannerViewHolder target, View source) {
    this.target = target;

    // Throws when the id is missing under source or the view is not a KMBookStoreBanner.
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.bookcase_banner, "field 'bannerLayout'", KMBookStoreBanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookStoreBannerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerLayout = null;
  }
}
