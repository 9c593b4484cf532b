/*
 * Binds each row of a user's comment list: review status, text with a more button, time, delete
 * action, like state, reply count and the book the comment is about. Each row view keeps one
 * CommentItemClickHandler in its tag. bindView hands that handler the current comment and like
 * views, and every clickable part of the row routes through it, dispatching on view id. Clicks
 * open the detail, like or delete through the CommentItemListener, open the book, or show the
 * rejection reason in a popup. Drawables are loaded lazily and shared across rows.
 */
package com.km.app.comment.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.app.bookstore.model.entity.BookEntity;
import com.km.app.comment.display.CommentTextFormatter;
import com.km.app.comment.model.entity.BaseBookCommentEntity;
import com.km.app.comment.model.entity.BookCommentDetailEntity;
import com.km.app.comment.view.dialog.AuditNotPassedPopup;
import com.km.format.TextHelper;
import com.dalsavel.reader.R;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.widget.KMBookShadowImageView;

public class CommentItem extends com.yzx.delegate.adapter.DelegateAdapter<BookCommentDetailEntity> {
    private int reviewingTextColor = -1;
    private int unPassedTextColor = -1;
    /**
     * Shared across all rows and loaded on first need from the adapter's context.
     */
    private Drawable reviewingBackground;
    private Drawable unPassedBackground;
    private Drawable unPassedIcon;
    private Drawable replyIcon;
    /**
     * Receives like and delete actions; like and delete clicks do nothing while it is null.
     */
    private CommentItemListener listener;

    /**
     * True for the signed-in user's own list: it shows the delete action and picks the "my" event
     * names.
     */
    private boolean isMine;

    public CommentItem(boolean isMine) {
        super(R.layout.all_comment_item);
        this.isMine = isMine;
    }

    @Override
    protected void bindView(com.yzx.delegate.holder.BaseViewHolder helper, int position, int itemViewType, BookCommentDetailEntity item) {
        CommentItemClickHandler clickHandler;
        // Reusing the tagged handler keeps one handler per row view; its comment is replaced on
        // each bind.
        Object tag = helper.itemView.getTag();
        if (tag instanceof CommentItemClickHandler) {
            clickHandler = (CommentItemClickHandler) tag;
        } else {
            clickHandler = new CommentItemClickHandler();
            helper.itemView.setTag(clickHandler);
        }
        if(item.getBook()!=null){
            // The unique string joins book id, comment id and ""; it is set only when a book is
            // present.
            item.setUniqueString(CommentTextFormatter.concatStrings(item.getBook().getId(),item.getComment_id(),""));
        }
        View allItemView = helper.getView(R.id.all_comment_item);
        allItemView.setOnClickListener(clickHandler);

        boolean hasClickListener = false;
        TextView reviewStatus = (TextView) helper.getView(R.id.review_status);
        // Checked in the order reviewing, passed, rejected, only visible to self, deleted; only a
        // rejected comment makes the status label clickable.
        if (item.isReviewing()) {
            if (reviewingBackground == null) {
                reviewingBackground = ContextCompat.getDrawable(context, R.drawable.round_bg_ebebeb_2_dp);
            }
            if (reviewingTextColor < 0) {
                reviewingTextColor = ContextCompat.getColor(context, R.color.color_999999);
            }
            reviewStatus.setTextColor(reviewingTextColor);
            // Clears any fail icon left on a recycled label from a rejected comment.
            reviewStatus.setCompoundDrawables(null, null, null, null);
            reviewStatus.setBackground(reviewingBackground);
            reviewStatus.setText("审核中");
            reviewStatus.setVisibility(View.VISIBLE);
        } else if (item.isPassed()) {
            reviewStatus.setVisibility(View.GONE);
        } else if (item.unPassed()) {
            hasClickListener = true;
            if (unPassedBackground == null) {
                unPassedBackground = ContextCompat.getDrawable(context, R.drawable.round_bg_ffeaea_2_dp);
            }
            if (unPassedTextColor < 0) {
                unPassedTextColor = ContextCompat.getColor(context, R.color.color_ff4242);
            }
            reviewStatus.setTextColor(unPassedTextColor);
            // ensureDrawable returns the cached icon or loads one with bounds set, which
            // setCompoundDrawables needs in order to draw it.
            unPassedIcon = ensureDrawable(unPassedIcon, R.drawable.comment_tag_examine_fail);
            reviewStatus.setBackground(unPassedBackground);
            reviewStatus.setText("审核不通过");
            reviewStatus.setCompoundDrawables(null, null, unPassedIcon, null);
            reviewStatus.setVisibility(View.VISIBLE);
        }  else if (item.isOnlyVisibleForSelf()) {
            reviewStatus.setVisibility(View.GONE);
        } else if(item.isDeleted()){
            // Deleted comments stop here once the handler holds them: the text, like, reply and
            // book views are not rebound.
            clickHandler.setComment(item);
            return;
        }

        // Set before the listeners below, so any tap on this row acts on the current comment.
        clickHandler.setComment(item);
        if (hasClickListener) {
            reviewStatus.setOnClickListener(clickHandler);
        } else {
            reviewStatus.setOnClickListener(null);
        }

        final View moreView = helper.getView(R.id.more);
        final TextView commentContent = (TextView) helper.getView(R.id.comment_content);
        // The first row gets a dp_10 top padding and the others get book_case_padding; the other
        // sides keep their current values.
        commentContent.setPadding(commentContent.getPaddingLeft(), position == 0 ?
                context.getResources().getDimensionPixelSize(R.dimen.dp_10) : context.getResources().getDimensionPixelSize(R.dimen.book_case_padding), commentContent.getPaddingRight(), commentContent.getPaddingBottom());
        commentContent.setText(item.getContent());

        final CommentItemClickHandler finalClickHandler = clickHandler;
        // Posted so the line count is read after the text has been laid out; before that,
        // getLineCount can report 0.
        commentContent.post(new Runnable() {
            @Override
            public void run() {
                updateMoreButton(commentContent, moreView, finalClickHandler);
            }
        });


        // Delete shows only on the user's own list.
        int showDelete = isMine ? View.VISIBLE : View.GONE;
        helper.setText(R.id.tv_comment_time, item.getComment_time()).setVisibility(R.id.tv_comment_delete, showDelete).
                setOnClickListener(R.id.tv_comment_delete, clickHandler);


        TextView likeCount = (TextView) helper.getView(R.id.tv_comment_like);
        ImageView likeIcon = (ImageView) helper.getView(R.id.image_comment_like);
        // The handler keeps the like views so onLikeClick can update them in place.
        clickHandler.setLikeIcon(likeIcon);
        clickHandler.setLikeCount(likeCount);
        CommentTextFormatter.bindLikeState(item,likeIcon,likeCount);
        helper.getView(R.id.comment_like_layout).setOnClickListener(clickHandler);

        TextView commentCount = (TextView) helper.getView(R.id.tv_comment_reply_count);
        commentCount.setText(item.getReply_count());
        // One reply icon with bounds is loaded once and shared by all rows.
        replyIcon = ensureDrawable(replyIcon, R.drawable.comment_icon_reply);
        commentCount.setCompoundDrawables(null, null, replyIcon, null);
        commentCount.setOnClickListener(clickHandler);

        BookEntity book = item.getBook();
        // Book views and their click are bound only when the comment carries a book.
        if (book != null) {
            helper.getView(R.id.book_info_layout).setOnClickListener(clickHandler);
            KMBookShadowImageView bookIcon = (KMBookShadowImageView) helper.getView(R.id.book_icon);
            bookIcon.setImageURI(item.getBook().getImage_link(),bookIcon.getWidth(),bookIcon.getHeight());
            TextView bookName = (TextView) helper.getView(R.id.book_name);
            bookName.setText(book.getTitle());
            // Shows the author and second-level category as "author · category".
            helper.setText(R.id.name_type, String.format("%1s · %2s", book.getAuthor(), book.getCategory2_name()));
        }
    }

    private void updateMoreButton(TextView content, View moreView, CommentItemClickHandler clickHandler) {
        // More than five laid-out lines shows the more button: 6 lines show it, while 5 hide it
        // and clear its click.
        boolean showMore = content.getLineCount() > 5;
        if (showMore) {
            moreView.setVisibility(View.VISIBLE);
            moreView.setOnClickListener(clickHandler);
        } else {
            moreView.setVisibility(View.GONE);
            moreView.setOnClickListener(null);
        }
    }

    /**
     * Returns the given drawable unchanged, or loads resId with bounds set to its intrinsic size;
     * callers must store the result to keep the cache.
     */
    private Drawable ensureDrawable(Drawable drawable, @DrawableRes int resId) {
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(context, resId);
            assert drawable != null;
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    /**
     * Extends the shared action listener, which supplies onLikeClick, with a delete callback.
     */
    public static interface CommentItemListener extends BookCommentItemDelegate.CommentActionListener {
        void onCommentDelete(@NonNull BaseBookCommentEntity bean);
    }

    public void setListener(CommentItemListener listener) {
        this.listener = listener;
    }

    /**
     * One instance per row view, reused across binds; it holds the comment and like views of the
     * latest bind and dispatches clicks by view id.
     */
    public class CommentItemClickHandler implements View.OnClickListener {
        private BookCommentDetailEntity comment;
        private ImageView likeIcon;
        private TextView likeCount;

        public void setComment(BookCommentDetailEntity comment) {
            this.comment = comment;
        }

        public void setLikeIcon(ImageView likeIcon) {
            this.likeIcon = likeIcon;
        }

        public void setLikeCount(TextView likeCount) {
            this.likeCount = likeCount;
        }

        @Override
        public void onClick(View v) {
            // Rapid repeat taps, and clicks before any comment is set, are ignored.
            if (!CommonMethod.isRapidClick() && comment != null) {
                switch (v.getId()) {
                    case R.id.all_comment_item:
                        logEvent(v.getContext(),"mycomment_comment","tacomment_comment");
                        openCommentDetail(v);
                        break;
                    case R.id.comment_like_layout:
                        // Likes need the listener and both like views; the event is logged before
                        // the login check, and onLikeClick runs only once logged in.
                        if (listener != null && likeIcon != null && likeCount != null) {
                            logEvent(v.getContext(),"mycomment_like","tacomment_like");
                            if(CommonMethod.checkLogin(v.getContext())){
                                listener.onLikeClick(comment,likeIcon,likeCount);
                            }
                        }
                        break;
                    case R.id.more:
                        openCommentDetail(v);
                        break;
                    case R.id.book_info_layout:
                        // Opens the book only when it has a non-empty id.
                        if (comment.getBook() != null && !TextUtils.isEmpty(comment.getBook().getId())) {
                            logEvent(v.getContext(),"mycomment_book","tacomment_book");
                            Router.startDetailActivity(v.getContext(), comment.getBook().getId());
                        }
                        break;
                    case R.id.review_status:
                        // The reason popup opens only when review text exists; the event is sent
                        // only on the user's own list.
                        if (!TextUtils.isEmpty(comment.getReview_content())) {
                            logEvent(v.getContext(),"mycomment_fail","");
                            showReasonDialog(v, comment.getReview_content());
                        }
                        break;
                    case R.id.tv_comment_reply_count:
                        logEvent(v.getContext(),"mycomment_reply","tacomment_reply");
                        openCommentDetail(v);
                        break;
                    case R.id.tv_comment_delete:
                        logEvent(v.getContext(),"mycomment_delete","");

                        if (listener != null && comment != null) {
                            // Deletion is handed to the listener only when the book id has text;
                            // otherwise a toast reports a server parameter error.
                            if(comment.getBook() != null && TextHelper.hasText(comment.getBook().getId())){
                                listener.onCommentDelete(comment);
                            }else {
                                ToastUtil.show("服务器返回参数异常");
                            }

                        }
                        break;
                }
            }
        }

        /**
         * Sends ask on the user's own list and other elsewhere; an empty name sends nothing, so
         * ("mycomment_fail", "") logs only for the user's own list.
         */
        private void logEvent(@NonNull Context context,@NonNull String ask,@NonNull String other){
            if(!isMine){
                ask = other;
            }

            if(!TextUtils.isEmpty(ask)){
                CommonMethod.sendPv(context,ask);
            }
        }

        /**
         * Rejected, reviewing and deleted comments show a toast instead of opening, checked in
         * that order. A comment id and a book are needed to open the detail.
         */
        void openCommentDetail(View v){
            if (comment.unPassed()) {
                ToastUtil.show("该评论审核未通过");
            } else if (comment.isReviewing()) {
                ToastUtil.show("该评论还在审核中");
            }  else if (comment.isDeleted()) {
                ToastUtil.show("该评论已删除");
            }  else if (!TextUtils.isEmpty(comment.getComment_id()) && comment.getBook() != null) {
                Router.startBookCommentDetailActivity(v.getContext(),comment.getComment_id(),comment.getBook().getId());

            }
        }
    }



    /**
     * Created on first use and reused for every row of this adapter.
     */
    private AuditNotPassedPopup reasonDialog;

    private void showReasonDialog(@NonNull View anchorView, @NonNull String reason) {
        if (reasonDialog == null) {
            reasonDialog = new AuditNotPassedPopup(context);
        }
        // The text is updated first; a popup that is already open is dismissed so showBelow can
        // reopen it under the new anchor.
        reasonDialog.showInfo(reason);
        if (reasonDialog.isShowing()) {
            reasonDialog.dismiss();
        }
        reasonDialog.showBelow(anchorView);
    }
}
