/*
 * Lays out tag chips from left to right and wraps to a new line when the next chip would pass the
 * available width; it also builds those chips from a list of TagEntity values. onMeasure measures
 * the children, then compute walks them once to choose each child's position and stores a Rect in
 * the child's tag, and onLayout only reads those rects back. setViewData rebuilds every child as a
 * TextView and wires its click. selectedEntity and selectedStv hold the highlighted tag, so a
 * later click can restyle it off through setTagSelected and then report the new tag to
 * OnTagClickListener.
 */
package com.km.app.comment.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.km.app.comment.display.CommentTextFormatter;
import com.km.app.comment.model.entity.TagEntity;
import com.km.core.log.Logger;
import com.km.format.TextHelper;
import com.dalsavel.reader.R;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentTabFlowLayout extends ViewGroup {

    /**
     * Keys of the map that compute returns to onMeasure: the content width used and the total
     * height of all lines.
     */
    private final String KEY_WIDTH = "allChildWidth";
    private final String KEY_HEIGHT = "allChildHeight";
    private OnTagClickListener onItemClickListener;
    /**
     * The tag and TextView currently styled as selected. setViewData sets them from isSelected,
     * and each click replaces them when requestType is not "0".
     */
    private TagEntity selectedEntity;
    private TextView selectedStv;
    /**
     * One drawable instance is shared by every selected TextView, so setTagSelected resets its
     * bounds each time it attaches it.
     */
    Drawable drawable;

    int tvLeftPadding;
    int tvRightPadding;
    int tvBottomPadding;
    int tvTopPadding;
    int tvEndMargin;
    int lineSpaceExtra;
    int drawableWH;

    public CommentTabFlowLayout(Context context) {
        super(context);
        initDimens(context);
    }

    public CommentTabFlowLayout(Context context, AttributeSet attr) {
        super(context, attr);
        initDimens(context);
    }

    public CommentTabFlowLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initDimens(context);
    }

    /**
     * Resolves the dimension resources to pixels once, so setViewData and setTagSelected can reuse
     * them for every chip.
     */
    private void initDimens(Context context) {
        //内容左间距
        tvLeftPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp_13);
        //内容右边间距
        tvRightPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp_13);
        //内容下边间距
        tvBottomPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp_5);
        //内容上边间距
        tvTopPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp_5);
        tvEndMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_6);
        lineSpaceExtra = context.getResources().getDimensionPixelOffset(R.dimen.dp_6);
        drawableWH = context.getResources().getDimensionPixelOffset(R.dimen.dp_12);
        drawable = getResources().getDrawable(R.drawable.comment_tag_screen_select);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children must be measured first, because compute reads getMeasuredWidth and
        // getMeasuredHeight of each one.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Right padding is subtracted before wrapping; left padding is added inside compute as the
        // starting x.
        Map<String, Integer> map = compute(sizeWidth - getPaddingRight());
        int width;
        int height;
        //宽度要处理
        if (modeWidth == MeasureSpec.EXACTLY) {
            width = sizeWidth;
        } else if (modeWidth == MeasureSpec.AT_MOST) {
            // AT_MOST takes compute's width: where the last chip ended when everything fits on one
            // line, otherwise the full usable width.
            width = map.get(KEY_WIDTH);
        } else {
            // With an UNSPECIFIED width the view measures 0 wide, while the height below uses the
            // computed height for both AT_MOST and UNSPECIFIED.
            width = 0;
        }
        //高度只需管好所有的子View的高度即可

        if (modeHeight == MeasureSpec.EXACTLY) {
            height = sizeHeight;
        } else if (modeHeight == MeasureSpec.AT_MOST) {
            height = map.get(KEY_HEIGHT);
        } else {
            height = map.get(KEY_HEIGHT);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            // 使用之前先把top,left,bottom,right存进去了
            Rect rect = (Rect) getChildAt(i).getTag();
            childView.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    /**
     * Places the children in one pass: left is the x where the next chip starts, top is the y of
     * the current line, and allChildHeight is the tallest chip seen on that line. With no
     * children, the width is the left padding and the height is the top plus bottom padding.
     */
    private Map<String, Integer> compute(int widthSize) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int allChildHeight = 0;// 当前行中最高的子View高度
        boolean isSign = true; //是否还在一行
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            // Every child must carry MarginLayoutParams, which setViewData supplies; any other
            // params would fail this cast.
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childView.getLayoutParams();
            //子View连同左右margin所占的宽度
            int childWidth = childView.getMeasuredWidth() + marginLayoutParams.getMarginStart() + marginLayoutParams.getMarginEnd();
            int childHeight = childView.getMeasuredHeight();
            //只差末尾margin放不下时，去掉该margin留在本行
            boolean sameLineExtra = false;
            // If the chip overflows only by its end margin, that margin is dropped and the chip
            // stays on this line. E.g. widthSize 300, left 236, chip 64 plus margin 18: 318 > 300
            // but 300 <= 300, so childWidth becomes 64 and the chip ends exactly at 300.
            if (left + childWidth > widthSize && left + childWidth - marginLayoutParams.getMarginEnd() <= widthSize) {
                childWidth = childWidth - marginLayoutParams.getMarginEnd();
                sameLineExtra = true;
            }
            //放不下则换行
            if (left + childWidth > widthSize) {
                left = getPaddingLeft();
                top += allChildHeight + lineSpaceExtra;
                allChildHeight = childHeight;
                isSign = false;
            }
            allChildHeight = Math.max(allChildHeight, childHeight);
            //行末的tag已去掉margin，右边界不再减去margin
            left = left + childWidth;
            // The rect covers only the chip, from the old left plus its start margin to the new
            // left minus its end margin, unless that margin was dropped above. With left 0 and a
            // 100px chip plus an 18px margin, left becomes 118 and the rect runs from 0 to 100.
            Rect rect = new Rect(left - childWidth + marginLayoutParams.getMarginStart(), top, left - (sameLineExtra ? 0 : marginLayoutParams.getMarginEnd()), top + childHeight);
            childView.setTag(rect);
        }
        Map<String, Integer> resultMap = new HashMap<>();
        // isSign stays true only if no wrap happened, and then the width is where the last chip
        // ended. The height adds the last line's tallest chip and the bottom padding to that
        // line's top.
        if (isSign) {
            resultMap.put(KEY_WIDTH, left);
        } else {
            resultMap.put(KEY_WIDTH, widthSize);
        }
        resultMap.put(KEY_HEIGHT, top + allChildHeight + getPaddingBottom());
        return resultMap;
    }


    /**
     * Rebuilds the chips from list. An empty list returns before removeAllViews, so the old chips
     * and listener stay in place. Each click handler captures bookId and requestType.
     */
    public void setViewData(List<TagEntity> list, OnTagClickListener listener, String bookId, String requestType) {
        if (!TextHelper.isNotEmpty(list)) {
            return;
        }
        setOnItemClickListener(listener);
        this.removeAllViews();
        for (TagEntity tag : list) {
            MarginLayoutParams marginLayoutParams = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            marginLayoutParams.setMarginEnd(tvEndMargin);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(tag.getName());
            // A tag whose id is "1" shows only its name. Other tags append a space and the
            // formatted count, and a span bolds only the count characters.
            if (!"1".equals(tag.getId())) {
                String tagStr = CommentTextFormatter.formatWanCount(tag.getCount());
                if (TextHelper.hasText(tagStr)) {
                    builder.append(" ");
                    int start = builder.length();
                    builder.append(tagStr);
                    int end = builder.length();
                    builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            // A tag with an empty name and no count text adds no chip.
            if (!TextUtils.isEmpty(builder)) {
                TextView textView = new TextView(getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.sp_12));
                textView.setGravity(Gravity.CENTER);
                textView.setLines(1);
                textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.comment_tag_flow_child_selector));
                // If several tags arrive selected, each is styled as selected, but only the last
                // one becomes the tracked selection.
                if (tag.isSelected()) {
                    selectedEntity = tag;
                    selectedStv = textView;
                }
                setTagSelected(tag, textView);
                textView.setText(builder);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rapid repeat clicks are dropped before logging.
                        if (CommonMethod.isRapidClick()) {
                            return;
                        }
                        Logger.log(v.getContext(), tag.getStatistical_code());
                        // With requestType "0" a click only opens the comment screen for this tag
                        // and leaves the selection unchanged. Otherwise the previous tag is
                        // unselected and restyled, this tag is selected, and the listener is told.
                        if ("0".equals(requestType)) {
                            Router.startBookCommentActivity(v.getContext(), bookId, requestType, tag.getId(), false);
                        } else {
                            if (selectedEntity != null) {
                                selectedEntity.setSelected(false);
                                if (selectedStv != null) {
                                    setTagSelected(selectedEntity, selectedStv);
                                }
                            }
                            tag.setSelected(true);
                            selectedEntity = tag;
                            selectedStv = (TextView) v;
                            setTagSelected(selectedEntity, selectedStv);
                            if (onItemClickListener != null) {
                                onItemClickListener.onTagClick(tag);
                            }
                        }
                    }
                });
                addView(textView, marginLayoutParams);
            }
        }
        // Makes the new children get measured, so compute assigns their rects.
        this.requestLayout();
    }

    /**
     * Restyles one chip from tag.isSelected(). A selected chip shows the drawable on the left with
     * side padding of dp_6 and dp_8 instead of dp_13 on both sides, and a different text color.
     * setSelected also switches the selector background.
     */
    private void setTagSelected(TagEntity tag, TextView textView) {
        // setCompoundDrawables uses the drawable's current bounds, so they must first be set to a
        // drawableWH square.
        drawable.setBounds(0, 0, drawableWH, drawableWH);
        if (tag.isSelected()) {
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_6), tvTopPadding, getResources().getDimensionPixelOffset(R.dimen.dp_8), tvBottomPadding);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
            textView.setPadding(tvLeftPadding, tvTopPadding, tvRightPadding, tvBottomPadding);
        }
        textView.setTextColor(tag.isSelected() ? ContextCompat.getColor(getContext(), R.color.standard_font_fca000) : ContextCompat.getColor(getContext(), R.color.color_947438));
        textView.setSelected(tag.isSelected());
    }

    private void setOnItemClickListener(OnTagClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnTagClickListener {
        void onTagClick(TagEntity tag);
    }
}
