/*
 * Connects CoinRewardPopup's annotated fields and click handlers to the views of an inflated
 * layout. The constructor looks up each required view by id, casts it to the field type and stores
 * it on the popup. Each clickable view gets a DebouncingOnClickListener that forwards to click,
 * onVideoRewardTime, onReserveKnown or close. unbind reverses this by clearing the fields and
 * listeners, and may be called only once.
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
import com.km.widget.button.KMReserveButton;
import com.dalsavel.reader.R;

public class CoinRewardPopup_ViewBinding implements Unbinder {

    /**
     * The popup being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private CoinRewardPopup target;

    /**
     * These four view fields keep the clickable views so unbind can detach their listeners. The
     * close button is held only here, because the popup has no field for it.
     */
    private View view2131296692;

    private View view2131296691;

    private View view2131296697;

    private View view2131296693;

    @UiThread
    public CoinRewardPopup_ViewBinding(final CoinRewardPopup target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted description if the id is missing or the
        // view is of the wrong type, so a layout lacking any of these views cannot be bound.
        target.mCoinRewardRuleTitle = Utils.findRequiredViewAsType(source, R.id.fb_coin_reward_rule_panel_title, "field 'mCoinRewardRuleTitle'",
                TextView.class);
        target.mCoinRewardRuleIntroduction = Utils.findRequiredViewAsType(source, R.id.fb_coin_reward_rule_panel_introduction, "field 'mCoinRewardRuleIntroduction'",
                TextView.class);
        view = Utils.findRequiredView(source, R.id.fb_coin_reward_rule_panel_button, "field 'mCoinRewardRuleClick' and method 'click'");
        target.mCoinRewardRuleClick = Utils.castView(view, R.id.fb_coin_reward_rule_panel_button, "field 'mCoinRewardRuleClick'",
                KMMainButton.class);
        view2131296692 = view;
        // DebouncingOnClickListener drops taps that arrive right after another one, in addition to
        // the popup's own isRapidClick checks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        target.mCoinRewardVoiceTitle = Utils.findRequiredViewAsType(source, R.id.fb_coin_reward_rule_panel_voice, "field 'mCoinRewardVoiceTitle'",
                TextView.class);
        target.mAdvRule = Utils.findRequiredViewAsType(source, R.id.fb_coin_adv_rule, "field 'mAdvRule'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fb_coin_adv_tips, "field 'mAdvTips' and method 'onVideoRewardTime'");
        target.mAdvTips = Utils.castView(view, R.id.fb_coin_adv_tips, "field 'mAdvTips'", KMMainButton.class);
        view2131296691 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onVideoRewardTime(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.fb_coin_reward_time_ok, "field 'mReserveKnown' and method 'onReserveKnown'");
        target.mReserveKnown = Utils.castView(view, R.id.fb_coin_reward_time_ok, "field 'mReserveKnown'", KMReserveButton.class);
        view2131296697 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onReserveKnown(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.fb_coin_reward_rule_panel_close, "method 'close'");
        view2131296693 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.close(clicked);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        CoinRewardPopup target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCoinRewardRuleTitle = null;
        target.mCoinRewardRuleIntroduction = null;
        target.mCoinRewardRuleClick = null;
        target.mCoinRewardVoiceTitle = null;
        target.mAdvRule = null;
        target.mAdvTips = null;
        target.mReserveKnown = null;


        // Listeners are removed so the views no longer reference the popup.
        view2131296692.setOnClickListener(null);
        view2131296692 = null;
        view2131296691.setOnClickListener(null);
        view2131296691 = null;
        view2131296697.setOnClickListener(null);
        view2131296697 = null;
        view2131296693.setOnClickListener(null);
        view2131296693 = null;
    }
}
