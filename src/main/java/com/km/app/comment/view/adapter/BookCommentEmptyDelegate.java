/*
 * Renders the single placeholder row shown above or in place of the comment list, with content
 * chosen by the state passed to setState before the adapter rebinds. The write-first state builds
 * a text in which only the keyword is a tappable link. That link, and the whole text view, open a
 * comment screen whose target depends on sourceType. The load-error state hides the text and shows
 * the empty-data view, whose button calls the RetryListener. Any state value outside 1–4 hides the
 * row.
 */
package com.km.app.comment.view.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.km.core.log.Logger;
import com.km.format.TextHelper;
import com.km.widget.emptyview.KMMainEmptyDataView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.yzx.delegate.adapter.SingleDelegateAdapter;

public class BookCommentEmptyDelegate extends SingleDelegateAdapter<String> {

    public static final int STATE_NONE = 0;
    public static final int STATE_WRITE_FIRST = 1;
    public static final int STATE_NO_BOOK_COMMENT = 2;
    public static final int STATE_NO_COMMENT = 3;
    public static final int STATE_LOAD_ERROR = 4;

    /**
     * Defaults to the write-first prompt, so a delegate that never gets setState still shows the
     * invitation to write.
     */
    private int state = STATE_WRITE_FIRST;
    private String badReviewText = "差评";
    private String bookId = "";
    private String sourceType = "";
    private RetryListener retryListener;

    public void setState(int state) {
        this.state = state;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setBadReviewText(String badReviewText) {
        this.badReviewText = badReviewText;
    }

    public BookCommentEmptyDelegate() {
        super(R.layout.book_comment_detail_null_layout);
    }

    /**
     * Falls back to the literal label when badReviewText is null or empty, so the no-book-comment
     * message never formats an empty word into its sentence.
     */
    public String getReviewLabel() {
        return TextHelper.defaultIfEmpty(badReviewText, "评论");
    }

    @Override
    protected void bindView(com.yzx.delegate.holder.BaseViewHolder holder, int itemType, int position, String entity) {
        // The holder is reused, and STATE_NONE sets it GONE while STATE_LOAD_ERROR can stretch it
        // to MATCH_PARENT. Every bind therefore first resets the row to visible and wrap-content
        // height.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        TextView tvNullView = holder.getTextView(R.id.tv_null_tip);
        KMMainEmptyDataView emptyView = (KMMainEmptyDataView) holder.getView(R.id.empty_view);

        // Shared by the span and the whole text view. It ignores rapid repeat taps and needs an
        // Activity context. sourceType "0" opens the comment activity with the true flag and logs
        // the book-details event. Any other value, including the empty default, opens the publish
        // screen and logs the all-comment event.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonMethod.isRapidClick() && context instanceof Activity) {
                    if ("0".equals(sourceType)) {
                        Router.startBookCommentActivity(v.getContext(), bookId, sourceType, true);
                        Logger.log(v.getContext(), "bookdetails_comment_write_nocontent");
                    } else {
                        Router.startPublishCommentActivity(context, bookId, sourceType);
                        Logger.log(v.getContext(), "allcomment_write_nocontent");
                    }
                }
            }
        };

        switch (state) {
            case STATE_NONE:
            default:
                holder.itemView.setVisibility(View.GONE);
                break;
            case STATE_WRITE_FIRST:
                String writeRegular = "本书暂无评价，\n快来成为第一个写书评的人>";
                String keyword = "写书评";
                // The keyword is a literal substring of the message, so indexOf cannot return -1.
                // Counting the newline as one character, start is 15 and end is 18, so the span
                // covers exactly the three keyword characters.
                final int start = writeRegular.indexOf(keyword);
                int end = start + keyword.length();
                Spannable spannable = new SpannableString(writeRegular);
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        onClickListener.onClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(context, R.color.standard_font_fca000));
                        ds.setUnderlineText(false);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod the ClickableSpan never receives touches. The
                // transparent highlight removes the tint drawn over the pressed span.
                tvNullView.setMovementMethod(LinkMovementMethod.getInstance());
                tvNullView.setHighlightColor(ContextCompat.getColor(context, R.color.transparent));
                tvNullView.setText(spannable);
                tvNullView.setVisibility(View.VISIBLE);
                // Taps on the text outside the keyword go through the same listener.
                tvNullView.setOnClickListener(onClickListener);
                emptyView.setVisibility(View.GONE);
                break;
            case STATE_NO_BOOK_COMMENT:
                tvNullView.setText(String.format("本书没有%1s噢～", getReviewLabel()));
                // The holder may still carry the write-first listener from an earlier bind, so it
                // is cleared to make this message inert.
                tvNullView.setOnClickListener(null);
                tvNullView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
            case STATE_NO_COMMENT:
                tvNullView.setText("本书暂无评论");
                tvNullView.setOnClickListener(null);
                tvNullView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
            case STATE_LOAD_ERROR:
                tvNullView.setOnClickListener(null);
                tvNullView.setVisibility(View.GONE);
                // Outside the book-details source ("0"), the error view takes the parent's full
                // height instead of wrapping.
                if (!"0".equals(sourceType)) {
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setShowStyle(0);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setEmptyDataButton(context.getString(R.string.km_ui_empty_remind_try_again));
                emptyView.setEmptyDataText("");
                emptyView.setEmptyDataTipsText(context.getString(R.string.net_request_error_retry));
                // Re-registered on every bind. When no RetryListener is set, tapping retry does
                // nothing.
                emptyView.getEmptyDataButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (retryListener != null) {
                            retryListener.onLoadErrorRetry();
                        }
                    }
                });
                break;
        }
        holder.itemView.invalidate();
    }


    /**
     * Implemented by the host screen to reload comments after the load-error state's retry button
     * is tapped.
     */
    public interface RetryListener {
        void onLoadErrorRetry();
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }
}
