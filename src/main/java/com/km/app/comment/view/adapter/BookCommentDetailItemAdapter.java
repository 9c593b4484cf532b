/*
 * Binds each reply row on the comment detail screen: avatar, VIP badge, nickname capped to a width
 * worked out in attach, content, reviewing badge, time and like state. When the reply quotes
 * another comment, bindReference adds a linked "@nickname" line. One ItemClickListener per row
 * view is kept in the view's tag and pointed at the current entity and like views on every bind.
 * Its taps go to the CommentActionListener from setListener (more, like, open replies) or straight
 * to the all-comment screen (nickname, avatar). They only act inside BookCommentDetailActivity.
 */
package com.km.app.comment.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.app.comment.action.CommentTextCallback;
import com.km.app.comment.custom.span.CommentClickableSpan;
import com.km.app.comment.custom.span.GreenTagSpan;
import com.km.app.comment.display.CommentSpanHelper;
import com.km.app.comment.display.CommentTextFormatter;
import com.km.app.comment.model.entity.BaseBookCommentEntity;
import com.km.app.comment.model.entity.BaseCommentEntity;
import com.km.app.comment.view.activity.BookCommentDetailActivity;
import com.km.format.UiUtils;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.AppUtils;
import com.dalsavel.reader.util.ToastUtil;
import com.yzx.delegate.adapter.DelegateAdapter;
import com.yzx.delegate.holder.BaseViewHolder;

/**
 * 全部评论列表的Adapter
 */

public class BookCommentDetailItemAdapter extends DelegateAdapter<BaseBookCommentEntity> {
    private CommentActionListener listener;
    /**
     * Upper bound for the nickname width in pixels. It stays 0 until attach runs, and bindView
     * skips the cap while it is 0.
     */
    int maxNameWidth = 0;
    /**
     * 文字颜色
     */
    private int replyColor = -1;

    /**
     * 已点赞文字颜色
     */
    private int likedColor = -1;

    /**
     * 非点赞文字颜色
     */
    private int unlikedColor = -1;

    public BookCommentDetailItemAdapter() {
        super(R.layout.book_comment_detail_item);
    }

    @Override
    public void attach(Context context) {
        super.attach(context);
        // Example: on a screen 1080 px wide, if dpToPx(104) gives 312 px, nicknames are capped at
        // 768 px.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        //计算昵称最大宽度
        maxNameWidth = dm.widthPixels - UiUtils.dpToPx(104);
    }

    @Override
    protected void bindView(@NonNull BaseViewHolder holder, int position, int itemViewType, @NonNull BaseBookCommentEntity entity) {
        //更新item index
        entity.setPosition(position);
        View itemView = holder.itemView;
        ItemClickListener listener = null;
        // The listener is reused from the row's tag. Recycled rows keep it, so setEntity and the
        // like-view setters further down must run on every bind, or taps would act on the previous
        // entity.
        if (itemView.getTag() instanceof ItemClickListener) {
            listener = (ItemClickListener) itemView.getTag();
        } else {
            listener = new ItemClickListener();
            itemView.setTag(listener);
        }
        //整个条目点击
        itemView.setOnClickListener(listener);
        //回复原评论内容
        final BaseCommentEntity reference = entity.getReference();
        //回复原评论区
        final TextView referenceView = (TextView) holder.getView(R.id.reference_reply);
        if (reference != null) {
            referenceView.setVisibility(View.VISIBLE);
            CommentTextCallback callback = null;
            // The quote callback is likewise cached in the reference view's tag. It opens the
            // all-comment screen for the tapped uid and ignores fast repeat taps.
            if (referenceView.getTag() instanceof CommentTextCallback) {
                callback = (CommentTextCallback) referenceView.getTag();
            } else {
                callback = new CommentTextCallback() {
                    @Override
                    public void onTextSelected(@NonNull String uid) {
                        if (AppUtils.isFastClick()) {
                            return;
                        }
                        Router.startAllCommentActivity(referenceView.getContext(), uid);
                    }
                };
                referenceView.setTag(callback);
            }
            // A deleted quote shows its content as plain text, with no link or tag.
            if (reference.isDeleted()) {
                referenceView.setText(reference.getContent());
            } else {
                bindReference(referenceView, reference, callback);
            }
        } else {
            referenceView.setVisibility(View.GONE);
        }

        //头像图标
        KMImageView userIcon = (KMImageView) holder.getView(R.id.user_icon);
        userIcon.setImageURI(entity.getAvatar(), userIcon.getWidth(), userIcon.getHeight());
        ImageView vipIcon = (ImageView) holder.getView(R.id.user_vip_icon);
        if (entity.isVip()) {
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
        listener.setEntity(entity);
        userIcon.setOnClickListener(listener);
        //昵称
        TextView username = (TextView) holder.getView(R.id.user_name);
        if (entity.isAuthor()) {
            CommentSpanHelper.appendAuthorTag(username, entity.getNickname());
        } else {
            username.setText(entity.getNickname());
        }

        // Skipped when attach has not computed a width, which leaves the TextView's own limit in
        // place.
        if (maxNameWidth != 0) {
            username.setMaxWidth(maxNameWidth);
        }
        username.setOnClickListener(listener);

        //详情按钮
        holder.getView(R.id.more_action).setOnClickListener(listener);
        //回复
        holder.getView(R.id.tv_comment_reply_count).setOnClickListener(listener);
        //评论
        TextView comment = (TextView) holder.getView(R.id.comment);
        // Content is set as plain text here. The reviewing state is shown by the separate badge
        // below rather than by a span.
        comment.setText(entity.getContent());
        //审核中标识
        TextView checking = (TextView) holder.getView(R.id.checking);
        if (entity.isReviewing()) {
            checking.setVisibility(View.VISIBLE);
        } else {
            checking.setVisibility(View.GONE);
        }

        //评论时间
        holder.setText(R.id.tv_comment_time, entity.getComment_time());

        //点赞布局
        View likeLayout = holder.getView(R.id.comment_like_layout);

        //点赞图标
        ImageView likeImage = (ImageView) holder.getView(R.id.image_comment_like);
        //点赞数量
        TextView likeNumber = (TextView) holder.getView(R.id.tv_comment_like);

        likeNumber.setText(CommentTextFormatter.formatLikeCount(entity.getLike_count()));

        // Liked rows use the highlighted colour and filled icon; other rows use the grey colour
        // and empty icon. Each colour is read from resources while its field is negative.
        if (entity.isLike()) {
            if (likedColor < 0) {
                likedColor = ContextCompat.getColor(likeImage.getContext(), R.color.standard_font_fca000);
            }
            likeNumber.setTextColor(likedColor);
            likeImage.setImageResource(R.drawable.comment_icon_already_likes_details);
        } else {
            if (unlikedColor < 0) {
                unlikedColor = ContextCompat.getColor(likeImage.getContext(), R.color.color_999999);
            }
            likeNumber.setTextColor(unlikedColor);
            likeImage.setImageResource(R.drawable.comment_icon_no_likes_details);
        }
        // The like views are handed to the listener so a like tap updates this row's icon and
        // count.
        listener.setLikeIcon(likeImage);
        listener.setLikeCountView(likeNumber);
        likeLayout.setOnClickListener(listener);
    }


    /**
     * <p><font color="#4A7AAC">@ooooooo</font> 回复
     * <p><font color="#4A7AAC">@cccccc作者标签</font> 回复
     * <p><font color="#4A7AAC">@cccccc作者标签</font> <font color="#059F40">作者标签</font> 回复
     */
    public void bindReference(@NonNull TextView textView, @NonNull final BaseCommentEntity reference, final CommentTextCallback callback) {
        Context context = textView.getContext();
        if (context == null) {
            return;
        }
        // Repeated here so callers other than bindView also get plain text for a deleted quote.
        if (reference.isDeleted()) {
            textView.setText(reference.getContent());
            return;
        }
        SpannableStringBuilder string = new SpannableStringBuilder();
        string.append("@");
        string.append(reference.getNickname());
        // Example for nickname "ab": "@ab" runs from 0 to 3, and cursorIndex becomes 3, the end of
        // the link.
        int cursorIndex = string.length();
        int linkColor = ContextCompat.getColor(context, R.color.color_4A7AAC);
        // The link span carries the quoted user's uid, book id and the all-comment type, so a tap
        // on "@nickname" opens that user's comments.
        CommentClickableSpan clickableSpan = new CommentClickableSpan(linkColor, false);
        clickableSpan.setUid(reference.getUid());
        clickableSpan.setBookId(reference.getBook_id());
        clickableSpan.setType(CommentClickableSpan.TYPE_ALL_COMMENT);
        string.setSpan(clickableSpan, 0, cursorIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // For an author, the author label follows the nickname directly. It gets a green tag look
        // plus its own ClickableSpan that calls the callback with the uid. The space after it gets
        // another user link span, and the grey content colour starts after that space, at
        // tagCursor + 1.
        if (reference.isAuthor()) {

            GreenTagSpan tagSpan = new GreenTagSpan();

            string.append(textView.getContext().getString(R.string.book_author));

            int tagCursor = string.length();

            string.setSpan(tagSpan, cursorIndex, tagCursor, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ClickableSpan tagClickSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (callback != null && !TextUtils.isEmpty(reference.getUid())) {
                        callback.onTextSelected(reference.getUid());
                    }
                }
            };
            string.setSpan(tagClickSpan, cursorIndex, tagCursor, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            string.append(" ");
            CommentClickableSpan userSpan = new CommentClickableSpan(linkColor, false);
            userSpan.setUid(reference.getUid());
            string.setSpan(userSpan, tagCursor, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            cursorIndex = tagCursor + 1;
        } else {
            // For a non-author, two spaces are added and cursorIndex moves past the first one. So
            // for "@ab" the text is "@ab  " and the grey span starts at 4, covering the second
            // space and the content.
            string.append("  ");
            cursorIndex++;
            string.setSpan(linkColor, 0, cursorIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        //添加评论内容
        string.append(reference.getContent());
        int totalLength = string.length();
        if (replyColor < 0) {
            replyColor = ContextCompat.getColor(context, android.R.color.darker_gray);
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(replyColor);
        //字体颜色
        string.setSpan(colorSpan, cursorIndex, totalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the clickable spans receive taps. The transparent
        // highlight keeps a tapped span from being tinted.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(ContextCompat.getColor(context, android.R.color.transparent));
        textView.setText(string);
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Adds onItemClick, used to open a reply, to the onMoreClick and onLikeClick callbacks
     * inherited from the delegate's listener.
     */
    public interface CommentActionListener extends BookCommentItemDelegate.CommentActionListener {
        /**
         * 评论回复项点击
         *
         * @param entity
         */
        void onItemClick(@NonNull BaseBookCommentEntity entity);
    }

    /**
     * Row click handler whose entity and like views are replaced on each bind. The row, avatar,
     * nickname, more button, reply count and like layout all share this one instance.
     */
    public class ItemClickListener implements View.OnClickListener {

        private BaseBookCommentEntity entity;
        private ImageView likeIcon;
        private TextView likeCountView;

        public void setEntity(BaseBookCommentEntity entity) {
            this.entity = entity;
        }

        public void setLikeIcon(ImageView likeIcon) {
            this.likeIcon = likeIcon;
        }

        public void setLikeCountView(TextView likeCountView) {
            this.likeCountView = likeCountView;
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // A tap is dropped on a fast repeat, outside BookCommentDetailActivity, or before any
            // entity has been bound.
            if (AppUtils.isFastClick()) {
                return;
            }
            if (!(context instanceof BookCommentDetailActivity)) {
                return;
            }
            if (entity == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.more_action:
                    if (listener != null) {
                        listener.onMoreClick(entity);
                    }
                    break;
                case R.id.tv_comment_reply_count:
                case R.id.comment:
                    // A reviewing comment shows a toast instead of opening replies. Otherwise
                    // replies open only if canOpenReply allows it and a listener is set.
                    if (entity.isReviewing()) {
                        ToastUtil.show("该评论还在审核中");
                        break;
                    }
                    if (AppUtils.canOpenReply(context) && listener != null) {
                        listener.onItemClick(entity);
                    }
                    break;
                case R.id.comment_like_layout:
                    // Uses the views stored at bind time so the listener updates the icon and
                    // count of the tapped row.
                    if (AppUtils.canLike(v.getContext()) && listener != null && likeIcon != null && likeCountView != null) {
                        listener.onLikeClick(entity, likeIcon, likeCountView);
                    }
                    break;
                case R.id.user_name:
                    // Opening the user's comment list requires a listener to be set, although the
                    // listener itself is not called.
                    if (listener != null) {
                        AppUtils.onEvent(context, "commentdetails_nickname");
                        Router.startAllCommentActivity(context, entity.getUid());
                    }
                    break;

                case R.id.user_icon:
                    if (listener != null) {
                        AppUtils.onEvent(context, "commentdetails_head");
                        Router.startAllCommentActivity(context, entity.getUid());
                    }
                    break;
                default:
                    // Ids not listed above, such as the row itself when its id matches no case,
                    // repeat the reply-opening logic: a toast for reviewing comments, otherwise
                    // onItemClick.
                    if (entity.isReviewing()) {
                        ToastUtil.show("该评论还在审核中");
                        break;
                    }
                    if (AppUtils.canOpenReply(context) && listener != null) {
                        listener.onItemClick(entity);
                    }
                    break;

            }
        }
    }
}
