/*
 * Base holder for list rows that show a MineMapEntity with red-point data. The constructor keeps
 * the row view's Context and binds the subclass's annotated fields to that view. The
 * three-argument bindView passes the stored context on to the abstract four-argument version that
 * each subclass implements.
 */
package com.km.app.user.view.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import com.km.app.user.model.entity.MineMapEntity;
import com.km.widget.adapter.BaseViewHolder;
import com.dalsavel.reader.user.model.response.RedPointResponse;

public abstract class MineBaseViewHolder extends BaseViewHolder {

    protected Context context;

    public MineBaseViewHolder(View parent) {
        super(parent);

        context = parent.getContext();
        ButterKnife.bind(this, parent);
    }

    public void bindView(MineMapEntity item, int position, RedPointResponse redPointResponse) {
        bindView(item, context, position, redPointResponse);
    }

    public abstract void bindView(MineMapEntity item, Context context, int position, RedPointResponse redPointResponse);
}
