/*
 * Extends ZLTextView with the reader's layout and behaviour: density-scaled margins and font size,
 * colours and typeface from ViewOptions, the status pages for cover, loading, preview and error,
 * and the header and footer drawn around text pages. Taps are split into a middle menu zone and
 * forward and backward sides. Page turns past a chapter's edge ask the FBReader window for the
 * neighbouring chapter model and fall back to a placeholder. Progress is computed over the whole
 * book from the chapter index and the position within the chapter.
 */
package org.geometerplus.fbreader.fbreader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.dalsavel.reader.reader.layout.BookCoverDrawer;
import com.dalsavel.reader.reader.layout.PageDrawer;
import com.dalsavel.reader.reader.model.entity.DescrBookWithBookModel;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.view.ZLTextPage;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;
import org.geometerplus.zlibrary.text.view.style.ZLTextBaseStyle;
import org.geometerplus.zlibrary.ui.android.view.AndroidFontUtil;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The reader's text view: chapter pages in the chosen style, taps and chapter changes.
 */
public final class FBView extends ZLTextView {
    private final FBReaderApp myReader;
    /**
     * Taken from the system display metrics; margins, font size and decoration offsets multiply dp
     * values by it.
     */
    private final float density = Resources.getSystem().getDisplayMetrics().density;
    private PageDrawer myPageDrawer;
    /**
     * Text model of the last neighbour chapter that had text, kept for getNeighBorTextModel.
     */
    private ZLTextModel myNeighbourTextModel;
    /**
     * myTypefacePath and myTypeface cache the last loaded font, so styleContext loads a typeface
     * only when the path changes.
     */
    private String myTypefacePath;
    private Typeface myTypeface;

    FBView(FBReaderApp reader) {
        super(reader);
        myReader = reader;
    }

    private FBReader window() {
        return myReader.getWindow() instanceof FBReader ? (FBReader) myReader.getWindow() : null;
    }

    private ZLTextBaseStyle baseStyle() {
        return myReader.ViewOptions.getTextStyleCollection().getBaseStyle();
    }

    @Override
    public int getLeftMargin() {
        // At density 2.0 the margins come to 40 px left and right, 88 px at the top, where the
        // heading is drawn, and 72 px at the bottom, where the status line is drawn.
        return (int) (20 * density);
    }

    @Override
    public int getRightMargin() {
        return (int) (20 * density);
    }

    @Override
    public int getTopMargin() {
        return (int) (44 * density);
    }

    @Override
    public int getBottomMargin() {
        return (int) (36 * density);
    }

    @Override
    protected int getFontSize() {
        // The option is in dp: a value of 18 at density 2.0 gives 36 px.
        return (int) (baseStyle().FontSizeOption.getValue() * density);
    }

    @Override
    protected int getLineSpace() {
        return baseStyle().LineSpaceOption.getValue();
    }

    @Override
    public ZLColor getBackgroundColor() {
        return myReader.ViewOptions.getColorProfile().BackgroundColor;
    }

    @Override
    public ZLColor getTextColor() {
        return myReader.ViewOptions.getColorProfile().RegularTextColor;
    }

    /**
     * Wallpapers are drawn from plain colours, so there is no wallpaper file.
     */
    @Override
    public ZLFile getWallpaperFile() {
        return null;
    }

    @Override
    public CustomAnimation getCustomAnimationType() {
        return myReader.PageTurningOptions.CustomAnimation.getValue();
    }

    @Override
    protected void styleContext(ZLAndroidPaintContext context) {
        String path = baseStyle().FontFileOption.getValue();
        // TextUtils.equals treats two nulls as equal, so the default font is also loaded only
        // once.
        if (!TextUtils.equals(path, myTypefacePath)) {
            myTypefacePath = path;
            myTypeface = AndroidFontUtil.typeface(path);
        }
        context.setTypeface(myTypeface);
    }

    @Override
    protected int styleKey() {
        String path = baseStyle().FontFileOption.getValue();
        // Pages laid out with one font get a different key from pages in another font; the null
        // path gives 0.
        return path != null ? path.hashCode() : 0;
    }

    @Override
    protected String getChapterTitle(BookModel model) {
        DescrBookWithBookModel descr = model != null ? model.getDescrBook() : null;
        // Local books and books of type "3" show no chapter title.
        if (descr == null || descr.isLocalBook() || "3".equals(descr.getBookType())) {
            return null;
        }
        return descr.getChapterName();
    }

    @Override
    protected BookModel getNeighbourModel(BookModel model, boolean forward) {
        FBReader reader = window();
        // Only the chapter the reader holds as current can lead to a neighbour; pages of a
        // neighbour model get none.
        if (reader == null || !myReader.isCurrentChapter(model)) {
            return null;
        }
        DescrBookWithBookModel descr = model.getDescrBook();
        // The edges stop here: with 10 chapters, index 9 has no next chapter and index 0 has no
        // previous one.
        if (descr == null || (forward ? descr.getChapterIndex() >= descr.getChapterSize() - 1 : descr.getChapterIndex() <= 0)) {
            return null;
        }
        BookModel neighbour = forward ? reader.getNextBookModel() : reader.getPrevBookModel();
        // The window's cached next or previous model is used only if it is exactly one chapter
        // away; otherwise a placeholder for that index is shown, for example while chapter 5 is
        // still loading.
        if (neighbour == null || neighbour == model || neighbour.getDescrBook() == null
                || neighbour.getDescrBook().getChapterIndex() != descr.getChapterIndex() + (forward ? 1 : -1)) {
            neighbour = reader.getPlaceholderModel(descr.getChapterIndex() + (forward ? 1 : -1));
        }
        // Placeholder models have no text, so the last real neighbour text stays remembered.
        if (neighbour.getTextModel() != null) {
            myNeighbourTextModel = neighbour.getTextModel();
        }
        return neighbour;
    }

    @Override
    protected void paintStatePage(ZLAndroidPaintContext context, ZLTextPage page) {
        FBReader reader = window();
        if (reader == null || context.getMyCanvas() == null) {
            return;
        }
        // Cover pages skip the state drawer and use the window's cover bitmap.
        if (page.isCover()) {
            BookCoverDrawer drawer = new BookCoverDrawer(context, 0, getContextWidth(), getContextWidth(), getContextHeight());
            drawer.setBookModel(page.getModel());
            drawer.setCoverBitmap(reader.getCoverBitmap());
            drawer.draw(context.getMyCanvas());
            return;
        }
        // Built once, with the view size at first use, and reused for later state pages.
        if (myPageDrawer == null) {
            myPageDrawer = new PageDrawer(reader, 0, 0, getContextWidth(), getContextHeight());
        }
        // The state text uses the current text colour, so it follows the colour profile.
        Paint paint = new Paint();
        paint.setColor(context.getMyTextPaint().getColor());
        myPageDrawer.setTextPaint(paint);
        myPageDrawer.setBookModel(page.getModel());
        // ERROR shows the error state, PREVIEW the chapter state, and every other paint state the
        // loading state.
        int state = page.getPaintState() == ZLTextPage.ERROR ? PageDrawer.STATE_ERROR
                : page.getPaintState() == ZLTextPage.PREVIEW ? PageDrawer.STATE_CHAPTER : PageDrawer.STATE_LOADING;
        myPageDrawer.draw(context.getMyCanvas(), state);
    }

    @Override
    protected void paintDecorations(ZLAndroidPaintContext context, ZLTextPage page) {
        // Continuous up-down scrolling draws no header or footer, and neither do pages without a
        // model.
        if (getCustomAnimationType() == CustomAnimation.updown || page.getModel() == null) {
            return;
        }
        int left = getLeftMargin();
        int right = getContextWidth() - getRightMargin();
        // The heading sits 26 dp from the top, inside the 44 dp top margin.
        String head = getEpubChapterName(window(), page);
        if (!TextUtils.isEmpty(head)) {
            context.drawHeadString(left, (int) (26 * density), head);
        }
        int bottom = getContextHeight() - (int) (14 * density);
        // Progress appears on the left only for text pages; the clock is right-aligned at the
        // right margin, and the battery bitmap sits 6 dp to its left with its bottom edge on the
        // footer's text line.
        if (page.isTextPage()) {
            context.drawBottomText(left, bottom, getProgressStr(page));
        }
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        Paint paint = context.getBottomPaint();
        int timeX = right - (int) paint.measureText(time);
        context.drawBottomText(timeX, bottom, time);
        FBReader reader = window();
        Bitmap battery = reader != null ? reader.getBatteryBitmap() : null;
        if (battery != null) {
            context.drawBatteryBitmap(battery, timeX - battery.getWidth() - (int) (6 * density), bottom - battery.getHeight());
        }
    }

    @Override
    protected void onChapterChanged(ZLTextPage page, boolean forward) {
        FBReader reader = window();
        if (reader != null) {
            reader.onChapterChanged(forward);
        }
    }

    // ---- taps ----

    @Override
    public String onFingerSingleTapAction(int x, int y) {
        if (isMenuZone(x, y)) {
            return "menu";
        }
        // Outside the menu zone, the side of the screen decides: with a width of 1080 and
        // side-to-side turning, x of 720 and above goes forward and x of 360 and below goes back.
        // Up-down mode uses y and the height in the same way.
        boolean forward = getCustomAnimationType() == CustomAnimation.updown ? y >= getContextHeight() / 2 : x >= getContextWidth() / 2;
        return forward ? "nextPage" : "previousPage";
    }

    private boolean isMenuZone(int x, int y) {
        if (getCustomAnimationType() == CustomAnimation.updown) {
            // The middle third, with both borders excluded, opens the menu.
            return y > getContextHeight() / 3 && y < getContextHeight() * 2 / 3;
        }
        return x > getContextWidth() / 3 && x < getContextWidth() * 2 / 3;
    }

    @Override
    public void onFingerSingleTap(int x, int y) {
        FBReader reader = window();
        if (reader == null) {
            return;
        }
        // An open popup takes the tap: the popup is closed and the page stays.
        if (myReader.isPopupShowing()) {
            myReader.hideActivePopup();
            return;
        }
        if (isMenuZone(x, y)) {
            reader.showMenuPopup();
            return;
        }
        // The direction reuses onFingerSingleTapAction so that taps and named actions agree, and
        // the tap point is passed to the animation.
        boolean forward = "nextPage".equals(onFingerSingleTapAction(x, y));
        ZLViewWidget widget = myReader.getViewWidget();
        if (widget != null) {
            widget.startAnimatedScrolling(forward ? PageIndex.next : PageIndex.previous, x, y, Direction.leftToRight, 0);
        }
    }

    @Override
    public boolean canScroll(PageIndex index) {
        boolean can = super.canScroll(index);
        FBReader reader = window();
        // At an edge the window is told instead: no next page means the last chapter, and no
        // previous page means the cover.
        if (!can && reader != null) {
            if (index == PageIndex.next) {
                reader.notifyIsLastChapter();
            } else if (index == PageIndex.previous) {
                reader.notifyIsCover();
            }
        }
        return can;
    }

    public boolean isUpdownSlidePage() {
        return getCustomAnimationType() == CustomAnimation.updown;
    }

    /**
     * Keeps the position reached by moving the progress slider.
     */
    public void updatePosition() {
        // Stores only if the page reached is a text page of the current chapter, as
        // FBReaderApp.storePosition checks.
        myReader.storePosition();
    }

    public boolean canScrollWithUpDown(PageIndex index) {
        return canScroll(index);
    }

    // ---- chapters and progress ----

    public boolean isLocalBook() {
        BookModel model = myCurrentPage.getModel();
        return model != null && model.getDescrBook() != null && model.getDescrBook().isLocalBook();
    }

    public boolean isPrePaintState() {
        return !getCurrentPage().isTextPage();
    }

    public ZLTextModel getNeighBorTextModel() {
        return myNeighbourTextModel;
    }

    public void moveCursorToNextChapter() {
        moveToChapter(true);
    }

    public void moveCursorToPreChapter() {
        moveToChapter(false);
    }

    private void moveToChapter(boolean forward) {
        // Nothing happens at the first or last chapter, or when the page's model is not the
        // current chapter.
        BookModel neighbour = getNeighbourModel(myCurrentPage.getModel(), forward);
        if (neighbour != null) {
            setModel(neighbour, null, !forward);
            // Listeners hear of the change only after the view holds the neighbour model.
            onChapterChanged(myCurrentPage, forward);
        }
    }

    public String getProgressStr(ZLTextPage page) {
        BookModel model = page.getModel();
        if (model == null || model.getDescrBook() == null) {
            return "";
        }
        DescrBookWithBookModel descr = model.getDescrBook();
        float inChapter = 0;
        ZLTextModel text = model.getTextModel();
        // inChapter is the share of the chapter read by the page end: 1 at the end of the text,
        // otherwise the end paragraph over the paragraph count.
        if (text != null && text.getParagraphsNumber() > 0 && !page.getEnd().isNull()) {
            inChapter = page.getEnd().isEndOfText() ? 1f : (float) page.getEnd().getParagraphIndex() / text.getParagraphsNumber();
        }
        int size = Math.max(1, descr.getChapterSize());
        // Chapter index plus that share, over the chapter count: chapter index 2 of 10 with the
        // page ending at paragraph 50 of 200 gives (2 + 0.25) * 100 / 10 = 22.5, printed as
        // "22.5%". A count below 1 is treated as 1, and the result is capped at 100.
        float percent = Math.min(100f, (descr.getChapterIndex() + inChapter) * 100f / size);
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.1f%%", percent);
    }

    public String getProgressDesc() {
        return getProgressStr(getCurrentPage());
    }

    /**
     * The heading shown above a page: the table-of-contents entry for an EPUB, otherwise the
     * chapter or book name.
     */
    public String getEpubChapterName(FBReader reader, ZLTextPage page) {
        BookModel model = page != null ? page.getModel() : null;
        if (model == null || model.getDescrBook() == null) {
            return "";
        }
        ZLTextWordCursor start = page.getStart();
        // Every entry is scanned, and the last one in list order that starts at or before the page
        // start wins: with entries at paragraphs 0, 12 and 30 and a page starting at 20, the entry
        // at 12 is used.
        if (!start.isNull() && !model.TOCTree.subtrees().isEmpty()) {
            String name = null;
            for (TOCTree tree : model.TOCTree.subtrees()) {
                if (tree.getParagraphIndex() <= start.getParagraphIndex()) {
                    name = tree.getText();
                }
            }
            if (name != null) {
                return name;
            }
        }
        DescrBookWithBookModel descr = model.getDescrBook();
        // Without a matching entry the chapter name is used, or the book name when the chapter
        // name is empty.
        return !TextUtils.isEmpty(descr.getChapterName()) ? descr.getChapterName() : descr.getBookName();
    }

    /**
     * Moves the current page to a position of the shown chapter.
     */
    public void gotoPosition(ZLTextPosition position) {
        // The model stays the same; only the position within it changes.
        setModel(myCurrentPage.getModel(), position, false);
    }
}
