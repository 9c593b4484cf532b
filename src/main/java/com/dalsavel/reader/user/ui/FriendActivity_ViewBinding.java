/*
 * Binds FriendActivity's pager and tab strip for ButterKnife and wires the invite view to
 * inviteMoreFriend through a debouncing listener. unbind clears the fields and the listener, and
 * it throws if called a second time.
 */
package com.dalsavel.reader.user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.km.widget.KMViewPagerSlidingTabStrip;
import com.dalsavel.reader.R;

public class FriendActivity_ViewBinding implements Unbinder {
  private FriendActivity target;

  /**
   * The invite view has no field in the activity, so it is kept here only for unbind to detach its
   * listener.
   */
  private View inviteMoreFriendView;

  @UiThread
  public FriendActivity_ViewBinding(FriendActivity target) {
    // With only the activity given, its decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendActivity_ViewBinding(final FriendActivity target, View source) {
    this.target = target;

    View view;
    target.vp_my_friend = Utils.findRequiredViewAsType(source, R.id.vp_my_friend, "field 'vp_my_friend'", ViewPager.class);
    target.friend_navigation = Utils.findRequiredViewAsType(source, R.id.friend_navigation, "field 'friend_navigation'", KMViewPagerSlidingTabStrip.class);
    view = Utils.findRequiredView(source, R.id.tv_invite_more_friend, "method 'inviteMoreFriend'");
    inviteMoreFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.inviteMoreFriend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendActivity target = this.target;
    // target is null after the first unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_my_friend = null;
    target.friend_navigation = null;

    inviteMoreFriendView.setOnClickListener(null);
    inviteMoreFriendView = null;
  }
}
