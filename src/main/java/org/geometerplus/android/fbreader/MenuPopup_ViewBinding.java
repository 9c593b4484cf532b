/*
 * Butter Knife binding for MenuPopup. The constructor looks up each required view in source by id
 * and stores it in the matching field of target. It attaches debounced click listeners that
 * forward to onClickOther, onButtonClick or onClickBookDownload, and one touch listener that
 * forwards to onTouch. Every view that gets a listener is also kept in a field of this binding, so
 * unbind can detach those listeners after clearing the target's fields. The constructor needs a
 * fully inflated source on the UI thread, and unbind may be called only once.
 */
package org.geometerplus.android.fbreader;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

/**
 * Implements Unbinder so the owner can release all views and listeners with one call. Until unbind
 * runs, the binding keeps a strong reference to target.
 */
public class MenuPopup_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses its null value to detect a repeated call.
   */
  private MenuPopup target;

  /**
   * Each of these View fields holds one view that received a click or touch listener in the
   * constructor. They exist only so unbind can reach those views again to clear the listener, and
   * unbind nulls them.
   */
  private View view2131296302;

  private View view2131296561;

  private View view2131296562;

  private View view2131297452;

  private View view2131297436;

  private View view2131297197;

  private View view2131297983;

  private View view2131297453;

  private View view2131296416;

  private View view2131296366;

  private View view2131296436;

  private View view2131296435;

  private View view2131297450;

  private View view2131297970;

  private View view2131297923;

  private View view2131297451;

  /**
   * ClickableViewAccessibility is suppressed because the blank area gets an OnTouchListener that
   * returns target.onTouch's result directly, without calling performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public MenuPopup_ViewBinding(final MenuPopup target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws an IllegalStateException naming the quoted field when
    // the id is missing from source or the view is not of the given class. A layout change that
    // drops or retypes one of these views therefore fails here at bind time, not later as a null.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.menuTop = Utils.findRequiredViewAsType(source, com.dalsavel.reader.R.id.menu_top, "field 'menuTop'", ConstraintLayout.class);
    target.menuBottom = Utils.findRequiredViewAsType(source, com.dalsavel.reader.R.id.menu_bottom, "field 'menuBottom'", ConstraintLayout.class);
    // Views that need both a field and a listener are first fetched untyped and then cast. The
    // same object is stored in target, remembered for unbind and given the listener.
    view = Utils.findRequiredView(source, com.dalsavel.reader.R.id.add_to_bookshelf, "field 'mAddBookToBookshelf' and method 'onClickOther'");
    target.mAddBookToBookshelf = Utils.castView(view, com.dalsavel.reader.R.id.add_to_bookshelf, "field 'mAddBookToBookshelf'", TextView.class);
    view2131296302 = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances. After a click,
    // clicks on any debounced view are dropped until a re-enable post runs on the main thread, so
    // a quick double tap calls onClickOther once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on. onClickOther receives every view bound to it in this
        // constructor, so the argument is the only thing that identifies which one was tapped.
        target.onClickOther(v);
      }
    });
    target.mSliderSb = Utils.findRequiredViewAsType(source, com.dalsavel.reader.R.id.schedule_seekbar_seek, "field 'mSliderSb'", SeekBar.class);
    view = Utils.findRequiredView(source, com.dalsavel.reader.R.id.btn_progress_left, "field 'mLeftTv' and method 'onClickOther'");
    target.mLeftTv = Utils.castView(view, com.dalsavel.reader.R.id.btn_progress_left, "field 'mLeftTv'", TextView.class);
    view2131296561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOther(v);
      }
    });
    view = Utils.findRequiredView(source, com.dalsavel.reader.R.id.btn_progress_right, "field 'mRightTv' and method 'onClickOther'");
    target.mRightTv = Utils.castView(view, com.dalsavel.reader.R.id.btn_progress_right, "field 'mRightTv'", TextView.class);
    view2131296562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOther(v);
      }
    });
    target.mReadChapterLayout = Utils.findRequiredViewAsType(source, com.dalsavel.reader.R.id.read_chapter_layout, "field 'mReadChapterLayout'", LinearLayout.class);
    target.mProgressTitleTv = Utils.findRequiredViewAsType(source, com.dalsavel.reader.R.id.progress_title, "field 'mProgressTitleTv'", TextView.class);
    // The back arrow goes to onButtonClick, the same handler used by the bottom menu items and the
    // book-name title bound below.
    view = Utils.findRequiredView(source, com.dalsavel.reader.R.id.read_title_left_arrow, "field 'mBackIBtn' and method 'onButtonClick'");
    target.mBackIBtn = Utils.castView(view, com.dalsavel.reader.R.id.read_title_left_arrow, "field 'mBackIBtn'", ImageButton.class);
    view2131297452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    // The blank area is the only view here with a touch listener instead of a click listener. It
    // has no debouncing and sees every MotionEvent, and unbind clears it with setOnTouchListener
    // to match.
    view = Utils.findRequiredView(source, com.dalsavel.reader.R.id.read_blank_area, "field 'blankLayout' and method 'onTouch'");
    target.blankLayout = Utils.castView(view, com.dalsavel.reader.R.id.read_blank_area, "field 'blankLayout'", RelativeLayout.class);
    view2131297436 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Returning target.onTouch's value unchanged lets MenuPopup decide whether the event is
        // consumed. Returning true stops the blank area's own handling of that event.
        return target.onTouch(v, event);
      }
    });
    target.mMenuList = Utils.findRequiredViewAsType(source, com.dalsavel.reader.R.id.read_more_list, "field 'mMenuList'", ListView.class);
    target.mToggleDayNight = Utils.findRequiredViewAsType(source, com.dalsavel.reader.R.id.toggle_day_night, "field 'mToggleDayNight'", ImageView.class);
    target.mProgressChapterNameTv = Utils.findRequiredViewAsType(source, com.dalsavel.reader.R.id.read_chapter_progress_id, "field 'mProgressChapterNameTv'", TextView.class);
    // Utils.findRequiredView checks only that the view exists, not its type. status_bar_view and
    // read_setting_badge may therefore be any View subclass.
    target.mStatusBarView = Utils.findRequiredView(source, com.dalsavel.reader.R.id.status_bar_view, "field 'mStatusBarView'");
    target.mAdLayout = Utils.findRequiredViewAsType(source, com.dalsavel.reader.R.id.ad_ll, "field 'mAdLayout'", FrameLayout.class);
    target.mBookDownloadPop = Utils.findRequiredViewAsType(source, com.dalsavel.reader.R.id.ll_book_download_pop, "field 'mBookDownloadPop'", RelativeLayout.class);
    target.mBookDownloadIntroduction = Utils.findRequiredViewAsType(source, com.dalsavel.reader.R.id.tv_book_download_introduction, "field 'mBookDownloadIntroduction'", TextView.class);
    view = Utils.findRequiredView(source, com.dalsavel.reader.R.id.langdu, "field 'mVoiceReadTv' and method 'onClickOther'");
    target.mVoiceReadTv = Utils.castView(view, com.dalsavel.reader.R.id.langdu, "field 'mVoiceReadTv'", TextView.class);
    view2131297197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOther(v);
      }
    });
    target.mReadSettingBadge = Utils.findRequiredView(source, com.dalsavel.reader.R.id.read_setting_badge, "field 'mReadSettingBadge'");
    view = Utils.findRequiredView(source, com.dalsavel.reader.R.id.tv_comment, "field 'mComment' and method 'onClickOther'");
    target.mComment = Utils.castView(view, com.dalsavel.reader.R.id.tv_comment, "field 'mComment'", TextView.class);
    view2131297983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOther(v);
      }
    });
    target.mCommentCount = Utils.findRequiredViewAsType(source, com.dalsavel.reader.R.id.tv_comment_count, "field 'mCommentCount'", TextView.class);
    // Method-only bindings like this one set no field in target here. read_title_more,
    // book_directory, book_brightness, book_reading_option, read_title_book_name and
    // read_title_btn_batch_download reappear later in the mBottomView or mTopView lists.
    view = Utils.findRequiredView(source, com.dalsavel.reader.R.id.read_title_more, "method 'onClickOther'");
    view2131297453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOther(v);
      }
    });
    view = Utils.findRequiredView(source, com.dalsavel.reader.R.id.book_directory, "method 'onButtonClick'");
    view2131296416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.dalsavel.reader.R.id.book_brightness, "method 'onButtonClick'");
    view2131296366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.dalsavel.reader.R.id.book_reading_option, "method 'onButtonClick'");
    view2131296436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.dalsavel.reader.R.id.book_reading_brightness, "method 'onButtonClick'");
    view2131296435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.dalsavel.reader.R.id.read_title_book_name, "method 'onButtonClick'");
    view2131297450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    // Cancel, confirm and the title bar's batch download button all share onClickBookDownload,
    // again told apart only by the view argument.
    view = Utils.findRequiredView(source, com.dalsavel.reader.R.id.tv_cancel_book_download, "method 'onClickBookDownload'");
    view2131297970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBookDownload(v);
      }
    });
    view = Utils.findRequiredView(source, com.dalsavel.reader.R.id.tv_book_download, "method 'onClickBookDownload'");
    view2131297923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBookDownload(v);
      }
    });
    view = Utils.findRequiredView(source, com.dalsavel.reader.R.id.read_title_btn_batch_download, "method 'onClickBookDownload'");
    view2131297451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBookDownload(v);
      }
    });
    // The same views are looked up a second time, so the list holds the objects that already have
    // listeners. Order fixes the indexes: 0 is book_directory, 1 is book_brightness, 2 is
    // book_reading_option. book_reading_brightness is not included.
    target.mBottomView = Utils.listOf(Utils.findRequiredViewAsType(source, com.dalsavel.reader.R.id.book_directory, "field 'mBottomView'", TextView.class),
        Utils.findRequiredViewAsType(source, com.dalsavel.reader.R.id.book_brightness, "field 'mBottomView'", TextView.class),
        Utils.findRequiredViewAsType(source, com.dalsavel.reader.R.id.book_reading_option, "field 'mBottomView'", TextView.class));
    // mTopView order is batch download at index 0, more at index 1 and book name at index 2. Each
    // view is looked up again and must be a TextView, so a non-TextView read_title_more fails here
    // even though its click binding above accepted any View.
    target.mTopView = Utils.listOf(Utils.findRequiredViewAsType(source, com.dalsavel.reader.R.id.read_title_btn_batch_download, "field 'mTopView'", TextView.class),
        Utils.findRequiredViewAsType(source, com.dalsavel.reader.R.id.read_title_more, "field 'mTopView'", TextView.class),
        Utils.findRequiredViewAsType(source, com.dalsavel.reader.R.id.read_title_book_name, "field 'mTopView'", TextView.class));
  }

  /**
   * Undoes everything the constructor set, in two passes: first the target's view fields, then the
   * listeners on the stored views. Afterwards neither the popup nor the listeners hold the view
   * tree. Because of CallSuper, overrides must call this.
   */
  @Override
  @CallSuper
  public void unbind() {
    MenuPopup target = this.target;
    // A second call finds target already null and throws instead of clearing listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other work, and the local copy keeps target reachable for
    // the nulling below.
    this.target = null;

    // From here on, MenuPopup code that reads these fields gets null, so it must not touch the
    // views after unbind.
    target.root = null;
    target.menuTop = null;
    target.menuBottom = null;
    target.mAddBookToBookshelf = null;
    target.mSliderSb = null;
    target.mLeftTv = null;
    target.mRightTv = null;
    target.mReadChapterLayout = null;
    target.mProgressTitleTv = null;
    target.mBackIBtn = null;
    target.blankLayout = null;
    target.mMenuList = null;
    target.mToggleDayNight = null;
    target.mProgressChapterNameTv = null;
    target.mStatusBarView = null;
    target.mAdLayout = null;
    target.mBookDownloadPop = null;
    target.mBookDownloadIntroduction = null;
    target.mVoiceReadTv = null;
    target.mReadSettingBadge = null;
    target.mComment = null;
    target.mCommentCount = null;
    target.mBottomView = null;
    target.mTopView = null;

    // Listeners are removed through the stored view references, because target's fields are
    // already null at this point.
    view2131296302.setOnClickListener(null);
    view2131296302 = null;
    view2131296561.setOnClickListener(null);
    view2131296561 = null;
    view2131296562.setOnClickListener(null);
    view2131296562 = null;
    view2131297452.setOnClickListener(null);
    view2131297452 = null;
    // The blank area had a touch listener, not a click listener, so the touch listener is the one
    // cleared.
    view2131297436.setOnTouchListener(null);
    view2131297436 = null;
    view2131297197.setOnClickListener(null);
    view2131297197 = null;
    view2131297983.setOnClickListener(null);
    view2131297983 = null;
    view2131297453.setOnClickListener(null);
    view2131297453 = null;
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
    view2131296366.setOnClickListener(null);
    view2131296366 = null;
    view2131296436.setOnClickListener(null);
    view2131296436 = null;
    view2131296435.setOnClickListener(null);
    view2131296435 = null;
    view2131297450.setOnClickListener(null);
    view2131297450 = null;
    view2131297970.setOnClickListener(null);
    view2131297970 = null;
    view2131297923.setOnClickListener(null);
    view2131297923 = null;
    view2131297451.setOnClickListener(null);
    view2131297451 = null;
  }
}
