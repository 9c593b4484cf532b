/*
 * Connects BrightnessPopup's annotated fields and handlers to the views in its inflated panel, and
 * removes those connections again. The constructor looks up the three views the popup keeps as
 * fields, and fails if any is missing or of the wrong type. It then attaches listeners that
 * forward the two button clicks and the empty-area touch to the popup. unbind clears the popup's
 * fields and listeners, and may be called only once.
 */
package org.geometerplus.android.fbreader;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;
import com.dalsavel.reader.reader.ui.SwitchButton;

public class BrightnessPopup_ViewBinding implements Unbinder {
  private BrightnessPopup target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View viewBrightnessSmallBtn;

  private View viewBrightnessBigBtn;

  private View viewReadMenuEmptyContent;

  /**
   * Must run on the UI thread; createControlPanel calls it through ButterKnife.bind with the
   * inflated content view.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public BrightnessPopup_ViewBinding(final BrightnessPopup target, View source) {
    this.target = target;

    View view;
    target.brightnessSysBtn = Utils.findRequiredViewAsType(source, R.id.brightness_sys_switch, "field 'brightnessSysBtn'", SwitchButton.class);
    target.protectEyeBtn = Utils.findRequiredViewAsType(source, R.id.protect_eye_mode_switch, "field 'protectEyeBtn'", SwitchButton.class);
    target.brightnessSb = Utils.findRequiredViewAsType(source, R.id.brightness_sb, "field 'brightnessSb'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.brightness_small_btn, "method 'onClickCustomBrightness'");
    viewBrightnessSmallBtn = view;
    // The debouncing listener ignores repeat clicks within a short time, on top of the popup's own
    // rapid-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCustomBrightness(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.brightness_big_btn, "method 'onClickCustomBrightness'");
    viewBrightnessBigBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCustomBrightness(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_menu_empty_content, "method 'onClickEmptyArea'");
    viewReadMenuEmptyContent = view;
    // The touch result comes from the popup, which returns false so the event is not consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        return target.onClickEmptyArea(touched, event);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BrightnessPopup target = this.target;
    // A second unbind throws, because the target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brightnessSysBtn = null;
    target.protectEyeBtn = null;
    target.brightnessSb = null;

    viewBrightnessSmallBtn.setOnClickListener(null);
    viewBrightnessSmallBtn = null;
    viewBrightnessBigBtn.setOnClickListener(null);
    viewBrightnessBigBtn = null;
    viewReadMenuEmptyContent.setOnTouchListener(null);
    viewReadMenuEmptyContent = null;
  }
}
