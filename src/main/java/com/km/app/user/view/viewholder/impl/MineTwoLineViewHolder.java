/*
 * Binds the invitation entry of a MineMapEntity using the views inherited from
 * MineTwoLineButtonViewHolder, and replaces the parent's bindView instead of calling it. The steps
 * match the parent's, with these differences: the arrow is shown, the button's background resource
 * is not set, and tapping the description opens its link without logging. The button keeps the
 * same in-app or toast routing. The icon area forwards clicks to the listener given at
 * construction.
 */
package com.km.app.user.view.viewholder.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.km.app.user.model.entity.MineMapEntity;
import com.km.app.user.model.entity.UserEntrances;
import com.km.app.user.view.adapter.MineRecyclerAdapter;
import com.km.util.text.StringUtils;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.user.model.response.RedPointResponse;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;

public class MineTwoLineViewHolder extends MineTwoLineButtonViewHolder {

    /**
     * The same listener is also passed to the parent; this class's icon-area handler reads only
     * this field.
     */
    private MineRecyclerAdapter.MineItemClickListener listener;

    public MineTwoLineViewHolder(View view, MineRecyclerAdapter.MineItemClickListener mListener) {
        super(view,mListener);
        this.listener = mListener;
    }

    @Override
    public void bindView(final MineMapEntity mineMapEntity, final Context context, final int position, RedPointResponse redPointResponse) {
        if (mineMapEntity != null && mineMapEntity.invitation != null) {
            final UserEntrances entity = mineMapEntity.invitation;
            lineView.setVisibility(entity.hideBottomLine ? View.GONE : View.VISIBLE);
            // The arrow is shown here, while the parent hides it for taskBar rows.
            ivArrow.setVisibility(View.VISIBLE);
            twoListBtnLine.setVisibility(TextUtils.isEmpty(entity.button_title) ? View.GONE : View.VISIBLE);
            tvTwoListBtn.setText(entity.button_title);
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
                        }
                    });
                } else {
                    // Cleared so a recycled holder does not keep a handler from an earlier entry.
                    tvTwoListDesc.setOnClickListener(null);
                }
            }

            // As in the parent, the icon area has no rapid-click guard and forwards the position
            // captured at bind time.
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
