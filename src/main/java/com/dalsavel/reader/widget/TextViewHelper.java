/*
 * Static helpers that bind text into TextViews and hide them when there is nothing to show, so
 * callers need not toggle visibility themselves.
 */
package com.dalsavel.reader.widget;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.km.util.text.StringUtils;

public class TextViewHelper {

    public static final int MAX_TEXT_LENGTH = 7;

    /**
     * 设置文本显示并且当文本为空则隐藏文本控件
     */
    public static void setTextOrHide(TextView textView, String text) {
        if (null == textView) {
            return;
        }
        // Empty or null text hides the view and also clears it, so a recycled view does not keep
        // an earlier value.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
            textView.setText("");
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * 设置文本显示并且当文本为空则隐藏文本控件
     */
    public static void setSpannedTextOrHide(TextView textView, Spanned text) {
        if (null == textView) {
            return;
        }
        // Same rule as setTextOrHide, but the shown text keeps its span styling.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
            textView.setText("");
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    public static void bindSplitText(String text, TextView textView, TextView textViewTwo) {
        // A missing view or empty text hides whichever views exist and stops before splitting.
        if (TextUtils.isEmpty(text) || null == textView || null == textViewTwo) {
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            if (textViewTwo != null) {
                textViewTwo.setVisibility(View.GONE);
            }
            return;
        }
        // String.split drops trailing empty pieces, so "," yields an empty array and both views
        // are hidden, while "a," yields one piece and fills only the first view.
        String[] split = text.split(",");
        if (split != null) {
            if (split.length > 0) {
                if (split.length == 1) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(split[0]);
                } else {
                    String joinString = StringUtils.join(new String[]{});
                    if (joinString.length() < MAX_TEXT_LENGTH) {
                        textViewTwo.setVisibility(View.VISIBLE);
                        textViewTwo.setText(split[1]);
                    }
                    // The first piece always goes into the first view, and pieces after the second
                    // are never shown.
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(split[0]);
                }
            } else {
                textView.setVisibility(View.GONE);
                textViewTwo.setVisibility(View.GONE);
            }
        } else {
            textView.setVisibility(View.GONE);
            textViewTwo.setVisibility(View.GONE);
        }
    }

    // null means no item animations
    public static RecyclerView.ItemAnimator getItemAnimator() {
        return null;
    }

}
