/*
 * Holds the state of one screen: start and end cursors, the laid-out lines, title rectangles, the
 * areas recorded while painting, the text height and the optional ad rectangle. PaintState tells
 * how far the page is built. The view lays out START_IS_KNOWN and END_IS_KNOWN pages and marks
 * them READY, while LOADING, ERROR, PREVIEW and COVER pages stand for chapters without text.
 * Chapter details come from the book model's description, with fallbacks when the page has no
 * model.
 */
package org.geometerplus.zlibrary.text.view;

import android.graphics.RectF;

import com.dalsavel.reader.reader.layout.MenuButtonLayout;
import com.dalsavel.reader.reader.model.entity.DescrBookWithBookModel;

import org.geometerplus.fbreader.bookmodel.BookModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One screen of a chapter: the range of text it shows, its laid-out lines and, for a chapter
 * without text, what to show instead (loading, error, paid preview or cover).
 */
public final class ZLTextPage {
    /**
     * The numeric order matters: isTextPage treats every value above NOTHING_TO_PAINT and below
     * LOADING as a text page.
     */
    public static final int NOTHING_TO_PAINT = 0;
    public static final int READY = 1;
    public static final int START_IS_KNOWN = 2;
    public static final int END_IS_KNOWN = 3;
    public static final int LOADING = 6;
    public static final int ERROR = 7;
    public static final int PREVIEW = 8;
    public static final int COVER = 9;

    public final ZLTextWordCursor StartCursor = new ZLTextWordCursor();
    public final ZLTextWordCursor EndCursor = new ZLTextWordCursor();
    public final ZLTextElementAreaVector TextElementMap = new ZLTextElementAreaVector();
    /**
     * Package-private so the view can fill these lists and PaintState while laying out and
     * painting.
     */
    final List<ZLTextView.Line> Lines = new ArrayList<>();
    final List<RectF> TitleRects = new ArrayList<>();
    int PaintState = NOTHING_TO_PAINT;
    BookModel Model;
    int TextHeight;
    RectF AdRect;
    private MenuButtonLayout menuDraw;

    public ZLTextPage() {
    }

    /**
     * The copy shares its contents. The lists are new but hold the same Line, area and RectF
     * objects, and the model and ad rectangle are the same references.
     */
    public ZLTextPage(ZLTextPage page) {
        StartCursor.setCursor(page.StartCursor);
        EndCursor.setCursor(page.EndCursor);
        for (ZLTextElementArea area : page.TextElementMap.areas()) {
            TextElementMap.add(area);
        }
        Lines.addAll(page.Lines);
        TitleRects.addAll(page.TitleRects);
        PaintState = page.PaintState;
        Model = page.Model;
        TextHeight = page.TextHeight;
        AdRect = page.AdRect;
        menuDraw = page.menuDraw;
    }

    /**
     * Model, TextHeight and menuDraw are kept, so a reset page still refers to its chapter until
     * it is rebuilt.
     */
    void reset() {
        StartCursor.reset();
        EndCursor.reset();
        TextElementMap.clear();
        Lines.clear();
        TitleRects.clear();
        PaintState = NOTHING_TO_PAINT;
        AdRect = null;
    }

    public BookModel getModel() {
        return Model;
    }

    public ZLTextWordCursor getStart() {
        return StartCursor;
    }

    public ZLTextWordCursor getEnd() {
        return EndCursor;
    }

    public int getPaintState() {
        return PaintState;
    }

    public int getTextHeight() {
        return TextHeight;
    }

    public List<RectF> getChapterTitlesRectFs() {
        return TitleRects;
    }

    public MenuButtonLayout getMenuDraw() {
        return menuDraw;
    }

    public void setMenuDraw(MenuButtonLayout menuDraw) {
        this.menuDraw = menuDraw;
    }

    /**
     * Null when the page has no model; the chapter getters below then return 0, an empty name or
     * false.
     */
    private DescrBookWithBookModel descr() {
        return Model != null ? Model.getDescrBook() : null;
    }

    public int getChapterIndex() {
        return descr() != null ? descr().getChapterIndex() : 0;
    }

    /**
     * The chapter index the reader holds as current (this page's own when there is none).
     */
    public int getVirtualChapterIndex() {
        org.geometerplus.zlibrary.core.application.ZLApplication app =
                org.geometerplus.zlibrary.core.application.ZLApplication.Instance();
        if (app instanceof org.geometerplus.fbreader.fbreader.FBReaderApp) {
            BookModel current = ((org.geometerplus.fbreader.fbreader.FBReaderApp) app).getCurrentBookModel();
            if (current != null && current.getDescrBook() != null) {
                return current.getDescrBook().getChapterIndex();
            }
        }
        return getChapterIndex();
    }

    public String getChapterName() {
        return descr() != null ? descr().getChapterName() : "";
    }

    /**
     * Where the middle ad sits on this page, or null when it has none.
     */
    public RectF getAdRectF() {
        return AdRect;
    }

    public int getChapterSize() {
        return descr() != null ? descr().getChapterSize() : 0;
    }

    public boolean isCover() {
        return PaintState == COVER;
    }

    public boolean isLastChapter() {
        return descr() != null && descr().isLastChapter();
    }

    public boolean isLoadOrErrorState() {
        return PaintState == LOADING || PaintState == ERROR;
    }

    public boolean isTextPage() {
        return PaintState != NOTHING_TO_PAINT && PaintState < LOADING;
    }
}
