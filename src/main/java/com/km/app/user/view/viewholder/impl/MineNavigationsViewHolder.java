/*
 * Fills a row of up to four navigation slots from the navigations list of a MineMapEntity. The
 * public bindView walks the list by index. It passes entry i, together with the i-th layout, icon
 * and title views, to the private bindView. It hides any slot from the second to the fourth that
 * has no entry. The private overload writes the icon and title, then attaches a click handler that
 * opens the entry's link and reports its statistics codes. The matching binding class fills the
 * view fields before either method can use them.
 */
package com.km.app.user.view.viewholder.impl;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.km.app.user.model.entity.MineMapEntity;
import com.km.app.user.model.entity.MineNavigationEntity;
import com.km.app.user.view.viewholder.MineBaseViewHolder;
import com.km.util.text.StringUtils;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.user.model.response.RedPointResponse;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;

public class MineNavigationsViewHolder extends MineBaseViewHolder {
    /**
     * The slot views come in parallel sets of four: the layout, icon and title that share a suffix
     * belong to the same slot, and bindView pairs them by that suffix.
     */
    @BindView(R.id.linear_mine_navi_1)
    LinearLayout linearNavigation1;

    @BindView(R.id.linear_mine_navi_2)
    LinearLayout linearNavigation2;

    @BindView(R.id.linear_mine_navi_3)
    LinearLayout linearNavigation3;

    @BindView(R.id.linear_mine_navi_4)
    LinearLayout linearNavigation4;

    @BindView(R.id.image_mine_navi_1)
    KMImageView imageNavigation1;

    @BindView(R.id.image_mine_navi_2)
    KMImageView imageNavigation2;

    @BindView(R.id.image_mine_navi_3)
    KMImageView imageNavigation3;

    @BindView(R.id.image_mine_navi_4)
    KMImageView imageNavigation4;

    @BindView(R.id.tv_mine_navi_1)
    TextView tvNavigation1;

    @BindView(R.id.tv_mine_navi_2)
    TextView tvNavigation2;

    @BindView(R.id.tv_mine_navi_3)
    TextView tvNavigation3;

    @BindView(R.id.tv_mine_navi_4)
    TextView tvNavigation4;

    public MineNavigationsViewHolder(View view) {
        super(view);

    }


    /**
     * Slot one is bound here but never hidden here; slots two to four are either shown by the
     * private bindView or set GONE. For example, a list of two entries binds slots one and two and
     * hides three and four. With a null entity, a null list or an empty list, the method returns
     * without touching any slot, so the views keep the state they last had.
     */
    @Override
    public void bindView(final MineMapEntity mineMapEntity, final Context context, int position, RedPointResponse redPointResponse) {
        if (mineMapEntity != null && mineMapEntity.navigations != null && mineMapEntity.navigations.size() > 0) {

            bindView(context,mineMapEntity.navigations.get(0),linearNavigation1,imageNavigation1,tvNavigation1);
            if(mineMapEntity.navigations.size() > 1){
                bindView(context,mineMapEntity.navigations.get(1),linearNavigation2,imageNavigation2,tvNavigation2);
            } else {
                linearNavigation2.setVisibility(View.GONE);
            }
            if(mineMapEntity.navigations.size() > 2){
                bindView(context,mineMapEntity.navigations.get(2),linearNavigation3,imageNavigation3,tvNavigation3);
            } else {
                linearNavigation3.setVisibility(View.GONE);
            }
            if(mineMapEntity.navigations.size() > 3){
                bindView(context,mineMapEntity.navigations.get(3),linearNavigation4,imageNavigation4,tvNavigation4);
            } else {
                linearNavigation4.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Binds one entry into one slot. A null entry leaves the slot as it was, including its
     * visibility. An empty icon_url leaves the current image in place. An empty first_title clears
     * the text, so a recycled slot does not show an older title.
     */
    private void bindView(final Context context, final MineNavigationEntity navigationEntity,LinearLayout linearLayout,KMImageView imageView
            ,TextView tvFirstTitle){
        if(navigationEntity != null){
            if(StringUtils.isNotEmpty(navigationEntity.icon_url)){
                imageView.setImageURI(navigationEntity.icon_url);
            }
            if(StringUtils.isNotEmpty(navigationEntity.first_title)){
                tvFirstTitle.setText(navigationEntity.first_title);
            } else {
                tvFirstTitle.setText("");
            }

            // Visibility is set here because the public bindView may have hidden this slot on an
            // earlier bind with a shorter list.
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click inside the rapid-click window is dropped entirely, so neither
                    // navigation nor statistics fire twice. The two statistics calls still run
                    // when link_url is empty.
                    if (!CommonMethod.isRapidClick()) {
                        if (StringUtils.isNotEmpty(navigationEntity.link_url)) {
                            ChannelDispatcher.create(context, false, false)
                                    .dispatchUrl(navigationEntity.link_url);
                        }
                        CommonMethod.sendPv(context, navigationEntity.statistical_code);
                        CommonMethod.aggregateMartialEvent(navigationEntity.stat_code);
                    }
                }
            });
        }

    }

}
