/*
 * Attaches MineHeadViewHolder to its item view. The constructor looks up each of the nineteen
 * annotated views by id and writes it into the matching package-visible field of the holder, and
 * unbind nulls all of them so the holder stops referencing the view tree. Each lookup names its
 * field in the message, so a missing or mistyped view reports which field failed.
 */
package com.km.app.user.view.viewholder.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

public class MineHeadViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; null afterwards marks the binding as
     * cleared.
     */
    private MineHeadViewHolder target;

    /**
     * Must run on the UI thread. Lookups happen in declaration order, and the first failing one
     * throws, leaving the later fields unset.
     */
    @UiThread
    public MineHeadViewHolder_ViewBinding(MineHeadViewHolder target, View source) {
        this.target = target;

        target.headLayout = Utils.findRequiredViewAsType(source, R.id.ll_user_fragment_head, "field 'headLayout'", LinearLayout.class);
        target.headLoginLayout = Utils.findRequiredViewAsType(source, R.id.ll_user_fragment_head_login, "field 'headLoginLayout'", LinearLayout.class);
        // The rl_wecaht_login id is used exactly as spelled, matching the @BindView on
        // wechatLoginLayout.
        target.wechatLoginLayout = Utils.findRequiredViewAsType(source, R.id.rl_wecaht_login, "field 'wechatLoginLayout'", RelativeLayout.class);
        target.iphoneLoginLayout = Utils.findRequiredViewAsType(source, R.id.rl_iphone_login, "field 'iphoneLoginLayout'", RelativeLayout.class);
        target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.user_general_info_head_user_photo, "field 'ivUserIcon'", KMImageView.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_click_login, "field 'tvLogin'", TextView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'tvUserName'", TextView.class);
        target.rlVipState = Utils.findRequiredViewAsType(source, R.id.rl_vip_state, "field 'rlVipState'", RelativeLayout.class);
        target.coinLayout = Utils.findRequiredViewAsType(source, R.id.rl_user_general_info_head_follow_layout, "field 'coinLayout'", RelativeLayout.class);
        target.tvMineFragmentCoin = Utils.findRequiredViewAsType(source, R.id.user_fragment_coin, "field 'tvMineFragmentCoin'", TextView.class);
        target.coinTodayLayout = Utils.findRequiredViewAsType(source, R.id.rl_user_general_info_head_coin_today_layout, "field 'coinTodayLayout'", RelativeLayout.class);
        target.tvCoinToday = Utils.findRequiredViewAsType(source, R.id.user_fragment_coin_today, "field 'tvCoinToday'", TextView.class);
        target.todayReadTimeLayout = Utils.findRequiredViewAsType(source, R.id.rl_user_general_info_head_read_time_layout, "field 'todayReadTimeLayout'", RelativeLayout.class);
        target.tvTodayReadDuration = Utils.findRequiredViewAsType(source, R.id.today_read_duration, "field 'tvTodayReadDuration'", TextView.class);
        target.profitInfoLayout = Utils.findRequiredViewAsType(source, R.id.user_fragment_profit_info, "field 'profitInfoLayout'", LinearLayout.class);
        // tvCoinToMoney and tvCoin must both be bound before setTvCoinMargin's posted task runs,
        // since that task reads their layout params and position.
        target.tvCoinToMoney = Utils.findRequiredViewAsType(source, R.id.tv_coin_to_money, "field 'tvCoinToMoney'", TextView.class);
        target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
        target.tvMsgRed = Utils.findRequiredViewAsType(source, R.id.msg_red_tv, "field 'tvMsgRed'", TextView.class);
        target.msgLayout = Utils.findRequiredViewAsType(source, R.id.layout_msg, "field 'msgLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineHeadViewHolder target = this.target;
        // A second unbind throws IllegalStateException rather than running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is nulled here, so a field added to one list must be
        // added to the other. After this, any posted task or click handler that touches these
        // fields would find null.
        target.headLayout = null;
        target.headLoginLayout = null;
        target.wechatLoginLayout = null;
        target.iphoneLoginLayout = null;
        target.ivUserIcon = null;
        target.tvLogin = null;
        target.tvUserName = null;
        target.rlVipState = null;
        target.coinLayout = null;
        target.tvMineFragmentCoin = null;
        target.coinTodayLayout = null;
        target.tvCoinToday = null;
        target.todayReadTimeLayout = null;
        target.tvTodayReadDuration = null;
        target.profitInfoLayout = null;
        target.tvCoinToMoney = null;
        target.tvCoin = null;
        target.tvMsgRed = null;
        target.msgLayout = null;
    }
}
