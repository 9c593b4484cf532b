/*
 * Wires VoiceObtainPopup's views and taps with ButterKnife helpers. The constructor fills the
 * popup's three view fields and forwards taps on the VIP, video and close views to openVip,
 * seeAwardVideo and closeDialog. It keeps each tapped view so unbind can detach its listener, and
 * unbind clears the popup fields and listeners and may run only once.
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

public class VoiceObtainPopup_ViewBinding implements Unbinder {
  private VoiceObtainPopup target;

  private View viewOpenVip;

  private View viewSeeVideo;

  private View viewClose;

  @UiThread
  public VoiceObtainPopup_ViewBinding(final VoiceObtainPopup target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener; castView checks the type, so this view
    // must be a TextView and the video view a KMMainButton, or binding throws.
    view = Utils.findRequiredView(source, R.id.voice_open_vip, "field 'mOpenVip' and method 'openVip'");
    target.mOpenVip = Utils.castView(view, R.id.voice_open_vip, "field 'mOpenVip'", TextView.class);
    viewOpenVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openVip();
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_see_video, "field 'mImageView' and method 'seeAwardVideo'");
    target.mImageView = Utils.castView(view, R.id.voice_see_video, "field 'mImageView'", KMMainButton.class);
    viewSeeVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeAwardVideo();
      }
    });
    target.mVoiceMsg = Utils.findRequiredViewAsType(source, R.id.voice_msg, "field 'mVoiceMsg'", TextView.class);
    // The close view has no field on the popup, only a listener; DebouncingOnClickListener keeps a
    // fast double tap from calling closeDialog twice.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'closeDialog'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceObtainPopup target = this.target;
    // Nulling target before the rest makes a second call throw instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOpenVip = null;
    target.mImageView = null;
    target.mVoiceMsg = null;

    viewOpenVip.setOnClickListener(null);
    viewOpenVip = null;
    viewSeeVideo.setOnClickListener(null);
    viewSeeVideo = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
