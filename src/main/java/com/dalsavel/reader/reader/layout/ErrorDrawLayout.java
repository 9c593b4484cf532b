/*
 * Builds the page for a failed chapter load from two layers added to the base layout: a centred
 * line of tip text above a centred retry button. The tip text changes only when updateErrorTip
 * runs, so a caller that calls setErrorCode must call updateErrorTip afterwards.
 */
package com.dalsavel.reader.reader.layout;

import android.graphics.Paint;
import android.text.TextUtils;

import com.dalsavel.reader.reader.layout.layer.ButtonLayer;
import com.dalsavel.reader.reader.layout.layer.TextLayer;

/**
 * The page of a chapter that failed to load: a tip with the error code and a retry button.
 */
public class ErrorDrawLayout extends BaseDrawLayout {
    private static final String DEFAULT_TIP = "\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5";
    private final TextLayer tipLayer;
    private final ButtonLayer retryButton;
    private String errorCode;

    public ErrorDrawLayout(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
        // Example: top 0, bottom 1000 and rowHeight 50 give centerY 500, a tip row from 400 to 450
        // and a button from 500 to 550, one empty row apart.
        int centerY = top + (bottom - top) / 2;
        tipLayer = new TextLayer(left, centerY - ReaderDimens.rowHeight * 2, right, centerY - ReaderDimens.rowHeight);
        tipLayer.setCentered(true);
        int buttonLeft = left + (right - left - ReaderDimens.buttonWidth) / 2;
        retryButton = new ButtonLayer(buttonLeft, centerY, buttonLeft + ReaderDimens.buttonWidth, centerY + ReaderDimens.rowHeight);
        retryButton.setText("\u91cd\u8bd5");
        addLayer(tipLayer);
        addLayer(retryButton);
        updateErrorTip();
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Shows the error code's message, or the default tip.
     */
    public void updateErrorTip() {
        tipLayer.setText(TextUtils.isEmpty(errorCode) ? DEFAULT_TIP : errorCode);
    }

    public void setPaint(Paint paint) {
        tipLayer.setPaint(paint);
    }

    public ButtonLayer getRetryButton() {
        return retryButton;
    }
}
