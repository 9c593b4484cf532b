package org.geometerplus.zlibrary.core.view;

import android.graphics.Paint;
import android.text.TextPaint;

/**
 * The paints a page is drawn with; sizes follow the screen density.
 */
public abstract class ZLPaintContext {
    /**
     * Neither this nor the title paint gets a text size here, so both keep TextPaint's default
     * size unless a subclass changes it.
     */
    protected final TextPaint myTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    protected final TextPaint myTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    protected final TextPaint myHeadPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    protected final TextPaint myBottomPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final CustomPaint myBookNamePaint = new CustomPaint(0);
    private final CustomPaint myAliasTitlePaint = new CustomPaint(0);
    private final CustomPaint myAuthorPaint = new CustomPaint(0);
    private final CustomPaint myCopyRightPaint = new CustomPaint(0);
    private final CustomPaint myCopyRightPaint1 = new CustomPaint(0);

    /**
     * Sizes are given in density-independent units: at density 2.0 the book name is 48 pixels high
     * and the header 24.
     */
    protected ZLPaintContext(float density) {
        myTitlePaint.setFakeBoldText(true);
        myHeadPaint.setTextSize(12 * density);
        myBottomPaint.setTextSize(12 * density);
        myBookNamePaint.setTextSize(24 * density);
        myBookNamePaint.setFakeBoldText(true);
        myAliasTitlePaint.setTextSize(14 * density);
        myAuthorPaint.setTextSize(14 * density);
        myCopyRightPaint.setTextSize(11 * density);
        myCopyRightPaint1.setTextSize(12 * density);
    }

    public Paint getTitlePaint() {
        return myTitlePaint;
    }

    public Paint getHeadPaint() {
        return myHeadPaint;
    }

    public Paint getBottomPaint() {
        return myBottomPaint;
    }

    public TextPaint getBookNamePaint() {
        return myBookNamePaint;
    }

    public TextPaint getAliasTitlePaint() {
        return myAliasTitlePaint;
    }

    public TextPaint getAuthorPaint() {
        return myAuthorPaint;
    }

    public TextPaint getCopyRightPaint() {
        return myCopyRightPaint;
    }

    public TextPaint getCopyRightPaint1() {
        return myCopyRightPaint1;
    }

    /**
     * Sets the colour of all page paints.
     */
    protected void setPaintColor(int color) {
        myTextPaint.setColor(color);
        myTitlePaint.setColor(color);
        myBookNamePaint.setColor(color);
        myAliasTitlePaint.setColor(color);
        myAuthorPaint.setColor(color);
        myCopyRightPaint.setColor(color);
        myCopyRightPaint1.setColor(color);
        // Keeps the RGB bits and replaces alpha with 0x99, about 60% opaque, so 0xFF333333 becomes
        // 0x99333333.
        int faded = (color & 0x00FFFFFF) | 0x99000000;
        myHeadPaint.setColor(faded);
        myBottomPaint.setColor(faded);
    }

    /**
     * A text paint that also carries a vertical offset added to the baseline.
     */
    public static class CustomPaint extends TextPaint {
        /**
         * Every paint created in this class starts with an offset of 0.
         */
        public int mYOffset;

        public CustomPaint(int yOffset) {
            super(Paint.ANTI_ALIAS_FLAG);
            mYOffset = yOffset;
        }
    }
}
