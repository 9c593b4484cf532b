/*
 * Holds the text and EPUB format plugins in one shared, lazily created collection and returns the
 * plugin whose file type matches a request. Each plugin reads the whole book, splits it into
 * trimmed, non-empty paragraphs, and collects chapter titles with their starting paragraph
 * indexes. It then passes the three lists to the model in one setParagraphs call. Text books find
 * chapters by heading pattern; an EPUB starts a chapter at each HTML file that yields any
 * paragraph. I/O failures surface as BookReadingException with the failure's message.
 */
package org.geometerplus.fbreader.formats;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.zlibrary.core.util.SystemInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The format plugins the reader knows: plain text and EPUB.
 */
public class PluginCollection {
    /**
     * Volatile so the double-checked creation in Instance hands other threads a fully built
     * collection.
     */
    private static volatile PluginCollection ourInstance;
    private final List<FormatPlugin> plugins = new ArrayList<>();

    private PluginCollection() {
        plugins.add(new TxtPlugin());
        plugins.add(new EpubPlugin());
    }

    /**
     * The outer null check skips locking once the collection exists; the inner check stops two
     * threads that both saw null from each building one.
     */
    public static PluginCollection Instance(SystemInfo systemInfo) {
        if (ourInstance == null) {
            synchronized (PluginCollection.class) {
                if (ourInstance == null) {
                    ourInstance = new PluginCollection();
                }
            }
        }
        return ourInstance;
    }

    /**
     * The comparison ignores case, so "TXT" finds the text plugin; any unknown type gives null,
     * which callers must handle.
     */
    public FormatPlugin getPlugin(String fileType) {
        for (FormatPlugin plugin : plugins) {
            if (plugin.supportedFileType().equalsIgnoreCase(fileType)) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * Plain text chapters begin with a heading such as "第十二章 ..." or "Chapter 12".
     */
    private static final java.util.regex.Pattern CHAPTER_HEADING = java.util.regex.Pattern.compile(
            "^(第[0-9零〇一二两三四五六七八九十百千万]+[章节回卷集部篇].*|(?i)chapter\\s+\\d+.*)$");

    static class TxtPlugin extends FormatPlugin {
        TxtPlugin() {
            super("txt");
        }

        @Override
        public void readModel(BookModel model) throws BookReadingException {
            Book book = model.Book;
            List<String> paragraphs = new ArrayList<>();
            // The whole file is decoded at once with the charset chosen by encodingOf, then split
            // into paragraphs.
            try (InputStream stream = new FileInputStream(book.getPath())) {
                addParagraphs(new String(readAll(stream), encodingOf(book)), paragraphs);
            } catch (IOException e) {
                throw new BookReadingException(e.getMessage());
            }
            List<String> titles = new ArrayList<>();
            List<Integer> starts = new ArrayList<>();
            for (int i = 0; i < paragraphs.size(); i++) {
                String paragraph = paragraphs.get(i);
                // Only paragraphs of at most 40 characters can be headings, such as "第十二章 归来" or
                // "CHAPTER 3"; the case-insensitive flag applies only to the "chapter" branch.
                if (paragraph.length() <= 40 && CHAPTER_HEADING.matcher(paragraph).matches()) {
                    titles.add(paragraph);
                    // Titles and starts grow together, so the same index in both lists describes
                    // one chapter.
                    starts.add(i);
                }
            }
            model.setParagraphs(paragraphs, titles, starts);
        }
    }

    /**
     * Reads the HTML files of an EPUB in archive order, one table-of-contents entry per file.
     */
    static class EpubPlugin extends FormatPlugin {
        EpubPlugin() {
            super("epub");
        }

        @Override
        public void readModel(BookModel model) throws BookReadingException {
            List<String> paragraphs = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            List<Integer> starts = new ArrayList<>();
            try (ZipFile zip = new ZipFile(model.Book.getPath())) {
                List<ZipEntry> pages = new ArrayList<>();
                // Pages are taken in the order the archive lists its entries; the suffix test runs
                // on the lowercased name, so "Ch1.XHTML" is included.
                for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = e.nextElement();
                    String name = entry.getName().toLowerCase();
                    if (name.endsWith(".html") || name.endsWith(".xhtml") || name.endsWith(".htm")) {
                        pages.add(entry);
                    }
                }
                for (ZipEntry entry : pages) {
                    String html;
                    try (InputStream stream = zip.getInputStream(entry)) {
                        // Every page is decoded as UTF-8, whatever charset the page itself
                        // declares.
                        html = new String(readAll(stream), "UTF-8");
                    }
                    // The index the file's first paragraph will get; a file that adds nothing,
                    // such as an image-only page, records no chapter, so starts stays strictly
                    // increasing.
                    int start = paragraphs.size();
                    addParagraphs(htmlToText(html), paragraphs);
                    if (paragraphs.size() > start) {
                        starts.add(start);
                        // The chapter title is the first paragraph of that file.
                        titles.add(paragraphs.get(start));
                    }
                }
            } catch (IOException e) {
                throw new BookReadingException(e.getMessage());
            }
            model.setParagraphs(paragraphs, titles, starts);
        }

        /**
         * Drops the head section so its title text never becomes a paragraph, and turns br tags
         * and closing block tags into newlines that addParagraphs splits on. It then strips all
         * remaining tags and decodes five entities with "&amp;" last, so "&amp;lt;" yields "&lt;"
         * rather than "<".
         */
        private static String htmlToText(String html) {
            String body = html.replaceAll("(?is)<head.*?</head>", "")
                    .replaceAll("(?i)<br\\s*/?>|</(p|div|h[1-6]|li)>", "\n")
                    .replaceAll("(?s)<[^>]*>", "");
            return body.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                    .replace("&quot;", "\"").replace("&amp;", "&");
        }
    }
}
