/*
 * Paginates the current chapter and paints it. Paragraphs are split into lines once per layout
 * key, and the lines are cached by model and paragraph. Each of the three pages records its
 * PaintState: preparePage builds a START_IS_KNOWN page forwards, and walks an END_IS_KNOWN page
 * back to a start before building it forwards up to its known end. Neighbour pages are created
 * lazily from the current page's cursors or from the neighbouring chapter, and onScrollingFinished
 * rotates the three pages. Optional mid-page ad space is reserved after the same line count in
 * layout and painting.
 */
package org.geometerplus.zlibrary.text.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.text.model.DrawContentAsyncTask;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.ui.android.util.ZLAndroidColorUtil;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays a chapter's paragraphs out into lines and pages for the view size, font and line spacing,
 * keeps the previous, current and next pages, and paints them.
 */
public abstract class ZLTextView extends ZLView {
    /**
     * A laid-out line: elements [Start, End) of one paragraph with their x offsets.
     */
    static final class Line {
        int Paragraph;
        int Start;
        int End;
        /**
         * X offset of each element in [Start, End), measured from the left margin and indexed by
         * element minus Start; blanks have slots too.
         */
        int[] X;
        /**
         * A First line starts after the indent, and a Last line is followed by the paragraph gap.
         */
        boolean First;
        boolean Last;
    }

    public static final class PagePosition {
        /**
         * Current is 1-based and never above Total.
         */
        public final int Current;
        public final int Total;

        PagePosition(int current, int total) {
            Current = current;
            Total = total;
        }
    }

    /**
     * The three page slots are rotated, not recreated, when a turn finishes; the slot that drops
     * out is reset and rebuilt lazily.
     */
    protected ZLTextPage myPreviousPage = new ZLTextPage();
    protected ZLTextPage myCurrentPage = new ZLTextPage();
    protected ZLTextPage myNextPage = new ZLTextPage();
    private ZLAndroidPaintContext myContext;
    /**
     * Starts at the display size, at least 1, until a painting context reports its own size.
     */
    private int myWidth = Math.max(1, android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels);
    private int myHeight = Math.max(1, android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels);
    /**
     * Fingerprint of the layout parameters the cached lines were built for; it is set to 0 after a
     * size change or a reset.
     */
    private int myLayoutKey;
    /**
     * Lines per paragraph, keyed first by model object and then by paragraph index. The entries
     * are valid only for the current layout key.
     */
    private final Map<ZLTextModel, Map<Integer, List<Line>>> myLineCache = new HashMap<>();
    private boolean myCanShowMidAd;
    private int myMidAdHeight;
    /**
     * Number of lines after which the ad gap is inserted; values below 1 act as 1.
     */
    private int myMidAdPos;
    private boolean myShowAdBeginEnd;
    /**
     * When set, paint first clears the canvas to transparent before it fills the background.
     */
    private boolean myWallpaperShouldClear;

    protected ZLTextView(ZLApplication application) {
        super(application);
    }

    // ---- parameters given by the reader ----

    public abstract int getLeftMargin();

    public abstract int getRightMargin();

    public abstract int getTopMargin();

    public abstract int getBottomMargin();

    /**
     * Font size in pixels.
     */
    protected abstract int getFontSize();

    /**
     * Line height in tenths of the font height.
     */
    protected abstract int getLineSpace();

    public abstract ZLColor getBackgroundColor();

    public abstract ZLColor getTextColor();

    public abstract ZLFile getWallpaperFile();

    /**
     * The chapter title drawn above the first page of a chapter, or null.
     */
    protected abstract String getChapterTitle(BookModel model);

    /**
     * The model of the chapter before or after the given one, or null when there is none.
     */
    protected abstract BookModel getNeighbourModel(BookModel model, boolean forward);

    /**
     * Draws a page of a chapter that has no text yet.
     */
    protected abstract void paintStatePage(ZLAndroidPaintContext context, ZLTextPage page);

    /**
     * Called after the current page moved into another chapter.
     */
    protected abstract void onChapterChanged(ZLTextPage page, boolean forward);

    // ---- sizes ----

    public ZLAndroidPaintContext getContext() {
        // Created on first use at the current size, which also applies the style.
        if (myContext == null) {
            setContextSize(myWidth, myHeight);
        }
        return myContext;
    }

    public ZLAndroidPaintContext getTmpZlPaintContext() {
        return getContext();
    }

    public int getContextWidth() {
        return myWidth;
    }

    public int getContextHeight() {
        return myHeight;
    }

    /**
     * The wrap width used by line breaking and by title measuring.
     */
    public int getTextColumnWidth() {
        return myWidth - getLeftMargin() - getRightMargin();
    }

    public int getTextAreaHeight() {
        return myHeight - getTopMargin() - getBottomMargin();
    }

    protected void setContextSize(int width, int height) {
        // A new context is made only on the first call or on a real size change. The style is
        // reapplied on every call because the font settings are read fresh each time.
        if (myContext == null || width != myWidth || height != myHeight) {
            myWidth = Math.max(width, 1);
            myHeight = Math.max(height, 1);
            myContext = new ZLAndroidPaintContext(null, null,
                    new ZLAndroidPaintContext.Geometry(myWidth, myHeight, myWidth, myHeight, 0, 0), 0);
            // Forces the next key comparison to differ even when the formula yields the old value,
            // for example when the width grows by 13 and the height shrinks by 7.
            myLayoutKey = 0;
        }
        applyStyle(myContext);
    }

    /**
     * Sets what else the reader's style puts on a paint context (such as the typeface).
     */
    protected void styleContext(ZLAndroidPaintContext context) {
    }

    /**
     * Changes whenever a style setting that affects line breaking changes.
     */
    protected int styleKey() {
        return 0;
    }

    private void applyStyle(ZLAndroidPaintContext context) {
        context.setTextSize(getFontSize());
        context.setTextColor(getTextColor());
        styleContext(context);
        // With font size 40, line space 15, a 1080x1920 view and style key 0, the key is 40000 +
        // 15 + 7560 + 24960 = 72535.
        int key = getFontSize() * 1000 + getLineSpace() + myWidth * 7 + myHeight * 13 + styleKey() * 31;
        if (key != myLayoutKey) {
            myLayoutKey = key;
            // Cached lines were laid out for the old parameters, so they are dropped. The current
            // page keeps its start cursor but is laid out again.
            myLineCache.clear();
            // the neighbours are laid out again from the current page
            myPreviousPage.reset();
            myNextPage.reset();
            if (myCurrentPage.isTextPage()) {
                myCurrentPage.PaintState = ZLTextPage.START_IS_KNOWN;
            }
        }
    }

    private int lineHeight() {
        // Font height scaled by the line space in tenths: a height of 40 and a line space of 15
        // give 60 pixels.
        return getContext().getStringHeight() * getLineSpace() / 10;
    }

    private int paragraphGap() {
        // Two fifths of a line, so 60-pixel lines give a 24-pixel gap after each paragraph.
        return lineHeight() * 2 / 5;
    }

    // ---- model and position ----

    public ZLTextModel getModel() {
        return myCurrentPage.Model != null ? myCurrentPage.Model.getTextModel() : null;
    }

    public ZLTextParagraphCursor cursor(int paragraphIndex) {
        ZLTextModel model = getModel();
        // Null when there is no model or it has no paragraphs; an out-of-range index is clamped by
        // the paragraph cursor.
        return model != null && model.getParagraphsNumber() > 0 ? new ZLTextParagraphCursor(model, paragraphIndex) : null;
    }

    /**
     * Shows the given chapter at a position (null for its start, end of text for its last page).
     */
    public synchronized void setModel(BookModel model, ZLTextPosition position, boolean atEnd) {
        // All three pages are dropped, and the neighbours are later rebuilt lazily from the new
        // current page.
        myPreviousPage.reset();
        myNextPage.reset();
        myCurrentPage.reset();
        myCurrentPage.Model = model;
        ZLTextModel text = model != null ? model.getTextModel() : null;
        // A chapter without text gets a status page chosen from its description instead of a
        // layout.
        if (text == null || text.getParagraphsNumber() == 0) {
            myCurrentPage.PaintState = stateOf(model);
            return;
        }
        if (atEnd) {
            // Placing the end after the last element of the last paragraph makes preparePage walk
            // back to find the start of the final page.
            ZLTextParagraphCursor last = new ZLTextParagraphCursor(text, text.getParagraphsNumber() - 1);
            myCurrentPage.EndCursor.setCursor(last);
            myCurrentPage.EndCursor.moveTo(last.getParagraphLength(), 0);
            myCurrentPage.PaintState = ZLTextPage.END_IS_KNOWN;
        } else {
            int paragraph = position != null ? position.getParagraphIndex() : 0;
            myCurrentPage.StartCursor.setCursor(new ZLTextParagraphCursor(text, paragraph));
            // A paragraph index beyond the model is clamped by the cursor, and the position's
            // element index is then ignored.
            if (position != null && paragraph < text.getParagraphsNumber()) {
                myCurrentPage.StartCursor.moveTo(position.getElementIndex(), 0);
            }
            myCurrentPage.PaintState = ZLTextPage.START_IS_KNOWN;
        }
        preparePage(myCurrentPage);
        // a position inside a line is moved to that line's start
        if (position != null && !atEnd) {
            ZLTextWordCursor start = lineStartAt(myCurrentPage.StartCursor);
            if (start != null && start.compareTo(myCurrentPage.StartCursor) != 0) {
                myCurrentPage.StartCursor.setCursor(start);
                myCurrentPage.PaintState = ZLTextPage.START_IS_KNOWN;
                preparePage(myCurrentPage);
            }
        }
    }

    /**
     * Maps the description to a status page. No model or no description gives LOADING, and a cover
     * flag or status 1 gives COVER. Status 2 gives PREVIEW when pre-content exists, status 3 gives
     * ERROR, and anything else gives LOADING.
     */
    private int stateOf(BookModel model) {
        if (model == null || model.getDescrBook() == null) {
            return ZLTextPage.LOADING;
        }
        if (model.getDescrBook().isCover()) {
            return ZLTextPage.COVER;
        }
        switch (model.getDescrBook().getLoadStatus()) {
            case 1:
                return ZLTextPage.COVER;
            case 2:
                return model.getDescrBook().getChapterPreContent() != null ? ZLTextPage.PREVIEW : ZLTextPage.LOADING;
            case 3:
                return ZLTextPage.ERROR;
            default:
                return ZLTextPage.LOADING;
        }
    }

    public ZLTextWordCursor getStartCursor() {
        // The page is prepared first so that the cursors reflect a finished layout and not a
        // pending state.
        preparePage(myCurrentPage);
        return myCurrentPage.StartCursor;
    }

    public ZLTextWordCursor getEndCursor() {
        preparePage(myCurrentPage);
        return myCurrentPage.EndCursor;
    }

    public ZLTextPage getCurrentPage() {
        return getPage(PageIndex.current);
    }

    public synchronized ZLTextPage getPage(PageIndex index) {
        switch (index) {
            case previous:
                // A neighbour is built only while its slot is empty. A side with no neighbouring
                // chapter stays NOTHING_TO_PAINT, so it is tried again on each request.
                if (myPreviousPage.PaintState == ZLTextPage.NOTHING_TO_PAINT) {
                    buildNeighbour(myPreviousPage, false);
                }
                preparePage(myPreviousPage);
                return myPreviousPage;
            case next:
                if (myNextPage.PaintState == ZLTextPage.NOTHING_TO_PAINT) {
                    buildNeighbour(myNextPage, true);
                }
                preparePage(myNextPage);
                return myNextPage;
            default:
                preparePage(myCurrentPage);
                return myCurrentPage;
        }
    }

    /**
     * Sets up the page after (forward) or before the current one, in this chapter or the
     * neighbouring chapter.
     */
    private void buildNeighbour(ZLTextPage page, boolean forward) {
        // The current page must be laid out first, since the neighbour starts or ends at its
        // cursors.
        preparePage(myCurrentPage);
        page.reset();
        // The neighbour stays in this chapter unless the current page is a status page, or it
        // already reaches the end of the text (forward) or the start (backward).
        boolean inChapter = myCurrentPage.isTextPage()
                && !(forward ? myCurrentPage.EndCursor.isEndOfText() : myCurrentPage.StartCursor.isStartOfText());
        if (inChapter) {
            page.Model = myCurrentPage.Model;
            if (forward) {
                page.StartCursor.setCursor(myCurrentPage.EndCursor);
                page.PaintState = ZLTextPage.START_IS_KNOWN;
            } else {
                // A previous page only knows where it ends; preparePage works out its start.
                page.EndCursor.setCursor(myCurrentPage.StartCursor);
                page.PaintState = ZLTextPage.END_IS_KNOWN;
            }
            return;
        }
        BookModel model = getNeighbourModel(myCurrentPage.Model, forward);
        page.Model = model;
        ZLTextModel text = model != null ? model.getTextModel() : null;
        // No neighbouring chapter means no page, which canScroll then reports as not scrollable.
        if (model == null) {
            page.PaintState = ZLTextPage.NOTHING_TO_PAINT;
        } else if (text == null || text.getParagraphsNumber() == 0) {
            page.PaintState = stateOf(model);
        } else if (forward) {
            page.StartCursor.setCursor(new ZLTextParagraphCursor(text, 0));
            page.PaintState = ZLTextPage.START_IS_KNOWN;
        } else {
            // Going back into the previous chapter shows its last page, found from the end of its
            // text.
            ZLTextParagraphCursor last = new ZLTextParagraphCursor(text, text.getParagraphsNumber() - 1);
            page.EndCursor.setCursor(last);
            page.EndCursor.moveTo(last.getParagraphLength(), 0);
            page.PaintState = ZLTextPage.END_IS_KNOWN;
        }
    }

    public boolean hasNeighbour(PageIndex index) {
        if (index == PageIndex.current) {
            return true;
        }
        // Asking about a neighbour builds it as a side effect.
        ZLTextPage page = getPage(index);
        return page.PaintState != ZLTextPage.NOTHING_TO_PAINT;
    }

    @Override
    public synchronized void onScrollingFinished(PageIndex pageIndex) {
        if (pageIndex == PageIndex.current) {
            return;
        }
        boolean forward = pageIndex == PageIndex.next;
        ZLTextPage target = getPage(pageIndex);
        // A turn toward a side with nothing to show leaves the pages unchanged.
        if (target.PaintState == ZLTextPage.NOTHING_TO_PAINT) {
            return;
        }
        BookModel oldModel = myCurrentPage.Model;
        ZLTextPage swap;
        // Going forward, the old current page becomes the previous one and the stale old previous
        // page is reused as the empty next slot; going backward mirrors this.
        if (forward) {
            swap = myPreviousPage;
            myPreviousPage = myCurrentPage;
            myCurrentPage = myNextPage;
            myNextPage = swap;
        } else {
            swap = myNextPage;
            myNextPage = myCurrentPage;
            myCurrentPage = myPreviousPage;
            myPreviousPage = swap;
        }
        swap.reset();
        // Models are compared by reference, so a new model object for the same chapter also counts
        // as a change.
        if (myCurrentPage.Model != oldModel) {
            // pages of the chapter left behind stay only as the direct neighbour
            onChapterChanged(myCurrentPage, forward);
        }
    }

    /**
     * Drops the neighbour pages so they are built again from the current one.
     */
    public synchronized void clearNeighbours() {
        myPreviousPage.reset();
        myNextPage.reset();
    }

    /**
     * Lays the current chapter out again at the current start (after a style or size change).
     */
    public synchronized void reset() {
        // Zeroing the key makes the next applyStyle clear the caches and neighbours again, and the
        // current page is laid out again from its existing start cursor.
        myLineCache.clear();
        myLayoutKey = 0;
        clearNeighbours();
        if (myCurrentPage.isTextPage()) {
            myCurrentPage.PaintState = ZLTextPage.START_IS_KNOWN;
        }
    }

    /**
     * The view keeps no text selection, so there is nothing to clear.
     */
    public void clearSelection() {
    }

    public void gotoHome() {
        BookModel model = myCurrentPage.Model;
        setModel(model, null, false);
    }

    public synchronized PagePosition pagePosition() {
        ZLTextModel text = getModel();
        preparePage(myCurrentPage);
        if (text == null || !myCurrentPage.isTextPage()) {
            return new PagePosition(1, 1);
        }
        // Estimates by characters. A page's size is the full length of every paragraph from its
        // start paragraph through its end paragraph. With 10000 characters and 800 per page the
        // total is 13, and a start preceded by 4100 characters gives page 4100/800 + 1 = 6.
        int perPage = Math.max(1, charsBetween(myCurrentPage.StartCursor, myCurrentPage.EndCursor));
        int total = Math.max(1, (text.getTextLength() + perPage - 1) / perPage);
        int startParagraph = myCurrentPage.StartCursor.getParagraphIndex();
        int before = startParagraph > 0 ? charsBetween(new ZLTextWordCursor(new ZLTextParagraphCursor(text, 0)),
                new ZLTextWordCursor(new ZLTextParagraphCursor(text, startParagraph - 1))) : 0;
        int current = Math.min(total, before / perPage + 1);
        // The page that ends the text is reported as the last page, whatever the estimate says.
        if (myCurrentPage.EndCursor.isEndOfText()) {
            current = total;
        }
        return new PagePosition(current, total);
    }

    public synchronized void gotoPage(int page) {
        ZLTextModel text = getModel();
        if (text == null || !myCurrentPage.isTextPage()) {
            return;
        }
        PagePosition position = pagePosition();
        // Maps the page to a character offset, with long arithmetic so that long texts do not
        // overflow: page 6 of 13 over 10000 characters gives 5 * 10000 / 13 = 3846.
        int target = (int) ((long) Math.max(0, page - 1) * text.getTextLength() / Math.max(1, position.Total));
        int paragraph = 0;
        // Picks the first paragraph whose running length passes the target, stopping at the last
        // paragraph. The page then starts at that paragraph's start.
        for (int count = 0; paragraph < text.getParagraphsNumber() - 1; paragraph++) {
            count += text.getParagraphText(paragraph).length();
            if (count > target) {
                break;
            }
        }
        setModel(myCurrentPage.Model, new ZLTextFixedPosition(paragraph, 0, 0), false);
    }

    /**
     * Counts whole paragraphs from the first cursor's paragraph through the second's, inclusive,
     * ignoring element positions. The result is 0 when either cursor isNull or there is no model.
     */
    private int charsBetween(ZLTextWordCursor from, ZLTextWordCursor to) {
        ZLTextModel text = getModel();
        if (text == null || from.isNull() || to.isNull()) {
            return 0;
        }
        int count = 0;
        for (int p = from.getParagraphIndex(); p <= to.getParagraphIndex() && p < text.getParagraphsNumber(); p++) {
            count += text.getParagraphText(p).length();
        }
        return count;
    }

    // ---- layout ----

    private List<Line> linesOf(ZLTextParagraphCursor paragraph) {
        // Breaks a paragraph into lines greedily and caches the result until the layout key
        // changes.
        Map<Integer, List<Line>> cache = myLineCache.get(paragraph.Model);
        if (cache == null) {
            cache = new HashMap<>();
            myLineCache.put(paragraph.Model, cache);
        }
        List<Line> lines = cache.get(paragraph.Index);
        if (lines != null) {
            return lines;
        }
        lines = new ArrayList<>();
        ZLAndroidPaintContext context = getContext();
        int width = getTextColumnWidth();
        int space = (int) context.getMyTextPaint().measureText(" ");
        // The first line is indented by the measured width of a fixed two-character string.
        int indent = (int) context.getMyTextPaint().measureText("\u56fd\u56fd");
        int length = paragraph.getParagraphLength();
        int index = 0;
        // An empty paragraph still yields one empty line, so it takes up vertical space; the
        // length check below stops the loop after that line.
        while (index < length || lines.isEmpty()) {
            Line line = new Line();
            line.Paragraph = paragraph.Index;
            line.First = lines.isEmpty();
            line.Start = index;
            int x = line.First ? indent : 0;
            List<Integer> xs = new ArrayList<>();
            // blanks at the start of a wrapped line are skipped
            while (!line.First && index < length && paragraph.getElement(index) == ZLTextElement.HSpace) {
                index++;
                line.Start = index;
            }
            while (index < length) {
                ZLTextElement element = paragraph.getElement(index);
                int w;
                // Blanks never cause a break and may stay at the end of a line.
                if (element == ZLTextElement.HSpace) {
                    w = space;
                } else {
                    ZLTextWord word = (ZLTextWord) element;
                    w = context.getStringWidth(word.Data, word.Offset, word.Length);
                    boolean mayOverflow = word.isClosingPunctuation() && !xs.isEmpty();
                    // A word that overflows starts a new line, with two exceptions. A word that is
                    // first on its line is kept, so a too-wide word cannot stall the loop. Closing
                    // punctuation is also kept and may hang past the right edge. With width 300,
                    // indent 40, words of 120 and spaces of 10, the first line gets X = 40, 160,
                    // 170, 290 and the third word moves to the next line.
                    if (x + w > width && !xs.isEmpty() && !mayOverflow) {
                        break;
                    }
                }
                xs.add(x);
                x += w;
                index++;
            }
            line.End = index;
            line.X = new int[xs.size()];
            for (int i = 0; i < line.X.length; i++) {
                line.X[i] = xs.get(i);
            }
            lines.add(line);
            if (length == 0) {
                break;
            }
        }
        // Only the final line of a paragraph is flagged Last, which adds the paragraph gap after
        // it.
        lines.get(lines.size() - 1).Last = true;
        cache.put(paragraph.Index, lines);
        return lines;
    }

    private int titleHeight(BookModel model) {
        String title = getChapterTitle(model);
        if (TextUtils.isEmpty(title)) {
            return 0;
        }
        Paint paint = getContext().getTitlePaint();
        // Estimates the title rows from its full measured width: 700 pixels in a 300-pixel column
        // gives 3 rows. Each row is 1.2 font spacings high, and one line of space follows, using
        // the same row height and spacing as the title painting.
        int rows = Math.max(1, (int) Math.ceil(paint.measureText(title) / Math.max(1, getTextColumnWidth())));
        return rows * (int) (paint.getFontSpacing() * 1.2f) + lineHeight();
    }

    /**
     * The start of the line holding the cursor.
     */
    private ZLTextWordCursor lineStartAt(ZLTextWordCursor cursor) {
        if (cursor.isNull()) {
            return null;
        }
        for (Line line : linesOf(cursor.getParagraphCursor())) {
            // The first line that ends after the element holds it; an index past every line end
            // falls into the last line.
            if (cursor.getElementIndex() < line.End || line.Last) {
                return new ZLTextWordCursor(cursor.getParagraphCursor(), line.Start, 0);
            }
        }
        return null;
    }

    private synchronized void preparePage(ZLTextPage page) {
        // Makes sure a measuring context exists before any layout.
        getContext();
        if (page.PaintState == ZLTextPage.END_IS_KNOWN) {
            // Copied because buildPageFrom overwrites the end cursor before it uses the limit.
            ZLTextWordCursor end = new ZLTextWordCursor(page.EndCursor);
            findStartOfPage(page);
            buildPageFrom(page, end);
        } else if (page.PaintState == ZLTextPage.START_IS_KNOWN) {
            buildPageFrom(page, null);
        }
    }

    /**
     * Lays lines out from the page start until the page is full or the limit (the known start of
     * the following page) is reached.
     */
    private void buildPageFrom(ZLTextPage page, ZLTextWordCursor limit) {
        page.Lines.clear();
        page.TitleRects.clear();
        page.TextElementMap.clear();
        int height = getTextAreaHeight();
        int lineHeight = lineHeight();
        // The first page of a chapter leaves room for the title.
        int y = page.StartCursor.isStartOfText() ? titleHeight(page.Model) : 0;
        ZLTextParagraphCursor paragraph = page.StartCursor.getParagraphCursor();
        int start = page.StartCursor.getElementIndex();
        boolean gapAdded = false;
        page.EndCursor.setCursor(page.StartCursor);
        outer:
        while (paragraph != null) {
            for (Line line : linesOf(paragraph)) {
                // Skips lines before the start element. The single line of an empty paragraph,
                // which starts and ends at 0, is the exception and is kept.
                if (line.End <= start && !(line.Last && line.End == start && start == 0)) {
                    continue;
                }
                boolean atLimit = limit != null && (paragraph.Index > limit.getParagraphIndex()
                        || paragraph.Index == limit.getParagraphIndex() && line.Start >= limit.getElementIndex() && !page.Lines.isEmpty());
                // A line that does not fit ends the page only after one line is placed, so a very
                // tall line cannot stall paging.
                if (atLimit || y + lineHeight > height && !page.Lines.isEmpty()) {
                    page.EndCursor.setCursor(new ZLTextWordCursor(paragraph, line.Start, 0));
                    break outer;
                }
                page.Lines.add(line);
                y += lineHeight + (line.Last ? paragraphGap() : 0);
                // The ad gap is added once, right after the configured number of lines.
                // asyncPaintContent puts the ad rectangle in the same place.
                if (myCanShowMidAd && !gapAdded && myMidAdHeight > 0 && page.Lines.size() == Math.max(1, myMidAdPos)) {
                    y += myMidAdHeight;
                    gapAdded = true;
                }
                page.EndCursor.setCursor(new ZLTextWordCursor(paragraph, line.End, 0));
            }
            start = 0;
            paragraph = paragraph.next();
            if (paragraph != null) {
                // Between paragraphs the end sits at the next paragraph's start; at the end of the
                // text it moves past the last element.
                page.EndCursor.setCursor(paragraph);
            } else {
                ZLTextParagraphCursor last = page.EndCursor.getParagraphCursor();
                page.EndCursor.moveTo(last.getParagraphLength(), 0);
            }
        }
        // Capped at the area height because the paragraph gap and the ad gap can push y past it.
        page.TextHeight = Math.min(y, height);
        page.PaintState = ZLTextPage.READY;
    }

    /**
     * Walks back from the known end to the earliest line start that still fits on one page.
     */
    private void findStartOfPage(ZLTextPage page) {
        // The ad height is taken off the available height whenever ad space is enabled, so a page
        // built backwards leaves room for the gap.
        int height = getTextAreaHeight() - (myCanShowMidAd && myMidAdHeight > 0 ? myMidAdHeight : 0);
        int lineHeight = lineHeight();
        ZLTextParagraphCursor paragraph = page.EndCursor.getParagraphCursor();
        int end = page.EndCursor.getElementIndex();
        // An end at element 0 means the page stops before this paragraph, so counting starts from
        // the end of the previous one.
        if (end == 0 && !paragraph.isFirst()) {
            paragraph = paragraph.previous();
            end = Integer.MAX_VALUE;
        }
        int y = 0;
        int lastHeight = -1;
        ZLTextWordCursor start = new ZLTextWordCursor(paragraph, 0, 0);
        outer:
        while (paragraph != null) {
            List<Line> lines = linesOf(paragraph);
            for (int i = lines.size() - 1; i >= 0; i--) {
                Line line = lines.get(i);
                // Lines at or after the end are not on this page. The empty-paragraph line at 0 is
                // the exception when the end is also 0.
                if (line.Start >= end && !(line.Start == 0 && end == 0)) {
                    continue;
                }
                int h = lineHeight + (line.Last ? paragraphGap() : 0);
                int title = paragraph.isFirst() && line.Start == 0 ? titleHeight(page.Model) : 0;
                // laid out forwards, the page's last line would then start at y - lastHeight + h
                if (lastHeight >= 0 && y - lastHeight + h + lineHeight + title > height) {
                    break outer;
                }
                // The first line met is the page's last line. Its height is kept because its gap
                // does not count toward fitting.
                if (lastHeight < 0) {
                    lastHeight = h;
                }
                y += h;
                start = new ZLTextWordCursor(paragraph, line.Start, 0);
            }
            end = Integer.MAX_VALUE;
            paragraph = paragraph.previous();
        }
        // If no line was accepted, the start stays at the beginning of the paragraph the walk
        // began in.
        page.StartCursor.setCursor(start);
        // preparePage follows this with a forward build limited by the old end, which sets READY.
        page.PaintState = ZLTextPage.START_IS_KNOWN;
    }

    // ---- painting ----

    public void setWallpaperShouldClear(boolean withAlpha) {
        myWallpaperShouldClear = withAlpha;
    }

    @Override
    public synchronized void paint(ZLPaintContext paintContext, PageIndex pageIndex) {
        // Only a ZLAndroidPaintContext can be painted; any other type fails the cast.
        ZLAndroidPaintContext context = (ZLAndroidPaintContext) paintContext;
        // Adopts the painting context's size and style so the layout matches the target; a change
        // here can drop the cached lines.
        setContextSize(context.getWidth(), context.getHeight());
        applyStyle(context);
        ZLTextPage page = getPage(pageIndex);
        Canvas canvas = context.getMyCanvas();
        if (canvas instanceof BitmapCanvas) {
            ((BitmapCanvas) canvas).getAsyncBitmap().stopLoading();
        }
        if (canvas != null && myWallpaperShouldClear) {
            canvas.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
        }
        context.clear(getBackgroundColor());
        // A page with NOTHING_TO_PAINT gets only the background and the decorations.
        if (page.isTextPage()) {
            asyncPaintContent(page, context, new ArrayList<ZLTextHighlighting>(), null, null);
        } else if (page.PaintState != ZLTextPage.NOTHING_TO_PAINT) {
            paintStatePage(context, page);
        }
        paintDecorations(context, page);
        if (canvas instanceof BitmapCanvas) {
            ((BitmapCanvas) canvas).getAsyncBitmap().startLoading(true);
        }
    }

    /**
     * Header and footer around the text; nothing by default.
     */
    protected void paintDecorations(ZLAndroidPaintContext context, ZLTextPage page) {
    }

    /**
     * Draws the title and lines of a prepared page and records where each element went.
     */
    public void asyncPaintContent(ZLTextPage page, ZLAndroidPaintContext context, List<ZLTextHighlighting> hilites,
                                  int[] labels, DrawContentAsyncTask task) {
        // Both lists are rebuilt by this pass, so hit testing reflects the most recent paint.
        page.TextElementMap.clear();
        page.TitleRects.clear();
        int left = getLeftMargin();
        int y = getTopMargin();
        int lineHeight = lineHeight();
        Paint paint = context.getMyTextPaint();
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        if (page.StartCursor.isStartOfText()) {
            String title = getChapterTitle(page.Model);
            if (!TextUtils.isEmpty(title)) {
                Paint titlePaint = context.getTitlePaint();
                int rowHeight = (int) (titlePaint.getFontSpacing() * 1.2f);
                int width = Math.max(1, getTextColumnWidth());
                int from = 0;
                while (from < title.length()) {
                    // breakText fits as many characters as the column allows; forcing at least one
                    // lets a too-narrow column still advance.
                    int count = Math.max(1, titlePaint.breakText(title, from, title.length(), true, width, null));
                    y += rowHeight;
                    context.drawText(context.getMyCanvas(), title.substring(from, from + count), left, y, titlePaint);
                    // Records each row's box, from its top down to its baseline.
                    page.TitleRects.add(new RectF(left, y - rowHeight, left + titlePaint.measureText(title, from, from + count), y));
                    from += count;
                }
                y += lineHeight;
            }
        }
        ZLTextModel model = page.Model != null ? page.Model.getTextModel() : null;
        ZLTextParagraphCursor paragraph = null;
        int stringHeight = metrics.descent - metrics.ascent;
        boolean gapAdded = false;
        int lineNumber = 0;
        for (Line line : new ArrayList<>(page.Lines)) {
            // A cancelled task stops between lines, which leaves the area map partly filled.
            if (task != null && task.isTaskCancelled()) {
                return;
            }
            // A paragraph cursor is created only when the paragraph changes, since each creation
            // splits the text again.
            if (paragraph == null || paragraph.Index != line.Paragraph) {
                paragraph = new ZLTextParagraphCursor(model, line.Paragraph);
            }
            // Ascent is negative, so the baseline sits that far below y and the glyph tops line up
            // with y.
            int baseline = y - metrics.ascent;
            for (int i = line.Start; i < line.End; i++) {
                ZLTextElement element = paragraph.getElement(i);
                // Blanks are not drawn; they only hold slots in X.
                if (!(element instanceof ZLTextWord)) {
                    continue;
                }
                ZLTextWord word = (ZLTextWord) element;
                int x = left + line.X[i - line.Start];
                int w = context.getStringWidth(word.Data, word.Offset, word.Length);
                // Each word's box spans its measured width and one font height down from y, with
                // char index 0 and the whole word length.
                ZLTextElementArea area = new ZLTextElementArea(line.Paragraph, i, 0, word.Length, word, x, x + w, y, y + stringHeight);
                for (ZLTextHighlighting highlighting : hilites) {
                    // Highlights are drawn before the word so that the text stays on top.
                    if (highlighting.intersects(area) && context.getMyCanvas() != null) {
                        Paint background = new Paint();
                        background.setColor(ZLAndroidColorUtil.rgb(highlighting.getBackgroundColor()));
                        context.getMyCanvas().drawRect(area.XStart, area.YStart, area.XEnd, area.YEnd, background);
                    }
                }
                context.drawString(x, baseline, word.Data, word.Offset, word.Length, paint);
                page.TextElementMap.add(area);
            }
            y += lineHeight + (line.Last ? paragraphGap() : 0);
            lineNumber++;
            // Uses the same trigger as buildPageFrom, so the rectangle lands in the gap that the
            // layout reserved.
            if (myCanShowMidAd && !gapAdded && myMidAdHeight > 0 && lineNumber == Math.max(1, myMidAdPos)) {
                page.AdRect = new RectF(left, y, getContextWidth() - getRightMargin(), y + myMidAdHeight);
                y += myMidAdHeight;
                gapAdded = true;
            }
        }
    }

    /**
     * The rectangle of the last drawn character of the page, or an empty one.
     */
    public RectF getEndOfTextLastCharRectF(PageIndex index) {
        ZLTextPage page = getPage(index);
        // A page with no recorded areas, such as a status page or one not yet painted, gives a
        // zero-size rectangle at the left margin, TextHeight below the top margin.
        ZLTextElementArea area = page.TextElementMap.getLastArea();
        if (area == null) {
            int top = getTopMargin() + page.TextHeight;
            return new RectF(getLeftMargin(), top, getLeftMargin(), top);
        }
        return new RectF(area.XStart, area.YStart, area.XEnd, area.YEnd);
    }

    // ---- checks ----

    @Override
    public boolean canScroll(PageIndex index) {
        // Checking a neighbour builds it if needed.
        return index == PageIndex.current || hasNeighbour(index);
    }

    public void checkCanScroll() {
        // Only prepares the current page; the neighbours are left alone.
        getPage(PageIndex.current);
    }

    // ---- middle ad space ----

    public void setCanShowMidAd(boolean canShow) {
        // The ad settings take effect at the next layout or paint, and pages that are already
        // READY keep their old layout.
        myCanShowMidAd = canShow;
    }

    public void setMidAdHeight(int height) {
        myMidAdHeight = height;
    }

    public void setMidAdPos(int position) {
        myMidAdPos = position;
    }

    public void setShowAdBeginEnd(boolean show) {
        myShowAdBeginEnd = show;
    }

    public boolean isShowAdBeginEnd() {
        return myShowAdBeginEnd;
    }
}
