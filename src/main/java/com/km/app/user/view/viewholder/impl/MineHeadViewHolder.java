/*
 * Renders the user header at the top of the mine list and wires its click actions. bindView picks
 * one of two layouts. When the user is logged in locally and the server entity also reports login
 * "1", it fills avatar, nickname, coin totals, reading time, VIP mark and message badge from the
 * MineHeaderEntity and RedPointResponse; otherwise it shows the WeChat and phone login prompts.
 * Clicks open routes through ChannelDispatcher or Router and send page-view and aggregate stat
 * events through CommonMethod. The message click also calls removeRedPoint on the adapter's
 * MineItemClickListener.
 */
package com.km.app.user.view.viewholder.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.km.app.user.model.entity.MessageEntity;
import com.km.app.user.model.entity.MineHeaderEntity;
import com.km.app.user.model.entity.MineMapEntity;
import com.km.app.user.view.adapter.MineRecyclerAdapter;
import com.km.app.user.view.viewholder.MineBaseViewHolder;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.repository.cache.PrefsCacheManager;
import com.km.util.date.DateFormatUtil;
import com.km.util.device.DensityUtil;
import com.km.util.text.StringUtils;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.LoginInterceptor;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.user.model.response.RedPointResponse;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;

import java.util.List;

import org.geometerplus.android.util.UIUtil;

public class MineHeadViewHolder extends MineBaseViewHolder {
    /**
     * Receives removeRedPoint("message") when the message entry is tapped; it may be null, which
     * the click handler checks before calling it.
     */
    private MineRecyclerAdapter.MineItemClickListener listener;
    /**
     * Holds 56 dp converted once, at construction, to pixels for the current display density.
     */
    private int iconWidth;

    @BindView(R.id.ll_user_fragment_head)
    LinearLayout headLayout;
    @BindView(R.id.ll_user_fragment_head_login)
    LinearLayout headLoginLayout;
    @BindView(R.id.rl_wecaht_login)
    RelativeLayout wechatLoginLayout;
    @BindView(R.id.rl_iphone_login)
    RelativeLayout iphoneLoginLayout;
    @BindView(R.id.user_general_info_head_user_photo)
    KMImageView ivUserIcon;
    @BindView(R.id.tv_click_login)
    TextView tvLogin;
    @BindView(R.id.user_name)
    TextView tvUserName;
    @BindView(R.id.rl_vip_state)
    RelativeLayout rlVipState;
    @BindView(R.id.rl_user_general_info_head_follow_layout)
    RelativeLayout coinLayout;
    @BindView(R.id.user_fragment_coin)
    TextView tvMineFragmentCoin;
    @BindView(R.id.rl_user_general_info_head_coin_today_layout)
    RelativeLayout coinTodayLayout;
    @BindView(R.id.user_fragment_coin_today)
    TextView tvCoinToday;
    @BindView(R.id.rl_user_general_info_head_read_time_layout)
    RelativeLayout todayReadTimeLayout;
    @BindView(R.id.today_read_duration)
    TextView tvTodayReadDuration;
    @BindView(R.id.user_fragment_profit_info)
    LinearLayout profitInfoLayout;
    @BindView(R.id.tv_coin_to_money)
    TextView tvCoinToMoney;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.msg_red_tv)
    TextView tvMsgRed;
    @BindView(R.id.layout_msg)
    RelativeLayout msgLayout;

    public MineHeadViewHolder(View itemView, MineRecyclerAdapter.MineItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        iconWidth = DensityUtil.dpToPx(context, 56.0F);
    }

    @Override
    public void bindView(MineMapEntity mineMapEntity, final Context context, int position, RedPointResponse mRedPointResponse) {
        // A missing entity or userInfo returns without touching any view, so a recycled holder
        // keeps whatever the previous bind showed.
        if (mineMapEntity == null || mineMapEntity.userInfo == null) {
            return;
        }
        final MineHeaderEntity mineHeaderEntity = mineMapEntity.userInfo;

        // Both checks must agree: a local login whose server entity says anything but "1",
        // including null, falls to the login-prompt branch.
        if (CommonMethod.isLogin() && "1".equals(mineHeaderEntity.login)) {
            headLayout.setVisibility(View.VISIBLE);
            headLoginLayout.setVisibility(View.GONE);
            ivUserIcon.setImageURI(UserModel.getAvatar());
            tvMineFragmentCoin.setText(mineHeaderEntity.coin);
            // Deferred until after layout; see setTvCoinMargin.
            setTvCoinMargin();
            final String coinToMoney = mineHeaderEntity.coin_to_money;
            if (!CommonMethod.isNetProfitCacheOpen()) {//书豆转人民币
                profitInfoLayout.setVisibility(View.GONE);
                tvCoinToMoney.setVisibility(View.GONE);
            } else {
                profitInfoLayout.setVisibility(View.VISIBLE);
                tvCoinToMoney.setVisibility(View.VISIBLE);
                // Label priority: a non-empty coin_tip_title wins. Otherwise a positive
                // coin_to_money is formatted into user_can_coin_money, e.g. "2.5" fills that
                // template. Otherwise the label is hidden.
                if(StringUtils.isNotEmpty(mineHeaderEntity.coin_tip_title)){
                    tvCoinToMoney.setVisibility(View.VISIBLE);
                    tvCoinToMoney.setText(mineHeaderEntity.coin_tip_title);
                }else if (CommonMethod.isPositiveNumber(coinToMoney)) {
                    tvCoinToMoney.setVisibility(View.VISIBLE);
                    tvCoinToMoney.setText(context.getString(R.string.user_can_coin_money, coinToMoney));
                } else {
                    tvCoinToMoney.setVisibility(View.GONE);
                }
            }
            tvCoinToday.setText(mineHeaderEntity.coin_today);
            // Rapid-click guarded. The cached KEY_BOOK_COMMENT_FUNCTION_SWITCH preference, which
            // defaults to "0" when absent, picks the route: "0" opens the base-info settings, and
            // any other value opens the personal comment page.
            ivUserIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonMethod.isRapidClick()) {
                        if ("0".equals(PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_BOOK_COMMENT_FUNCTION_SWITCH", "0"))) {
                            ChannelDispatcher.create(context, false, false).dispatchUrl("freereader://settings_baseinfo");
                        } else {
                            ChannelDispatcher.create(context, false, false).dispatchUrl("freereader://person_comment");
                        }
                        CommonMethod.sendPv(context, "my_head");
                        CommonMethod.aggregateMartialEvent("my_#_head_click");
                    }
                }
            });
            if (CommonMethod.isLogin() && "1".equals(mineHeaderEntity.login)) {
                tvTodayReadDuration.setText(String.valueOf(DateFormatUtil.parseDuration(mineHeaderEntity.today_read_duration)));
                tvUserName.setVisibility(View.VISIBLE);
                tvUserName.setText(UserModel.getNickname());
                // Same routing as the avatar click, but this one sends only the aggregate event
                // and no page-view.
                tvUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!CommonMethod.isRapidClick()) {
                            if ("0".equals(PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_BOOK_COMMENT_FUNCTION_SWITCH", "0"))) {
                                ChannelDispatcher.create(context, false, false).dispatchUrl("freereader://settings_baseinfo");
                            } else {
                                ChannelDispatcher.create(context, false, false).dispatchUrl("freereader://person_comment");
                            }
                            CommonMethod.aggregateMartialEvent("my_#_head_click");
                        }
                    }
                });

                tvLogin.setVisibility(View.GONE);
                // Only the first segment of is_vip is compared, so any value whose first segment
                // is "1" shows the VIP row.
                if ("1".equals(CommonMethod.getFirstSegment(mineHeaderEntity.is_vip))) {
                    rlVipState.setVisibility(View.VISIBLE);
                } else {
                    rlVipState.setVisibility(View.GONE);
                }

                // The listener is set even when the row is GONE, so it can fire only once the row
                // becomes visible.
                rlVipState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Router.startVipPay(context, "");
                        CommonMethod.sendPv(context, "my_vip");
                        CommonMethod.aggregateMartialEvent("my_#_vipicon_click");
                    }
                });
            } else {
                tvTodayReadDuration.setText(mineHeaderEntity.today_read_duration);
                tvUserName.setVisibility(View.GONE);
                tvLogin.setVisibility(View.VISIBLE);

                tvLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Router.startLoginActivity(context);
                    }
                });
                ivUserIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Router.startLoginActivity(context);
                        CommonMethod.sendPv(context, "my_head_loggedout");
                    }
                });

                rlVipState.setVisibility(View.GONE);
            }
            // Runs after the profit-switch check above and overrides it. The row is hidden only
            // when coin, coin_today and today_read_duration are all empty, and it is shown
            // otherwise, even if the switch was off. E.g. with the switch off and coin "30", the
            // row ends up VISIBLE while tvCoinToMoney stays GONE.
            if (TextUtils.isEmpty(mineHeaderEntity.coin) && TextUtils.isEmpty(mineHeaderEntity.coin_today)
                    && TextUtils.isEmpty(mineHeaderEntity.today_read_duration)) {
                profitInfoLayout.setVisibility(View.GONE);
            } else {
                profitInfoLayout.setVisibility(View.VISIBLE);
            }

            // Login state is read at click time, not at bind time, to choose between the logged-in
            // and logged-out stat codes; the toast is shown either way.
            todayReadTimeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtil.show(mineHeaderEntity.read_duration_toast);
                    if (CommonMethod.isLogin()) {
                        CommonMethod.sendPv(context, "my_todayreading");
                        CommonMethod.aggregateMartialEvent("my_#_todayreading_click");

                    } else {
                        CommonMethod.sendPv(context, "my_todayreading_loggedout");
                    }
                }
            });
            // Both coin tiles dispatch the same coin_link_url and differ only in the stat codes
            // they send.
            coinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(CommonMethod.isLogin()){
                        CommonMethod.sendPv(context,"my_coin");
                        CommonMethod.aggregateMartialEvent("my_#_coin_click");
                    }else{
                        CommonMethod.sendPv(context,"my_coin_loggedout");
                    }
                    ChannelDispatcher.create(context, false, false).dispatchUrl(mineHeaderEntity.coin_link_url);
                }
            });

            coinTodayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(CommonMethod.isLogin()){
                        CommonMethod.sendPv(context,"my_todaycoin");
                        CommonMethod.aggregateMartialEvent("my_#_todaycoin_click");
                    }else{
                        CommonMethod.sendPv(context,"my_todaycoin_loggedout");
                    }
                    ChannelDispatcher.create(context, false, false).dispatchUrl(mineHeaderEntity.coin_link_url);
                }
            });

            // Reset on every bind so a recycled holder shows no stale count; the badge becomes
            // VISIBLE only if a matching entry below is found. INVISIBLE keeps its space in the
            // layout.
            tvMsgRed.setVisibility(View.INVISIBLE);
            if (mRedPointResponse != null && mRedPointResponse.getData() != null && mRedPointResponse.getData().getList() != null) {
                List<RedPointResponse.RedDot> data = mRedPointResponse.getData().getList();
                if (null != data && 0 != data.size()) {
                    for (RedPointResponse.RedDot item : data) {
                        // Only entries with my_center_type "message" and type "1" count. If
                        // several match, each overwrites the badge and the last one wins.
                        if ("message".equals(item.getMy_center_type())&&"1".equals(item.type)) {
                            // Length is counted in characters, not by numeric value. "7" or "42"
                            // fit a 16 dp badge with a dp_5 right margin, while "100" or anything
                            // longer switches to a 24 dp badge with margin dp_0 and the fixed text
                            // "99+".
                            if (item.getNum().length() < 3) {
                                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tvMsgRed.getLayoutParams();
                                param.width = DensityUtil.dpToPx(context, 16.0F);
                                param.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_5);
                                tvMsgRed.setLayoutParams(param);
                                tvMsgRed.setText(item.getNum());
                            } else {
                                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tvMsgRed.getLayoutParams();
                                param.width = DensityUtil.dpToPx(context, 24.0F);
                                param.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_0);
                                tvMsgRed.setLayoutParams(param);
                                tvMsgRed.setText("99+");
                            }
                            tvMsgRed.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // When message is null no listener is set here, so msgLayout keeps any listener from
            // an earlier bind.
            final MessageEntity msgData = mineHeaderEntity.message;
            if (msgData != null) {
                msgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The badge is hidden at once in this holder and the listener is told to
                        // drop the "message" red point. The link is dispatched only if non-empty,
                        // while both stat calls run regardless.
                        tvMsgRed.setVisibility(View.INVISIBLE);
                        if (listener != null) {
                            listener.removeRedPoint("message");
                        }
                        if (StringUtils.isNotEmpty(msgData.link_url)) {
                            ChannelDispatcher.create(context, false, false).dispatchUrl(msgData.link_url);
                        }
                        CommonMethod.sendPv(context, msgData.statistical_code);
                        CommonMethod.aggregateMartialEvent(msgData.stat_code);
                    }
                });
            }
        } else {
            // Logged-out branch: only the two login entry points get listeners, and the logged-in
            // header views are hidden, not reset.
            headLayout.setVisibility(View.GONE);
            headLoginLayout.setVisibility(View.VISIBLE);
            wechatLoginLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The connectivity check runs before the rapid-click guard, so every offline
                    // tap shows the retry toast.
                    if (!NetworkMonitor2.isConnected()) {
                        ToastUtil.show(context.getString(R.string.net_request_error_retry));
                        return;
                    }
                    if (!CommonMethod.isRapidClick()) {
                        // Casts context to HomeActivity, so this holder must be bound with that
                        // activity as its context, or the click throws ClassCastException.
                        UIUtil.addLoadingView((HomeActivity) context);
                        LoginInterceptor.create(null).intercept(HomeActivity.class.getName(), context, true);
                        CommonMethod.sendPv(context, "my_login_wechat");
                        CommonMethod.aggregateMartialEvent("my_loggedout_wechatlogin_click");
                    }
                }
            });
            iphoneLoginLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetworkMonitor2.isConnected()) {
                        ToastUtil.show(context.getString(R.string.net_request_error_retry));
                        return;
                    }
                    if (!CommonMethod.isRapidClick()) {
                        Router.startSubLoginActivity(context);
                        CommonMethod.sendPv(context, "my_login_phone");
                        CommonMethod.aggregateMartialEvent("my_loggedout_phonelogin_click");
                    }
                }
            });
        }
    }

    /**
     * Posts to tvMineFragmentCoin so the work runs after the pending layout pass, when tvCoin has
     * a position and width; run before layout, getX and getWidth could still be 0. The left margin
     * puts tvCoinToMoney's start at tvCoin's horizontal centre: with x 100.4 and width 40,
     * (int)(100.9) is 100, plus 20 gives 120.
     */
    private void setTvCoinMargin() {
        tvMineFragmentCoin.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvCoinToMoney.getLayoutParams();
                lp.leftMargin = (int) (tvCoin.getX() + 0.5) + tvCoin.getWidth() / 2;
                tvCoinToMoney.setLayoutParams(lp);
            }
        });
    }
}
