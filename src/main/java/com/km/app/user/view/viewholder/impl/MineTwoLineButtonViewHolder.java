/*
 * Binds a two-line entry with an optional action button, taken from the taskBar of a
 * MineMapEntity, to a title, an HTML description, a button and a divider; the arrow is always
 * hidden here. Three click targets are wired. The button either opens an in-app link or shows the
 * link as a toast. The description opens second_title_url when one is given. The icon area reports
 * the row to the adapter listener. MineTwoLineViewHolder extends this holder and reuses these
 * package-visible fields with its own bindView.
 */
package com.km.app.user.view.viewholder.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.km.app.user.model.entity.MineMapEntity;
import com.km.app.user.model.entity.UserEntrances;
import com.km.app.user.view.adapter.MineRecyclerAdapter;
import com.km.app.user.view.viewholder.MineBaseViewHolder;
import com.km.util.text.StringUtils;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.user.model.response.RedPointResponse;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;
import com.km.core.log.Logger;

public class MineTwoLineButtonViewHolder extends MineBaseViewHolder {
    @BindView(R.id.user_fragment_two_icon_relative)
    RelativeLayout twoIconRelative;
    @BindView(R.id.user_fragment_tow_title)
    TextView tvTowTitle;
    @BindView(R.id.user_fragment_two_list_desc)
    TextView tvTwoListDesc;
    @BindView(R.id.user_fragment_two_list_btn_line)
    LinearLayout twoListBtnLine;
    @BindView(R.id.user_fragment_two_list_btn)
    TextView tvTwoListBtn;
    @BindView(R.id.user_fragment_arrow)
    ImageView ivArrow;
    @BindView(R.id.user_fragment_bottom_line)
    View lineView;

    /**
     * May be null; in that case no click handler is attached to the icon area.
     */
    private MineRecyclerAdapter.MineItemClickListener listener;

    public MineTwoLineButtonViewHolder(View view, MineRecyclerAdapter.MineItemClickListener mListener) {
        super(view);
        this.listener = mListener;
    }

    @Override
    public void bindView(final MineMapEntity mineMapEntity, final Context context, final int position, RedPointResponse data) {
        if (mineMapEntity != null && mineMapEntity.taskBar != null) {
            final UserEntrances entity = mineMapEntity.taskBar;

            lineView.setVisibility(entity.hideBottomLine ? View.GONE : View.VISIBLE);

            ivArrow.setVisibility(View.GONE);
            // The button row is hidden when button_title is empty, but its text, background and
            // click handler are still set.
            twoListBtnLine.setVisibility(TextUtils.isEmpty(entity.button_title) ? View.GONE : View.VISIBLE);
            tvTwoListBtn.setText(entity.button_title);
            tvTwoListBtn.setBackgroundResource(R.drawable.user_shape_button_bg);
            twoListBtnLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(entity.button_link_url) || entity.button_link_url.contains("freereader://")) {
                        //跳转内部页面
                        ChannelDispatcher.create(context, false, false)
                                .dispatchUrl(TextUtils.isEmpty(entity.button_link_url) ? entity.link_url : entity.button_link_url);
                        CommonMethod.sendPv(context, entity.button_statistical_code);
                        CommonMethod.aggregateMartialEvent(entity.button_stat_code);
                    } else {
                        ToastUtil.show(entity.button_link_url);
                    }
                }
            });


            tvTowTitle.setText(entity.first_title);

            // An empty description leaves its click handler as it was, since the view is hidden.
            if (TextUtils.isEmpty(entity.second_title)) {
                tvTwoListDesc.setVisibility(View.GONE);
            } else {
                tvTwoListDesc.setVisibility(View.VISIBLE);
                tvTwoListDesc.setText(CommonMethod.fromHtml(entity.second_title));
                if (StringUtils.isNotEmpty(entity.second_title_url)) {
                    tvTwoListDesc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChannelDispatcher.create(context, false, false)
                                    .dispatchUrl(entity.second_title_url);
                            Logger.log("my_withdraw_rule_loggedout");
                        }
                    });
                } else {
                    // Clearing the handler matters for recycled holders, where a previous entry
                    // may have set one.
                    tvTwoListDesc.setOnClickListener(null);
                }
            }

            // Unlike the row in the single-line holder, the icon area has no rapid-click guard, so
            // every tap reaches the listener.
            if (listener != null) {
                twoIconRelative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v, entity, position);
                    }
                });
            }
        }
    }


}
