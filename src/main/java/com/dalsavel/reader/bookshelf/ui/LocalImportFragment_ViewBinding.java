/*
 * Connects LocalImportFragment to its inflated views. The constructor looks up each id in the
 * source view and casts it into the fragment's fields. The parent-directory, cancel and OK views
 * get debouncing click listeners that call onClickDir, onClickCancel and onClickOK. Those three
 * clickable views are kept so unbind can detach their listeners after nulling the fragment's
 * fields.
 */
package com.dalsavel.reader.bookshelf.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

/**
 * 书架模块，本地导入页面
 */

public class LocalImportFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds it null and throws.
   */
  private LocalImportFragment target;

  /**
   * These three views are kept only so unbind can remove their click listeners.
   */
  private View parentDirView;

  private View cancelView;

  private View okView;

  /**
   * Every lookup is required: a missing id or a view of the wrong type makes ButterKnife throw,
   * with the quoted field and method names in the message.
   */
  @UiThread
  public LocalImportFragment_ViewBinding(final LocalImportFragment target, View source) {
    this.target = target;
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.ll_local_import_layout, "field 'mConstraintLayout'", ConstraintLayout.class);
    target.mLLHeadLayout = Utils.findRequiredViewAsType(source, R.id.ll_local_import_head_layout, "field 'mLLHeadLayout'", LinearLayout.class);
    target.mTVCurPath = Utils.findRequiredViewAsType(source, R.id.tv_local_import_cur_path, "field 'mTVCurPath'", TextView.class);
    View view;
    // Clickable views are found untyped first and then cast, so the same view both fills the field
    // and takes the listener.
    view = Utils.findRequiredView(source, R.id.tv_local_import_parent_dir, "field 'mTVParentDir' and method 'onClickDir'");
    target.mTVParentDir = Utils.castView(view, R.id.tv_local_import_parent_dir, "field 'mTVParentDir'", TextView.class);
    parentDirView = view;
    // The debouncing listener ignores repeat clicks until its posted reset runs on the main
    // thread, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDir(p0);
      }
    });
    target.mRVList = Utils.findRequiredViewAsType(source, R.id.rv_base_list, "field 'mRVList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_local_import_cancel, "field 'mTVCancel' and method 'onClickCancel'");
    target.mTVCancel = Utils.castView(view, R.id.tv_local_import_cancel, "field 'mTVCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_local_import_ok, "field 'mTVOK' and method 'onClickOK'");
    target.mTVOK = Utils.castView(view, R.id.tv_local_import_ok, "field 'mTVOK'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOK(p0);
      }
    });
  }

  /**
   * Clears target before anything else so a repeat call fails fast; after this the fragment must
   * not touch the bound fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    LocalImportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mConstraintLayout = null;
    target.mLLHeadLayout = null;
    target.mTVCurPath = null;
    target.mTVParentDir = null;
    target.mRVList = null;
    target.mTVCancel = null;
    target.mTVOK = null;
    parentDirView.setOnClickListener(null);
    parentDirView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
