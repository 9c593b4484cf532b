/*
 * Wires the speech popup's layout to its SpeechPopup owner: the constructor looks up each view by
 * resource id inside the given source view, stores typed references in the owner's fields and
 * attaches listeners that forward clicks to onViewClick or addToShelf and touches to
 * onClickEmptyArea. Views that receive a listener are also kept in this object's own fields so
 * that unbind can detach those listeners later. The constructor must run once on the UI thread
 * after the layout is inflated. unbind may run only once after that, and it clears both the
 * owner's fields and the listeners.
 */
package org.geometerplus.android.fbreader;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;
import com.dalsavel.reader.readerspeech.widget.SignSeekBar;

public class SpeechPopup_ViewBinding implements Unbinder {
  /**
   * Owner whose fields are filled in and whose handlers are called; it is null once unbind has
   * run, and that null is how a repeated unbind is detected.
   */
  private SpeechPopup target;

  /**
   * Each view field below keeps a view that has a listener attached, so unbind can remove the
   * listener without looking the view up again.
   */
  private View viewBtNone;

  private View viewBt15;

  private View viewBt30;

  private View viewBt60;

  private View viewBt90;

  private View viewBtF7;

  private View viewBtMale;

  private View viewBtCantonese;

  private View viewBtF12;

  private View viewBtXx;

  private View viewBtF17;

  private View viewBtCp;

  private View viewBtF8;

  private View viewBtXiaotai;

  private View viewBtWyg;

  private View viewAddToBookshelf;

  private View viewLookCatalog;

  private View viewQuitVoice;

  private View viewReadMenuEmptyContent;

  /**
   * Every id looked up here must exist in source, or construction stops with an exception partway
   * through and leaves earlier fields of target already assigned.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public SpeechPopup_ViewBinding(final SpeechPopup target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting the description string, when the id
    // is absent; castView then throws if the found view is not a TextView.
    view = Utils.findRequiredView(source, R.id.bt_none, "field 'mBtNone' and method 'onViewClick'");
    target.mBtNone = Utils.castView(view, R.id.bt_none, "field 'mBtNone'", TextView.class);
    viewBtNone = view;
    // The debouncing listener drops a click that arrives before an earlier debounced click has
    // been re-enabled on the next main-loop pass, so a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All of these buttons share onViewClick, so the owner must tell them apart by the id of
        // v.
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_15, "field 'mBt15' and method 'onViewClick'");
    target.mBt15 = Utils.castView(view, R.id.bt_15, "field 'mBt15'", TextView.class);
    viewBt15 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_30, "field 'mBt30' and method 'onViewClick'");
    target.mBt30 = Utils.castView(view, R.id.bt_30, "field 'mBt30'", TextView.class);
    viewBt30 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_60, "field 'mBt60' and method 'onViewClick'");
    target.mBt60 = Utils.castView(view, R.id.bt_60, "field 'mBt60'", TextView.class);
    viewBt60 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_90, "field 'mBt90' and method 'onViewClick'");
    target.mBt90 = Utils.castView(view, R.id.bt_90, "field 'mBt90'", TextView.class);
    viewBt90 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_f7, "field 'mBtF7' and method 'onViewClick'");
    target.mBtF7 = Utils.castView(view, R.id.bt_f7, "field 'mBtF7'", TextView.class);
    viewBtF7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_male, "field 'mBtMale' and method 'onViewClick'");
    target.mBtMale = Utils.castView(view, R.id.bt_male, "field 'mBtMale'", TextView.class);
    viewBtMale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cantonese, "field 'mBtCantonese' and method 'onViewClick'");
    target.mBtCantonese = Utils.castView(view, R.id.bt_cantonese, "field 'mBtCantonese'", TextView.class);
    viewBtCantonese = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_f12, "field 'mBtF12' and method 'onViewClick'");
    target.mBtF12 = Utils.castView(view, R.id.bt_f12, "field 'mBtF12'", TextView.class);
    viewBtF12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_xx, "field 'mBtXx' and method 'onViewClick'");
    target.mBtXx = Utils.castView(view, R.id.bt_xx, "field 'mBtXx'", TextView.class);
    viewBtXx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_f17, "field 'mBtF17' and method 'onViewClick'");
    target.mBtF17 = Utils.castView(view, R.id.bt_f17, "field 'mBtF17'", TextView.class);
    viewBtF17 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cp, "field 'mBtCp' and method 'onViewClick'");
    target.mBtCp = Utils.castView(view, R.id.bt_cp, "field 'mBtCp'", TextView.class);
    viewBtCp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_f8, "field 'mBtF8' and method 'onViewClick'");
    target.mBtF8 = Utils.castView(view, R.id.bt_f8, "field 'mBtF8'", TextView.class);
    viewBtF8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_xiaotai, "field 'mBtXiaotai' and method 'onViewClick'");
    target.mBtXiaotai = Utils.castView(view, R.id.bt_xiaotai, "field 'mBtXiaotai'", TextView.class);
    viewBtXiaotai = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_wyg, "field 'mBtWyg' and method 'onViewClick'");
    target.mBtWyg = Utils.castView(view, R.id.bt_wyg, "field 'mBtWyg'", TextView.class);
    viewBtWyg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Unlike the other buttons, this one routes to addToShelf rather than the shared click
    // handler.
    view = Utils.findRequiredView(source, R.id.add_to_bookshelf, "field 'mAddBookToBookshelf' and method 'addToShelf'");
    target.mAddBookToBookshelf = Utils.castView(view, R.id.add_to_bookshelf, "field 'mAddBookToBookshelf'", TextView.class);
    viewAddToBookshelf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addToShelf(v);
      }
    });
    // These views get no listener, so only the owner holds them and no field of this binding keeps
    // them.
    target.mSpeedBar = Utils.findRequiredViewAsType(source, R.id.voice_speed, "field 'mSpeedBar'", SignSeekBar.class);
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.menu_bottom, "field 'mBottom'", ConstraintLayout.class);
    target.mBadgeF12 = Utils.findRequiredView(source, R.id.badge_f12, "field 'mBadgeF12'");
    target.mBadgeF17 = Utils.findRequiredView(source, R.id.badge_f17, "field 'mBadgeF17'");
    target.mBadgeCantonese = Utils.findRequiredView(source, R.id.badge_cantonese, "field 'mBadgeCantonese'");
    // This view and the next have a click handler but no owner field, so they live only in this
    // binding's fields.
    view = Utils.findRequiredView(source, R.id.look_catalog, "method 'onViewClick'");
    viewLookCatalog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.quit_voice, "method 'onViewClick'");
    viewQuitVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_menu_empty_content, "method 'onClickEmptyArea'");
    viewReadMenuEmptyContent = view;
    // This area gets a raw touch listener instead of a debounced click, so every MotionEvent of a
    // gesture reaches the owner.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The owner's boolean is returned as-is: true consumes the event and the rest of that
        // gesture, and false lets the event go on to the view's own handling.
        return target.onClickEmptyArea(v, event);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeechPopup target = this.target;
    // A second call finds target already null and fails here instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every owner field set in the constructor is cleared here, so the popup no longer holds the
    // views after unbinding.
    target.mBtNone = null;
    target.mBt15 = null;
    target.mBt30 = null;
    target.mBt60 = null;
    target.mBt90 = null;
    target.mBtF7 = null;
    target.mBtMale = null;
    target.mBtCantonese = null;
    target.mBtF12 = null;
    target.mBtXx = null;
    target.mBtF17 = null;
    target.mBtCp = null;
    target.mBtF8 = null;
    target.mBtXiaotai = null;
    target.mBtWyg = null;
    target.mAddBookToBookshelf = null;
    target.mSpeedBar = null;
    target.mBottom = null;
    target.mBadgeF12 = null;
    target.mBadgeF17 = null;
    target.mBadgeCantonese = null;

    // Each anonymous listener captures target, so detaching it stops a view from calling a popup
    // that has already been unbound.
    viewBtNone.setOnClickListener(null);
    viewBtNone = null;
    viewBt15.setOnClickListener(null);
    viewBt15 = null;
    viewBt30.setOnClickListener(null);
    viewBt30 = null;
    viewBt60.setOnClickListener(null);
    viewBt60 = null;
    viewBt90.setOnClickListener(null);
    viewBt90 = null;
    viewBtF7.setOnClickListener(null);
    viewBtF7 = null;
    viewBtMale.setOnClickListener(null);
    viewBtMale = null;
    viewBtCantonese.setOnClickListener(null);
    viewBtCantonese = null;
    viewBtF12.setOnClickListener(null);
    viewBtF12 = null;
    viewBtXx.setOnClickListener(null);
    viewBtXx = null;
    viewBtF17.setOnClickListener(null);
    viewBtF17 = null;
    viewBtCp.setOnClickListener(null);
    viewBtCp = null;
    viewBtF8.setOnClickListener(null);
    viewBtF8 = null;
    viewBtXiaotai.setOnClickListener(null);
    viewBtXiaotai = null;
    viewBtWyg.setOnClickListener(null);
    viewBtWyg = null;
    viewAddToBookshelf.setOnClickListener(null);
    viewAddToBookshelf = null;
    viewLookCatalog.setOnClickListener(null);
    viewLookCatalog = null;
    viewQuitVoice.setOnClickListener(null);
    viewQuitVoice = null;
    // This view had a touch listener rather than a click listener, so it is cleared with the
    // matching setter.
    viewReadMenuEmptyContent.setOnTouchListener(null);
    viewReadMenuEmptyContent = null;
  }
}
