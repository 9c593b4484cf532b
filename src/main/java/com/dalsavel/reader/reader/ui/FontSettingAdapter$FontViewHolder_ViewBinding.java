/*
 * Binds the four views of a font list row to the matching fields of a
 * FontSettingAdapter.FontViewHolder, and clears them again in unbind. findRequiredViewAsType looks
 * up each view by resource id in the source view and casts it to the given type. The quoted field
 * name is used in the error raised when a view is missing.
 */
package com.dalsavel.reader.reader.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class FontSettingAdapter$FontViewHolder_ViewBinding implements Unbinder {
  private FontSettingAdapter.FontViewHolder target;

  @UiThread
  public FontSettingAdapter$FontViewHolder_ViewBinding(FontSettingAdapter.FontViewHolder target,
      View source) {
    this.target = target;

    target.fontSize = Utils.findRequiredViewAsType(source, R.id.font_size, "field 'fontSize'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TextView.class);
    target.imageUsing = Utils.findRequiredViewAsType(source, R.id.image_using, "field 'imageUsing'", ImageView.class);
    target.fontType = Utils.findRequiredViewAsType(source, R.id.font_type, "field 'fontType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontSettingAdapter.FontViewHolder target = this.target;
    // Only one unbind is allowed: the target is nulled on the first call, so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fontSize = null;
    target.btn = null;
    target.imageUsing = null;
    target.fontType = null;
  }
}
