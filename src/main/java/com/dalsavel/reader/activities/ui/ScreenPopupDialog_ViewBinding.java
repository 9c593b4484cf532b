/*
 * Connects a ScreenPopupDialog to its layout. The constructor looks up the guide image view and
 * two clickable views inside source, keeps the clickable ones, and forwards their debounced clicks
 * to the dialog's onBgClicked and close methods. unbind undoes all of this, and it may be called
 * only once per binding.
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

/**
 * 开屏弹框
 */

public class ScreenPopupDialog_ViewBinding implements Unbinder {
  private ScreenPopupDialog target;

  private View viewDialogBg;

  private View imgCloseDialog;

  @UiThread
  public ScreenPopupDialog_ViewBinding(final ScreenPopupDialog target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType fails when the id is missing or the view is not a KMImageView.
    // The quoted text only names the field in that error message.
    target.screenImageView = Utils.findRequiredViewAsType(source, R.id.km_screen_guide_image_view, "field 'screenImageView'", KMImageView.class);
    view = Utils.findRequiredView(source, R.id.view_dialog_bg, "method 'onBgClicked'");
    viewDialogBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBgClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close_dialog, "method 'close'");
    imgCloseDialog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenPopupDialog target = this.target;
    // A cleared target means unbind already ran, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.screenImageView = null;

    // Removing the listeners releases the anonymous listeners, which still hold the dialog through
    // the captured target.
    viewDialogBg.setOnClickListener(null);
    viewDialogBg = null;
    imgCloseDialog.setOnClickListener(null);
    imgCloseDialog = null;
  }
}
