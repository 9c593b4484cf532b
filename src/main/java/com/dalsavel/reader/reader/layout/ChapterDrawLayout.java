/*
 * Lays out four fixed regions when constructed: title at the top, button at the bottom, message
 * just above the button, and content filling the space between. They are filled from a chapter
 * descriptor and preview content, and reset clears them so the layout can serve another chapter.
 * Touches are ignored while disabled. ContentLayer draws the preview and records in its cursor how
 * much of it fitted.
 */
package com.dalsavel.reader.reader.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.dalsavel.reader.reader.book.BookChapterContent;
import com.dalsavel.reader.reader.layout.layer.ButtonLayer;
import com.dalsavel.reader.reader.layout.layer.TextLayer;
import com.dalsavel.reader.reader.model.entity.DescrBookWithBookModel;

/**
 * The page of a chapter that is not readable yet: its name, the preview text the server sent,
 * the server's message with the price, and a button.
 */
public class ChapterDrawLayout extends BaseDrawLayout {
    private final TextLayer titleLayer;
    private final ContentLayer contentLayer;
    private final TextLayer messageLayer;
    private final ButtonLayer buttonLayer;
    private DescrBookWithBookModel descrBook;
    private boolean enabled = true;

    public ChapterDrawLayout(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
        int padding = ReaderDimens.padding;
        // Example: top 0, topMargin 40 and rowHeight 60 put the title from 40 to 100.
        int titleBottom = top + ReaderDimens.topMargin + ReaderDimens.rowHeight;
        int buttonTop = bottom - ReaderDimens.bottomMargin - ReaderDimens.rowHeight;
        // Measured up from the bottom. Example: bottom 1000, bottomMargin 40, rowHeight 60 and gap
        // 20 give the button 900 to 960, the message 820 to 880 and, with the title above, content
        // 120 to 800.
        int messageTop = buttonTop - ReaderDimens.gap - ReaderDimens.rowHeight;
        titleLayer = new TextLayer(left + padding, top + ReaderDimens.topMargin, right - padding, titleBottom);
        titleLayer.setCentered(false);
        contentLayer = new ContentLayer(left + padding, titleBottom + ReaderDimens.gap, right - padding, messageTop - ReaderDimens.gap);
        messageLayer = new TextLayer(left + padding, messageTop, right - padding, messageTop + ReaderDimens.rowHeight);
        // The button is inset twice the padding on each side, so it is narrower than the text
        // rows.
        buttonLayer = new ButtonLayer(left + padding * 2, buttonTop, right - padding * 2, buttonTop + ReaderDimens.rowHeight);
        addLayer(titleLayer);
        addLayer(contentLayer);
        addLayer(messageLayer);
        addLayer(buttonLayer);
    }

    public void reset() {
        descrBook = null;
        titleLayer.setText("");
        contentLayer.setText("");
        messageLayer.setText("");
        buttonLayer.setText("");
    }

    public void setPaint(Paint paint) {
        titleLayer.setPaint(paint);
        contentLayer.setPaint(paint);
        // The message always uses the shared light paint, whatever paint is passed; the button's
        // paint is not set here.
        messageLayer.setPaint(PaintStyles.lightTextPaint);
    }

    public void setDescrBook(DescrBookWithBookModel descrBook) {
        this.descrBook = descrBook;
        // Only the title comes from the descriptor; content, message and button come from
        // setPreContent.
        titleLayer.setText(descrBook != null ? descrBook.getChapterName() : "");
    }

    public void setPreContent(BookChapterContent.ChapterPreContent preContent) {
        if (preContent == null) {
            // A null preview leaves the earlier texts in place; call reset first to clear them.
            return;
        }
        contentLayer.setText(preContent.getPreContent());
        String message = preContent.getMessage();
        // A server message wins. Without one, a fixed label plus the price is shown only when the
        // price is above zero; otherwise the server's empty value is passed on.
        if (TextUtils.isEmpty(message) && preContent.getPrice() > 0) {
            message = "\u672c\u7ae0\u4ef7\u683c " + preContent.getPrice();
        }
        messageLayer.setText(message);
        // One of two fixed labels, chosen by whether the preview carries a buy link.
        buttonLayer.setText(TextUtils.isEmpty(preContent.getBuyLink()) ? "\u91cd\u65b0\u52a0\u8f7d" : "\u8d2d\u4e70\u672c\u7ae0");
    }

    public void setEnabled(Boolean enabled) {
        // Null counts as enabled, so only an explicit false blocks touches.
        this.enabled = enabled == null || enabled;
    }

    public ContentLayer getContentLayer() {
        return contentLayer;
    }

    public ButtonLayer getButtonLayer() {
        return buttonLayer;
    }

    @Override
    public boolean handleTouch(float x, float y) {
        return enabled && super.handleTouch(x, y);
    }

    /**
     * Wrapped lines of text; the cursor tells whether all of it fitted.
     */
    public static class ContentLayer extends ClickableLayer {
        private String text = "";
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Cursor cursor = new Cursor();

        ContentLayer(int left, int top, int right, int bottom) {
            super(left, top, right, bottom);
        }

        void setText(String text) {
            // Carriage returns are dropped, so only line feeds break lines. The cursor is rewound
            // because the new text has not been drawn yet.
            this.text = text != null ? text.replace("\r", "") : "";
            cursor.offset = 0;
        }

        void setPaint(Paint paint) {
            if (paint != null) {
                this.paint = paint;
            }
        }

        public Cursor getCursor() {
            return cursor;
        }

        @Override
        public void draw(Canvas canvas) {
            // Lines are spaced at 1.4 times the font spacing. The first baseline sits one ascent
            // below the top, so the first line starts at the top edge.
            float lineHeight = paint.getFontSpacing() * 1.4f;
            float y = top - paint.getFontMetrics().ascent;
            int width = right - left;
            int offset = 0;
            // Stops when the text is used up or the baseline passes bottom; a baseline exactly at
            // bottom is still drawn.
            while (offset < text.length() && y <= bottom) {
                int end = text.indexOf('\n', offset);
                if (end < 0) {
                    end = text.length();
                }
                // Each pass draws one visual line, up to the next line feed and cut by breakText
                // to the width. An empty line between two feeds draws nothing but still takes a
                // line's height. Otherwise at least one character is taken, so a glyph wider than
                // the layer cannot stall the loop. Example: "ab\n\ncd" draws ab, an empty line,
                // then cd.
                int count = end == offset ? 0 : Math.max(1, paint.breakText(text, offset, end, true, width, null));
                canvas.drawText(text, offset, offset + count, left, y, paint);
                offset += count;
                // Skips the line feed itself once the line before it is fully drawn; a wrapped
                // line that stops short of the feed continues on the next pass.
                if (offset == end && end < text.length()) {
                    offset++;
                }
                y += lineHeight;
            }
            // Set on every draw: offset is how far drawing got, so isEnd is true only when the
            // whole text fitted. Between setText and the next draw, isEnd compares 0 with the
            // previous text's length.
            cursor.offset = offset;
            cursor.length = text.length();
        }

        public static class Cursor {
            int offset;
            int length;

            public boolean isEnd() {
                return offset >= length;
            }
        }
    }
}
