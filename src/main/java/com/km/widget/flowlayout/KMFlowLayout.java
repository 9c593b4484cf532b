/*
 * Arranges children left to right and starts a new row when the next child would pass the right
 * edge; onMeasure and onLayout apply the same wrapping rule so the measured height matches the
 * rows drawn. setViewData maps the caller's data to FlowItems, creates one tag per item and styles
 * each from its checked flag; updateViewData changes the flags and restyles. mItems and the
 * children share indices, which refreshSelection and the click handlers depend on, so adding or
 * removing children elsewhere would shift that pairing.
 */
package com.km.widget.flowlayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out in rows, wrapping to a new row when one is full. As a tag group it shows
 * one tag per FlowItem, one of them selected; a tap selects it and tells the listener.
 */
public class KMFlowLayout extends ViewGroup {

    /**
     * Gaps in pixels between tags of a row and between rows, 8 dp each from the constructor;
     * protected so subclasses can change them.
     */
    protected int mHorizontalSpacing;
    protected int mVerticalSpacing;
    /**
     * Items in the same order as the tag children; getItems hands out this list itself, so flags
     * callers change show on the next refreshSelection.
     */
    private final List<FlowItem> mItems = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public KMFlowLayout(Context context) {
        this(context, null);
    }

    public KMFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KMFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mHorizontalSpacing = (int) (8 * density);
        mVerticalSpacing = (int) (8 * density);
    }

    /**
     * The raw mapper's input type is unknown here, hence the unchecked cast; the mapper must
     * produce FlowItems, or reading values in the loop below fails with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public void setViewData(List<?> data, FlowDataMapper mapper, OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // Cleared before mapping, so a null result from the mapper (null data) leaves an empty
        // group.
        mItems.clear();
        List<FlowItem> items = mapper.mappingListNetToView((List<Object>) data);
        if (items != null) {
            mItems.addAll(items);
        }
        // Old tags go before new ones are added, keeping child i paired with mItems.get(i).
        removeAllViews();
        for (int i = 0; i < mItems.size(); i++) {
            // Captured per tag; the click looks the item up at tap time. A tap does not select by
            // itself: the listener has to call updateViewData to move the selection.
            final int position = i;
            TextView tag = createTag(mItems.get(i).getValue());
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, mItems.get(position));
                    }
                }
            });
            addView(tag);
        }
        // Applies the checked flags the mapper gave the items.
        refreshSelection();
    }

    /**
     * Selects the tag at position and clears the others.
     */
    public void updateViewData(int position) {
        // A position outside 0 to size - 1, such as -1, clears every tag.
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setChecked(i == position);
        }
        refreshSelection();
    }

    public List<FlowItem> getItems() {
        return mItems;
    }

    private void refreshSelection() {
        // Bounded by both counts so a mismatch between items and children cannot index past
        // either.
        for (int i = 0; i < mItems.size() && i < getChildCount(); i++) {
            boolean checked = mItems.get(i).isChecked();
            TextView tag = (TextView) getChildAt(i);
            tag.setSelected(checked);
            tag.setTextColor(checked ? 0xFFFCA000 : 0xFF666666);
            // A new drawable for each tag on every refresh, so tags never share one background;
            // radius 12 dp, and the fill is transparent when unchecked.
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(getResources().getDisplayMetrics().density * 12);
            background.setColor(checked ? 0xFFFFF8E0 : 0x00000000);
            tag.setBackground(background);
        }
    }

    protected TextView createTag(CharSequence text) {
        TextView tag = new TextView(getContext());
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        // At density 2.0 this gives 20 px left and right and 6 px top and bottom (20 / 3 in
        // integer division).
        tag.setPadding(padding, padding / 3, padding, padding / 3);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tag.setGravity(Gravity.CENTER);
        tag.setText(text);
        return tag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // UNSPECIFIED gives no width limit, so all children stay on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild hands each child the parent's specs less this view's padding.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The first child of a row never wraps, even when wider than maxWidth, so no empty
            // rows arise. Example: maxWidth 300, spacing 16 and a row at 250 px; a 40 px child
            // would need 306, so it starts a new row.
            if (lineWidth > 0 && lineWidth + mHorizontalSpacing + childWidth > maxWidth) {
                height += lineHeight + mVerticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mHorizontalSpacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last row is added here because a row is only counted into height when the next one
        // starts.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // EXACTLY takes the given width; AT_MOST the widest row plus padding, capped at the given
        // size; UNSPECIFIED the widest row plus padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge in the view's own coordinates, so the usable width here equals onMeasure's
        // maxWidth when the view got the width it measured.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // x already includes the spacing after the previous child, so this is the same test as
            // lineWidth + spacing + childWidth > maxWidth in onMeasure.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, FlowItem item);
    }
}
