/*
 * Shows a row of tag chips from the entity's flowCategories in a flow layout and routes chip taps
 * to the holder's callback. bindItem refreshes a single FlowItemClickListener with the current
 * context, row entity and callback before handing the list to the layout, so every chip in the row
 * shares that listener. On a tap, the listener logs statistics for the chip and, when present, for
 * the row's section header. It then forwards the chip if the chip has a jump URL.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.km.app.bookstore.model.entity.BookStoreMapEntity;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.BookStoreItemCallback;
import com.km.core.log.Logger;
import com.km.util.text.StringUtils;
import com.km.widget.flowlayout.KMNewFlowLayout;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;

import java.util.List;

public class FlowViewHolder extends BookStoreBaseViewHolder {

    @BindView(R.id.flowLayout_view)
    KMNewFlowLayout flowLayout;


    private FlowItemClickListener flowClickListener = new FlowItemClickListener();

    public FlowViewHolder(View view) {
        super(view);
    }


    @Override
    public void bindItem(BookStoreMapEntity item, Context context, int position) {
        List<BookStoreMapEntity.FlowEntity> flowCategories = item.flowCategories;
        // A null list skips the call, leaving the layout with whatever chips it showed before.
        if (flowCategories != null) {
            flowClickListener.setContext(context);
            flowClickListener.setEntity(item);
            flowClickListener.setCallback(listener);
            flowLayout.setViewData(flowCategories, flowClickListener);
        }
    }

    public static class FlowItemClickListener implements KMNewFlowLayout.OnFlowItemClickListener {

        private BookStoreMapEntity entity;
        private Context context;
        private BookStoreItemCallback callback;


        public void setEntity(BookStoreMapEntity entity) {
            this.entity = entity;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void setCallback(BookStoreItemCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onItemClick(int position, BookStoreMapEntity.FlowEntity flowEntity) {
            // Taps that isRapidClick judges too quick are dropped entirely: they are neither
            // logged nor forwarded.
            if (!CommonMethod.isRapidClick()){
                if (context != null) {
                    Logger.log(context, flowEntity.statisticalCode);
                    // The "[action]" token in each stat code is replaced by "_click" before
                    // reporting, so "x[action]" is reported as "x_click".
                    CommonMethod.reportMartialEvent(flowEntity.getStat_code().replace("[action]", "_click"),
                            flowEntity.getStat_params());
                    if (entity.sectionHeader != null) {
                        Logger.log(context, entity.sectionHeader.getStatistical_code());
                        CommonMethod.reportMartialEvent(entity.sectionHeader.getStat_code().replace("[action]", "_click"),
                                entity.sectionHeader.getStat_params());
                    }
                }
                // Forwarding depends only on jumpUrl and callback, not on context, so a chip
                // without a jumpUrl is still logged but not passed on.
                if (StringUtils.isNotEmpty(flowEntity.jumpUrl)) {
                    if (callback != null) {
                        callback.onFlowTagClick(flowEntity);
                    }
                }
            }
        }
    }
}
