/*
 * Butter Knife binding for the reward activity. It fills the eight view fields from the layout and
 * sends taps on the watch-video button and the read-now button to onViewClicked, which tells them
 * apart by view id. The read-now button is looked up only for its click listener and has no field.
 * unbind reverses all of this and throws if it is called twice.
 */
package com.dalsavel.reader.reader.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.widget.button.KMMainButton;
import com.km.widget.button.KMSubButton;
import com.dalsavel.reader.R;

public class ReaderRewardVideoActivity_ViewBinding implements Unbinder {
  private ReaderRewardVideoActivity target;

  private View watchAdVideoView;
  private View nowButtonView;

  @UiThread
  public ReaderRewardVideoActivity_ViewBinding(ReaderRewardVideoActivity target) {
    // With no source view given, the activity's window decor view is searched, so the content view
    // must already be set for the lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReaderRewardVideoActivity_ViewBinding(final ReaderRewardVideoActivity target,
                                               View source) {

    this.target = target;

    // Each required lookup throws if the id is missing from source or the view has the wrong type,
    // and the error message names the field it was meant for.
    target.mSuccessAddTime = Utils.findRequiredViewAsType(source, R.id.reader_raward_video_time, "field 'mSuccessAddTime'", TextView.class);
    target.mRemainTime = Utils.findRequiredViewAsType(source, R.id.reader_raward_video_remain_time, "field 'mRemainTime'", TextView.class);
    View viewWatchAdVideo = Utils.findRequiredView(source, R.id.reader_raward_video_read_watch_video, "field 'watchAdVideo' and method 'onViewClicked'");
    target.watchAdVideo = Utils.castView(viewWatchAdVideo, R.id.reader_raward_video_read_watch_video, "field 'watchAdVideo'", KMSubButton.class);
    watchAdVideoView = viewWatchAdVideo;
    // The debouncing listener passes the clicked view on, so onViewClicked can switch on its id.
    viewWatchAdVideo.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTips = Utils.findRequiredViewAsType(source, R.id.reader_raward_video_tips, "field 'mTips'", TextView.class);
    target.noAdLinear = Utils.findRequiredViewAsType(source, R.id.reader_raward_video_readlinear, "field 'noAdLinear'", LinearLayout.class);
    target.noAdVideo = Utils.findRequiredViewAsType(source, R.id.reader_raward_video_read_no_video, "field 'noAdVideo'", KMMainButton.class);
    target.novideoAdvTips = Utils.findRequiredViewAsType(source, R.id.reader_raward_video_adv_tips, "field 'novideoAdvTips'", TextView.class);
    target.novideoTips = Utils.findRequiredViewAsType(source, R.id.reader_raward_video_no_tips, "field 'novideoTips'", TextView.class);
    // Looked up for its click listener only; the message names just the method because no field
    // receives this view.
    View viewNowButton = Utils.findRequiredView(source, R.id.reader_raward_video_read_now, "method 'onViewClicked'");
    nowButtonView = viewNowButton;
    viewNowButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReaderRewardVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling target first makes a repeated unbind throw. The eight fields and both listeners are
    // then cleared, so the views no longer reach the activity through their listeners.
    this.target = null;

    target.mSuccessAddTime = null;
    target.mRemainTime = null;
    target.watchAdVideo = null;
    target.mTips = null;
    target.noAdLinear = null;
    target.noAdVideo = null;
    target.novideoAdvTips = null;
    target.novideoTips = null;

    watchAdVideoView.setOnClickListener(null);
    watchAdVideoView = null;
    nowButtonView.setOnClickListener(null);
    nowButtonView = null;
  }
}
