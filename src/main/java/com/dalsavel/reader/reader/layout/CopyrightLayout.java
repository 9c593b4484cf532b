/*
 * Builds a fixed vertical stack of layers in a rectangle: a prompt text row flanked by two
 * horizontal rules, then a download button and a buy button below it. The constructor creates and
 * registers every layer and then sets the default button labels. Afterward, the paint setters and
 * setDownloadText restyle or relabel those layers, and the getters hand the two buttons to
 * callers.
 */
package com.dalsavel.reader.reader.layout;

import android.graphics.Paint;

import com.dalsavel.reader.reader.layout.layer.ButtonLayer;
import com.dalsavel.reader.reader.layout.layer.LineLayer;
import com.dalsavel.reader.reader.layout.layer.TextLayer;

public class CopyrightLayout extends BaseDrawLayout {
    private TextLayer promptView;
    //左边线
    private LineLayer leftLine;
    //右边线
    private LineLayer rightLine;

    //下载
    private ButtonLayer downloadButton;
    //购买
    private ButtonLayer buyButton;

    //提示文字
    private static final String promptText = "\u652f\u6301\u6b63\u7248\u9605\u8bfb\uff0c\u6fc0\u52b1\u4f5c\u8005\u521b\u4f5c";

    //购买
    private static final String buyButtonText = "\u6279\u91cf\u8d2d\u4e70";
    //下载的提示
    private static final String downloadButtonText = "\u4e0b\u8f7d\u672c\u7ae0";

    /**
     * Gaps and heights are in the rectangle's own units. Example with top 0: prompt 0–50, download
     * 90–190, buy 210–310.
     */
    private static final int GAP_TINY = 10;
    private static final int GAP_MEDIUM = 40;
    private static final int GAP_SMALL = 20;

    private static final int HEADER_HEIGHT = 50;
    private static final int BUTTON_HEIGHT = 100;

    private Paint promptPaint;
    private Paint downloadPaint;
    private Paint buyPaint;
    private Paint downloadTextPaint;
    private Paint buyTextPaint;

    public CopyrightLayout(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
        // createViews must run first, because setButtonLabels writes to the buttons it creates.
        createViews();
        setButtonLabels();
    }

    private void createViews() {
        int promptBottom = top + HEADER_HEIGHT;
        promptView = new TextLayer(left, top, right, promptBottom);
        promptView.setText(promptText);

        //提示文字两侧的分隔线
        leftLine = new LineLayer(left, (int) promptView.getTextRect().top, (int) (promptView.getTextRect().left - GAP_TINY),
                (int) promptView.getTextRect().top);
        // Both rules sit at the prompt text's top edge. The left one runs from the layout's left
        // to 10 before the text, and the right one from 10 after the text to the right edge, so
        // their lengths depend on the measured text width.
        rightLine = new LineLayer((int) (promptView.getTextRect().right + GAP_TINY), (int) promptView.getTextRect().top,
                right, (int) promptView.getTextRect().top);
        //下载
        int downloadTop = promptBottom + GAP_MEDIUM;
        int downloadBottom = downloadTop + BUTTON_HEIGHT;
        downloadButton = new ButtonLayer(left, downloadTop, right, downloadBottom);
        //购买
        int buyButtonTop = downloadBottom + GAP_SMALL;
        int buyButtonBottom = buyButtonTop + BUTTON_HEIGHT;
        buyButton = new ButtonLayer(left, buyButtonTop, right, buyButtonBottom);

        addLayer(promptView);
        addLayer(leftLine);
        addLayer(rightLine);
        addLayer(downloadButton);
        addLayer(buyButton);
    }

    private void setButtonLabels() {
        downloadButton.setText(downloadButtonText);
        buyButton.setText(buyButtonText);
    }

    /**
     * Each paint setter keeps the paint in a field and passes it to its layer, so a later call
     * replaces the earlier style.
     */
    public void setPromptPaint(Paint promptPaint) {
        this.promptPaint = promptPaint;
        promptView.setPaint(promptPaint);
    }

    public void setDownloadPaint(Paint downloadPaint) {
        this.downloadPaint = downloadPaint;
        downloadButton.setPaint(downloadPaint);
    }

    public void setDownloadTextPaint(Paint downloadTextPaint) {
        this.downloadTextPaint = downloadTextPaint;
        downloadButton.setTextPaint(downloadTextPaint);
    }

    public void setBuyPaint(Paint buyPaint) {
        this.buyPaint = buyPaint;
        buyButton.setPaint(buyPaint);
    }

    public void setBuyTextPaint(Paint buyTextPaint) {
        this.buyTextPaint = buyTextPaint;
        buyButton.setTextPaint(buyTextPaint);
    }

    /**
     * Replaces the download label set by the constructor.
     */
    public void setDownloadText(String downloadText) {
        this.downloadButton.setText(downloadText);
    }

    public ButtonLayer getDownloadButton() {
        return downloadButton;
    }

    public ButtonLayer getBuyButton() {
        return buyButton;
    }

}
