package com.km.app.comment.action;

/**
 * 描述：简单的评论的点赞操作的回调
 */
public interface CommentActionCallback {

    /**
     * 点赞的回调
     */
    void onLikeStatusChanged(int likeNum);

    /**
     * 评论操作的回调
     *
     * @param count 评论的数量
     */
    void onReplyStatusChanged(int count);
}
