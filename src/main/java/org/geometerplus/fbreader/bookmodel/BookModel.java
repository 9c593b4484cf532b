/*
 * Pairs a book with its chapter's text model, a flat table of contents and the chapter
 * description. A model is created empty for placeholder pages or filled by a format plugin through
 * setParagraphs; setDescrBook then tells the text model its chapter index, which happens only if
 * the text already exists.
 */
package org.geometerplus.fbreader.bookmodel;

import com.dalsavel.reader.reader.model.entity.DescrBookWithBookModel;

import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.formats.BookReadingException;
import org.geometerplus.fbreader.formats.FormatPlugin;
import org.geometerplus.zlibrary.text.model.ZLTextModel;

import java.util.List;

/**
 * One opened chapter file: its text model, table of contents and the chapter description.
 */
public class BookModel implements Cloneable {
    public final Book Book;
    public final TOCTree TOCTree = new TOCTree();
    private ZLTextModel textModel;
    private DescrBookWithBookModel descrBook;

    private BookModel(Book book) {
        Book = book;
    }

    /**
     * A model with no text, standing for a chapter that is loading, paid or failed.
     */
    public static BookModel createModel(Book book) {
        return new BookModel(book);
    }

    /**
     * The plugin's readModel fills the new model, and its BookReadingException passes to the
     * caller.
     */
    public static BookModel createModel(Book book, FormatPlugin plugin) throws BookReadingException {
        BookModel model = new BookModel(book);
        plugin.readModel(model);
        return model;
    }

    public void setParagraphs(List<String> paragraphs, List<String> titles, List<Integer> starts) {
        String id = String.valueOf(Book.getPath().hashCode());
        // The id is the hash of the book path, so chapters sharing a path share the id and the
        // cache location under Paths.cacheDirectory.
        textModel = new ZLTextModel(id, paragraphs, false, Paths.cacheDirectory() + "/" + id);
        // titles and starts are parallel lists; each call appends entries, so calling twice
        // duplicates the table of contents.
        for (int i = 0; i < titles.size(); i++) {
            TOCTree.subtrees().add(new TOCTree(titles.get(i), starts.get(i)));
        }
    }

    /**
     * A copy sharing the text, table of contents and description.
     */
    @Override
    public Object clone() {
        try {
            // Object.clone copies fields shallowly, so the copy keeps the same ZLTextModel object,
            // which FBReaderApp.isCurrentChapter relies on.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public ZLTextModel getTextModel() {
        return textModel;
    }

    public DescrBookWithBookModel getDescrBook() {
        return descrBook;
    }

    public void setDescrBook(DescrBookWithBookModel descrBook) {
        this.descrBook = descrBook;
        if (textModel != null && descrBook != null) {
            textModel.setChapterIndex(descrBook.getChapterIndex());
        }
    }
}
