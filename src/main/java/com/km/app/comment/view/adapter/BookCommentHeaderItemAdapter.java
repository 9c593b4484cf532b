/*
 * Binds the book summary row at the top of the all-comments list: title, author, score, cover and
 * a read button. The button's visibility and label come from the status field set through
 * setStatus. The score text bolds and enlarges the number using a span cached by
 * getBoldTypefaceSpan, which prefers the app's custom typeface and falls back to plain bold. Taps
 * on the read button go to the listener from setReadClickListener.
 */
package com.km.app.comment.view.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;

import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.util.text.StringUtils;
import com.km.widget.font.FontCache;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.widget.KMBookShadowImageView;
import com.yzx.delegate.adapter.SingleDelegateAdapter;
import com.yzx.delegate.holder.BaseViewHolder;

import java.lang.reflect.Field;

/**
 * 全部评论列表锚点的adapter
 */

public class BookCommentHeaderItemAdapter extends SingleDelegateAdapter<BookStoreBookEntity> {

    /**
     * 书籍状态：0 显示免费阅读全本，3 显示继续阅读
     */
    private static final String IN_SHELF_STATUS_UNREAD = "0";
    private static final String IN_SHELF_STATUS_SYNC_PAID = "3";
    MetricAffectingSpan boldTypefaceSpan;
    /**
     * Status applied at the next bind. "0" and "3" show the read button; any other value,
     * including null, hides it.
     */
    public String status;
    private View.OnClickListener readClickListener;

    public BookCommentHeaderItemAdapter() {
        super(R.layout.book_comment_header_item_layout, 0);
    }


    @Override
    protected void bindView(BaseViewHolder holder, int position, int itemViewType, BookStoreBookEntity entity) {
        // Nothing is bound for a null entity, so the views keep their previous content.
        if (entity == null) {
            return;
        }
        holder.setText(R.id.book_title_tv, entity.getTitle()).setText(R.id.book_author_tv, entity.getAuthor())
                .setText(R.id.book_score_tv, getScoreText(entity.getScore()))
                .setVisibility(R.id.tv_read_continue, getReadButtonVisibility(status))
                .setText(R.id.tv_read_continue, getReadButtonText(status))
                .setOnClickListener(R.id.tv_read_continue, readClickListener);
        KMBookShadowImageView coverImageView = (KMBookShadowImageView) holder.getView(R.id.book_image);
        coverImageView.setImageURI(entity.getImage_link(), coverImageView.getWidth(), coverImageView.getHeight());
    }

    public SpannableString getScoreText(String score) {
        // Example: score "9.2" becomes "9.2分", with bold and 20sp spans over 0–3 and "分" left at
        // normal size. An empty score adds no suffix and no spans.
        SpannableString sp = new SpannableString(String.format("%1s%2s", score, StringUtils.isNotEmpty(score) ? "分" : ""));
        if (StringUtils.isNotEmpty(score)) {
            int scoreLength = score.length();
            sp.setSpan(getBoldTypefaceSpan(), 0, scoreLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.sp_20), false), 0, scoreLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    public int getReadButtonVisibility(String status) {
        return "0".equals(status) || "3".equals(status) ? View.VISIBLE : View.GONE;
    }

    /**
     * Built once and reused for every score. With a custom typeface, it writes that typeface into
     * TypefaceSpan's private mTypeface field by reflection. If the field cannot be set, it
     * switches to a bold StyleSpan, as it also does when no custom typeface is loaded.
     */
    private MetricAffectingSpan getBoldTypefaceSpan() {
        if (boldTypefaceSpan == null) {
            boldTypefaceSpan = new TypefaceSpan((String) null);
            if (FontCache.customTypeface != null) {
                try {
                    Field staticField = boldTypefaceSpan.getClass().getDeclaredField("mTypeface");
                    staticField.setAccessible(true);
                    staticField.set(boldTypefaceSpan, FontCache.customTypeface);
                    Logger.log("反射设置字体成功");
                } catch (Exception e) {
                    Logger.log("反射设置字体失败");
                    boldTypefaceSpan = new StyleSpan(Typeface.BOLD);
                }
            } else {
                boldTypefaceSpan = new StyleSpan(Typeface.BOLD);
            }
        }
        return boldTypefaceSpan;
    }

    public void setReadClickListener(View.OnClickListener readClickListener) {
        this.readClickListener = readClickListener;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 获取书籍状态文本:
     *
     * @param status 状态
     * @return text
     */
    public String getReadButtonText(String status) {
        // Status "3" gives "继续阅读" and "0" gives "免费阅读全本". Any other value gives an empty label,
        // which matches the hidden button from getReadButtonVisibility.
        if (IN_SHELF_STATUS_SYNC_PAID.equals(status)) {
            return "继续阅读";
        } else if (IN_SHELF_STATUS_UNREAD.equals(status)) {
            return "免费阅读全本";
        }
        return "";
    }
}
