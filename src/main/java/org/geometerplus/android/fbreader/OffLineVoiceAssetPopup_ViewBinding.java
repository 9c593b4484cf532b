/*
 * Butter Knife binding for OffLineVoiceAssetPopup. It looks up the six dialog views in source and
 * assigns them to the popup's fields. Debounced clicks on the download, online-only and cancel
 * views go to downloadOfflineAsset, playOnlineOnly and cancelDownload. Those three views are also
 * kept here so unbind can detach their listeners after clearing the popup's fields, and unbind may
 * run only once.
 */
package org.geometerplus.android.fbreader;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.widget.button.KMMainButton;
import com.dalsavel.reader.R;

public class OffLineVoiceAssetPopup_ViewBinding implements Unbinder {
  private OffLineVoiceAssetPopup target;

  /**
   * Holds the download view so unbind can clear its listener; the next two fields do the same for
   * the online-only and cancel views.
   */
  private View view2131298234;

  private View view2131298243;

  private View view2131298232;

  @UiThread
  public OffLineVoiceAssetPopup_ViewBinding(final OffLineVoiceAssetPopup target, View source) {
    this.target = target;

    View view;
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.voice_download_progress, "field 'mProgress'", KMMainButton.class);
    // The target methods take no View argument, so each listener ignores the clicked view and
    // calls one fixed method. Binding throws if the layout uses a class other than KMMainButton or
    // TextView for these ids.
    view = Utils.findRequiredView(source, R.id.voice_download_offline, "field 'mDownLoad' and method 'downloadOfflineAsset'");
    target.mDownLoad = Utils.castView(view, R.id.voice_download_offline, "field 'mDownLoad'", KMMainButton.class);
    view2131298234 = view;
    // Debounced like the other clicks, so a double tap on the download button makes one
    // downloadOfflineAsset call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.downloadOfflineAsset();
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_online_only, "field 'mOnlineOnly' and method 'playOnlineOnly'");
    target.mOnlineOnly = Utils.castView(view, R.id.voice_online_only, "field 'mOnlineOnly'", TextView.class);
    view2131298243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playOnlineOnly();
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_download_cancel, "field 'mCancelDowanload' and method 'cancelDownload'");
    target.mCancelDowanload = Utils.castView(view, R.id.voice_download_cancel, "field 'mCancelDowanload'", TextView.class);
    view2131298232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelDownload();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.voice_download_title, "field 'mTitle'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.voice_download_msg, "field 'mMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OffLineVoiceAssetPopup target = this.target;
    // A repeated unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
    target.mDownLoad = null;
    target.mOnlineOnly = null;
    target.mCancelDowanload = null;
    target.mTitle = null;
    target.mMessage = null;

    // Listeners are cleared through the stored views, because the popup's fields were nulled just
    // above.
    view2131298234.setOnClickListener(null);
    view2131298234 = null;
    view2131298243.setOnClickListener(null);
    view2131298243 = null;
    view2131298232.setOnClickListener(null);
    view2131298232 = null;
  }
}
