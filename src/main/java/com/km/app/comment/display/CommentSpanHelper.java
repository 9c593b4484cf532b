/*
 * Builds styled SpannableStringBuilder text for comment TextViews and puts it on the view with
 * setText, replacing what it showed. The drawable helpers reserve one space per drawable id,
 * before or after the text, and hand them to applyDrawableSpans, which covers each space with an
 * ImageCenterSpan in array order. setTopBadge and appendAuthorTag wrap a fixed label in a tag
 * span. bindCommentText lays out a comment line as clickable regions that route to other screens
 * and log events. No state is kept between calls.
 */
package com.km.app.comment.display;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.km.app.comment.custom.span.ClickLinkMovementMethod;
import com.km.app.comment.custom.span.GrayTagSpan;
import com.km.app.comment.custom.span.GreenTagSpan;
import com.km.app.comment.custom.span.ImageCenterSpan;
import com.km.app.comment.custom.span.RedTagSpan;
import com.km.app.comment.model.entity.BaseBookCommentEntity;
import com.km.core.log.Logger;
import com.km.format.TextHelper;
import com.dalsavel.reader.R;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;

/**
 * span辅助类
 */

public class CommentSpanHelper {

    /**
     * Puts one icon per id in front of the view's current text: one placeholder space per id, one
     * more space as a gap, then the text. With two ids the icons sit on indexes 0 and 1, index 2
     * stays blank and the text starts at 3. Nothing changes when the current text is empty or
     * Resources is null.
     */
    public static void prependDrawables(@NonNull TextView textView, int[] drawableIds) {

        CharSequence originText = textView.getText();
        Resources resources = textView.getResources();
        if (!TextUtils.isEmpty(originText) && null != resources) {

            int length = drawableIds.length;

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            for (int i = 0; i < length; i++) {
                spannableStringBuilder.append(" ");
            }

            spannableStringBuilder.append(" ");
            spannableStringBuilder.append(originText);
            applyDrawableSpans(textView, drawableIds, resources, spannableStringBuilder, 0);
        }
    }


    /**
     * Same layout as prependDrawables, but targetText replaces the view's text; skipped when
     * targetText is empty.
     */
    public static void prependDrawablesWithText(@NonNull TextView textView, int[] drawableIds, @NonNull String targetText) {
        Resources resources = textView.getResources();
        if (!TextUtils.isEmpty(targetText) && null != resources) {

            int length = drawableIds.length;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            for (int i = 0; i < length; i++) {
                spannableStringBuilder.append(" ");
            }
            spannableStringBuilder.append(" ");
            spannableStringBuilder.append(targetText);
            applyDrawableSpans(textView, drawableIds, resources, spannableStringBuilder, 0);
        }
    }


    /**
     * Puts one icon per id after the view's text, behind one plain gap space. For "abc" and two
     * ids the builder is "abc" plus three spaces, startIndex is 4, and the icons cover [4,5) and
     * [5,6).
     */
    public static void appendDrawables(@NonNull TextView textView, int[] drawableIds) {

        CharSequence originText = textView.getText();
        Resources resources = textView.getResources();
        if (!TextUtils.isEmpty(originText) && null != resources) {
            int length = drawableIds.length;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(originText);
            spannableStringBuilder.append(" ");
            // Read after the gap space so the first icon lands on a placeholder, not on the gap.
            int startIndex = spannableStringBuilder.length();
            for (int i = 0; i < length; i++) {
                spannableStringBuilder.append(" ");
            }
            applyDrawableSpans(textView, drawableIds, resources, spannableStringBuilder, startIndex);
        }
    }

    /**
     * Same as appendDrawables but starts from targetText; skipped when targetText is empty.
     */
    public static void appendDrawablesWithText(@NonNull TextView textView, int[] drawableIds, String targetText) {

        Resources resources = textView.getResources();
        if (!TextUtils.isEmpty(targetText) && null != resources) {
            int length = drawableIds.length;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(targetText);
            spannableStringBuilder.append(" ");
            int startIndex = spannableStringBuilder.length();
            for (int i = 0; i < length; i++) {
                spannableStringBuilder.append(" ");
            }
            applyDrawableSpans(textView, drawableIds, resources, spannableStringBuilder, startIndex);

        }
    }

    /**
     * Expects one placeholder character per id starting at spannableStartIndex and slides a
     * one-character window forward, so span i covers [start+i, start+i+1). setSpan rejects a range
     * past the end, so callers' placeholder counts must match drawableIds.length.
     */
    private static void applyDrawableSpans(@NonNull TextView textView, int[] drawableIds, Resources resources, SpannableStringBuilder spannableStringBuilder, int spannableStartIndex) {
        int length = drawableIds.length;
        int spannableEndIndex = spannableStartIndex + 1;
        for (int i = 0; i < length; i++) {
            Drawable drawable;
            drawable = resources.getDrawable(drawableIds[i]);
            // An image span needs bounds before it can draw; the intrinsic size shows each
            // drawable at its natural dimensions.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageCenterSpan imageSpan = new ImageCenterSpan(drawable);
            spannableStringBuilder.setSpan(imageSpan, spannableStartIndex, spannableEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStartIndex = spannableEndIndex;
            spannableEndIndex += 1;
        }

        textView.setText(spannableStringBuilder);
    }

    /**
     * The red tag covers only the two label characters; because its end is exclusive, the space
     * and text appended after it stay unstyled.
     */
    public static void setTopBadge(@NonNull TextView textView, String text) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        RedTagSpan redTagSpan = new RedTagSpan();
        spannableStringBuilder.append("置顶");
        spannableStringBuilder.setSpan(redTagSpan, 0, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(" ").append(text);
        textView.setText(spannableStringBuilder);
    }

    /**
     * Only the appended book_author label gets GreenTagSpan; for text "Ann" the tag covers index 3
     * to the end.
     */
    public static void appendAuthorTag(@NonNull TextView textView, String text) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        int spannableStartIndex = spannableStringBuilder.length();
        spannableStringBuilder.append(textView.getContext().getString(R.string.book_author));
        GreenTagSpan greenTagSpan = new GreenTagSpan();
        spannableStringBuilder.setSpan(greenTagSpan, spannableStartIndex, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(spannableStringBuilder);

    }

    /**
     * Order is optional reviewing tag, nickname, optional author tag, full-width colon, content.
     * The nickname and the stretch after it open Router.startAllCommentActivity for entity's uid,
     * the content opens comment detail. Type "0" picks the book-details event names. Clicks do
     * nothing when CommonMethod.isRapidClick() is true or entity has no uid.
     */
    public static void bindCommentText(@NonNull final TextView textView, final BaseBookCommentEntity entity, final String type, final String sourceId, final BaseBookCommentEntity replyEntity) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        // The gray tag covers the leading space and three label characters, [0,4), and the
        // trailing space makes the nickname start at 5; without the tag it starts at 0.
        if (entity.isReviewing()) {
            spannableStringBuilder.append(" ");
            GrayTagSpan redTagSpan = new GrayTagSpan();
            spannableStringBuilder.append("审核中");
            spannableStringBuilder.setSpan(redTagSpan, 0, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(" ");
        }

        int spannableStartIndex = spannableStringBuilder.length();
        spannableStringBuilder.append(entity.getNickname());
        int spannableEndIndex = spannableStringBuilder.length();
        // Covers exactly the nickname; spannableEndIndex is kept because the next span starts
        // there.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (!CommonMethod.isRapidClick()) {
                    if (TextHelper.hasText(entity.getUid())) {
                        Router.startAllCommentActivity(widget.getContext(), entity.getUid());
                        if ("0".equals(type)) {
                            Logger.log(widget.getContext(), "bookdetails_comment_nickname");
                        } else {
                            Logger.log(widget.getContext(), "allcomment_nickname");
                        }
                    }
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//去掉下划线
                ds.setColor(ContextCompat.getColor(textView.getContext(), R.color.color_4A7AAC));
            }
        }, spannableStartIndex, spannableEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        // Appended after the nickname, so the author label falls outside the nickname span and
        // inside the next one.
        if (entity.isAuthor()) {
            spannableStartIndex = spannableStringBuilder.length();
            GreenTagSpan greenTagSpan = new GreenTagSpan();
            spannableStringBuilder.append(textView.getContext().getString(R.string.book_author));
            spannableStringBuilder.setSpan(greenTagSpan, spannableStartIndex, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        spannableStringBuilder.append("：");

        // 自定义回复的样式
        spannableStartIndex = spannableStringBuilder.length();
        // Runs from the end of the nickname to the end of the colon, covering the author tag when
        // present plus the colon; for nickname "Ann" with no tag it covers only [3,4). Same screen
        // as the nickname, but logs the author event names.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (!CommonMethod.isRapidClick()) {
                    if (TextHelper.hasText(entity.getUid())) {
                        Router.startAllCommentActivity(widget.getContext(), entity.getUid());
                        if ("0".equals(type)) {
                            Logger.log(widget.getContext(), "bookdetails_comment_author");
                        } else {
                            Logger.log(widget.getContext(), "allcomment_author");
                        }
                    }
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//去掉下划线
                ds.setColor(Color.parseColor("#4A7AAC"));
            }
        }, spannableEndIndex, spannableStartIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Content starts where the colon ends; spannableStartIndex then becomes the content's end.
        spannableEndIndex = spannableStartIndex;
        spannableStringBuilder.append(entity.getContent());
        spannableStartIndex = spannableStringBuilder.length();
        // EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not extend it. The click
        // checks entity's uid but takes the comment id from replyEntity, which must be non-null by
        // then.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (!CommonMethod.isRapidClick()) {
                    if (TextHelper.hasText(entity.getUid())) {
                        Router.startBookCommentDetailActivity(widget.getContext(), replyEntity.getComment_id(), sourceId);
                        if ("0".equals(type)) {
                            Logger.log(widget.getContext(), "bookdetails_comment_replycontent");
                            Logger.log(widget.getContext(), "bookdetails_comment_content");
                        } else {
                            Logger.log(widget.getContext(), "allcomment_replycontent");
                            Logger.log(widget.getContext(), "allcomment_content");
                        }
                    }
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//去掉下划线
                ds.setColor(Color.parseColor("#222222"));
            }
        }, spannableEndIndex, spannableStartIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without a movement method, ClickableSpan.onClick is not called on taps; the highlight
        // color tints a tapped span.
        textView.setMovementMethod(ClickLinkMovementMethod.getInstance());
        textView.setHighlightColor(ContextCompat.getColor(textView.getContext(),R.color.standard_bg_f5f5f5));
        textView.setText(spannableStringBuilder);

    }
}
