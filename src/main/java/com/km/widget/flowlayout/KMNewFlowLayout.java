/*
 * Builds one tag per book-store entry with the parent's createTag and row wrapping, but leaves
 * mItems untouched: tags take their colours from the entry and never show a selection. A tap hands
 * the entry and its index to the listener.
 */
package com.km.widget.flowlayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.km.app.bookstore.model.entity.BookStoreMapEntity;

import java.util.List;

/**
 * Flow of the book store's tags, each in its own text and fill colour; a tap reports the tag.
 */
public class KMNewFlowLayout extends KMFlowLayout {

    public KMNewFlowLayout(Context context) {
        super(context);
    }

    public KMNewFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KMNewFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewData(final List<BookStoreMapEntity.FlowEntity> data, final OnFlowItemClickListener listener) {
        // Old tags are cleared first, so a null list leaves the flow empty.
        removeAllViews();
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            final BookStoreMapEntity.FlowEntity entity = data.get(i);
            TextView tag = createTag(entity.title);
            // A colour of 0 counts as unset: the text keeps createTag's default colour and the
            // fill falls back to light grey, so fully transparent black cannot be chosen.
            if (entity.textColor != 0) {
                tag.setTextColor(entity.textColor);
            }
            GradientDrawable background = new GradientDrawable();
            // Corner radius 4 dp, smaller than the 12 dp of the selectable tags.
            background.setCornerRadius(getResources().getDisplayMetrics().density * 4);
            background.setColor(entity.solidColor != 0 ? entity.solidColor : 0xFFF5F5F5);
            tag.setBackground(background);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, entity);
                    }
                }
            });
            addView(tag);
        }
    }

    public interface OnFlowItemClickListener {
        void onItemClick(int position, BookStoreMapEntity.FlowEntity flowEntity);
    }
}
