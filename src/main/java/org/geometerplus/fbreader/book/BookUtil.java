package org.geometerplus.fbreader.book;

import org.geometerplus.fbreader.formats.BookReadingException;
import org.geometerplus.fbreader.formats.FormatPlugin;
import org.geometerplus.fbreader.formats.PluginCollection;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;

public abstract class BookUtil {
    /**
     * Picks the plugin by file extension; a file without a known extension is read as text.
     */
    public static FormatPlugin getPlugin(PluginCollection collection, Book book) throws BookReadingException {
        if (book == null) {
            throw new BookReadingException("no book");
        }
        FormatPlugin plugin = collection.getPlugin(ZLFile.createFileByPath(book.getPath()).getExtension());
        return plugin != null ? plugin : collection.getPlugin("txt");
    }
}
