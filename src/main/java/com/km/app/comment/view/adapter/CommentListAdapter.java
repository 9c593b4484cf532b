/*
 * Turns the reply-row adapter into a message list: setComments replaces the rows and addComments
 * appends to them. Each bound row opens the comment detail page for its own comment and book.
 */
package com.km.app.comment.view.adapter;

import android.support.annotation.NonNull;
import android.view.View;

import com.km.app.comment.model.entity.BaseBookCommentEntity;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.AppUtils;
import com.yzx.delegate.holder.BaseViewHolder;

import java.util.List;

/**
 * The message list: replies to the user's comments, shown as reply rows. A tap opens the comment
 * they belong to.
 */
public class CommentListAdapter extends BookCommentDetailItemAdapter {

    public void setComments(List<BaseBookCommentEntity> comments) {
        setData(comments);
    }

    public void addComments(List<BaseBookCommentEntity> comments) {
        addData(comments);
    }

    @Override
    protected void bindView(@NonNull BaseViewHolder holder, int position, int itemViewType, @NonNull final BaseBookCommentEntity entity) {
        // The parent binds the row first; the listener set afterwards replaces any listener it put
        // on the item view.
        super.bindView(holder, position, itemViewType, entity);
        // The listener is set on every bind, so a recycled row always opens the entity it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops a tap that follows the previous one too quickly, so a double
                // tap cannot open two detail pages.
                if (!AppUtils.isFastClick()) {
                    Router.startBookCommentDetailActivity(v.getContext(), entity.getComment_id(), entity.getBook_id());
                }
            }
        });
    }
}
