/*
 * Binds the single header row of a comment detail screen: avatar, VIP badge, nickname, the comment
 * text with reviewing and pinned tags, like state, reply count, hot and featured badges, and the
 * date. bindView keeps the like views and the reply-count view in fields. Because of that,
 * refreshLike, updateReplyCount and updateReplyState act on the last bound row and only work after
 * a bind. A HeaderClickListener kept in the row's tag sends nickname and avatar taps to the user's
 * comment list and like taps to the listener set through setListener. Long text gets an expand
 * button, decided after layout.
 */
package com.km.app.comment.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.app.comment.custom.span.ColorTagSpan;
import com.km.app.comment.custom.span.RedTagSpan;
import com.km.app.comment.display.CommentSpanHelper;
import com.km.app.comment.display.CommentTextFormatter;
import com.km.app.comment.model.entity.BookCommentDetailEntity;
import com.km.app.comment.model.entity.CommentDetailEntity;
import com.km.format.TextHelper;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.AppUtils;
import com.yzx.delegate.adapter.SingleDelegateAdapter;
import com.yzx.delegate.holder.BaseViewHolder;

import java.util.List;

public class BookCommentDetailHeaderAdapter extends SingleDelegateAdapter<BookCommentDetailEntity> {
    /**
     * Like icon and, below, like count from the most recent bind. refreshLike reads them, and like
     * taps pass them to the listener so it can update them in place.
     */
    private ImageView likeImage;
    private TextView likeNumber;
    /**
     * Receives like taps from HeaderClickListener. Until setListener is called it is null, and
     * like taps are then ignored.
     */
    private BookCommentItemDelegate.CommentActionListener listener;
    /**
     * Reply-count label from the latest bind. updateReplyCount writes to it without a null check,
     * so it must not run before bindView.
     */
    private TextView replyCountView;
    /**
     * 审核中标签深色
     */
    private int darkColor = -1;

    /**
     * 审核中标签浅色
     */
    private int lightColor = -1;

    public BookCommentDetailHeaderAdapter() {
        super(R.layout.book_comment_detail_header, 1);
    }

    @Override
    protected void bindView(@NonNull BaseViewHolder holder, int position, int itemViewType, final BookCommentDetailEntity entity) {
        // A null or deleted entity binds nothing, so the views keep whatever an earlier bind put
        // there.
        if (entity != null && !entity.isDeleted()) {
            HeaderClickListener listener = null;
            // The click listener is created once per row view and kept in the view's tag, so a
            // rebind reuses it instead of allocating a new one.
            if (holder.itemView.getTag() instanceof HeaderClickListener) {
                listener = (HeaderClickListener) holder.itemView.getTag();
            } else {
                listener = new HeaderClickListener();
                holder.itemView.setTag(listener);
            }

            View checking = holder.getView(R.id.checking);
            if (entity.isReviewing()) {
                checking.setVisibility(View.VISIBLE);
            } else {
                checking.setVisibility(View.GONE);
            }

            //用户头像
            KMImageView userIcon = (KMImageView) holder.getView(R.id.user_icon);
            userIcon.setImageURI(entity.getAvatar(), userIcon.getWidth(), userIcon.getHeight());
            userIcon.setOnClickListener(listener);

            //VIP图标
            ImageView vipIcon = (ImageView) holder.getView(R.id.user_vip_icon);
            if (entity.isVip()) {
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setVisibility(View.GONE);
            }

            //用户昵称
            TextView userName = (TextView) holder.getView(R.id.user_name);
            if (entity.isAuthor()) {
                CommentSpanHelper.appendAuthorTag(userName, entity.getNickname());
            } else {
                userName.setText(entity.getNickname());
            }
            userName.setOnClickListener(listener);

            //收起/展开按钮
            final View moreView = holder.getView(R.id.more);
            //评论
            final TextView contentView = (TextView) holder.getView(R.id.comment);
            bindContent(contentView, entity);
            // The expand decision needs the laid-out line count, which getLineCount only reports
            // after layout. Posting to the view runs bindUnfoldButton once the text has been
            // measured. An entity already marked unfolded skips this check entirely.
            if (!entity.isAlreadyUnfolded()) {
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        bindUnfoldButton(contentView, moreView, entity);
                    }
                });
            }

            //判断是否是热评or精选
            List<String> tags = entity.getTags();
            TextView likeNumber = (TextView) holder.getView(R.id.like_number);
            likeNumber.setText(CommentTextFormatter.formatLikeCount(entity.getLike_count()));
            ImageView likeImage = (ImageView) holder.getView(R.id.image_comment_like);
            // Stored so that refreshLike and HeaderClickListener can reach these views after the
            // bind.
            this.likeImage = likeImage;
            this.likeNumber = likeNumber;
            likeNumber.setOnClickListener(listener);
            likeImage.setOnClickListener(listener);
            CommentTextFormatter.bindLikeState(entity, likeImage, likeNumber);

            replyCountView = (TextView) holder.getView(R.id.total_reply);
            // The count goes through formatCappedCount. updateReplyCount then hides the label when
            // hasReply is false or the formatted text is empty or "0".
            updateReplyCount(entity.hasReply(), CommentTextFormatter.formatCappedCount(entity.getReply_count()));

            // Tag "1" shows the hot badge and tag "2" the featured badge. Both can show at once,
            // and a null tag list hides both.
            BaseViewHolder itemHolder = holder.setVisibility(R.id.hot_comment, tags != null && tags.contains("1") ? View.VISIBLE : View.GONE);
            itemHolder.setVisibility(R.id.nice_comment, tags != null && tags.contains("2") ? View.VISIBLE : View.GONE)
                    .setText(R.id.date, entity.getComment_time());
        }
    }

    /**
     * Shows the given text in the "(N条)" pattern, e.g. "12" becomes "(12条)". It hides the label
     * when hasReply is false, the text is empty, or the text is exactly "0".
     */
    public void updateReplyCount(boolean hasReply, String replyCount) {
        if (!hasReply || !TextHelper.hasText(replyCount) || "0".equals(replyCount)) {
            replyCountView.setVisibility(View.GONE);
        } else {
            replyCountView.setText(String.format("(%1s条)", replyCount));
            replyCountView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理展开按钮、展开事件
     */
    private void bindUnfoldButton(final TextView contentView, final View moreView, final CommentDetailEntity entity) {
        // More than 15 laid-out lines makes the expand button appear; 15 or fewer hides it.
        final boolean show = contentView.getLineCount() > 15;
        if (entity.isAlreadyUnfolded() || !show) {
            // When no button is needed, this resets the entity's unfolded flag to false and
            // removes the click listener, so a recycled button does nothing.
            entity.setAlreadyUnfolded(false);
            moreView.setVisibility(View.GONE);
            moreView.setOnClickListener(null);
        } else {
            moreView.setVisibility(View.VISIBLE);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeat taps are ignored. A tap raises the limit to 2000 lines and marks
                    // the entity unfolded, so later binds skip the posted line-count check.
                    if (!AppUtils.isFastClick()) {
                        AppUtils.onEvent(v.getContext(), "commentdetails_morecontent");
                        contentView.setMaxLines(2000);
                        entity.setAlreadyUnfolded(true);
                        contentView.invalidate();
                        moreView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public void setListener(BookCommentItemDelegate.CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Re-applies the entity's like state to the stored views, e.g. after the listener has changed
     * it. Does nothing before the first bind.
     */
    public void refreshLike() {
        if (getData() != null && likeImage != null && likeNumber != null) {
            CommentTextFormatter.bindLikeState(getData(), likeImage, likeNumber);
        }
    }

    /**
     * 更新回复数显示
     */
    public void updateReplyState(boolean isNewCommit) {
        if (getData() != null) {
            String replyCount = getData().getReply_count();
            // When isNewCommit is true (the activity passes it when a counted reply is deleted) the
            // count goes through decrementCount and is saved to the entity. Visibility then comes
            // from the saved string, not from hasReply().
            if (isNewCommit) {
                replyCount = CommentTextFormatter.decrementCount(replyCount);
            }
            getData().setReply_count(replyCount);
            // A saved value of "0" or an empty value hides the label. Any other value is shown
            // after formatCappedCount.
            updateReplyCount(!TextUtils.isEmpty(getData().getReply_count()) && !"0".equals(getData().getReply_count()), CommentTextFormatter.formatCappedCount(replyCount));
        }
    }

    /**
     * Builds the comment text as optional tags followed by the content. It returns without
     * touching the view when the context is missing or the comment is deleted or not passed,
     * leaving any earlier text in place.
     */
    public void bindContent(@NonNull TextView view, @NonNull BookCommentDetailEntity entity) {
        Context context = view.getContext();
        if (context == null || entity.isDeleted() || entity.unPassed()) {
            return;
        }
        boolean reviewing = entity.isReviewing();
        if (!reviewing && entity.isPassed()) {
            //已经通过，不加标签
        }
        // For a comment that is both reviewing and pinned, the text is "审核中 置顶 " plus the content.
        // The reviewing span covers 0–3, a space sits at 3, the pinned span covers 4–6, another
        // space sits at 6, and the content starts at 7.
        SpannableStringBuilder string = new SpannableStringBuilder();
        if (reviewing) {//是否审核中
            string.append("审核中");
            int length = string.length();
            // Each tag colour is read from resources only while its field is still negative.
            if (darkColor < 0) {
                darkColor = ContextCompat.getColor(context, R.color.color_3a3a3a);
            }
            if (lightColor < 0) {
                lightColor = ContextCompat.getColor(context, R.color.color_666666);
            }
            string.setSpan(new ColorTagSpan(darkColor, lightColor), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            string.append(" ");
        }
        if (entity.getIs_top()) {//是否置顶
            int start = string.length();
            string.append("置顶");
            int length = string.length();
            // This span covers only the pinned tag, after any reviewing tag and its space.
            string.setSpan(new RedTagSpan(), start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            string.append(" ");
        }
        string.append(entity.getContent());
        view.setText(string);
    }

    /**
     * Shared click handler for the nickname, avatar, like icon and like count. It reads the
     * adapter's current data on each tap rather than holding its own entity.
     */
    public class HeaderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // A fast repeat tap, a missing context or absent data ends the tap with no effect.
            if (AppUtils.isFastClick() || context == null || getData() == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.user_name:
                    // Nickname and avatar both open the comment list for the user's uid, and only
                    // when that uid is non-empty.
                    if (!TextUtils.isEmpty(getData().getUid())) {
                        AppUtils.onEvent(context, "commentdetails_nickname");
                        Router.startAllCommentActivity(context, getData().getUid());
                    }
                    break;
                case R.id.user_icon:
                    if (!TextUtils.isEmpty(getData().getUid())) {
                        AppUtils.onEvent(context, "commentdetails_head");
                        Router.startAllCommentActivity(context, getData().getUid());
                    }
                    break;
                case R.id.image_comment_like:
                case R.id.like_number:
                    // The like event is logged before canLike is checked. It is therefore recorded
                    // even when the like is then refused or the listener or views are missing.
                    AppUtils.onEvent(context, "commentdetails_like");
                    if (AppUtils.canLike(context) && listener != null && likeImage != null && likeNumber != null) {
                        listener.onLikeClick(getData(), likeImage, likeNumber);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
