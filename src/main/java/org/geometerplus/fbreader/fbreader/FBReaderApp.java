/*
 * Ties the current chapter model, the FBView text view and a book collection together, and
 * registers the named actions that taps and menus run. The description of the current model
 * supplies the book id, type and chapter used as keys when positions and bookmarks are stored or
 * read; without a model those calls return empty results or do nothing. Most actions change a
 * stored option, then reset the view so pages are laid out again, and repaint through the widget.
 */
package org.geometerplus.fbreader.fbreader;

import com.dalsavel.reader.reader.model.CustomFontManager;
import com.dalsavel.reader.reader.model.entity.DescrBookWithBookModel;
import com.dalsavel.reader.readerad.PageBitmapCache;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.IBookCollection;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.options.PageTurningOptions;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.util.SystemInfo;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextPage;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;
import org.geometerplus.zlibrary.text.view.style.ZLTextBaseStyle;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The reader application: the open chapter model, the text view, settings, actions, bookmarks and
 * the kept reading position.
 */
public final class FBReaderApp extends ZLApplication {
    public static final int EXIT_STORE_POSITION_NO = 0;
    public static final int EXIT_STORE_POSITION_YES = 1;
    /**
     * Set while a key is held, so that leaving the reader then keeps the position.
     */
    public static volatile int EXIT_STORE_POSITION = EXIT_STORE_POSITION_NO;

    public final SystemInfo SystemInfo;
    public final IBookCollection<Book> Collection;
    public final ViewOptions ViewOptions = new ViewOptions();
    public final PageTurningOptions PageTurningOptions = new PageTurningOptions();
    public final FBView BookTextView;
    /**
     * volatile so that a model swapped on one thread is seen by other threads reading it.
     */
    private volatile BookModel myCurrentBookModel;
    /**
     * Last position written by storePosition; only storePosition sets it, and both reset methods
     * clear it while the stored row stays in place.
     */
    private ZLTextPosition myPositionCache;

    public FBReaderApp(SystemInfo systemInfo, IBookCollection<Book> collection) {
        SystemInfo = systemInfo;
        Collection = collection;
        BookTextView = new FBView(this);
        setView(BookTextView);
        // Font size changes by 2 per step in the units FontSizeOption stores; FBView multiplies
        // that by the display density.
        addAction("increaseFont", new FontSizeAction(2));
        addAction("decreaseFont", new FontSizeAction(-2));
        // The three line spacings come from the base style's fixed table.
        addAction("control_line_space_small", new LineSpaceAction(ZLTextBaseStyle.LineSpaceArray[0]));
        addAction("control_line_space_mid", new LineSpaceAction(ZLTextBaseStyle.LineSpaceArray[1]));
        addAction("control_line_space_large", new LineSpaceAction(ZLTextBaseStyle.LineSpaceArray[2]));
        addAction("changeFont", new ChangeFontAction());
        // Volume keys and page taps share the same forward and backward actions.
        addAction("nextPage", new TurnPageAction(true));
        addAction("previousPage", new TurnPageAction(false));
        addAction("volumeKeyScrollForward", new TurnPageAction(true));
        addAction("volumeKeyScrollBackward", new TurnPageAction(false));
        addAction("day", new ColorProfileAction("defaultLight"));
        addAction("eye", new ColorProfileAction("defaultEye"));
        addAction("by_fresh", new ColorProfileAction("defaultByFresh"));
        addAction("night", new ColorProfileAction("defaultDark"));
        addAction("yellowish", new ColorProfileAction("defaultYellow"));
        addAction("brown", new ColorProfileAction("defaultBrown"));
        addAction("dark", new ColorProfileAction("defaultNewDark"));
    }

    public ZLTextView getTextView() {
        return BookTextView;
    }

    public BookModel getCurrentBookModel() {
        return myCurrentBookModel;
    }

    public void setCurrentBookModel(BookModel model) {
        myCurrentBookModel = model;
    }

    /**
     * Whether the model is of the chapter the reader holds as current (it may be a copy of it).
     */
    public boolean isCurrentChapter(BookModel model) {
        BookModel current = myCurrentBookModel;
        // A clone shares its ZLTextModel with the original, so an equal chapter index plus the
        // same text model object also counts: a copy of chapter 3 matches, but a separate load of
        // chapter 3 with its own text model does not.
        return model != null && current != null && (model == current || model.getDescrBook() != null
                && current.getDescrBook() != null && model.getDescrBook().getChapterIndex() == current.getDescrBook().getChapterIndex()
                && model.getTextModel() == current.getTextModel());
    }

    private DescrBookWithBookModel descr() {
        return myCurrentBookModel != null ? myCurrentBookModel.getDescrBook() : null;
    }

    public String getBookId() {
        // With no model or description the id is "", and the type below is too.
        return descr() != null ? descr().getBookId() : "";
    }

    public String getBookType() {
        return descr() != null ? descr().getBookType() : "";
    }

    public boolean isLocalBook() {
        return descr() != null && descr().isLocalBook();
    }

    private void repaint() {
        // Before a widget exists there is nothing to redraw.
        ZLViewWidget widget = getViewWidget();
        if (widget != null) {
            widget.reset();
            widget.repaint();
        }
    }

    // ---- reading position ----

    /**
     * Keeps the shown chapter and page start for this book.
     */
    public void storePosition() {
        DescrBookWithBookModel descr = descr();
        ZLTextPage page = BookTextView.getCurrentPage();
        // Nothing is kept for cover, loading or error pages, or for a page drawn from a neighbour
        // chapter, so only a real text page of the current chapter writes a position. Because the
        // collection keeps one position per book, this replaces the one kept for any earlier
        // chapter.
        if (descr == null || Collection == null || !isCurrentChapter(page.getModel()) || !page.isTextPage()) {
            return;
        }
        ZLTextWordCursor start = page.getStart();
        // The fixed copy keeps the indices even if the view moves its cursor later.
        myPositionCache = new ZLTextFixedPosition(start);
        Collection.storePosition(descr.getBookId(), descr.getBookType(), descr.getChapterId(), myPositionCache);
    }

    /**
     * The kept position if it belongs to the given chapter (to any, when none is given), else null.
     */
    public ZLTextPosition getStoredPosition(String bookId, String bookType, String chapterId) {
        // Without a collection there is never a stored position.
        return Collection != null ? Collection.getStoredPosition(bookId, bookType, chapterId) : null;
    }

    public void resetPositionCache() {
        myPositionCache = null;
    }

    public void clearStoredPositionCache() {
        // Clears only the in-memory copy; the position kept in the collection remains.
        resetPositionCache();
    }

    // ---- bookmarks ----

    public List<Bookmark> getBookmarkList() {
        DescrBookWithBookModel descr = descr();
        if (descr == null || Collection == null) {
            return Collections.emptyList();
        }
        return Collection.bookmarks(descr.getBookId(), descr.getBookType());
    }

    /**
     * The bookmark of the current page, if there is one.
     */
    public Bookmark getSameBookmark() {
        ZLTextPage page = BookTextView.getCurrentPage();
        DescrBookWithBookModel descr = descr();
        // Only text pages of the current chapter can match a bookmark.
        if (descr == null || !page.isTextPage() || !isCurrentChapter(page.getModel())) {
            return null;
        }
        for (Bookmark bookmark : getBookmarkList()) {
            // A bookmark matches when it lies in this chapter, from the page start up to but not
            // including the page end: a page from paragraph 10 to paragraph 14 matches a bookmark
            // at paragraph 12, while one exactly at the end cursor belongs to the next page. The
            // first match in the list's order is returned.
            if (bookmark.getChapterIndex() == descr.getChapterIndex()
                    && bookmark.compareTo(page.getStart()) >= 0 && bookmark.compareTo(page.getEnd()) < 0) {
                return bookmark;
            }
        }
        return null;
    }

    public boolean isSameBookmark() {
        return getSameBookmark() != null;
    }

    /**
     * Adds a bookmark at the start of the current page.
     */
    public Bookmark addInvisibleBookmark() {
        ZLTextPage page = BookTextView.getCurrentPage();
        DescrBookWithBookModel descr = descr();
        if (descr == null || Collection == null || !page.isTextPage() || !isCurrentChapter(page.getModel())) {
            return null;
        }
        ZLTextWordCursor start = page.getStart();
        // The snippet is the first 40 characters of the paragraph holding the page start, and that
        // paragraph may begin before the page does.
        String text = myCurrentBookModel.getTextModel().getParagraphText(start.getParagraphIndex());
        // The bookmark is built with id -1 and carries the progress string shown at the bottom of
        // the page.
        Bookmark bookmark = new Bookmark(-1, descr.getBookId(), descr.getBookType(), descr.getChapterId(),
                descr.getChapterIndex(), descr.getChapterName(), text.length() > 40 ? text.substring(0, 40) : text,
                BookTextView.getProgressStr(page), new Date(), start);
        Collection.saveBookmark(bookmark);
        return bookmark;
    }

    public void deleteBookmark(Bookmark bookmark) {
        if (Collection != null && bookmark != null) {
            Collection.deleteBookmark(bookmark);
        }
    }

    // ---- actions ----

    private class FontSizeAction extends ZLAction {
        private final int delta;

        FontSizeAction(int delta) {
            this.delta = delta;
        }

        @Override
        protected void run(Object... params) {
            ZLTextBaseStyle style = ViewOptions.getTextStyleCollection().getBaseStyle();
            // The new size is the stored value plus delta, so 18 becomes 20 for increaseFont.
            style.FontSizeOption.setValue(style.FontSizeOption.getValue() + delta);
            // reset drops laid-out pages so the next paint reflows the text with the new size.
            BookTextView.reset();
            repaint();
        }
    }

    private class LineSpaceAction extends ZLAction {
        private final int value;

        LineSpaceAction(int value) {
            this.value = value;
        }

        @Override
        protected void run(Object... params) {
            ViewOptions.getTextStyleCollection().getBaseStyle().LineSpaceOption.setValue(value);
            BookTextView.reset();
            repaint();
        }
    }

    private class ChangeFontAction extends ZLAction {
        @Override
        protected void run(Object... params) {
            // The font file path comes from the first parameter; with none given, the empty path
            // is stored.
            String path = params.length > 0 && params[0] != null ? params[0].toString() : "";
            ViewOptions.getTextStyleCollection().getBaseStyle().FontFileOption.setValue(path);
            // Both the option and the font manager receive the path.
            CustomFontManager.getInstance().setFont(path);
            BookTextView.reset();
            repaint();
        }
    }

    private class ColorProfileAction extends ZLAction {
        private final String name;

        ColorProfileAction(String name) {
            this.name = name;
        }

        @Override
        protected void run(Object... params) {
            // Only the profile name is stored; FBView reads its colours from ViewOptions on each
            // paint, so a repaint shows them.
            ViewOptions.ColorProfileName.setValue(name);
            PageBitmapCache.recycleWallpaper();
            repaint();
        }
    }

    private class TurnPageAction extends ZLAction {
        private final boolean forward;

        TurnPageAction(boolean forward) {
            this.forward = forward;
        }

        @Override
        protected void run(Object... params) {
            // Keys and actions turn pages without a tap point, unlike FBView's tap path, which
            // passes the touch coordinates.
            ZLViewWidget widget = getViewWidget();
            if (widget != null) {
                widget.startAnimatedScrolling(forward ? ZLTextView.PageIndex.next : ZLTextView.PageIndex.previous,
                        ZLTextView.Direction.leftToRight, 0);
            }
        }
    }
}
