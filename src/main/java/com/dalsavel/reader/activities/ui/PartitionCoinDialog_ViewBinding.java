/*
 * ButterKnife binder for PartitionCoinDialog. It assigns the image view field and attaches
 * debouncing click listeners that send background taps to onBgClicked and close-icon taps to
 * close. The image's own tap handler is set by the dialog, not here. Clickable views are stored so
 * unbind can remove their listeners and clear the dialog's field, and a second unbind throws.
 */
package com.dalsavel.reader.activities.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class PartitionCoinDialog_ViewBinding implements Unbinder {
  private PartitionCoinDialog target;

  private View view2131298193;

  private View view2131296881;

  @UiThread
  public PartitionCoinDialog_ViewBinding(final PartitionCoinDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout, naming the field from the description string.
    target.screenImageView = Utils.findRequiredViewAsType(source, R.id.km_screen_guide_image_view, "field 'screenImageView'", KMImageView.class);
    view = Utils.findRequiredView(source, R.id.view_dialog_bg, "method 'onBgClicked'");
    view2131298193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBgClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close_dialog, "method 'close'");
    view2131296881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PartitionCoinDialog target = this.target;
    // Clearing target first is what makes a repeated unbind fail with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.screenImageView = null;

    view2131298193.setOnClickListener(null);
    view2131298193 = null;
    view2131296881.setOnClickListener(null);
    view2131296881 = null;
  }
}
