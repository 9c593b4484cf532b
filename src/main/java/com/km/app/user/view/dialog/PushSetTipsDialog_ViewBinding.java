/*
 * Wires a PushSetTipsDialog to its inflated layout. The constructor looks up each required view by
 * id, stores it in the dialog's fields and routes debounced taps on the OK view to onViewClick.
 * unbind undoes all of this and may run only once, because a second call finds target already null
 * and throws.
 */
package com.km.app.user.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class PushSetTipsDialog_ViewBinding implements Unbinder {
  private PushSetTipsDialog target;

  /**
   * Kept only so unbind can detach the click listener from the OK view.
   */
  private View view2131297366;

  @UiThread
  public PushSetTipsDialog_ViewBinding(PushSetTipsDialog target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException naming the field when the id is absent from
    // the layout, so a mismatched layout fails at bind time rather than on first use.
    target.mViewShade = Utils.findRequiredView(source, R.id.view_dialog_shade, "field 'mViewShade'");
    target.mDialogLayout = Utils.findRequiredViewAsType(source, R.id.ll_dialog, "field 'mDialogLayout'", LinearLayout.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    view2131297366 = Utils.findRequiredView(source, R.id.ok_tv, "method 'onViewClick'");
    view2131297366.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PushSetTipsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewShade = null;
    target.mDialogLayout = null;
    target.mTvContent = null;
    target.mIvImg = null;

    view2131297366.setOnClickListener(null);
    view2131297366 = null;
  }
}
