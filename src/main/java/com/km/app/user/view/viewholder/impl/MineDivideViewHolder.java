package com.km.app.user.view.viewholder.impl;

import android.content.Context;
import android.view.View;

import com.km.app.user.model.entity.MineMapEntity;
import com.km.app.user.view.viewholder.MineBaseViewHolder;
import com.dalsavel.reader.user.model.response.RedPointResponse;

/**
 * The divider and bottom rows: a fixed layout with nothing to bind.
 */
public class MineDivideViewHolder extends MineBaseViewHolder {

    public MineDivideViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(MineMapEntity item, Context context, int position, RedPointResponse redPointResponse) {
    }
}
