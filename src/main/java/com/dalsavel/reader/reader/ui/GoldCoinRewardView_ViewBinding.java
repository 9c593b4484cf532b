/*
 * Wires a GoldCoinRewardView to its inflated children: twelve fields are filled by required id
 * lookups, and three of those views also get click listeners that all call voiceTextClick. The
 * clickable views are kept in their own fields so unbind can detach their listeners after nulling
 * the target's fields. unbind may run only once.
 */
package com.dalsavel.reader.reader.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsavel.reader.R;

public class GoldCoinRewardView_ViewBinding implements Unbinder {
	private GoldCoinRewardView target;

	/**
	 * Held only so unbind can remove the click listeners set on these views.
	 */
	private View voiceNoCoinView;
	private View floatViewButtonView;
	private View floatMoreViewgroupView;

	@UiThread
	public GoldCoinRewardView_ViewBinding(GoldCoinRewardView target) {
		// The one-argument form uses the view itself as the lookup root, which matches
		// GoldCoinRewardView inflating its layout into itself.
		this(target, target);
	}

	@UiThread
	public GoldCoinRewardView_ViewBinding(GoldCoinRewardView target, View source) {
		this.target = target;

		// marginView is a plain View, so no class check is needed; each typed lookup throws if the
		// id resolves to a view of another class.
		target.marginView = Utils.findRequiredView(source, R.id.view_margin_screen_bang, "field 'marginView'");
		target.coinContainer = Utils.findRequiredViewAsType(source, R.id.float_view_container, "field 'coinContainer'", ViewGroup.class);
		target.goldCoinFloatView = Utils.findRequiredViewAsType(source, R.id.float_view, "field 'goldCoinFloatView'", GoldCoinFloatView.class);
		View view;
		// Each clickable view is looked up once, cast for its field, and then given a debouncing
		// listener, so rapid repeat taps collapse into a single voiceTextClick call.
		view = Utils.findRequiredView(source, R.id.voice_no_coin, "field 'textView' and method 'voiceTextClick'");
		target.textView = Utils.castView(view, R.id.voice_no_coin, "field 'textView'", TextView.class);
		voiceNoCoinView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.voiceTextClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.float_view_button, "field 'coinButtonContainer' and method 'voiceTextClick'");
		target.coinButtonContainer = Utils.castView(view, R.id.float_view_button, "field 'coinButtonContainer'", ViewGroup.class);
		floatViewButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.voiceTextClick();
			}
		});
		target.coinFloatView = Utils.findRequiredViewAsType(source, R.id.float_view_bg, "field 'coinFloatView'", GoldCoinFloatView.class);
		target.coinDesc = Utils.findRequiredViewAsType(source, R.id.float_view_desc, "field 'coinDesc'", TextView.class);
		target.taskRewardLayout = Utils.findRequiredViewAsType(source, R.id.task_reward_layout, "field 'taskRewardLayout'", LinearLayout.class);
		target.taskVipUserIntroduction = Utils.findRequiredViewAsType(source, R.id.vip_user_introduction, "field 'taskVipUserIntroduction'", TextView.class);
		target.taskReadingDuration = Utils.findRequiredViewAsType(source, R.id.read_duration, "field 'taskReadingDuration'", TextView.class);
		target.taskRewardCoinIntroduction = Utils.findRequiredViewAsType(source, R.id.reward_coin_introduction, "field 'taskRewardCoinIntroduction'", TextView.class);
		// The more-coins view shares the same handler, so tapping any of the three areas calls the
		// listener given to clickAction.
		view = Utils.findRequiredView(source, R.id.float_more_viewgroup, "field 'mGoldCoinMoreView' and method 'voiceTextClick'");
		target.mGoldCoinMoreView = Utils.castView(view, R.id.float_more_viewgroup, "field 'mGoldCoinMoreView'", GoldCoinMoreView.class);
		floatMoreViewgroupView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.voiceTextClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		GoldCoinRewardView target = this.target;
		// A second unbind throws here, because the first one already cleared the target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.marginView = null;
		target.coinContainer = null;
		target.goldCoinFloatView = null;
		target.textView = null;
		target.coinButtonContainer = null;
		target.coinFloatView = null;
		target.coinDesc = null;
		target.taskRewardLayout = null;
		target.taskVipUserIntroduction = null;
		target.taskReadingDuration = null;
		target.taskRewardCoinIntroduction = null;
		target.mGoldCoinMoreView = null;

		// The saved view references let the listeners be removed even though the target's fields
		// are already nulled.
		voiceNoCoinView.setOnClickListener(null);
		voiceNoCoinView = null;
		floatViewButtonView.setOnClickListener(null);
		floatViewButtonView = null;
		floatMoreViewgroupView.setOnClickListener(null);
		floatMoreViewgroupView = null;
	}
}
