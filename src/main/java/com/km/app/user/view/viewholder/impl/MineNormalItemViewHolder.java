/*
 * Binds a single-line list entry, taken from the normalItem of a MineMapEntity, to a title, an
 * optional HTML description, a bottom divider and two badge views. tvRedRemind serves as a
 * numbered badge or update marker, and tvRedRemind1 as a plain dot. bindView first hides both
 * badges. It then picks which one to show from the update check, the red-dot list in
 * RedPointResponse and, for the settings entry, the permission tip. The local flag
 * hasSettingRedPoint carries the result of the red-dot pass into the permission step. Clicks on
 * the whole row go to the adapter's listener given at construction.
 */
package com.km.app.user.view.viewholder.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.km.app.user.model.entity.MineMapEntity;
import com.km.app.user.model.entity.UserEntrances;
import com.km.app.user.view.adapter.MineRecyclerAdapter;
import com.km.app.user.view.viewholder.MineBaseViewHolder;
import com.km.format.TextHelper;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.user.model.response.RedPointResponse;

import java.util.List;

public class MineNormalItemViewHolder extends MineBaseViewHolder {
    @BindView(R.id.user_fragment_title)
    TextView tvTitle;
    @BindView(R.id.user_fragment_list_desc)
    TextView tvDesc;
    @BindView(R.id.user_fragment_list_btn)
    TextView tvBtn;
    @BindView(R.id.user_fragment_remind_status)
    TextView tvRedRemind;
    @BindView(R.id.user_fragment_remind_status1)
    TextView tvRedRemind1;
    @BindView(R.id.user_fragment_bottom_line)
    View lineView;

    /**
     * Supplied by the adapter and may be null; in that case bindView attaches no row click
     * handler.
     */
    private MineRecyclerAdapter.MineItemClickListener listener;

    public MineNormalItemViewHolder(View view, MineRecyclerAdapter.MineItemClickListener mListener) {
        super(view);
        this.listener = mListener;
    }

    @Override
    public void bindView(final MineMapEntity mineMapEntity, final Context context,
                         final int position, RedPointResponse data) {
        if (mineMapEntity != null && mineMapEntity.normalItem != null) {
            final UserEntrances entity = mineMapEntity.normalItem;

            lineView.setVisibility(entity.hideBottomLine ? View.GONE : View.VISIBLE);

            tvTitle.setText(entity.first_title);

            // An empty description is hidden rather than set to empty text. On the shown path the
            // right padding is zeroed, because the dot branch below may have set it to dp_12 on an
            // earlier bind of this recycled holder.
            if (TextUtils.isEmpty(entity.second_title)) {
                tvDesc.setVisibility(View.GONE);
            } else {
                // 重置右侧内边距
                tvDesc.setPadding(tvDesc.getPaddingLeft(), tvDesc.getPaddingTop(), 0, tvDesc.getPaddingBottom());
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(CommonMethod.fromHtml(entity.second_title));
            }
            tvRedRemind.setVisibility(View.GONE);
            tvRedRemind1.setVisibility(View.GONE);
            // Stays false unless a dot-style red point is shown. When it is true, it stops the
            // permission tip from overriding tvRedRemind1 below.
            boolean hasSettingRedPoint = false;
            // 是否存在更新
            if ("freereader://settings_baseinfo".equals(entity.link_url) && CommonMethod.hasUpdate()) {
                tvRedRemind.setVisibility(View.VISIBLE);
            } else {
                tvRedRemind.setVisibility(View.GONE);
            }

            // The server list can override the update marker. The first red dot whose
            // my_center_type equals entity.type wins, and the loop breaks there, so any later
            // match is ignored.
            if (data != null && data.getData() != null && data.getData().getList() != null) {
                List<RedPointResponse.RedDot> redDotList = data.getData().getList();
                if (redDotList != null && redDotList.size() > 0) {
                    for (RedPointResponse.RedDot redDot : redDotList) {
                        if (redDot.getMy_center_type().equals(entity.type)) {
                            //数字类型点
                            if ("1".equals(redDot.type)) {
                                // A numeric badge puts the count text in tvRedRemind and hides the
                                // dot. The background depends on the digit count: num "5" gets the
                                // oval_red drawable and "12" gets oval_rectang. An empty num
                                // changes neither background.
                                hasSettingRedPoint = false;
                                tvRedRemind.setVisibility(View.VISIBLE);
                                tvRedRemind1.setVisibility(View.GONE);
                                tvRedRemind.setText(redDot.getNum());
                                if (redDot.getNum().length() == 1) {
                                    tvRedRemind.setBackgroundResource(R.drawable.km_ui_navigation_shape_oval_red);
                                } else if (redDot.getNum().length() > 1) {
                                    tvRedRemind.setBackgroundResource(R.drawable.km_ui_navigation_shape_oval_rectang);
                                }
                            } else {//小点类型
                                // Any other type counts as a dot, so tvRedRemind1 is shown. A
                                // non-empty description then gets dp_12 of right padding instead
                                // of the zero set earlier.
                                hasSettingRedPoint = true;
                                tvRedRemind1.setVisibility(View.VISIBLE);
                                tvRedRemind.setVisibility(View.GONE);
                                if (TextHelper.hasText(entity.second_title)) {
                                    tvDesc.setPadding(tvDesc.getPaddingLeft(),
                                            tvDesc.getPaddingTop(),
                                            context.getResources().getDimensionPixelOffset(R.dimen.dp_12),
                                            tvDesc.getPaddingBottom());
                                    tvDesc.setVisibility(View.VISIBLE);
                                    tvDesc.setText(CommonMethod.fromHtml(entity.second_title));
                                    hasSettingRedPoint = true;
                                }
                            }
                            break;
                        }
                    }
                }
            }

            // 设置中是否存在权限
            if ("setting".equals(entity.type) && !hasSettingRedPoint) {
                // For the entry typed "setting", the permission tip decides the dot only when no
                // dot-style red point was shown above. A numeric badge leaves the flag false, so
                // the tip can still show the dot beside that badge.
                tvRedRemind1.setVisibility(CommonMethod.shouldShowUpdatePermissionTip() ? View.VISIBLE : View.GONE);
            }

            // Taps inside the rapid-click window are ignored. entity and position are captured at
            // bind time, so the callback reports the values from the latest bind.
            if (listener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonMethod.isRapidClick()) {
                            listener.onItemClick(v, entity, position);
                        }
                    }
                });
            }
        }
    }
}
