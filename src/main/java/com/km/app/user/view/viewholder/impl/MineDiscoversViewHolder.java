/*
 * Fills the discovers banner of the mine list by passing the entity's discovers data straight to
 * the KMDiscoversBanner widget on each bind.
 */
package com.km.app.user.view.viewholder.impl;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.km.app.user.model.entity.MineMapEntity;
import com.km.app.user.view.viewholder.MineBaseViewHolder;
import com.km.widget.banner.KMDiscoversBanner;
import com.dalsavel.reader.R;
import com.dalsavel.reader.user.model.response.RedPointResponse;

public class MineDiscoversViewHolder extends MineBaseViewHolder {

    @BindView(R.id.mine_banner)
    KMDiscoversBanner mineDiscovers;

    public MineDiscoversViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(MineMapEntity mineMapEntity, Context context, int position, RedPointResponse mRedPointResponse) {
        // A null entity throws here, while a null discovers value is passed through unchanged to
        // the widget.
        mineDiscovers.setDiscoverBannerData(mineMapEntity.discovers);
    }
}
