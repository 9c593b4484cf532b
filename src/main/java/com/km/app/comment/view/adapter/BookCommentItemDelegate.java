/*
 * Binds one comment row: avatar, name with optional author tag, like state, badges, content and up
 * to three reply previews. A single CommentActionHandler per item view, kept in the view's tag, is
 * re-pointed at the current entity on each bind and handles most taps in the row. Whether the
 * content is truncated is measured once after layout and cached on the entity as superFive (0
 * unmeasured, 1 fits, 2 truncated). That cached value decides whether the expand link shows.
 * attach must run before binding for the width and avatar size to take effect.
 */
package com.km.app.comment.view.adapter;

import android.content.Context;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.app.comment.action.CommentActionHandler;
import com.km.app.comment.display.CommentSpanHelper;
import com.km.app.comment.display.CommentTextFormatter;
import com.km.app.comment.model.entity.BaseBookCommentEntity;
import com.km.app.comment.model.entity.BookCommentDetailEntity;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

import java.util.List;

public class BookCommentItemDelegate extends com.yzx.delegate.adapter.DelegateAdapter<BookCommentDetailEntity> {

    private CommentActionListener actionListener;
    /**
     * Stays 0 until attach runs. bindView skips the name max-width while it is 0.
     */
    int contentWidth = 0;
    int avatarSize = 0;

    public BookCommentItemDelegate() {
        super(R.layout.book_comment_item_layout);
    }

    String bookId = "";
    String uniquePrefix = "";

    @Override
    public void attach(Context context) {
        super.attach(context);
        // Screen width minus a fixed dp_104 margin. For example, a 1080 px screen at density 3
        // gives 1080 − 312 = 768 px.
        contentWidth = (int) (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(R.dimen.dp_104));
        avatarSize = (int) context.getResources().getDimension(R.dimen.dp_30);
    }

    @Override
    protected void bindView(final com.yzx.delegate.holder.BaseViewHolder holder, final int position, int viewType, final BookCommentDetailEntity entity) {

        if (entity == null) {
            return;
        }

        // Joins uniquePrefix with the comment id; the third argument is empty, so it adds nothing.
        entity.setUniqueString(String.format("%1s%2s%3s", uniquePrefix, entity.getComment_id(), ""));

        // Stores the adapter position on the entity so click handling can refer back to the row.
        entity.setPosition(position);

        CommentActionHandler commentActionHandler;
        // Reuses the handler stored on a recycled view instead of allocating one per bind. The
        // chained setters below replace the previous row's entity, views and listener.
        if (holder.itemView.getTag() instanceof CommentActionHandler) {
            commentActionHandler = (CommentActionHandler) holder.itemView.getTag();
        } else {
            commentActionHandler = new CommentActionHandler();
            holder.itemView.setTag(commentActionHandler);
        }

        commentActionHandler
                .setCommentEntity(entity)
                .setBookId(uniquePrefix)
                .setPageType(bookId)
                .setLikeImageView(holder.getImageView(R.id.image_comment_like))
                .setCountView(holder.getTextView(R.id.tv_comment_like))
                .setActionListener(actionListener);

        KMImageView userAvatar = (KMImageView) holder.getView(R.id.image_user_avatar);
        // Decodes the avatar at the 30dp size computed in attach. Before attach that size is 0.
        userAvatar.setImageURI(entity.getAvatar(), avatarSize, avatarSize);
        userAvatar.setOnClickListener(commentActionHandler);

        //设置岗位
        if (entity.isAuthor()) {
            // Authors get the name with an appended author tag span. Other users get the plain
            // nickname.
            CommentSpanHelper.appendAuthorTag(holder.getTextView(R.id.tv_user_name), entity.getNickname());
        } else {
            holder.setText(R.id.tv_user_name, entity.getNickname());
        }

        //点赞状态
        CommentTextFormatter.bindLikeState(entity, holder.getImageView(R.id.image_comment_like), holder.getTextView(R.id.tv_comment_like));

        List<String> tags = entity.getTags();

        if (contentWidth != 0) {
            holder.getTextView(R.id.tv_user_name).setMaxWidth(contentWidth);
        }

        // Tag "1" shows the hot icon and tag "2" the quintessence icon; a null tag list hides
        // both. The whole row and each listed child share the same handler.
        holder.setOnClickListener(R.id.tv_user_name, commentActionHandler)
                .setOnClickListener(R.id.tv_comment_like, commentActionHandler)
                .setOnClickListener(R.id.image_comment_like, commentActionHandler)
                .setVisibility(R.id.img_hot_icon, tags != null && tags.contains("1") ? View.VISIBLE : View.GONE)
                .setVisibility(R.id.img_quintessence_icon, tags != null && tags.contains("2") ? View.VISIBLE : View.GONE)
                .setVisibility(R.id.ttv_comment_reviewing, entity.isReviewing() ? View.VISIBLE : View.GONE)
                .setVisibility(R.id.user_vip_icon, entity.isVip() ? View.VISIBLE : View.GONE)
                .setText(R.id.tv_comment_time, entity.getComment_time())
                .setOnClickListener(R.id.tv_comment_reply_count, commentActionHandler)
                .setOnClickListener(R.id.img_more_btn, commentActionHandler)
                .setOnClickListener(R.id.ttv_reply_count, commentActionHandler)
                .setOnClickListener(R.id.tv_go_comment_dateail, commentActionHandler)
                .itemView.setOnClickListener(commentActionHandler);
        TextView commentContent = holder.getTextView(R.id.ttv_comment_content);
        // Pinned comments get a badge prepended to the content. Others show the raw content.
        if (entity.getIs_top()) {
            CommentSpanHelper.setTopBadge(commentContent, entity.getContent());
        } else {
            commentContent.setText(entity.getContent());
        }


        //超过5行显示展开按钮
        if (entity.getSuperFive() == 0) {
            //初始化展开按钮
            commentContent.post(new Runnable() {
                @Override
                public void run() {
                    // Runs from post so the TextView has been laid out and getLayout is available.
                    // If the last line reports ellipsized characters, the entity is marked 2 and
                    // the expand link is shown; otherwise it is marked 1. A line count of 0 leaves
                    // superFive at 0, so the next bind measures again.
                    Layout layout = commentContent.getLayout();
                    int lineCount = commentContent.getLineCount();

                    if (lineCount > 0) {
                        int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                        entity.setSuperFive(ellipsisCount > 0 ? 2 : 1);
                        holder.setVisibility(R.id.tv_go_comment_dateail, ellipsisCount > 0 ? View.VISIBLE : View.GONE);
                    }
                }
            });
        } else {
            // Already measured, so the cached value is used without waiting for layout.
            holder.setVisibility(R.id.tv_go_comment_dateail, entity.getSuperFive() == 2 ? View.VISIBLE : View.GONE);
        }

        if (entity.getReply_list() != null && entity.getReply_list().size() > 0) {
            //回复评论列表
            holder.setVisibility(R.id.view_reply_bg, View.VISIBLE)
                    .setOnClickListener(R.id.view_reply_bg, commentActionHandler);

            // Fills the three reply slots in order, passing null for any index past the list's end
            // so that slot is hidden. With two replies, for example, the third slot is gone.
            bindReply(entity.getReply_list().size() > 0 ? entity.getReply_list().get(0) : null, holder.getTextView(R.id.ttv_reply_1), entity);
            bindReply(entity.getReply_list().size() > 1 ? entity.getReply_list().get(1) : null, holder.getTextView(R.id.ttv_reply_2), entity);
            bindReply(entity.getReply_list().size() > 2 ? entity.getReply_list().get(2) : null, holder.getTextView(R.id.ttv_reply_3), entity);

            //查看全部条回复
            if (entity.lookMoreVisible()) {
                // The total reply count goes through formatCappedCount, so very large counts show
                // in their capped form.
                holder.setVisibility(R.id.linear_reply_count, View.VISIBLE)
                        .setText(R.id.ttv_reply_count, String.format("查看共%1s条回复", CommentTextFormatter.formatCappedCount(entity.getReply_count())));
            } else {
                holder.setVisibility(R.id.linear_reply_count, View.GONE);
            }
        } else {
            //回复评论列表
            holder.setVisibility(R.id.view_reply_bg, View.GONE)
                    .setOnClickListener(R.id.view_reply_bg, (View.OnClickListener) null);
        }
    }

    /**
     * Hides the slot when there is no reply or no parent entity. Otherwise it renders the reply
     * text with its spans.
     */
    public void bindReply(BaseBookCommentEntity contentEn, TextView textView, final BaseBookCommentEntity entity) {
        if (contentEn == null || entity == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            CommentSpanHelper.bindCommentText(textView, contentEn, bookId, uniquePrefix, entity);
        }
    }


    /**
     * Implemented by the host to handle like and more-menu actions. It is passed to each row's
     * CommentActionHandler.
     */
    public interface CommentActionListener {

        void onLikeClick(Object entity, ImageView image, TextView textView);

        void onMoreClick(Object entity);
    }

    public void setActionListener(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setUniquePrefix(String uniquePrefix) {
        this.uniquePrefix = uniquePrefix;
    }
}
