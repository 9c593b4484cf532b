package com.dalsavel.reader.reader.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.km.util.image.BitmapUtils;
import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.reader.loader.ReaderLayoutHelper;
import com.dalsavel.reader.util.TextMeasureUtils;

import java.util.Vector;

import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;

/**
 * 绘制封面
 */

public class BookCoverDrawer {
    private ZLPaintContext paintContext;
    private Bitmap coverBitmap;
    private BookModel bookModel;
    private int width;
    private int left;
    private int right;
    /**
     * Horizontal x passed to every text draw; computed once as left plus half the width.
     */
    private int centerX;
    private Context context;
    /**
     * Reassigned by drawBackground from the active color profile on every draw.
     */
    private boolean isDark;
    private int bottom;

    public BookCoverDrawer(ZLPaintContext paintContext, int left, int width, int right, int bottom) {
        this.paintContext = paintContext;
        this.left = left;
        this.width = width;
        this.centerX = this.left + this.width / 2;
        this.context = MainApplication.getContext();
        this.right = right;
        this.bottom = bottom;
    }

    public void setBookModel(BookModel bookModel) {
        this.bookModel = bookModel;
    }

    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
    }

    public void draw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // The background is painted first so the cover and text land on top of it.
        drawBackground(canvas);

        int coverWidth = DensityUtil.dp2px(context, context.getResources().getInteger(R.integer.reader_cover_width));
        // The cover is centred between x 0 and right. For example, with right 1080 and a 300 px
        // cover, coverLeft is 390.
        int coverLeft = (this.right - coverWidth) / 2;
        // Vertical offsets go through adjustTop on the shared layout helper, so they follow that
        // helper rather than raw dp values.
        int coverTop = ReaderLayoutHelper.getInstance().adjustTop(DensityUtil.dp2px(context, 70), false);

        drawCover(canvas, coverBitmap, coverLeft, coverTop, coverWidth);

        String title = "";
        String author = "";
        String alias_title = "";
        // A local book takes its title from the parsed book and shows an anonymous author. Any
        // other book uses the description's name, and adds the alias and author lines only when
        // those fields are non-empty.
        if (bookModel != null && bookModel.getDescrBook() != null && bookModel.getDescrBook().isLocalBook() && bookModel.Book != null) {
            //从本地文件读取的信息
            title = bookModel.Book.getTitle();
            author = context.getString(R.string.reader_copy_right_author) + " " + context.getString(R.string.reader_anonymous);
            alias_title = "";
        } else if (bookModel != null && bookModel.getDescrBook() != null) {
            //从书籍详情中获取的信息
            title = bookModel.getDescrBook().getBookName();
            if (!TextUtils.isEmpty(bookModel.getDescrBook().getAlias_title())) {
                alias_title = context.getString(R.string.reader_copy_right_author_name) + " " + bookModel.getDescrBook().getAlias_title();
            }
            if (!TextUtils.isEmpty(bookModel.getDescrBook().getAuthor())) {
                author = context.getString(R.string.reader_copy_right_author) + " " + bookModel.getDescrBook().getAuthor();
            }

        }

        String wrapAliasTitle = "";
        int marginTop = context.getResources().getInteger(R.integer.reader_cover_book_name_margin_top);
        // The title is wrapped to at most two lines at the drawer width before it is drawn.
        String wrapText = TextMeasureUtils.getWrappedText(title, paintContext.getBookNamePaint(), 2, this.width);
        int aliasTitle_top;
        int marginTop_2, marginTop_3;
        //书名的y坐标
        aliasTitle_top = ReaderLayoutHelper.getInstance().adjustTop(DensityUtil.dp2px(context, marginTop), false);
        int drawTextHeight = drawBookName(canvas, wrapText, aliasTitle_top);
        //当book的别名存在时，进行绘制
        if (!TextUtils.isEmpty(alias_title)) {
            marginTop_2 = context.getResources().getInteger(R.integer.reader_cover_copyright_14);
            wrapAliasTitle = TextMeasureUtils.getWrappedText(alias_title, paintContext.getAliasTitlePaint(), 2, this.width - DensityUtil.dp2px(context, 40));
            aliasTitle_top = aliasTitle_top + drawTextHeight + DensityUtil.dp2px(context, marginTop_2);
            // drawTextHeight now holds the alias height, so the author offset counts from the
            // alias block.
            drawTextHeight = drawAliasTitle(canvas, wrapAliasTitle, aliasTitle_top);
        }
        marginTop_3 = context.getResources().getInteger(R.integer.reader_cover_book_name);
        aliasTitle_top = aliasTitle_top + drawTextHeight + DensityUtil.dp2px(context, marginTop_3);
        drawWrappedAuthor(canvas, author, centerX, aliasTitle_top);

        String section_id = "";
        boolean isLocalBook = false;
        if (bookModel != null && bookModel.getDescrBook() != null) {
            if (bookModel.getDescrBook().isLocalBook()) {
                isLocalBook = true;
            } else if ("0".equals(bookModel.getDescrBook().getBookType())) {
                section_id = "0";
            }
        }


        //非本地书籍绘制版权信息
        if (!isLocalBook) {
            String copyRight_title = context.getString(R.string.reader_copy_right_title);
            int copyRight_1 = context.getResources().getInteger(R.integer.reader_cover_copyright_2);
            // The notices are laid out bottom-up. The title line's top is 55 dp above bottom minus
            // its own measured height, the introduction sits above it with a 5 dp gap, and the
            // optional extra line sits 18 dp above that.
            int copyRight_1_top = this.bottom - DensityUtil.dp2px(context, 55) - TextMeasureUtils.getTextHeight(paintContext.getCopyRightPaint(), copyRight_title, width);

            // Text sizes come from integer resources read as sp and converted to pixels.
            drawWrappedCopyRight(canvas, copyRight_title, centerX, copyRight_1_top, DensityUtil.sp2px(context, copyRight_1));

            String copyRight_introduce = context.getString(R.string.reader_copy_right_introduction);
            int copyRight_2 = context.getResources().getInteger(R.integer.reader_cover_copyright_1);
            int copyRight_2_top = copyRight_1_top - (DensityUtil.dp2px(context, 5) + TextMeasureUtils.getTextHeight(paintContext.getCopyRightPaint(), copyRight_introduce, width));
            drawWrappedCopyRight(canvas, copyRight_introduce, centerX, copyRight_2_top, DensityUtil.sp2px(context, copyRight_2));
            if (!TextUtils.isEmpty(section_id)) {
                String copyRight_title1 = context.getString(R.string.reader_copy_right_title_one);
                int copyRight_3 = context.getResources().getInteger(R.integer.reader_cover_copyright_3);
                int copyRight_3_top = copyRight_2_top - (DensityUtil.dp2px(context, 18) + TextMeasureUtils.getTextHeight(paintContext.getCopyRightPaint1(), copyRight_title1, width));
                drawWrappedCopyRight1(canvas, copyRight_title1, centerX, copyRight_3_top, DensityUtil.sp2px(context, copyRight_3));
            }
        }
    }

    /**
     * Dark, brown and new-dark profiles select the dark background, the light profile selects the
     * default one, and any other value the plain one; isDark follows that choice. The nine-patch
     * is stretched into a rect inset 15 dp on both sides, starting at an adjusted 42 dp and ending
     * 19 dp above bottom.
     */
    private void drawBackground(Canvas canvas) {
        //根据主题选择bg,显示nineBitmap背景资源
        String profileName = ((FBReaderApp) FBReaderApp.Instance()).ViewOptions.ColorProfileName.getValue();
        int resourceId;
        if ("defaultDark".equals(profileName) || "defaultBrown".equals(profileName) || "defaultNewDark".equals(profileName)) {
            resourceId = R.drawable.reader_cover_bg_dark;
            isDark = true;
        } else if ("defaultLight".equals(profileName)) {
            resourceId = R.drawable.reader_cover_bg_default;
            isDark = false;
        } else {
            resourceId = R.drawable.reader_cover_bg;
            isDark = false;
        }
        Bitmap bg = BitmapFactory.decodeResource(context.getResources(), resourceId);
        // getNinePatchChunk supplies the stretch data that NinePatch needs. The resource is
        // decoded again on every call.
        NinePatch ninePatch = new NinePatch(bg, bg.getNinePatchChunk(), null);
        ninePatch.draw(canvas, new Rect(DensityUtil.dp2px(context, 15), ReaderLayoutHelper.getInstance().adjustTop(DensityUtil.dp2px(context, 42), false),
                this.right - DensityUtil.dp2px(context, 15), bottom - DensityUtil.dp2px(context, 19)));
    }

    /**
     * Scales source to the given size and draws it at x,y. Nothing is drawn when the canvas, the
     * source or the scaled result is null.
     */
    private void drawScaledBitmap(Canvas canvas, Bitmap source, int x, int y, int width, int height) {
        if (canvas == null || source == null) {
            return;
        }
        Bitmap bitmap = BitmapUtils.scaleBitmap(source, width, height);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, x, y, null);
        }
    }

    private void drawCover(Canvas canvas, Bitmap coverBitmap, int x, int y, int width) {
        if (canvas == null) {
            return;
        }
        // A null or recycled bitmap falls back to the placeholder drawable.
        if (coverBitmap == null || coverBitmap.isRecycled()) {
            coverBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.reader_book_cover_placeholder);
        }
        if (coverBitmap != null) {
            // The image is scaled to the given width by the resource height in dp.
            int coverHeight = DensityUtil.dp2px(context, context.getResources().getInteger(R.integer.reader_cover_height));
            Bitmap bitmap = null;
            try {
                bitmap = BitmapUtils
                        .scaleBitmap(coverBitmap, width, coverHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, x, y, null);
            }
        }

    }

    /**
     * Draws the wrapped name as at most two lines and returns their total height for the caller's
     * next offset. breakText counts how many characters fit in width: that prefix becomes line
     * one, and the rest is measured again. If part of it still does not fit, the fitting part
     * loses its last three characters to "...". Example: with 20 characters and 12 fitting, line
     * one has 12; if 6 of the remaining 8 fit, line two is their first 3 plus "...". The result is
     * 2 × the first line's bounds height, or 0 for empty text.
     */
    private int drawBookName(Canvas canvas, String wrappedText, int y) {
        //y为文字的底部坐标值
        if (canvas == null || TextUtils.isEmpty(wrappedText)) {
            return 0;
        }
        int textLine = 1;
        int bookNamePx = context.getResources().getInteger(R.integer.reader_cover_book_name);
        Paint paint = paintContext.getBookNamePaint();
        // Measuring uses the resource size, but drawWrappedBookName resets this same paint to 25
        // sp before drawing.
        paint.setTextSize(DensityUtil.sp2px(context, bookNamePx));
        int textLenth = wrappedText.length();
        int breakTextCount = paint.breakText(wrappedText, true, this.width, null);
        Rect bounds = new Rect();
        paint.getTextBounds(wrappedText, 0, breakTextCount, bounds);
        int textHeight = bounds.height();
        //text的传入点是左下角的坐标
        drawWrappedBookName(canvas, wrappedText.substring(0, breakTextCount), centerX, y);
        if (breakTextCount <= textLenth) {
            String wrapIntroductionText = wrappedText.substring(breakTextCount, textLenth);
            if (!TextUtils.isEmpty(wrapIntroductionText)) {
                textLine = 2;
                textLenth = wrapIntroductionText.length();
                breakTextCount = paint.breakText(wrapIntroductionText, true, this.width, null);
                String subWrapText = wrapIntroductionText.substring(0, breakTextCount);
                // The >= 3 check keeps the substring end non-negative when fewer than three
                // characters fit.
                if (breakTextCount <= textLenth && breakTextCount >= 3) {
                    String secondWrapText = wrapIntroductionText.substring(breakTextCount, textLenth);
                    if (!TextUtils.isEmpty(secondWrapText)) {
                        subWrapText = wrapIntroductionText.substring(0, breakTextCount - 3) + "...";
                    }
                }
                // The second baseline is the first baseline plus the measured line height plus 4
                // px.
                y = y + textHeight + 4;
                drawWrappedBookName(canvas, subWrapText, centerX, y);
            }
        }

        return textLine * textHeight;
    }

    /**
     * Splits the string into lines at the drawer width and draws each at x. The baseline moves
     * down by 1.5 × text size per line; a 50 px size gives 75 px steps. A null split result draws
     * nothing.
     */
    private void drawWrappedBookName(Canvas c, String s, int x, int baseline) {
        Vector<String> stringList = TextMeasureUtils.splitLines(
                paintContext.getBookNamePaint(), s, width);
        if (stringList == null) {
            return;
        }
        int y = baseline;
        Paint bookNamePaint = paintContext.getBookNamePaint();
        bookNamePaint.setTextSize(DensityUtil.sp2px(context, 25));
        for (String textLine : stringList) {
            drawTextLine(c, textLine, x, y, bookNamePaint);
            y += bookNamePaint.getTextSize() + bookNamePaint.getTextSize() / 2f;
        }
    }

    /**
     * Uses the same two-line scheme as drawBookName, but with the alias paint, the width reduced
     * by 60 dp and a 20 px gap between lines. It returns the line count times the first line's
     * height.
     */
    private int drawAliasTitle(Canvas canvas, String wrappedText, int y) {
        //y为文字的底部坐标值
        if (canvas == null || TextUtils.isEmpty(wrappedText)) {
            return 0;
        }

        int textLine = 1;
        int aliasTitlePx = context.getResources().getInteger(R.integer.reader_cover_copyright_14);
        Paint paint = paintContext.getAliasTitlePaint();
        paint.setTextSize(DensityUtil.sp2px(context, aliasTitlePx));
        int textLenth = wrappedText.length();
        int breakTextCount = paint.breakText(wrappedText, true, this.width - DensityUtil.dp2px(context, 60), null);
        Rect bounds = new Rect();
        paint.getTextBounds(wrappedText, 0, breakTextCount, bounds);
        int textHeight = bounds.height();
        //text的传入点是左下角的坐标
        drawWrappedAliasTitle(canvas, wrappedText.substring(0, breakTextCount), centerX, y);
        if (breakTextCount <= textLenth) {
            String wrapIntroductionText = wrappedText.substring(breakTextCount, textLenth);
            if (!TextUtils.isEmpty(wrapIntroductionText)) {
                textLine = 2;
                textLenth = wrapIntroductionText.length();
                breakTextCount = paint.breakText(wrapIntroductionText, true, this.width - DensityUtil.dp2px(context, 60), null);
                String subWrapText = wrapIntroductionText.substring(0, breakTextCount);
                if (breakTextCount <= textLenth) {
                    String secondWrapText = wrapIntroductionText.substring(breakTextCount, textLenth);
                    if (!TextUtils.isEmpty(secondWrapText)) {
                        subWrapText = wrapIntroductionText.substring(0, breakTextCount - 3) + "...";
                    }
                }
                y = y + textHeight + 20;
                drawWrappedAliasTitle(canvas, subWrapText, centerX, y);
            }
        }

        return textLine * textHeight;
    }

    /**
     * Works like drawWrappedBookName, but splits at width minus 60 dp and draws with the alias
     * paint set to 14 sp.
     */
    private void drawWrappedAliasTitle(Canvas c, String s, int x, int baseline) {
        Vector<String> stringList = TextMeasureUtils.splitLines(
                paintContext.getAliasTitlePaint(), s, width - DensityUtil.dp2px(context, 60));
        if (stringList == null) {
            return;
        }
        int y = baseline;
        Paint bookNamePaint = paintContext.getAliasTitlePaint();
        bookNamePaint.setTextSize(DensityUtil.sp2px(context, 14));
        for (String textLine : stringList) {
            drawTextLine(c, textLine, x, y, bookNamePaint);
            y += bookNamePaint.getTextSize() + bookNamePaint.getTextSize() / 2f;
        }
    }

    /**
     * Splits at the full width and draws with the author paint, sized from the
     * reader_cover_copyright_14 integer resource.
     */
    private void drawWrappedAuthor(Canvas c, String s, int x, int baseline) {
        Vector<String> stringList = TextMeasureUtils.splitLines(
                paintContext.getAuthorPaint(), s, width);
        if (stringList == null) {
            return;
        }
        int tempAuthorSize = context.getResources().getInteger(R.integer.reader_cover_copyright_14);
        int y = baseline;
        Paint bookNamePaint = paintContext.getAuthorPaint();
        bookNamePaint.setTextSize(DensityUtil.sp2px(context, tempAuthorSize));
        for (String textLine : stringList) {
            drawTextLine(c, textLine, x, y, bookNamePaint);
            y += bookNamePaint.getTextSize() + bookNamePaint.getTextSize() / 2f;
        }
    }

    /**
     * Draws lines from last to first, so the final line lands on the given baseline and earlier
     * lines rise above it, each 1.5 × text size higher. With a 24 px size and three lines, the
     * baselines are y, y-36 and y-72.
     */
    private void drawWrappedCopyRight(Canvas c, String s, int x, int baseline, int textSize) {
        Vector<String> stringList = TextMeasureUtils.splitLines(
                paintContext.getCopyRightPaint(), s, width);
        if (stringList == null) {
            return;
        }
        int y = baseline;
        Paint copyRightPaint = paintContext.getCopyRightPaint();
        copyRightPaint.setTextSize(textSize);
        for (int i = stringList.size() - 1; i >= 0; i--) {
            String textLine = stringList.get(i);
            drawTextLine(c, textLine, x, y, copyRightPaint);
            y -= copyRightPaint.getTextSize() + copyRightPaint.getTextSize() / 2f;
        }
    }

    private void drawWrappedCopyRight1(Canvas c, String s, int x, int baseline, int textSize) {
        Vector<String> stringList = TextMeasureUtils.splitLines(
                paintContext.getCopyRightPaint1(), s, width);
        if (stringList == null) {
            return;
        }
        int y = baseline;
        Paint copyRightPaint = paintContext.getCopyRightPaint1();
        copyRightPaint.setTextSize(textSize);
        for (int i = stringList.size() - 1; i >= 0; i--) {
            String textLine = stringList.get(i);
            drawTextLine(c, textLine, x, y, copyRightPaint);
            y -= copyRightPaint.getTextSize() + copyRightPaint.getTextSize() / 2f;
        }
    }

    /**
     * When the paint is the paint context's custom type, its vertical offset is added to y; any
     * other paint draws at y unchanged. A null canvas, string or paint draws nothing.
     */
    protected void drawTextLine(Canvas c, String s, float x, float y, Paint p) {
        if (c == null || s == null || p == null) {
            return;
        }
        final float yOffset;
        if (p instanceof ZLPaintContext.CustomPaint) {
            yOffset = ((ZLPaintContext.CustomPaint) p).mYOffset;
        } else {
            yOffset = 0;
        }
        c.drawText(s, x, y + yOffset, p);
    }

}
