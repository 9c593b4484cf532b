/*
 * Handles taps on the parts of one comment row and is configured through chained setters with the
 * comment, its like views, the book id, a page type and a listener. onClick ignores rapid repeat
 * taps and any tap made before a comment is set, then dispatches on the view id. Like and more
 * taps go to the listener, name and avatar taps open the author's comment list, and reply counts,
 * the read-more link and any other view open the comment detail. Page type "0" selects
 * bookdetails_ event names for logging; any other value, including null, selects allcomment_
 * names.
 */
package com.km.app.comment.action;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.app.comment.model.entity.BookCommentDetailEntity;
import com.km.app.comment.view.adapter.BookCommentItemDelegate;
import com.km.core.log.Logger;
import com.km.format.TextHelper;
import com.dalsavel.reader.R;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

/**
 * 描述：评论条目的点击处理
 */
public class CommentActionHandler implements View.OnClickListener {

    /**
     * The like icon and the count view are not changed here; they are handed to the listener's
     * onLikeClick so that it can update them.
     */
    private ImageView likeImageView;

    private TextView countView;

    private BookCommentItemDelegate.CommentActionListener actionListener;

    private BookCommentDetailEntity commentEntity;

    private String bookId;

    private String pageType;

    @Override
    public void onClick(View v) {
        if (CommonMethod.isRapidClick() || this.commentEntity == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.image_comment_like:    // 点赞
            case R.id.tv_comment_like:
                // The login check runs last, so it is reached only when a comment id and a
                // listener exist; the like event below is logged even when no like was sent.
                if (TextHelper.hasText(this.getCommentId()) && this.actionListener != null && CommonMethod.checkLogin(v.getContext())) {
                    this.actionListener.onLikeClick(this.commentEntity, getLikeImageView(), getCountView());
                }
                if ("0".equals(getPageType())) {
                    Logger.log(v.getContext(), "bookdetails_comment_like");
                } else {
                    Logger.log(v.getContext(), "allcomment_like");
                }
                break;
            case R.id.img_more_btn:    // 更多
                if (this.actionListener != null) {
                    this.actionListener.onMoreClick(this.commentEntity);
                    if ("0".equals(getPageType())) {
                        Logger.log(v.getContext(), "bookdetails_comment_more");
                    } else {
                        Logger.log(v.getContext(), "allcomment_more");
                    }
                }
                break;
            case R.id.tv_comment_reply_count:    // 跳转到评论详情
            case R.id.ttv_reply_count:
                // Only tv_comment_reply_count opens the detail in reply mode, while
                // ttv_reply_count opens it normally; in both cases openCommentDetail may log a
                // content event in addition to the reply event below.
                this.openCommentDetail(v, v.getId() == R.id.tv_comment_reply_count);
                if ("0".equals(getPageType())) {
                    // 回复
                    if (v.getId() == R.id.ttv_reply_count) {
                        Logger.log(v.getContext(), "bookdetails_comment_allreply");
                    } else {
                        Logger.log(v.getContext(), "bookdetails_comment_reply");
                    }

                } else {
                    if (v.getId() == R.id.ttv_reply_count) {
                        Logger.log(v.getContext(), "allcomment_allreply");
                    } else {
                        Logger.log(v.getContext(), "allcomment_reply");
                    }
                }

                break;
            case R.id.image_user_avatar:   // 头像
                // Avatar and name both open the author's comment list keyed by uid, and nothing
                // happens when the uid is empty.
                if (!CommonMethod.isRapidClick() && TextHelper.hasText(this.commentEntity.getUid())) {
                    //跳转全部评论
                    Router.startAllCommentActivity(v.getContext(), this.commentEntity.getUid());
                    if ("0".equals(getPageType())) {
                        Logger.log(v.getContext(), "bookdetails_comment_head");
                    } else {
                        Logger.log(v.getContext(), "allcomment_head");
                    }
                }
                break;
            case R.id.tv_user_name:  // 名称
                if (!CommonMethod.isRapidClick() && TextHelper.hasText(this.commentEntity.getUid())) {
                    //跳转全部评论
                    Router.startAllCommentActivity(v.getContext(), this.commentEntity.getUid());
                    if ("0".equals(getPageType())) {
                        Logger.log(v.getContext(), "bookdetails_comment_nickname");
                    } else {
                        Logger.log(v.getContext(), "allcomment_nickname");
                    }
                }
                break;
            case R.id.tv_go_comment_dateail: // 跳转评论
                openCommentDetail(v, false);
                if ("0".equals(getPageType())) {
                    Logger.log(v.getContext(), "bookdetails_comment_morecontent");
                } else {
                    Logger.log(v.getContext(), "allcomment_morecontent");
                }
                break;
            default:  //  跳转到评论详情

                // Any other clicked view, such as the row itself, opens the detail without reply
                // mode; the only event logged is the content event inside openCommentDetail.
                this.openCommentDetail(v, false);
                break;
        }
    }

    private void openCommentDetail(View view, boolean isReply) {
        // The review check comes first, so a comment under review shows the review toast even if
        // it has also not passed; only a comment that is neither under review nor failing isPassed
        // opens, and an unset book id is passed as "".
        if (this.commentEntity.isReviewing()) {
            ToastUtil.show("此评论还在审核中");
        } else if (!this.commentEntity.isPassed()) {
            ToastUtil.show("此评论已被删除");
        } else {
            if ("0".equals(getPageType())) {
                Logger.log(view.getContext(), "bookdetails_comment_content");
            } else {
                Logger.log(view.getContext(), "allcomment_content");
            }
            Router.startBookCommentDetailActivity(view.getContext(), this.getCommentId(), this.getBookId(), isReply);
        }
    }

    /**
     * Every setter returns this, so a row binder can configure the handler in one chain.
     */
    public CommentActionHandler setLikeImageView(ImageView likeImageView) {
        this.likeImageView = likeImageView;
        return this;
    }

    public ImageView getLikeImageView() {
        return this.likeImageView;
    }

    public CommentActionHandler setCountView(TextView countView) {
        this.countView = countView;
        return this;
    }

    public TextView getCountView() {
        return this.countView;
    }

    public CommentActionHandler setActionListener(BookCommentItemDelegate.CommentActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    public CommentActionHandler setCommentEntity(BookCommentDetailEntity commentEntity) {
        this.commentEntity = commentEntity;
        return this;
    }

    public CommentActionHandler setBookId(String bookId) {
        this.bookId = bookId;
        return this;
    }

    public String getBookId() {
        return TextHelper.defaultIfEmpty(this.bookId, "");
    }

    public String getCommentId() {
        // Returns null when no comment is set; onClick relies on hasText to reject that case
        // before a like is sent.
        return this.commentEntity == null ? null : this.commentEntity.getComment_id();
    }

    public CommentActionHandler setPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    public String getPageType() {
        // May be null; every comparison is written as "0".equals(...), so a null type selects the
        // allcomment_ event names.
        return pageType;
    }
}
