/*
 * Connects FeedbackActivity's @BindView fields and @OnClick methods to views found under a given
 * root view, and releases them on unbind. Each lookup is required, so ButterKnife throws if an id
 * is missing or the view has the wrong type, and the description string names the field or method
 * in that error. Every click goes through DebouncingOnClickListener, which drops a click that
 * arrives too soon after another. The constructor binds once, and unbind may run only once after
 * it.
 */
package com.km.app.feedback.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Set while bound and cleared by unbind, which is how a second unbind is detected.
   */
  private FeedbackActivity mTarget;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View mShadeView;
  private View mTakePictureView;
  private View mAlbumView;
  private View mCancelView;
  private View mSubmitView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Without an explicit root, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    mTarget = target;

    View view;
    target.mEditTextContent = Utils.findRequiredViewAsType(source, R.id.et_edit_feedback_content, "field 'mEditTextContent'", EditText.class);
    target.mTextViewContentNum = Utils.findRequiredViewAsType(source, R.id.tv_edit_feedback_content_num, "field 'mTextViewContentNum'", TextView.class);
    target.mRVImageGrid = Utils.findRequiredViewAsType(source, R.id.rv_edit_feedback_grid_image, "field 'mRVImageGrid'", RecyclerView.class);
    target.mEditTextQQ = Utils.findRequiredViewAsType(source, R.id.et_edit_feedback_qq, "field 'mEditTextQQ'", EditText.class);
    target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.et_edit_feedback_phone, "field 'mEditTextPhone'", EditText.class);
    // The shade is both a bound field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.change_photo_shade, "field 'mChangePhotoShade' and method 'onShadeClick'");
    target.mChangePhotoShade = view;
    mShadeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShadeClick();
      }
    });
    target.mChangePhotoItem = Utils.findRequiredViewAsType(source, R.id.ll_change_photo_choice_item, "field 'mChangePhotoItem'", LinearLayout.class);
    target.mRLChangePhotoLayout = Utils.findRequiredViewAsType(source, R.id.rl_change_photo_layout, "field 'mRLChangePhotoLayout'", RelativeLayout.class);
    target.mTextViewImageNum = Utils.findRequiredViewAsType(source, R.id.tv_edit_feedback_image_num, "field 'mTextViewImageNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_change_photo_take_a_picture, "method 'takePicture'");
    mTakePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_photo_from_photo_album, "method 'selectPhotoFromAlbum'");
    mAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPhotoFromAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_photo_cancel, "method 'onPhotoCancel'");
    mCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback_submit, "method 'commitFeedback'");
    mSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The submit handler is the only one that receives the clicked view.
        target.commitFeedback(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = mTarget;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    // Nulling the fields lets the views be collected after unbind.
    target.mEditTextContent = null;
    target.mTextViewContentNum = null;
    target.mRVImageGrid = null;
    target.mEditTextQQ = null;
    target.mEditTextPhone = null;
    target.mChangePhotoShade = null;
    target.mChangePhotoItem = null;
    target.mRLChangePhotoLayout = null;
    target.mTextViewImageNum = null;

    // Listeners are removed so the views no longer hold callbacks into the activity.
    mShadeView.setOnClickListener(null);
    mShadeView = null;
    mTakePictureView.setOnClickListener(null);
    mTakePictureView = null;
    mAlbumView.setOnClickListener(null);
    mAlbumView = null;
    mCancelView.setOnClickListener(null);
    mCancelView = null;
    mSubmitView.setOnClickListener(null);
    mSubmitView = null;
  }
}
