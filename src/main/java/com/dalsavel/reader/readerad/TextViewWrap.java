/*
 * Wraps the reader's current text view and turns page geometry into rectangles for ads. Each
 * direction (previous, current, next) maps to the matching page index, and any other value falls
 * back to the current page. computeAdArea builds the free area below the last character of the
 * text for ViewStrategy's height check. getPageAdRect returns the ad rectangle a page already
 * holds, moved to the left edge. The remaining methods pass mid-ad settings straight to the view.
 */
package com.dalsavel.reader.readerad;

import android.graphics.RectF;

import com.km.util.device.DensityUtil;
import com.dalsavel.reader.app.MainApplication;

import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextView;

/**
 * 当前 ZLTextView 的包装类
 */

public class TextViewWrap {
    private static final String TAG = "ZLTextViewWrap";
    /**
     * Taken from the application once, in the constructor, and cast; the cast throws
     * ClassCastException if the current view is not a ZLTextView.
     */
    private ZLTextView textView;

    private RectF lastCharRect;// 最后一个字符所在ｒect
    private RectF adRect;// 广告所在ｒect

    public TextViewWrap() {
        textView = (ZLTextView) ZLApplication.Instance().getCurrentView();
        lastCharRect = new RectF();
        adRect = new RectF();
    }

    public RectF getLastCharRect() {
        return lastCharRect;
    }

    public RectF getAdRect() {
        return adRect;
    }

    /**
     * The area spans from 10dp below the last character's bottom to 100dp above the bottom margin,
     * and from x = 0 to the right margin. Example: if 10dp is 30px and 100dp is 300px, with the
     * last character's bottom at 1200, a context height of 2000 and a bottom margin of 60, then
     * top = 1230 and bottom = 2000 − 60 − 300 = 1640. That leaves 410px of height.
     */
    public RectF computeAdArea(ReaderAdViewManager.PageDirection direction) {
        lastCharRect.set(0, 0, -1, -1);
        switch (direction) {
            case PAGE_PREVIOUS:
                lastCharRect = textView.getEndOfTextLastCharRectF(ZLViewEnums.PageIndex.previous);
                break;
            case PAGE_CURRENT:
                lastCharRect = textView.getEndOfTextLastCharRectF(ZLViewEnums.PageIndex.current);
                break;
            case PAGE_NEXT:
                lastCharRect = textView.getEndOfTextLastCharRectF(ZLViewEnums.PageIndex.next);
                break;
            default:
                lastCharRect = textView.getEndOfTextLastCharRectF(ZLViewEnums.PageIndex.current);
                break;
        }

        float top = lastCharRect.bottom + DensityUtil.dp2px(MainApplication.getContext(), 10.0F);
        float left = 0;
        float right = textView.getContextWidth() - textView.getRightMargin();
        float bottom = textView.getContextHeight() - textView.getBottomMargin() - DensityUtil.dp2px(MainApplication.getContext(), 100.0F);

        lastCharRect.set(left, top, right, bottom);
        return lastCharRect;
    }

    public RectF getPageAdRect(ReaderAdViewManager.PageDirection direction) {
        switch (direction) {
            case PAGE_PREVIOUS:
                adRect = textView.getPage(ZLViewEnums.PageIndex.previous).getAdRectF();
                break;
            case PAGE_CURRENT:
                adRect = textView.getPage(ZLViewEnums.PageIndex.current).getAdRectF();
                break;
            case PAGE_NEXT:
                adRect = textView.getPage(ZLViewEnums.PageIndex.next).getAdRectF();
                break;
            default:
                adRect = textView.getPage(ZLViewEnums.PageIndex.current).getAdRectF();
                break;
        }

        // A page with no ad rectangle yields null, which hasPageAd in ViewStrategy reads as "no ad
        // here". Otherwise only the left edge changes, to 0.
        if (adRect != null) {
            float top = adRect.top;
            float left = 0;
            float right = adRect.right;
            float bottom = adRect.bottom;
            adRect.set(left, top, right, bottom);
        }
        return adRect;
    }

    /**
     * The setters below only forward to the wrapped view.
     */
    public void setCanShowMidAd(boolean isCanShow) {
        textView.setCanShowMidAd(isCanShow);
    }

    public void setMidAdHeight(int midAdHeight) {
        textView.setMidAdHeight(midAdHeight);
    }

    public void reset() {
        textView.reset();
    }

    public void setMidAdPos(int position) {
        textView.setMidAdPos(position);
    }

    public void setShowAdBeginEnd(boolean show) {
        textView.setShowAdBeginEnd(show);
    }

}
