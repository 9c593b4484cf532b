/*
 * Binds the banner row of the mine list. When the entity carries at least one banner, the row is
 * shown. If a show type is also present, the banners are wrapped with that type in an
 * ADBannerEntity and handed to AdDefaultBannerHelper to fill the banner widget. Otherwise the row
 * is hidden.
 */
package com.km.app.user.view.viewholder.impl;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.km.app.user.model.entity.MineMapEntity;
import com.km.app.user.view.viewholder.MineBaseViewHolder;
import com.km.widget.banner.KMAdDefaultBanner;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdDefaultBannerHelper;
import com.dalsavel.reader.ad.model.entity.ADBannerEntity;
import com.dalsavel.reader.ad.model.entity.BannerEntity;
import com.dalsavel.reader.user.model.response.RedPointResponse;

import java.util.List;

public class MineBannersViewHolder extends MineBaseViewHolder {
    @BindView(R.id.layout_banner)
    LinearLayout mineBannerLayout;
    @BindView(R.id.mine_banner)
    KMAdDefaultBanner mineBanner;
    public MineBannersViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(MineMapEntity mineMapEntity, Context context, int position, RedPointResponse mRedPointResponse) {
        // A null list and an empty list are treated alike: both collapse the row with GONE, so it
        // takes no space.
        if (mineMapEntity.banners != null && mineMapEntity.banners.size() >= 1) {
            mineBannerLayout.setVisibility(View.VISIBLE);
            List<BannerEntity> bannerEntities = mineMapEntity.banners;
            // With a null show type the row stays visible but nothing is bound, so the banner
            // keeps whatever data it had before.
            if (mineMapEntity.banners_show_type != null) {
                ADBannerEntity adBannerEntity = new ADBannerEntity(mineMapEntity.banners_show_type, bannerEntities, "my_banner", "");
                AdDefaultBannerHelper.bindBannerData(mineBanner, adBannerEntity);
            }
        } else {
            mineBannerLayout.setVisibility(View.GONE);
        }
    }
}
