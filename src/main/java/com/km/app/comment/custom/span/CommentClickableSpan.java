/*
 * Colors a clickable stretch of comment text and, on click, opens a screen chosen by its type: the
 * all-comments screen for the user id, or a book comment's detail page for the book and comment
 * id. Callers configure it through setters before it is clicked; a non-empty source is recorded as
 * a statistics event before the detail page opens.
 */
package com.km.app.comment.custom.span;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.km.format.TextHelper;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;

public class CommentClickableSpan extends ClickableSpan {
    private boolean highlightBackground;
    @ColorInt
    private int color;
    private String bookId;
    public static final int TYPE_ALL_COMMENT = 1;
    public static final int TYPE_BOOK_COMMENT = 2;
    /**
     * Defaults to TYPE_ALL_COMMENT; any value other than the two constants makes onClick do
     * nothing.
     */
    private int type = TYPE_ALL_COMMENT;
    private String commentId;
    private String uid;
    private String source;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentId() {
        return TextHelper.defaultIfEmpty(commentId, "");
    }

    public CommentClickableSpan(@ColorInt int color, boolean highlightBackground) {
        this.highlightBackground = highlightBackground;
        this.color = color;
    }

    public void setBookId(@NonNull String bookId) {
        this.bookId = bookId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @NonNull
    public String getBookId() {
        return bookId;
    }

    @ColorInt
    public int getColor() {
        return color;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // With highlightBackground the color fills behind the text and the text keeps its paint
        // color; otherwise the text itself takes the color.
        if (highlightBackground) {
            ds.bgColor = color;
        } else {
            ds.setColor(color);
        }
        ds.clearShadowLayer();
    }

    @Override
    public void onClick(View widget) {

        switch (type) {
            case TYPE_ALL_COMMENT:
                Router.startAllCommentActivity(widget.getContext(), uid);
                break;
            case TYPE_BOOK_COMMENT:
                if (!TextUtils.isEmpty(source)) {
                    CommonMethod.statisticsEvent(source);
                }
                // getCommentId is used instead of the raw field, passing it through
                // TextHelper.defaultIfEmpty with an empty-string default.
                Router.startBookCommentDetailActivity(widget.getContext(), bookId, getCommentId());
                break;
        }


    }

    public void setSource(String source) {
        this.source = source;
    }
}
