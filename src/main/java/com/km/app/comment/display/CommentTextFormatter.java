/*
 * Turns count strings from comment data into display labels and binds like state to views.
 * formatLikeCount, formatWanCount and formatCappedCount parse with Long.parseLong, log a failed
 * parse and treat it as 0, then return either a bucketed label or the input string unchanged.
 * formatTagCount builds on formatCappedCount and bindLikeState on formatLikeCount. No state is
 * kept between calls.
 */
package com.km.app.comment.display;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.app.comment.model.entity.BaseBookCommentEntity;
import com.km.app.comment.model.response.BookCommentResponse;
import com.km.format.TextHelper;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.Logger;

/**
 * 评论专用的文本格式化
 */

public class CommentTextFormatter {

    /**
     * 格式化点赞数量
     * 1~9,999展示真实数值
     * 10,000~999,999以x.x万显示，保留一位小数
     * 1,000,000及以上以100万+显示
     * 0显示为点赞
     */
    public static String formatLikeCount(String likecount) {
        // like_count必须为大于等于0的整数
        long likeCountTemp = 0;
        try {
            // Null or non-numeric input fails here and leaves 0, so it displays as "点赞"; 1 to 9999
            // and negative values come back as given.
            likeCountTemp = Long.parseLong(likecount);
        } catch (NumberFormatException numberFormatException) {
            Logger.log("NumberFormatException");
        }
        if (likeCountTemp == 0) {
            likecount = "点赞";
        } else if (likeCountTemp >= 10000) {
            if (likeCountTemp < 1000000) {
                // Works on the string, not the number: drops the last three digits and puts a
                // point before the last remaining one, truncating rather than rounding. "12345"
                // gives "12" then "1.2万", "123456" gives "12.3万", "19999" gives "1.9万".
                StringBuilder stringBuilder = new StringBuilder(likecount.substring(0, likecount
                        .length() - 3));
                likecount = stringBuilder.insert(stringBuilder.length() - 1, ".").append("万").toString().trim();
            } else {
                likecount = "100万+";
            }
        }
        return likecount;
    }

    /**
     * Same scaling as formatLikeCount, but zero and unparsable input come back unchanged instead
     * of becoming the like label.
     */
    public static String formatWanCount(String numberStr) {
        // numberStr必须为大于等于0的整数
        long numberTmp = 0;
        try {
            numberTmp = Long.parseLong(numberStr);
        } catch (NumberFormatException numberFormatException) {
            Logger.log("NumberFormatException");
        }
        if (numberTmp >= 10000) {
            if (numberTmp < 1000000) {
                StringBuilder stringBuilder = new StringBuilder(numberStr.substring(0, numberStr
                        .length() - 3));
                numberStr = stringBuilder.insert(stringBuilder.length() - 1, ".").append("万").toString().trim();
            } else {
                numberStr = "100万+";
            }
        }
        return numberStr;
    }

    /**
     * 格式化 大于等于1000
     */
    public static String formatCappedCount(String numberStr) {
        // numberStr必须为大于等于0的整数
        long numberTmp = 0;
        try {
            numberTmp = Long.parseLong(numberStr);
        } catch (NumberFormatException numberFormatException) {
            Logger.log("NumberFormatException");
        }
        // Three buckets: 1000–9999 gives "999+", 10000–99999 gives "1万+", 100000 and up gives
        // "10万+"; smaller, negative or unparsable values return as given.
        if (numberTmp >= 1000) {
            if (numberTmp < 10000) {
                numberStr = "999+";
            } else if (numberTmp < 100000) {
                numberStr = "1万+";
            } else {
                numberStr = "10万+";
            }
        }
        return numberStr;
    }

    /**
     * Clamps at zero, so "0" stays "0"; unparsable input comes back unchanged without logging.
     */
    public static String decrementCount(String numberStr) {
        try {
            long number = Long.parseLong(numberStr) - 1;
            numberStr = String.valueOf(number < 0 ? 0 : number);
        } catch (NumberFormatException ignore) {
        }
        return numberStr;
    }

    /**
     * Unparsable input comes back unchanged; no upper bound is checked.
     */
    public static String incrementCount(String numberStr) {
        try {
            numberStr = String.valueOf(Long.parseLong(numberStr) + 1);
        } catch (NumberFormatException ignore) {
        }
        return numberStr;
    }

    /**
     * 格式化评论内容标签
     */
    public static String formatTagCount(BookCommentResponse bookCommentEntity) {
        // Only the first tag's count is used. The result is empty when the response is null, the
        // list is empty, or that count is blank or "0"; a count of "1500" gives "(999+条)".
        String comments = "";
        if (bookCommentEntity != null && TextHelper.isNotEmpty(bookCommentEntity.getTag_list())
                && TextHelper.hasText(bookCommentEntity.getTag_list().get(0).getCount())
                && !"0".equals(bookCommentEntity.getTag_list().get(0).getCount())) {

            comments = String.format("(%1s条)",
                    formatCappedCount(bookCommentEntity.getTag_list()
                            .get(0)
                            .getCount()));
        }
        return comments;
    }

    /**
     * 定义的缩放值集合
     */
    public static float[] getScaleFactors() {
        // A new array is built on each call, so a caller can change its copy without affecting
        // others.
        return new float[]{
                1.0f, 0.967f, 0.933f, 0.900f, 1.010f, 1.120f, 1.230f, 1.340f, 1.226f, 1.113f, 1.000f
        };
    }

    public static void bindLikeState(BaseBookCommentEntity baseBookCommentEntity, ImageView imageView, TextView textView) {

        // Count color and icon both follow isLike(), so the two views agree; a zero count shows
        // the like label instead of a number.
        textView.setText(Html.fromHtml(String.format("<font color='%1s'>%2s</font>",
                baseBookCommentEntity.isLike() ? "#fca000" : "#999999",
                formatLikeCount(baseBookCommentEntity.getLike_count())
        )));
        imageView.setImageResource(baseBookCommentEntity.isLike() ?
                R.drawable.comment_icon_already_likes
                : R.drawable.comment_icon_no_likes);

    }

    /**
     * 依次拼接三个字符串，空值按空串处理
     */
    public static String concatStrings(String first, String second, String third) {
        first = TextHelper.defaultIfEmpty(first, "");
        second = TextHelper.defaultIfEmpty(second, "");
        third = TextHelper.defaultIfEmpty(third, "");

        return String.format("%1s%2s%3s", first, second, third);
    }
}
