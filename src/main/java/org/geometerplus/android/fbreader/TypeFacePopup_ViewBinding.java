/*
 * Binds the views of a reader settings popup to fields of a TypeFacePopup and routes their touches
 * and taps to its handler methods, using ButterKnife helpers. The constructor looks up each view
 * by resource id inside the given source view and stores it in the target's fields. It then
 * attaches listeners whose callbacks forward to the target, and keeps every view that got a
 * listener in a field of this binder. unbind must run once, later, on the same instance: it clears
 * the target's fields and detaches every listener so the views stop referring to the popup.
 */
package org.geometerplus.android.fbreader;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class TypeFacePopup_ViewBinding implements Unbinder {
  /**
   * The popup that receives views and clicks; it becomes null in unbind, which marks the binding
   * as spent.
   */
  private TypeFacePopup target;

  /**
   * Kept only so unbind can remove the touch listener from this view.
   */
  private View viewEmptyContent;

  /**
   * Each of these view fields holds a view that got a click listener in the constructor, so that
   * unbind can detach it; none of them is read anywhere else here.
   */
  private View viewBgDefault;

  private View viewBgEye;

  private View viewBgRefresh;

  private View viewBgYellowish;

  private View viewBgBrown;

  private View viewBgDark;

  private View viewRowSpacingSmall;

  private View viewRowSpacingMiddle;

  private View viewRowSpacingBig;

  private View viewChangeTypeFace;

  private View viewFontSmall;

  private View viewFontLarge;

  private View viewMoreSetting;

  private View viewAnimationNone;

  private View viewAnimationOverlap;

  private View viewAnimationSmooth;

  private View viewAnimationSimulate;

  private View viewAnimationUpdown;

  /**
   * Builds every binding in one pass on the UI thread. Any id missing from source, or a view of
   * the wrong class, makes the ButterKnife lookup throw with the quoted field or method
   * description in its message, so the layout must contain all these ids. The lint suppression
   * covers attaching a raw touch listener.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public TypeFacePopup_ViewBinding(final TypeFacePopup target, View source) {
    this.target = target;

    View view;
    target.mSizeTv = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mSizeTv'", TextView.class);
    // One lookup serves both the field and the touch handler; castView then checks that the same
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.read_menu_empty_content, "field 'mEmptyMidContentTv' and method 'onClickEmptyArea'");
    target.mEmptyMidContentTv = Utils.castView(view, R.id.read_menu_empty_content, "field 'mEmptyMidContentTv'", TextView.class);
    viewEmptyContent = view;
    // A touch listener rather than a click listener, so the target sees every MotionEvent on this
    // area; the boolean it returns tells Android whether the event was consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent event) {
        return target.onClickEmptyArea(view, event);
      }
    });
    target.ll_type_layout = Utils.findRequiredViewAsType(source, R.id.ll_type_layout, "field 'll_type_layout'", ConstraintLayout.class);
    // Kept as a plain View, so no type check is made on it.
    target.mUpdownBadge = Utils.findRequiredView(source, R.id.badge_updown, "field 'mUpdownBadge'");
    // The six background buttons share one handler, which gets the tapped view as its argument;
    // DebouncingOnClickListener drops repeat taps that arrive before it is re-enabled, so a fast
    // double tap reaches the handler once.
    view = Utils.findRequiredView(source, R.id.btn_bg_default, "method 'onClickBackground'");
    viewBgDefault = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackground(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bg_eye, "method 'onClickBackground'");
    viewBgEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackground(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bg_refresh, "method 'onClickBackground'");
    viewBgRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackground(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bg_yellowish, "method 'onClickBackground'");
    viewBgYellowish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackground(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bg_brown, "method 'onClickBackground'");
    viewBgBrown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackground(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bg_dark, "method 'onClickBackground'");
    viewBgDark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackground(v);
      }
    });
    // The three row-spacing buttons forward to onClickFontSpace, each passing itself as the view.
    view = Utils.findRequiredView(source, R.id.btn_font_row_spacing_small, "method 'onClickFontSpace'");
    viewRowSpacingSmall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFontSpace(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_font_row_spacing_middle, "method 'onClickFontSpace'");
    viewRowSpacingMiddle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFontSpace(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_font_row_spacing_big, "method 'onClickFontSpace'");
    viewRowSpacingBig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFontSpace(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_type_face, "method 'onClickFontSpace'");
    viewChangeTypeFace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFontSpace(v);
      }
    });
    // The two size buttons share onClickFontSize in the same way.
    view = Utils.findRequiredView(source, R.id.btn_font_small, "method 'onClickFontSize'");
    viewFontSmall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFontSize(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_font_large, "method 'onClickFontSize'");
    viewFontLarge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFontSize(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_setting, "method 'onClickMoreSetting'");
    viewMoreSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMoreSetting(v);
      }
    });
    // The five page-turning mode views share turningModeClick; the same ids are collected again,
    // in this order, into mPageTurnings below.
    view = Utils.findRequiredView(source, R.id.tv_animation_mode_none, "method 'turningModeClick'");
    viewAnimationNone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turningModeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_animation_mode_overlap, "method 'turningModeClick'");
    viewAnimationOverlap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turningModeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_animation_mode_smooth, "method 'turningModeClick'");
    viewAnimationSmooth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turningModeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_animation_mode_simulate, "method 'turningModeClick'");
    viewAnimationSimulate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turningModeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_animation_mode_updown, "method 'turningModeClick'");
    viewAnimationUpdown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turningModeClick(v);
      }
    });
    // The row-spacing buttons are looked up a second time as ImageButtons and packed in layout
    // order, so mIBtns[0] is small, [1] middle and [2] big; these views must be ImageButtons or
    // the lookup throws.
    target.mIBtns = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.btn_font_row_spacing_small, "field 'mIBtns'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btn_font_row_spacing_middle, "field 'mIBtns'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btn_font_row_spacing_big, "field 'mIBtns'", ImageButton.class));
    // Background views go into mBgIBtns in the same order as their listeners above: index 0
    // default, 1 eye, 2 refresh, 3 yellowish, 4 brown, 5 dark; for example mBgIBtns[3] is
    // btn_bg_yellowish.
    target.mBgIBtns = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.btn_bg_default, "field 'mBgIBtns'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.btn_bg_eye, "field 'mBgIBtns'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.btn_bg_refresh, "field 'mBgIBtns'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.btn_bg_yellowish, "field 'mBgIBtns'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.btn_bg_brown, "field 'mBgIBtns'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.btn_bg_dark, "field 'mBgIBtns'", ImageView.class));
    // A List rather than an array; index 0 is tv_animation_mode_none and index 4 is
    // tv_animation_mode_updown, matching the order in which the listeners were attached.
    target.mPageTurnings = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.tv_animation_mode_none, "field 'mPageTurnings'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_animation_mode_overlap, "field 'mPageTurnings'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_animation_mode_smooth, "field 'mPageTurnings'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_animation_mode_simulate, "field 'mPageTurnings'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_animation_mode_updown, "field 'mPageTurnings'", TextView.class));
  }

  /**
   * Can be called only once per binder: the target is read and nulled before anything else, so a
   * second call finds null and throws IllegalStateException instead of touching the views again.
   */
  @Override
  @CallSuper
  public void unbind() {
    TypeFacePopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor filled on the popup, including the grouped array and list,
    // so the popup no longer holds these views.
    target.mSizeTv = null;
    target.mEmptyMidContentTv = null;
    target.ll_type_layout = null;
    target.mUpdownBadge = null;
    target.mIBtns = null;
    target.mBgIBtns = null;
    target.mPageTurnings = null;

    // Each listener captured the popup, so detaching it drops the view's reference to the popup,
    // and the binder's own field is cleared after. Every field is dereferenced without a null
    // check, so this relies on the constructor having completed.
    viewEmptyContent.setOnTouchListener(null);
    viewEmptyContent = null;
    viewBgDefault.setOnClickListener(null);
    viewBgDefault = null;
    viewBgEye.setOnClickListener(null);
    viewBgEye = null;
    viewBgRefresh.setOnClickListener(null);
    viewBgRefresh = null;
    viewBgYellowish.setOnClickListener(null);
    viewBgYellowish = null;
    viewBgBrown.setOnClickListener(null);
    viewBgBrown = null;
    viewBgDark.setOnClickListener(null);
    viewBgDark = null;
    viewRowSpacingSmall.setOnClickListener(null);
    viewRowSpacingSmall = null;
    viewRowSpacingMiddle.setOnClickListener(null);
    viewRowSpacingMiddle = null;
    viewRowSpacingBig.setOnClickListener(null);
    viewRowSpacingBig = null;
    viewChangeTypeFace.setOnClickListener(null);
    viewChangeTypeFace = null;
    viewFontSmall.setOnClickListener(null);
    viewFontSmall = null;
    viewFontLarge.setOnClickListener(null);
    viewFontLarge = null;
    viewMoreSetting.setOnClickListener(null);
    viewMoreSetting = null;
    viewAnimationNone.setOnClickListener(null);
    viewAnimationNone = null;
    viewAnimationOverlap.setOnClickListener(null);
    viewAnimationOverlap = null;
    viewAnimationSmooth.setOnClickListener(null);
    viewAnimationSmooth = null;
    viewAnimationSimulate.setOnClickListener(null);
    viewAnimationSimulate = null;
    viewAnimationUpdown.setOnClickListener(null);
    viewAnimationUpdown = null;
  }
}
