/*
 * Connects a FreeReadViewHolder to its item layout. The constructor finds each of the nine bound
 * views by id in the given root and stores it in the holder field, and unbind nulls them again.
 * Between those calls the binding holds the holder in target, and it can be unbound only once.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class FreeReadViewHolder_ViewBinding implements Unbinder {
  private FreeReadViewHolder target;

  @UiThread
  public FreeReadViewHolder_ViewBinding(FreeReadViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the id is absent, or, for the typed
    // lookups, if the view has another type. genderChoiceLinear is taken as a plain View.
    target.bookImageLeft = Utils.findRequiredViewAsType(source, R.id.img_free_read_book_left, "field 'bookImageLeft'", KMImageView.class);
    target.bookImageCenter = Utils.findRequiredViewAsType(source, R.id.img_free_read_book_center, "field 'bookImageCenter'", KMImageView.class);
    target.bookImageRight = Utils.findRequiredViewAsType(source, R.id.img_free_read_book_right, "field 'bookImageRight'", KMImageView.class);
    target.bookTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_free_read_book_left, "field 'bookTvLeft'", TextView.class);
    target.bookTvCenter = Utils.findRequiredViewAsType(source, R.id.tv_free_read_book_center, "field 'bookTvCenter'", TextView.class);
    target.bookTvRight = Utils.findRequiredViewAsType(source, R.id.tv_free_read_book_right, "field 'bookTvRight'", TextView.class);
    target.tvPref1 = Utils.findRequiredViewAsType(source, R.id.tv_reader_pref_1, "field 'tvPref1'", TextView.class);
    target.tvPref2 = Utils.findRequiredViewAsType(source, R.id.tv_reader_pref_2, "field 'tvPref2'", TextView.class);
    target.genderChoiceLinear = Utils.findRequiredView(source, R.id.linear_gender_choice, "field 'genderChoiceLinear'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeReadViewHolder target = this.target;
    // Nulling target before clearing the fields makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookImageLeft = null;
    target.bookImageCenter = null;
    target.bookImageRight = null;
    target.bookTvLeft = null;
    target.bookTvCenter = null;
    target.bookTvRight = null;
    target.tvPref1 = null;
    target.tvPref2 = null;
    target.genderChoiceLinear = null;
  }
}
