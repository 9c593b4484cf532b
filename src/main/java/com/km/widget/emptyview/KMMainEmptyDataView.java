/*
 * Builds a centred vertical stack of image, main text, tips text and a fixed-size button in code,
 * then applies style 3 so a new view starts in its no-data state. setShowStyle writes the preset
 * texts and button state for styles 3 to 5 and, for any style, re-shows the image and hides the
 * tips text when it is empty; the single-part setters then override what a page needs. A page that
 * calls setEmptyDataTipsText after choosing a style keeps the tips visible even with an empty
 * string, but a later setShowStyle may hide them again.
 */
package com.km.widget.emptyview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.widget.button.KMMainButton;

/**
 * Empty / error view: an image, a text, a tips text and a retry button. The show style is the
 * load status it stands for: 3 no data, 4 no network (with retry), 5 load failed; 0 keeps the
 * current texts. Pages set their own texts and button after choosing the style.
 */
public class KMMainEmptyDataView extends LinearLayout {

    private ImageView mEmptyDataImage;
    private TextView mEmptyDataText;
    private TextView mEmptyDataTipsText;
    private KMMainButton mEmptyDataButton;

    public KMMainEmptyDataView(Context context) {
        this(context, null);
    }

    public KMMainEmptyDataView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KMMainEmptyDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Density converts dp to pixels below: at density 3.0 the button is 420 x 120 px with a 60
        // px top margin, and the int casts drop any fractional pixel.
        float density = getResources().getDisplayMetrics().density;
        mEmptyDataImage = new ImageView(context);
        addView(mEmptyDataImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mEmptyDataText = new TextView(context);
        mEmptyDataText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mEmptyDataText.setTextColor(0xFF666666);
        mEmptyDataText.setGravity(Gravity.CENTER);
        addView(mEmptyDataText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mEmptyDataTipsText = new TextView(context);
        mEmptyDataTipsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mEmptyDataTipsText.setTextColor(0xFF999999);
        mEmptyDataTipsText.setGravity(Gravity.CENTER);
        addView(mEmptyDataTipsText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mEmptyDataButton = new KMMainButton(context);
        LayoutParams buttonParams = new LayoutParams((int) (140 * density), (int) (40 * density));
        buttonParams.topMargin = (int) (20 * density);
        addView(mEmptyDataButton, buttonParams);
        // Runs last so that every child exists before setShowStyle touches it.
        setShowStyle(3);
    }

    /**
     * Only 3, 4 and 5 change texts and the button; any other value, such as 0, leaves them as they
     * are but still runs the two visibility steps after the switch.
     */
    public void setShowStyle(int style) {
        switch (style) {
            case 3:
                mEmptyDataText.setText("暂无数据");
                mEmptyDataTipsText.setText("");
                mEmptyDataButton.setVisibility(GONE);
                break;
            case 4:
                mEmptyDataText.setText("网络异常");
                mEmptyDataTipsText.setText("请检查网络后重试");
                // Unlike 3 and 5, style 4 goes through setEmptyDataButton, which both sets the
                // retry label and makes the button visible.
                setEmptyDataButton("重试");
                break;
            case 5:
                mEmptyDataText.setText("加载失败");
                mEmptyDataTipsText.setText("");
                mEmptyDataButton.setVisibility(GONE);
                break;
            default:
                break;
        }
        // Restores the image even if a page hid it earlier with setEmptyDataImageVisibility.
        mEmptyDataImage.setVisibility(VISIBLE);
        // Empty tips, as styles 3 and 5 set them, collapse with GONE so they take no space between
        // the text and the button.
        mEmptyDataTipsText.setVisibility(mEmptyDataTipsText.length() > 0 ? VISIBLE : GONE);
    }

    public void setEmptyDataText(String text) {
        mEmptyDataText.setText(text);
        mEmptyDataText.setVisibility(VISIBLE);
    }

    public void setEmptyDataTipsText(String text) {
        mEmptyDataTipsText.setText(text);
        // Shown unconditionally, so an empty string here still leaves the tips view taking space.
        mEmptyDataTipsText.setVisibility(VISIBLE);
    }

    public void setEmptyDataTextColor(int color) {
        mEmptyDataText.setTextColor(color);
    }

    public void setEmptyDataTipsTextColor(int color) {
        mEmptyDataTipsText.setTextColor(color);
    }

    public void setEmptyDataImageVisibility(int visibility) {
        mEmptyDataImage.setVisibility(visibility);
    }

    public void setEmptyDataImage(int resId) {
        mEmptyDataImage.setImageResource(resId);
    }

    public void setEmptyDataButton(String text) {
        mEmptyDataButton.setText(text);
        mEmptyDataButton.setVisibility(VISIBLE);
    }

    /**
     * Pages attach their click listener here; this view sets none on the button.
     */
    public KMMainButton getEmptyDataButton() {
        return mEmptyDataButton;
    }
}
